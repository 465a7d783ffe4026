/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache.impls.redis;

import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.KeyGenerator;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Counter over a JedisPool. Expiries in seconds, renewed after each change; zero or less sets none.
 */
public class JedisCounter implements Counter {

    private final JedisPool jedisPool;

    public JedisCounter(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    @Override
    public Long get(KeyGenerator key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValues.decode(jedis.get(key.generateKey()), Long.class);
        }
    }

    @Override
    public Long hget(KeyGenerator key, String field) {
        try (Jedis jedis = jedisPool.getResource()) {
            Long value = RedisValues.decode(jedis.hget(key.generateKey(), field), Long.class);
            return value == null ? 0L : value;
        }
    }

    @Override
    public Long incrementAndGet(KeyGenerator key) {
        return incrementByAndGet(key, 1L, 0);
    }

    @Override
    public Long incrementAndGet(KeyGenerator key, int seconds) {
        return incrementByAndGet(key, 1L, seconds);
    }

    @Override
    public Long incrementByAndGet(KeyGenerator key, long delta, int seconds) {
        String k = key.generateKey();
        try (Jedis jedis = jedisPool.getResource()) {
            Long value = jedis.incrBy(k, delta);
            JedisUpdater.expire(jedis, k, seconds);
            return value;
        }
    }

    @Override
    public Long decrementByAndGet(KeyGenerator key, long delta) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.decrBy(key.generateKey(), delta);
        }
    }

    @Override
    public Long hincrementAndGet(KeyGenerator key, String field, int seconds) {
        return hincrementByAndGet(key, field, 1L, seconds);
    }

    @Override
    public Long hincrementByAndGet(KeyGenerator key, String field, long delta, int seconds) {
        String k = key.generateKey();
        try (Jedis jedis = jedisPool.getResource()) {
            Long value = jedis.hincrBy(k, field, delta);
            JedisUpdater.expire(jedis, k, seconds);
            return value;
        }
    }

    /**
     * SET the number, no expiry.
     */
    public void set(KeyGenerator key, long value) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.set(key.generateKey(), String.valueOf(value));
        }
    }

    /**
     * EXPIRE the key; zero or less sets none.
     */
    public void expire(KeyGenerator key, int seconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            JedisUpdater.expire(jedis, key.generateKey(), seconds);
        }
    }

    @Override
    public Object getClientOriginal() {
        return jedisPool;
    }
}
