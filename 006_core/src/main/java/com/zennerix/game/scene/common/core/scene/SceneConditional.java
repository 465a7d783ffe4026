package com.zennerix.game.scene.common.core.scene;

import com.zennerix.game.common.core.prop.AcquiredPropLog;

/**
 * <p>场景service条件</p>
 *
 */
public interface SceneConditional {

    /**
     * 服务类型
     *
     * @return 场景服务类型
     */
    String getSceneType();

    /**
     * 特定的判断，到底能不能领取
     *
     * @param acquiredPropLog 用于判断当天是否领取过
     * @return 是否可以领取
     */
    boolean checked(AcquiredPropLog acquiredPropLog);
}
