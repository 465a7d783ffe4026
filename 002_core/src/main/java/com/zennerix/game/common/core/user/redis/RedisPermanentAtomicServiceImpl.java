/*
 * Supplies the "permanent" key part, takes the app flag from permanentWithApp() and the TTL from
 * DefaultConsts.TTL_PERMANENT, so each user (or app and user) keeps one hash that does not change
 * from day to day; DefaultRuntimeClock keeps its starting epoch day here.
 */
package com.zennerix.game.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.user.PermanentAtomicService;

import redis.clients.jedis.JedisPool;

/**
 * Permanent counters: hash game:{ns}:permanent:[{appid}:]{uid}, without expiry.
 */
public class RedisPermanentAtomicServiceImpl extends AbstractRedisAtomicService implements PermanentAtomicService {

    public RedisPermanentAtomicServiceImpl(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        super(appConfigFetcher, jedisPool);
    }

    @Override
    protected Object[] getKeyParts() {
        return new Object[] { "permanent" };
    }

    @Override
    protected boolean withApp() {
        return appConfigFetcher.permanentWithApp();
    }

    @Override
    protected int getTtl() {
        return DefaultConsts.TTL_PERMANENT;
    }
}
