/*
 * Keys of user data; McatDataTransfer turns the PLAY_VIDEO value into a boolean.
 */
package com.zennerix.game.mcat.common;

public interface Field {
    String PLAY_VIDEO = "play_video";
    String PLAY_VIDEO_FINISHED = "play_video_finished";
}
