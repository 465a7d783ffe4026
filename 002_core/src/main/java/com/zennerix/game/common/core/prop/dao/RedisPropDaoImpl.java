/*
 * Stores and reads prop take logs in Redis under a key built from the app namespace and the log
 * id, with an expiry taken from app config. It is active when game.datasource.type is redis or
 * unset.
 */
package com.zennerix.game.common.core.prop.dao;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

@ConditionalOnProperty(name = "game.datasource.type", havingValue = "redis", matchIfMissing = true)
public class RedisPropDaoImpl implements PropDao {

    private final AppConfigFetcher appConfig;
    private final Fetcher fetcher;
    private final Updater updater;

    public RedisPropDaoImpl(AppConfigFetcher appConfig, Fetcher fetcher, Updater updater) {
        this.appConfig = appConfig;
        this.fetcher = fetcher;
        this.updater = updater;
    }

    @Override
    public boolean saveTakeLog(AcquiredPropLog log) {
        // A null log or null id writes nothing but still returns true, just like a real write.
        if (Objects.isNull(log) || Objects.isNull(log.getId())) {
            return true;
        }
        // The expiry comes from appConfig.ttlTakeLog() at each save.
        updater.update(takeLogKey(log.getId()), log, appConfig.ttlTakeLog());
        return true;
    }

    @Override
    public AcquiredPropLog getTakeLog(String id) {
        return fetcher.fetch(takeLogKey(id), AcquiredPropLog.class);
    }

    private KeyGenerator takeLogKey(String id) {
        // The namespace is read each time the key is generated, not when the generator is created.
        return () -> KeyBuilder.build("game", appConfig.namespace(), "take_log", id);
    }
}
