package com.zennerix.game.common.core.scene.signin;

import com.zennerix.game.common.core.prop.Prop;

import java.util.Map;

/**
 * 签到配置接口
 *
 */
public interface SigninConfig {

	/**
	 * 获取签到信息的接口
	 * @return Map<Integer, Prop>
	 */
	Map<Integer, Prop> getSigninProps();
}
