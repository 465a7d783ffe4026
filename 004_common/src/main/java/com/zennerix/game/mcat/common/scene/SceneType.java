/*
 * String identifiers for scenes; video playback is the only one defined.
 */
package com.zennerix.game.mcat.common.scene;

public final class SceneType {

    /**
     * 播放视频场景
     */
    public static final String PLAY_VIDEO = "play_video";
}
