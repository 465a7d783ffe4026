/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache;

/**
 * Integer counters on plain keys and hash fields. Expiries are in seconds, applied after each
 * change; zero or less sets none.
 */
public interface Counter {

    /**
     * GET as a number; null when the key is missing.
     */
    Long get(KeyGenerator key);

    /**
     * HGET as a number; 0 when the field is missing.
     */
    Long hget(KeyGenerator key, String field);

    Long incrementAndGet(KeyGenerator key);

    Long incrementAndGet(KeyGenerator key, int seconds);

    Long incrementByAndGet(KeyGenerator key, long delta, int seconds);

    Long decrementByAndGet(KeyGenerator key, long delta);

    Long hincrementAndGet(KeyGenerator key, String field, int seconds);

    Long hincrementByAndGet(KeyGenerator key, String field, long delta, int seconds);

    /**
     * The underlying client (a redis.clients.jedis.JedisPool).
     */
    Object getClientOriginal();
}
