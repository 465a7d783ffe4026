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
 * Ids of a fixed length: the time as yyyyMMddHHmmss and a sequence taken with INCR on the key,
 * zero-padded to fill the length.
 */
public class RedisIdGenerator implements IdGenerator {

    private static final String TIME_PATTERN = "yyyyMMddHHmmss";

    private final int length;
    private final String key;
    private final JedisPool jedisPool;

    /**
     * @param length total length of an id (time and sequence)
     * @param key    the Redis key of the sequence
     * @param prefix null at every call site; not used by this stand-in
     */
    public RedisIdGenerator(int length, String key, String prefix, JedisPool jedisPool) {
        this.length = length;
        this.key = key;
        this.jedisPool = jedisPool;
    }

    @Override
    public String next() {
        long sequence;
        try (Jedis jedis = jedisPool.getResource()) {
            sequence = jedis.incr(key);
        }
        String time = new SimpleDateFormat(TIME_PATTERN).format(new Date());
        int digits = length - time.length();
        return time + String.format("%0" + digits + "d", sequence % (long) Math.pow(10, digits));
    }
}
