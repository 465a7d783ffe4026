/*
 * Reads an app's activity config from one Redis hash, and falls back to a shared default field
 * when the app has no entry of its own.
 */
package com.zennerix.game.common.core.activity.dao;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * Activity configs in the hash game:{ns}:config, field appid, with field "default" for an app
 * that has none.
 */
public class RedisActivityDaoImpl implements ActivityDao {

    private static final String DEFAULT_FIELD = "default";

    private final AppConfigFetcher appConfigFetcher;
    private final Fetcher fetcher;

    public RedisActivityDaoImpl(AppConfigFetcher appConfigFetcher, Fetcher fetcher) {
        this.appConfigFetcher = appConfigFetcher;
        this.fetcher = fetcher;
    }

    @Override
    public ActivityConfig get(String appid) {
        // The namespace is read each time the key is generated, because the key is built inside
        // the generator.
        KeyGenerator hash = () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "config");
        ActivityConfig config = fetcher.hfetch(hash, appid, ActivityConfig.class);
        // When the default field is also missing, null is returned, as ActivityDao allows.
        if (config == null) {
            config = fetcher.hfetch(hash, DEFAULT_FIELD, ActivityConfig.class);
        }
        return config;
    }
}
