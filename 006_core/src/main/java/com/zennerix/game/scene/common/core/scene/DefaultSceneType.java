package com.zennerix.game.scene.common.core.scene;

/**
 * 默认场景类型
 *
 */
public interface DefaultSceneType {

    /**
     * 签到
     */
    String SIGNIN = "signin";

    /**
     * 多倍领取
     */
    String MULTIPLE = "multiple";

    /**
     * 一般性质场景
     */
    String ACQUIRE = "acquire";

    /**
     * basic架构
     */
    String SCHEMA = "schema";

    /**
     * 预提现场景
     * */
    String ADVANCE = "advance";

}
