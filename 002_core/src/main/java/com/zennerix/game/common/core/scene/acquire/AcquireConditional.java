package com.zennerix.game.common.core.scene.acquire;

import com.zennerix.game.common.core.scene.SceneConditional;

/**
 * 一次性领取场景发放条件的标记接口
 *
 */
public interface AcquireConditional extends SceneConditional {

}
