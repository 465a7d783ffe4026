package com.zennerix.game.common.core.scene.signin;

/**
 * 签到相关接口
 *
 */
public interface SigninService {

	/**
	 * 获取连续签到的日期
	 * @return int
	 */
	int getContinuousSignInTimes();

}
