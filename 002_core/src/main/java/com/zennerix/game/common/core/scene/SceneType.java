/*
 * String keys that scene services and conditions return from getSceneType().
 */
package com.zennerix.game.common.core.scene;

/**
 * 场景类型常量
 */
public class SceneType {

	public static final String SIGNIN = "signin";

	/**
	 * 签到完成之后可以进行多次开奖的场景
	 */
	public static final String MULTIPLE = "multiple";

	/**
	 * 一次性立即开奖的场景，每个用户用户分享，onShow间隔，等一次性只会有一次的场景
	 */
	public static final String ACQUIRE = "acquire";

}
