/*
 * Records user activity as a Redis bitmap: active sets the bit indexed by the runtime day count,
 * getActiveDays counts the set bits, and clean deletes the key. Each call builds the key from the
 * Key helper and the app-scoping flag. It borrows a Jedis connection from the fetcher's underlying
 * pool inside try-with-resources, so the connection goes back to the pool afterwards.
 */
package com.zennerix.game.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.system.RuntimeClock;
import com.zennerix.game.common.core.user.UserActiveService;
import com.zennerix.warcar.cache.Fetcher;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Qualifier;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 用户活跃
 *
 */
@Slf4j
public class RedisUserActiveServiceImpl implements UserActiveService {

    private final AppConfigFetcher appConfigFetcher;
    private final Key key;
    private final Fetcher fetcher;
    private final RuntimeClock runtimeClock;

    public RedisUserActiveServiceImpl(AppConfigFetcher appConfigFetcher, Key key,
                                      @Qualifier("jedisFetcher") Fetcher fetcher,
                                      RuntimeClock runtimeClock) {
        this.appConfigFetcher = appConfigFetcher;
        this.key = key;
        this.fetcher = fetcher;
        this.runtimeClock = runtimeClock;
    }

    @Override
    public void active() {
        try (Jedis jedis = getJedisPool().getResource()) {
            // Setting the same day twice leaves a single bit set, so repeat calls on one day count
            // once; day 3 sets offset 3.
            jedis.setbit(getKey(), runtimeClock.getRuntimeDays(), true);
        }
    }

    @Override
    public long getActiveDays() {
        try (Jedis jedis = getJedisPool().getResource()) {
            return jedis.bitcount(getKey());
        }
    }

    @Override
    public void clean() {
        try (Jedis jedis = getJedisPool().getResource()) {
            jedis.del(getKey());
        }
    }

    private String getKey() {
        return key.bitmapActive(appConfigFetcher.activeWithApp()).generateKey();
    }

    private JedisPool getJedisPool() {
        Object originalClient = fetcher.getClientOriginal();
        // Fails fast when the fetcher wraps another client type, because the bitmap commands need
        // a raw Jedis connection.
        if (!(originalClient instanceof JedisPool)) {
            throw new RuntimeException("originalClient is not JedisPool!");
        }
        return (JedisPool) originalClient;
    }

}
