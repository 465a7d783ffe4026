/*
 * Key-level cache operations. BaseTypeServiceImpl's type-based methods delegate here after turning
 * a type into a KeyGenerator with getKey.
 */
package com.zennerix.game.scene.common.core.user;

import com.zennerix.warcar.cache.KeyGenerator;

import java.util.Map;
import java.util.function.Predicate;

/**
 * 以缓存key（KeyGenerator）为单位的原始缓存操作，ttl单位为秒
 */
public interface AbstractOriginalService {

    Long ttl(KeyGenerator key);

    void expire(KeyGenerator key, int seconds);

    /**
     * Returns a primitive long, so a missing value has to come back as defaultValue rather than
     * null.
     */
    long get(KeyGenerator key, long defaultValue);

    <T> T get(KeyGenerator key, Class<T> type);

    /**
     * seconds is the expiry applied together with the write.
     */
    void set(KeyGenerator key, Object value, int seconds);

    long incrBy(KeyGenerator key, long value, int seconds);

    boolean incrBy(KeyGenerator key, long value, Predicate<Long> predicate, int seconds);

    void del(KeyGenerator key);

    long hGet(KeyGenerator key, String field, long defaultValue);

    <T> T hGet(KeyGenerator key, String field, Class<T> type);

    Map<String, Object> hGetAll(KeyGenerator key);

    <T> Map<String, T> hGetAll(KeyGenerator key, Class<T> type);

    /**
     * Like set, the expiry in seconds comes with each write rather than being set separately.
     */
    void hSet(KeyGenerator key, String field, Object value, int seconds);

    long hIncrBy(KeyGenerator key, String field, long value, int seconds);

    boolean hIncrBy(KeyGenerator key, String field, long value, Predicate<Long> predicate, int seconds);

    void hDel(KeyGenerator key, String... field);

    void setbit(KeyGenerator key, long offset, boolean value, int seconds);

    long bitcount(KeyGenerator key);
}
