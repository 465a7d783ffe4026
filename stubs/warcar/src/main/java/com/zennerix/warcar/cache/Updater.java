/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache;

import java.util.Map;

/**
 * Write side of the cache. Expiries are in seconds; zero or less sets none.
 */
public interface Updater {

    /**
     * SET the encoded value, with the expiry.
     */
    void update(KeyGenerator key, Object value, int seconds);

    /**
     * HSET the encoded value, then EXPIRE the key.
     */
    void hupdate(KeyGenerator key, String field, Object value, int seconds);

    /**
     * HSET the encoded value, no expiry.
     */
    void hupdate(KeyGenerator key, String field, Object value);

    /**
     * HMSET the encoded values, then EXPIRE the key.
     */
    void hmupdate(KeyGenerator key, Map<String, ?> map, int seconds);

    /**
     * SADD the members, then EXPIRE the key.
     */
    void supdate(KeyGenerator key, int seconds, String... members);

    /**
     * DEL the key.
     */
    void remove(KeyGenerator key);

    /**
     * HDEL the fields.
     */
    void hremove(KeyGenerator key, String... fields);

    /**
     * EXPIRE the key.
     */
    void expire(KeyGenerator key, int seconds);

    /**
     * The underlying client (a redis.clients.jedis.JedisPool).
     */
    Object getClientOriginal();
}
