/*
 * Reads typed config objects from a single hash whose key is built from "game", the app config
 * namespace and "config", using the appid as the field. If an appid yields null, the lookup is
 * retried with the "default" field. If that also yields null, it throws GameException with
 * CONFIG_INVALID. The overload without an appid takes the appid from the current AppContext.
 */
package com.zennerix.game.scene.common.core.autoconfigure.activity;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.GameException;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * activity服务实现类，按appid读取配置，取不到时回退到默认配置
 *
 */
public class ActivityServiceImpl implements ActivityService {
    private static final Logger log = LoggerFactory.getLogger(ActivityServiceImpl.class);

    private final AppConfigFetcher appConfigFetcher;
    private final Fetcher fetcher;

    private final String DEFAULT_CODE = "default";

    public ActivityServiceImpl(AppConfigFetcher appConfigFetcher,
                               @Qualifier("jedisFetcher") Fetcher fetcher) {
        this.appConfigFetcher = appConfigFetcher;
        this.fetcher = fetcher;
    }


    @Override
    public <T> T getConfig(Class<T> clazz) {
        return getConfig(AppContext.get().getAppId(), clazz);
    }

    @Override
    public <T> T getConfig(String appid, Class<T> clazz) {
        T config = getConfig0(appid, clazz);

        if (Objects.isNull(config)) {
            config = getConfig0(DEFAULT_CODE, clazz);

            if (Objects.isNull(config)) {
                throw new GameException(DefaultErrGen.CONFIG_INVALID);
            }
        }

        return config;
    }

    private <T> T getConfig0(String appid, Class<T> clazz) {
        return fetcher.hfetch(hash(), appid, clazz);
    }

    /**
     * The lambda calls appConfigFetcher.namespace() each time the generator is invoked, so the
     * namespace is read on every lookup rather than once at construction.
     */
    private KeyGenerator hash() {
        return () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "config");
    }
}
