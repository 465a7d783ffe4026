/*
 * Redis-backed base for key, hash, counter and bitmap operations addressed by KeyGenerator keys.
 * Reads go through fetcher, writes and removals through updater, and increments through counter.
 * ttl, setbit and bitcount have no wrapper method, so they borrow a raw Jedis connection from the
 * pool behind fetcher, which must therefore wrap a JedisPool. The counter and hash reads turn a
 * null result into a default, so callers get primitives back.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.scene.common.core.user.AbstractOriginalService;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import lombok.extern.slf4j.Slf4j;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * AbstractOriginalService的Redis实现类
 */
@Slf4j
public abstract class BaseOriginalServiceImpl implements AbstractOriginalService {

    protected final AppConfigFetcher appConfigFetcher;
    protected final Key key;
    protected final Fetcher fetcher;
    protected final Counter counter;
    protected final Updater updater;

    public BaseOriginalServiceImpl(AppConfigFetcher appConfigFetcher,
                           Key key,
                           Fetcher fetcher,
                           Updater updater,
                           Counter counter) {
        this.appConfigFetcher = appConfigFetcher;
        this.key = key;
        this.fetcher = fetcher;
        this.counter = counter;
        this.updater = updater;
    }

    @Override
    public Long ttl(KeyGenerator key) {
        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
        // try-with-resources returns the borrowed connection to the pool even when the command
        // throws.
        try (Jedis jedis = jedisPool.getResource()) {
            // Redis answers -1 for a key with no expiry and -2 for a missing key.
            return jedis.ttl(key.generateKey());
        }
    }

    @Override
    public void expire(KeyGenerator key, int seconds) {
        updater.expire(key, seconds);
    }

    @Override
    public long get(KeyGenerator key, long defaultValue) {
        // A missing or null value yields defaultValue instead of failing when unboxed to long.
        return Optional.ofNullable(fetcher.fetch(key, Long.class))
                .orElse(defaultValue);
    }

    @Override
    public <T> T get(KeyGenerator key, Class<T> type) {
        return fetcher.fetch(key, type);
    }

    /**
     * Set the string value of a key
     *
     */
    @Override
    public void set(KeyGenerator key, Object value, int seconds) {
        updater.update(key, value, seconds);
    }

    /**
     * Increment the integer value of a key
     *
     */
    @Override
    public long incrBy(KeyGenerator key, long value, int seconds) {
        // A null result from the counter is reported as 0.
        return Optional.ofNullable(counter.incrementByAndGet(key, value, seconds))
                .orElse(0L);
    }

    @Override
    public boolean incrBy(KeyGenerator key, long value, Predicate<Long> predicate, int seconds) {
        // The increment is always applied; the predicate only judges the new value. From 4, adding
        // 1 with predicate r <= 5 stores 5 and returns true.
        long result = incrBy(key, value, seconds);
        return predicate.test(result);
    }

    /**
     * Delete key
     *
     */
    @Override
    public void del(KeyGenerator key) {
        updater.remove(key);
    }


    @Override
    public long hGet(KeyGenerator key, String field, long defaultValue) {
        // Same defaulting as get: a missing hash field returns defaultValue.
        return Optional.ofNullable(fetcher.hfetch(key, field, Long.class))
                .orElse(defaultValue);
    }

    /**
     * Fetch the value of a hash field
     *
     */
    @Override
    public <T> T hGet(KeyGenerator key, String field, Class<T> type) {
        return fetcher.hfetch(key, field, type);
    }

    @Override
    public Map<String, Object> hGetAll(KeyGenerator key) {
        return fetcher.hfetchall(key, Object.class);
    }

    @Override
    public <T> Map<String, T> hGetAll(KeyGenerator key, Class<T> type) {
        return fetcher.hfetchall(key, type);
    }

    /**
     * Set the value of a hash field
     *
     */
    @Override
    public void hSet(KeyGenerator key, String field, Object value, int seconds) {
        updater.hupdate(key, field, value, seconds);
    }

    /**
     * Increment the integer value of a hash field
     *
     */
    @Override
    public long hIncrBy(KeyGenerator key, String field, long value, int seconds) {
        // A null result from the counter is reported as 0, as in incrBy.
        return Optional.ofNullable(counter.hincrementByAndGet(key, field, value, seconds))
                .orElse(0L);
    }

    @Override
    public boolean hIncrBy(KeyGenerator key, String field, long value, Predicate<Long> predicate, int seconds) {
        // The field is incremented whether or not the predicate passes; only the post-increment
        // value is tested.
        long result = hIncrBy(key, field, value, seconds);
        return predicate.test(result);
    }

    @Override
    public void hDel(KeyGenerator key, String... field) {
        updater.hremove(key, field);
    }


    @Override
    public void setbit(KeyGenerator key, long offset, boolean value, int seconds) {
        // A negative offset is logged and nothing is written, so the expiry is left untouched as
        // well.
        if (offset < 0) {
            log.error("setbit 'offset': greater than or equal to 0");
            return;
        }
        // The write uses fetcher's pool, not updater, because the cache wrappers here have no bit
        // operation.
        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
        try (Jedis jedis = jedisPool.getResource()) {
            String keyStr = key.generateKey();
            jedis.setbit(keyStr, offset, value);
            // With seconds of zero or less, any existing expiry on the key stays as it is; a
            // positive value resets it on every write.
            if (seconds > 0) {
                jedis.expire(keyStr, seconds);
            }
        }
    }

    @Override
    public long bitcount(KeyGenerator key) {
        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
        try (Jedis jedis = jedisPool.getResource()) {
            // Counts set bits across the whole value; a missing key counts as 0.
            return jedis.bitcount(key.generateKey());
        }
    }

}
