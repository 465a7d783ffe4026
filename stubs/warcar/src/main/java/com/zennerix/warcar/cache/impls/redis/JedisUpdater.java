/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.util.HashMap;
import java.util.Map;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Updater over a JedisPool. Expiries in seconds; zero or less sets none.
 */
public class JedisUpdater implements Updater {

    private final JedisPool jedisPool;

    public JedisUpdater(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    @Override
    public void update(KeyGenerator key, Object value, int seconds) {
        String k = key.generateKey();
        String v = RedisValues.encode(value);
        try (Jedis jedis = jedisPool.getResource()) {
            if (v == null) {
                jedis.del(k);
            } else if (seconds > 0) {
                jedis.setex(k, seconds, v);
            } else {
                jedis.set(k, v);
            }
        }
    }

    @Override
    public void hupdate(KeyGenerator key, String field, Object value, int seconds) {
        String k = key.generateKey();
        String v = RedisValues.encode(value);
        try (Jedis jedis = jedisPool.getResource()) {
            if (v == null) {
                jedis.hdel(k, field);
            } else {
                jedis.hset(k, field, v);
            }
            expire(jedis, k, seconds);
        }
    }

    @Override
    public void hupdate(KeyGenerator key, String field, Object value) {
        hupdate(key, field, value, 0);
    }

    @Override
    public void hmupdate(KeyGenerator key, Map<String, ?> map, int seconds) {
        if (map.isEmpty()) {
            return;
        }
        Map<String, String> encoded = new HashMap<>();
        map.forEach((field, value) -> {
            String v = RedisValues.encode(value);
            if (v != null) {
                encoded.put(field, v);
            }
        });
        if (encoded.isEmpty()) {
            return;
        }
        String k = key.generateKey();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hmset(k, encoded);
            expire(jedis, k, seconds);
        }
    }

    @Override
    public void supdate(KeyGenerator key, int seconds, String... members) {
        if (members.length == 0) {
            return;
        }
        String k = key.generateKey();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.sadd(k, members);
            expire(jedis, k, seconds);
        }
    }

    @Override
    public void remove(KeyGenerator key) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.del(key.generateKey());
        }
    }

    @Override
    public void hremove(KeyGenerator key, String... fields) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hdel(key.generateKey(), fields);
        }
    }

    @Override
    public void expire(KeyGenerator key, int seconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            expire(jedis, key.generateKey(), seconds);
        }
    }

    static void expire(Jedis jedis, String key, int seconds) {
        if (seconds > 0) {
            jedis.expire(key, seconds);
        }
    }

    @Override
    public Object getClientOriginal() {
        return jedisPool;
    }
}
