package com.zennerix.game.common.core.scene.multiple;

import com.zennerix.game.common.core.scene.SceneConditional;

/**
 * 多倍领取的条件校验
 *
 */
public interface MultipleConditional extends SceneConditional {

}
