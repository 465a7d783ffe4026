/*
 * Puts today's date as yyyyMMdd into the key, so once the formatted date changes, calls land in a
 * new hash and counters start again from 0. The previous day's hash lives DefaultConsts.TTL_TODAY
 * seconds past its last increment when that value is above 0.
 */
package com.zennerix.game.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.warcar.utils.DateHelper;

import redis.clients.jedis.JedisPool;

/**
 * Today's counters: hash game:{ns}:today:{yyyyMMdd}:[{appid}:]{uid}.
 */
public class RedisTodayAtomicServiceImpl extends AbstractRedisAtomicService implements TodayAtomicService {

    public RedisTodayAtomicServiceImpl(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        super(appConfigFetcher, jedisPool);
    }

    @Override
    protected Object[] getKeyParts() {
        return new Object[] { "today", DateHelper.format("yyyyMMdd") };
    }

    @Override
    protected boolean withApp() {
        return appConfigFetcher.todayWithApp();
    }

    @Override
    protected int getTtl() {
        return DefaultConsts.TTL_TODAY;
    }
}
