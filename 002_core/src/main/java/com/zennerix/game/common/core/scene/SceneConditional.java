package com.zennerix.game.common.core.scene;

import com.zennerix.game.common.core.prop.AcquiredPropLog;

/**
 * 场景发放条件
 *
 */
public interface SceneConditional {

	/**
	 * 获取场景条件对应的sceneType
	 * @return 场景类型，参考{@link SceneType}
	 */
	String getSceneType();

	/**
	 * 校验条件的函数
	 * @param acquiredPropLog 参数
	 * @return 是否校验成功
	 */
	boolean checked(AcquiredPropLog acquiredPropLog);

}
