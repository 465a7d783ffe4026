/*
 * Subclasses decide the key layout through getKey. Every type-based method resolves the key once
 * per call and delegates to the inherited key-based overload of the same name. getTypeMap walks
 * all of the current user's keys with SCAN and classifies each with TYPE. getAll then reads every
 * listed key back, so both methods cost one Redis round trip or more for each key the user has.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.game.common.core.vo.RedisStorageEnum;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * 以缓存类型(type)为单位的操作：由{@link #getKey(String)}把type转为缓存key，再交给原始服务处理
 */
public abstract class BaseTypeServiceImpl extends BaseOriginalServiceImpl {

    public BaseTypeServiceImpl(AppConfigFetcher appConfigFetcher,
                               Key key,
                               Fetcher fetcher,
                               Updater updater,
                               Counter counter) {
        super(appConfigFetcher, key, fetcher, updater, counter);
    }

    /**
     * 当前用户下type对应的缓存key
     */
    public abstract KeyGenerator getKey(String type);

    /**
     * getKey reads AppContext and, in the bound service, may read or write the anchor in Redis, so
     * every wrapper here pays that cost on each call.
     */
    public Long ttl(String type) {
        return ttl(getKey(type));
    }

    public void expire(String type, int ttl) {
        expire(getKey(type), ttl);
    }

    public long get(String type, long defValue) {
        return get(getKey(type), defValue);
    }

    public <T> T get(String type, Class<T> clazz) {
        return get(getKey(type), clazz);
    }

    public void set(String type, Object value, int ttl) {
        set(getKey(type), value, ttl);
    }

    public long incrBy(String type, long value, int ttl) {
        return incrBy(getKey(type), value, ttl);
    }

    public boolean incrBy(String type, long value, Predicate<Long> predicate, int ttl) {
        return incrBy(getKey(type), value, predicate, ttl);
    }

    public void del(String type) {
        del(getKey(type));
    }

    public long hGet(String type, String field, long defValue) {
        return hGet(getKey(type), field, defValue);
    }

    public <T> T hGet(String type, String field, Class<T> clazz) {
        return hGet(getKey(type), field, clazz);
    }

    public Map<String, Object> hGetAll(String type) {
        return hGetAll(getKey(type));
    }

    public <T> Map<String, T> hGetAll(String type, Class<T> clazz) {
        return hGetAll(getKey(type), clazz);
    }

    public void hSet(String type, String field, Object value, int ttl) {
        hSet(getKey(type), field, value, ttl);
    }

    public long hIncrBy(String type, String field, long value, int ttl) {
        return hIncrBy(getKey(type), field, value, ttl);
    }

    public boolean hIncrBy(String type, String field, long value, Predicate<Long> predicate, int ttl) {
        return hIncrBy(getKey(type), field, value, predicate, ttl);
    }

    public void hDel(String type, String... fields) {
        hDel(getKey(type), fields);
    }

    public void setbit(String type, long offset, boolean value, int ttl) {
        setbit(getKey(type), offset, value, ttl);
    }

    public long bitcount(String type) {
        return bitcount(getKey(type));
    }

    /**
     * 当前用户已有的缓存：k为type，v为缓存类型(字符串为OBJECT，hash为HASH，其它类型不列出)
     */
    public Map<String, RedisStorageEnum> getTypeMap() {
        // getKey("*") gives the user's full key with * in the type position, which SCAN treats as
        // a glob.
        String pattern = getKey("*").generateKey();
        // Assumes * is the last character. For example, pattern a:b:* gives prefixLength 4, and
        // key a:b:gold yields type gold.
        int prefixLength = pattern.length() - 1;
        Map<String, RedisStorageEnum> typeMap = new HashMap<>();
        // try-with-resources returns the connection to the pool even when a command throws.
        try (Jedis jedis = CommonHelper.getJedisPool(fetcher).getResource()) {
            String cursor = ScanParams.SCAN_POINTER_START;
            do {
                // COUNT 100 is only a hint per round. SCAN may return a key twice, and the map
                // absorbs this by overwriting.
                ScanResult<String> scan = jedis.scan(cursor, new ScanParams().match(pattern).count(100));
                for (String redisKey : scan.getResult()) {
                    // One extra TYPE round trip per key found.
                    String redisType = jedis.type(redisKey);
                    if ("hash".equals(redisType)) {
                        typeMap.put(redisKey.substring(prefixLength), RedisStorageEnum.HASH);
                    } else if ("string".equals(redisType)) {
                        typeMap.put(redisKey.substring(prefixLength), RedisStorageEnum.OBJECT);
                    }
                }
                // The walk ends when Redis hands back cursor 0, which is SCAN_POINTER_START.
                cursor = scan.getStringCursor();
            } while (!ScanParams.SCAN_POINTER_START.equals(cursor));
        }
        return typeMap;
    }

    /**
     * 当前用户的所有缓存：k为type，v为值(hash为field-value的map)；没有缓存时为空map
     */
    public Map<String, Object> getAll() {
        Map<String, Object> all = new HashMap<>();
        // Hashes come back as field maps and strings as String; a key removed between the scan and
        // this read is still listed.
        getTypeMap().forEach((type, storage) -> all.put(type,
                RedisStorageEnum.HASH == storage ? hGetAll(type) : get(type, String.class)));
        return all;
    }
}
