/*
 * Key layout for per-user data that never expires. The literal 0 sits where the today service puts
 * an eight-digit date, so permanent and daily keys share one shape but cannot coincide.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.scene.common.core.user.PermanentAtomicService;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * PermanentAtomicService的Redis实现：game:{namespace}:user:0:{gcode}:{appid}:{uid}:{type}，不过期
 */
public class RedisPermanentAtomicServiceImpl extends BaseGeneralServiceImpl implements PermanentAtomicService {

    public RedisPermanentAtomicServiceImpl(AppConfigFetcher appConfigFetcher, Key key, Fetcher fetcher,
                                           Updater updater, Counter counter) {
        super(appConfigFetcher, key, fetcher, updater, counter);
    }

    @Override
    public KeyGenerator getKey(String type) {
        AppContext ctx = AppContext.get();
        // ctx is captured when getKey runs, so the key keeps the current thread's user, game code
        // and app id.
        return () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "user", "0",
                ctx.getGameCode(), ctx.getAppId(), ctx.getUid(), type);
    }

    @Override
    public int getTtl() {
        // Default expiry for callers that pass none; the constant's value is defined in
        // DefaultConsts.
        return DefaultConsts.TTL_PERMANENT;
    }
}
