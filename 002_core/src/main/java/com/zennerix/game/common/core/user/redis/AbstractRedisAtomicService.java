/*
 * Keeps the current user's long counters as fields of one Redis hash, whose key is rebuilt on each
 * call from AppContext and from the key parts, app flag and TTL that a subclass supplies. Each
 * method borrows a Jedis inside try-with-resources, so the connection returns to the pool even
 * when a command throws.
 */
package com.zennerix.game.common.core.user.redis;

import java.util.Map;
import java.util.function.Predicate;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.warcar.utils.KeyBuilder;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The counters of the current user in one Redis hash, one field per key.
 */
public abstract class AbstractRedisAtomicService {

    protected final AppConfigFetcher appConfigFetcher;
    protected final JedisPool jedisPool;

    protected AbstractRedisAtomicService(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        this.appConfigFetcher = appConfigFetcher;
        this.jedisPool = jedisPool;
    }

    /**
     * The parts of the hash key after game:{ns}, without the user.
     */
    protected abstract Object[] getKeyParts();

    protected abstract boolean withApp();

    /**
     * Seconds the hash lives after each write; 0 or less keeps it.
     */
    protected abstract int getTtl();

    protected String getKey() {
        AppContext ctx = AppContext.get();
        Object[] parts = getKeyParts();
        // The slots are game, namespace, the key parts, the app id when withApp() is true, then
        // the uid; for example, parts {"permanent"} with the app gives 2 + 1 + 1 + 1 = 5 slots.
        Object[] all = new Object[parts.length + (withApp() ? 4 : 3)];
        all[0] = "game";
        all[1] = appConfigFetcher.namespace();
        System.arraycopy(parts, 0, all, 2, parts.length);
        int i = parts.length + 2;
        if (withApp()) {
            all[i++] = ctx.getAppId();
        }
        all[i] = ctx.getUid();
        return KeyBuilder.build(all);
    }

    public Map<String, Object> getAll() {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValueHelper.decode(jedis.hgetAll(getKey()), Object.class);
        }
    }

    public long get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            // A missing field reads as 0, which DefaultRuntimeClock takes to mean that no starting
            // date is stored.
            return RedisValueHelper.toLong(jedis.hget(getKey(), key), 0L);
        }
    }

    /**
     * HINCRBY starts an absent field at 0, and the expiry then restarts at getTtl() seconds from
     * this write.
     */
    public long incrementBy(String key, long delta) {
        String hash = getKey();
        try (Jedis jedis = jedisPool.getResource()) {
            long after = jedis.hincrBy(hash, key, delta);
            if (getTtl() > 0) {
                jedis.expire(hash, getTtl());
            }
            return after;
        }
    }

    /**
     * The increment is kept whatever the predicate says; the predicate only tests the value after
     * it.
     */
    public boolean incrementBy(String key, long delta, Predicate<Long> predicate) {
        return predicate.test(incrementBy(key, delta));
    }

    public void delete(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hdel(getKey(), key);
        }
    }
}
