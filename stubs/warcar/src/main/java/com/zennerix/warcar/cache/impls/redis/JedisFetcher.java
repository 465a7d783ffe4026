/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;

import java.util.HashMap;
import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Fetcher over a JedisPool.
 */
public class JedisFetcher implements Fetcher {

    private final JedisPool jedisPool;

    public JedisFetcher(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    @Override
    public <T> T fetch(KeyGenerator key, Class<T> type) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValues.decode(jedis.get(key.generateKey()), type);
        }
    }

    @Override
    public <T> T hfetch(KeyGenerator key, String field, Class<T> type) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValues.decode(jedis.hget(key.generateKey(), field), type);
        }
    }

    @Override
    public <T> Map<String, T> hfetchall(KeyGenerator key, Class<T> type) {
        Map<String, String> all;
        try (Jedis jedis = jedisPool.getResource()) {
            all = jedis.hgetAll(key.generateKey());
        }
        Map<String, T> result = new HashMap<>();
        all.forEach((field, value) -> result.put(field, RedisValues.decode(value, type)));
        return result;
    }

    @Override
    public Object getClientOriginal() {
        return jedisPool;
    }
}
