/*
 * Declares a lookup for how many videos a user has played today in a given app.
 */
package com.zennerix.game.mcat.common.integration;

public interface UserIntegration {

    /**
     * 获取当天用户已经播放视频的次数
     */
    long getPlayVideoToday(String appId, String uid);
}
