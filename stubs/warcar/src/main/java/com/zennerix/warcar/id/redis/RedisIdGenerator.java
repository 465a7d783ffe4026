/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.id.redis;

import com.zennerix.warcar.id.IdGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Ids of a fixed length: the prefix (if any), the time as yyyyMMddHHmmss and a sequence taken with
 * INCR on the key, zero-padded to fill the length.
 */
public class RedisIdGenerator implements IdGenerator {

    private static final String TIME_PATTERN = "yyyyMMddHHmmss";

    private final int length;
    private final String key;
    private final String prefix;
    private final JedisPool jedisPool;

    /**
     * @param length total length of an id (prefix, time and sequence)
     * @param key    the Redis key of the sequence
     * @param prefix put before each id; null for none
     */
    public RedisIdGenerator(int length, String key, String prefix, JedisPool jedisPool) {
        this.length = length;
        this.key = key;
        this.prefix = prefix == null ? "" : prefix;
        this.jedisPool = jedisPool;
    }

    @Override
    public String next() {
        long sequence;
        try (Jedis jedis = jedisPool.getResource()) {
            sequence = jedis.incr(key);
        }
        String head = prefix + new SimpleDateFormat(TIME_PATTERN).format(new Date());
        int digits = length - head.length();
        if (digits <= 0) {
            return head + sequence;
        }
        if (digits < 19) {
            sequence = sequence % pow10(digits);
        }
        return head + String.format("%0" + digits + "d", sequence);
    }

    private static long pow10(int n) {
        long value = 1;
        for (int i = 0; i < n; i++) {
            value *= 10;
        }
        return value;
    }
}
