/*
 * Daily per-user storage: the date in the key keeps each day's data separate, and the TTL_TODAY
 * default expiry removes old days.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.scene.common.core.user.TodayAtomicService;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * TodayAtomicService的Redis实现：game:{namespace}:user:{yyyyMMdd}:{gcode}:{appid}:{uid}:{type}，
 * 默认过期时间一天
 */
public class RedisTodayAtomicServiceImpl extends BaseGeneralServiceImpl implements TodayAtomicService {

    public RedisTodayAtomicServiceImpl(AppConfigFetcher appConfigFetcher, Key key, Fetcher fetcher,
                                       Updater updater, Counter counter) {
        super(appConfigFetcher, key, fetcher, updater, counter);
    }

    @Override
    public KeyGenerator getKey(String type) {
        AppContext ctx = AppContext.get();
        // Uses the JVM default time zone. BASIC_ISO_DATE gives eight digits with no separators,
        // and the date is fixed when getKey runs, so a KeyGenerator kept past midnight still
        // points at the earlier day.
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        return () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "user", today,
                ctx.getGameCode(), ctx.getAppId(), ctx.getUid(), type);
    }

    @Override
    public int getTtl() {
        // TTL_TODAY is a fixed span counted from the write, not the time left until midnight. A
        // key may therefore outlive its day, but next-day reads still miss it because the date in
        // the key has changed.
        return DefaultConsts.TTL_TODAY;
    }
}
