package com.zennerix.game.scene.common.core.api.interactive;

/**
 * 获取 interactive 项目的用户数据
 *
 */
public interface InteractiveUserDataService {
    /**
     * 获取互动用户数据
     */
    InteractiveUserData getUserData(InteractiveUserDataRequest request);
}
