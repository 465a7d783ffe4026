/*
 * Reads today's video-play counter for one app and user through the "sspFetcher" Fetcher. The
 * current date is part of the key, so each day reads a separate counter.
 */
package com.zennerix.game.mcat.common.integration.redis;

import com.zennerix.game.mcat.common.integration.UserIntegration;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.KeyBuilder;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SspRedisUserIntegrationImpl implements UserIntegration {

    private final Fetcher fetcher;

    public SspRedisUserIntegrationImpl(@Qualifier("sspFetcher")Fetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public long getPlayVideoToday(String appId, String uid) {
        // If the fetch returns null, for example because no counter exists yet today, the result
        // is 0 instead of a null unboxing.
        return Optional.ofNullable(fetcher.fetch(stringStartPlayVideo(DateHelper.getDate(), appId, uid), Long.class)).orElse(0L);
    }

    /**
     * The key parts are ADX, COUNTER, START_PLAY_VIDEO, date, appId and uid, in that order. Any
     * writer of this counter must build the same sequence or the read will miss it.
     */
    private static KeyGenerator stringStartPlayVideo(String date, String appId, String uid) {
        return () -> KeyBuilder.build("ADX", "COUNTER", "START_PLAY_VIDEO", date, appId, uid);
    }
}
