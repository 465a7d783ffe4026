/*
 * Keeps online users as bits in one Redis bitmap: the bit at each user's numeric id is set by
 * online and cleared by offline, and the online count is the number of set bits. Every call
 * borrows a Jedis connection from the pool exposed by the Fetcher and returns it through
 * try-with-resources.
 */
package com.zennerix.game.mcat.common.session;

import com.zennerix.game.mcat.common.McatKey;
import com.zennerix.game.mcat.common.user.UserService;
import com.zennerix.warcar.cache.Fetcher;

import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 记录在线和离线用户
 */
@Service
public class RedisOnlineServiceImpl implements OnlineService {

    private final UserService userService;
    private final McatKey mcatKey;
    private final Fetcher fetcher;

    public RedisOnlineServiceImpl(UserService userService, McatKey mcatKey, Fetcher fetcher) {
        this.userService = userService;
        this.mcatKey = mcatKey;
        this.fetcher = fetcher;
    }

    @Override
    public void online(String uid) {
        long userId = userService.getUserId(uid);
        JedisPool jedisPool = getJedisPool();
        try (Jedis jedis = jedisPool.getResource()) {
            // The offset is the numeric user id; for example, user 42 sets bit 42. Setting it
            // twice leaves it at 1, so repeated online calls count once.
            jedis.setbit(mcatKey.bitOnline().generateKey(), userId, true);
        }
    }

    @Override
    public void offline(String uid) {
        long userId = userService.getUserId(uid);
        JedisPool jedisPool = getJedisPool();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.setbit(mcatKey.bitOnline().generateKey(), userId, false);
        }
    }

    @Override
    public long online() {
        JedisPool jedisPool = getJedisPool();
        try (Jedis jedis = jedisPool.getResource()) {
            // BITCOUNT over the whole key: with only bits 7 and 42 set, this returns 2.
            return jedis.bitcount(mcatKey.bitOnline().generateKey());
        }
    }

    private JedisPool getJedisPool() {
        Object clientOriginal = fetcher.getClientOriginal();
        if (!(clientOriginal instanceof JedisPool)) {
            throw new RuntimeException("clientOriginal is not JedisPool!");
        }
        return (JedisPool) clientOriginal;

    }
}
