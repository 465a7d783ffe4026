package com.zennerix.game.scene.common.core.api.wechat;

import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxPhone;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxUser;

/**
 * getToken and getPhone take the app secret on every call. A phone code is accepted once, so a
 * retry needs a fresh code, not the same one.
 */
public interface BxmWxBasicService {
	/**
	 * <pre>
	 * 获取token
	 *
	 * wxAppid 本项目枚举中
	 * wxAppsecret 本项目枚举中
	 * </pre>
	 *
	 * @param wxAppid		必填；微信小程序ID
	 * @param wxAppsecret	必填；微信小程序秘钥
	 * @param jscode		必填；小程序用户  code
	 * @return token
	 */
	String getToken(String wxAppid, String wxAppsecret, String jscode);

	/**
	 * 获取微信用户信息
	 */
	BxmWxUser getUser(String token);

	/**
	 *
	 * <pre>
	 * 获取手机号
	 *
	 * wxAppid 本项目枚举中
	 * wxAppsecret 本项目枚举中
	 * </pre>
	 *
	 * @param wxAppid		必填；微信小程序ID
	 * @param wxAppsecret	必填；微信小程序秘钥
	 * @param code			必填；小程序用户   code
	 * @return
	 *
	 * 注意：该接口同一个code,同时只能使用一次
	 */
	BxmWxPhone getPhone(String wxAppid, String wxAppsecret, String code);
}
