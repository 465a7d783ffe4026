/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.RedisLock;

import java.util.Collections;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * RedisLock over a JedisPool: SET NX PX to take it, compare-and-delete to release it.
 */
public class JedisRedisLock implements RedisLock {

    private static final String UNLOCK_SCRIPT =
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    private final JedisPool jedisPool;

    public JedisRedisLock(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    @Override
    public boolean tryLock(String key, String value, int expireMillis) {
        try (Jedis jedis = jedisPool.getResource()) {
            String result = expireMillis > 0
                    ? jedis.set(key, value, "NX", "PX", (long) expireMillis)
                    : jedis.set(key, value, "NX");
            return "OK".equals(result);
        }
    }

    @Override
    public void unLock(String key, String value) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.eval(UNLOCK_SCRIPT, Collections.singletonList(key), Collections.singletonList(value));
        }
    }
}
