/*
 * Stores prop take logs in the cache through the injected Fetcher and Updater, and is active when
 * game.datasource.type is redis or unset. Saving and lookup both build the same key from the app
 * namespace and the log id. Saving applies the configured take-log TTL.
 */
package com.zennerix.game.scene.common.core.prop.dao;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

/**
 * 基于Redis的道具信息的存储实现定义
 *
 */
@ConditionalOnProperty(
        name = "game.datasource.type",
        havingValue = "redis",
        matchIfMissing = true)
public class RedisPropDaoImpl implements PropDao {

    private final AppConfigFetcher appConfigFetcher;
    private final Fetcher fetcher;
    private final Updater updater;

    public RedisPropDaoImpl(AppConfigFetcher appConfigFetcher,
                            Fetcher fetcher, Updater updater) {
        this.appConfigFetcher = appConfigFetcher;
        this.fetcher = fetcher;
        this.updater = updater;
    }

    @Override
    public boolean saveTakeLog(AcquiredPropLog takeLog) {
        // A null log or a null id is skipped but still reported as success, so the caller cannot
        // tell that nothing was written.
        if (Objects.isNull(takeLog) || Objects.isNull(takeLog.getId())) {
            return true;
        }
        updater.update(takeLogKey(takeLog.getId()), takeLog, appConfigFetcher.ttlTakeLog());
        return true;
    }

    @Override
    public AcquiredPropLog getTakeLog(String id) {
        return fetcher.fetch(takeLogKey(id), AcquiredPropLog.class);
    }

    private KeyGenerator takeLogKey(String id) {
        // The namespace is read each time the key is generated, not when this generator is
        // created.
        return () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "take_log", id);
    }
}
