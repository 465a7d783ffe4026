/*
 * Answers the daily video-play lookup with a constant zero for every app and user.
 */
package com.zennerix.game.mcat.common.integration.feign;

import com.zennerix.game.mcat.common.integration.UserIntegration;

public class FeignUserIntegrationImpl implements UserIntegration {

    @Override
    public long getPlayVideoToday(String appId, String uid) {
        return 0;
    }
}
