/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache;

import java.util.Map;

/**
 * Read side of the cache. Strings are stored raw, numbers as decimal text, other objects as JSON.
 */
public interface Fetcher {

    /**
     * GET, decoded into the type; null when the key is missing.
     */
    <T> T fetch(KeyGenerator key, Class<T> type);

    /**
     * HGET, decoded into the type; null when the field is missing.
     */
    <T> T hfetch(KeyGenerator key, String field, Class<T> type);

    /**
     * HGETALL, each value decoded into the type; an empty mutable map when the key is missing.
     */
    <T> Map<String, T> hfetchall(KeyGenerator key, Class<T> type);

    /**
     * The underlying client (a redis.clients.jedis.JedisPool).
     */
    Object getClientOriginal();
}
