package com.zennerix.game.common.core;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * Builds the Redis keys of the game, all under game:{namespace}. Per-user keys read the appid and
 * uid of the current AppContext each time the key is generated.
 */
public class Key {

    private final AppConfigFetcher appConfigFetcher;

    public Key(AppConfigFetcher appConfigFetcher) {
        this.appConfigFetcher = appConfigFetcher;
    }

    /**
     * game:{ns}:{parts...}
     */
    public KeyGenerator generator(String... parts) {
        return () -> {
            Object[] all = new Object[parts.length + 2];
            all[0] = "game";
            all[1] = appConfigFetcher.namespace();
            System.arraycopy(parts, 0, all, 2, parts.length);
            return KeyBuilder.build(all);
        };
    }

    /**
     * game:{ns}:lock:job:{name}
     */
    public KeyGenerator getJobLock(String name) {
        return generator("lock", "job", name);
    }

    /**
     * 签到连续天数：game:{ns}:signin:{appid}:{uid}
     */
    public KeyGenerator getSignin() {
        return () -> generator("signin", AppContext.get().getAppId(), AppContext.get().getUid()).generateKey();
    }

    /**
     * 活跃位图：game:{ns}:active:{appid}:{uid}，不带app时 game:{ns}:active:{uid}
     */
    public KeyGenerator bitmapActive(boolean withApp) {
        return () -> withApp
                ? generator("active", AppContext.get().getAppId(), AppContext.get().getUid()).generateKey()
                : generator("active", AppContext.get().getUid()).generateKey();
    }
}
