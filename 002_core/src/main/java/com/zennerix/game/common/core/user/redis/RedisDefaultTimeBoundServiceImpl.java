/*
 * Reads and writes the current user's time-bound values in Redis, one key per type, built by
 * key(type) on every call. Types that key() treats as anchor-free sit under the app and uid alone.
 * For every other type, key() first reads the stored anchor and puts it into the key, so a new
 * anchor moves the user onto a fresh set of keys while the old ones remain until they expire. Each
 * writer takes a TTL in seconds and resets the key's expiry after writing; 0 or less leaves the
 * expiry unchanged.
 */
package com.zennerix.game.common.core.user.redis;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.common.core.vo.RedisStorageEnum;
import com.zennerix.warcar.utils.KeyBuilder;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Time-bound storage of the current user. The anchor lives at game:{ns}:bound:{appid}:{uid}:anchor,
 * every other type at game:{ns}:bound:{anchor}:{appid}:{uid}:{type}, the keys the daily job reads.
 * The anchor is the stored one, or the context's when none is stored.
 */
public class RedisDefaultTimeBoundServiceImpl implements DefaultTimeBoundService {

    private final AppConfigFetcher appConfigFetcher;
    private final JedisPool jedisPool;

    public RedisDefaultTimeBoundServiceImpl(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        this.appConfigFetcher = appConfigFetcher;
        this.jedisPool = jedisPool;
    }

    /**
     * The nested key(TYPE_ANCHOR) must resolve through the anchor-free branch, or this call would
     * recurse without end. An empty or missing stored anchor falls back to the context's bound
     * anchor, and each anchored key costs one extra GET.
     */
    private String key(String type) {
        AppContext ctx = AppContext.get();
        String ns = appConfigFetcher.namespace();
        if (ignoreBoundAnchorTypes().contains(type)) {
            return KeyBuilder.build("game", ns, "bound", ctx.getAppId(), ctx.getUid(), type);
        }
        String anchor;
        try (Jedis jedis = jedisPool.getResource()) {
            anchor = jedis.get(key(TYPE_ANCHOR));
        }
        return KeyBuilder.build("game", ns, "bound", StringUtils.defaultIfEmpty(anchor, ctx.getBoundAnchor()),
                ctx.getAppId(), ctx.getUid(), type);
    }

    private static void expire(Jedis jedis, String key, int seconds) {
        // An expiry of 0 or less sets none.
        if (seconds > 0) {
            jedis.expire(key, seconds);
        }
    }

    @Override
    public void expire(String type, int seconds) {
        try (Jedis jedis = jedisPool.getResource()) {
            expire(jedis, key(type), seconds);
        }
    }

    /**
     * Hash types are always put, as an empty map when absent, because hGetAll never returns null;
     * plain types are put only when a value is stored.
     */
    @Override
    public Map<String, Object> getAll() {
        Map<String, Object> all = new HashMap<>();
        getTypeMap().forEach((type, storage) -> {
            Object value = storage == RedisStorageEnum.HASH ? hGetAll(type) : get(type, Object.class);
            if (value != null) {
                all.put(type, value);
            }
        });
        return all;
    }

    /**
     * A new LinkedHashMap is built on each call, so getAll visits anchor, freq and asset in that
     * order, and callers may change the result freely.
     */
    @Override
    public Map<String, RedisStorageEnum> getTypeMap() {
        Map<String, RedisStorageEnum> map = new LinkedHashMap<>();
        map.put(TYPE_ANCHOR, RedisStorageEnum.OBJECT);
        map.put(TYPE_FREQ, RedisStorageEnum.HASH);
        map.put(TYPE_ASSET, RedisStorageEnum.HASH);
        return map;
    }

    /**
     * A missing key gives defaultValue, and stored text that is not a whole number makes
     * Long.parseLong throw. Here key(type) runs inside the try, so an anchored type holds two pool
     * connections at once.
     */
    @Override
    public long get(String type, long defaultValue) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValueHelper.toLong(jedis.get(key(type)), defaultValue);
        }
    }

    @Override
    public <T> T get(String type, Class<T> clazz) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValueHelper.decode(jedis.get(key(type)), clazz);
        }
    }

    @Override
    public void set(String type, String value, int ttlInSeconds) {
        // The key is resolved before the connection is borrowed, so its anchor lookup uses and
        // returns its own connection first.
        String key = key(type);
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.set(key, value);
            expire(jedis, key, ttlInSeconds);
        }
    }

    /**
     * INCRBY starts a missing key at 0, and the expiry is reset on each call, so the counter lives
     * ttlInSeconds past its last increment.
     */
    @Override
    public long incrBy(String type, long delta, int ttlInSeconds) {
        String key = key(type);
        try (Jedis jedis = jedisPool.getResource()) {
            long after = jedis.incrBy(key, delta);
            expire(jedis, key, ttlInSeconds);
            return after;
        }
    }

    /**
     * The increment always lands; the predicate only judges the value after it.
     */
    @Override
    public boolean incrBy(String type, long value, Predicate<Long> predicate, int ttlInSeconds) {
        return predicate.test(incrBy(type, value, ttlInSeconds));
    }

    @Override
    public void del(String type) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.del(key(type));
        }
    }

    @Override
    public long hGet(String type, String field, long defaultValue) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValueHelper.toLong(jedis.hget(key(type), field), defaultValue);
        }
    }

    @Override
    public <T> T hGet(String type, String field, Class<T> clazz) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValueHelper.decode(jedis.hget(key(type), field), clazz);
        }
    }

    @Override
    public Map<String, Object> hGetAll(String type) {
        return hGetAll(type, Object.class);
    }

    @Override
    public <T> Map<String, T> hGetAll(String type, Class<T> clazz) {
        try (Jedis jedis = jedisPool.getResource()) {
            return RedisValueHelper.decode(jedis.hgetAll(key(type)), clazz);
        }
    }

    /**
     * The TTL applies to the whole hash, so writing one field extends the lifetime of every field.
     */
    @Override
    public void hSet(String type, String field, String value, int ttlInSeconds) {
        String key = key(type);
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hset(key, field, value);
            expire(jedis, key, ttlInSeconds);
        }
    }

    @Override
    public long hIncrBy(String type, String field, long delta, int ttlInSeconds) {
        String key = key(type);
        try (Jedis jedis = jedisPool.getResource()) {
            long after = jedis.hincrBy(key, field, delta);
            expire(jedis, key, ttlInSeconds);
            return after;
        }
    }

    @Override
    public boolean hIncrBy(String type, String field, long deltaValue, Predicate<Long> predicate, int ttlInSeconds) {
        return predicate.test(hIncrBy(type, field, deltaValue, ttlInSeconds));
    }

    @Override
    public void hDel(String type, String field) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hdel(key(type), field);
        }
    }
}
