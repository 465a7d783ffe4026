package com.zennerix.game.scene.common.core.api.wechat;

import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxGenerateSchemeRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxGenerateUrlLinkRequest;

/**
 * In EmptyBxmWxGenerateServiceImpl both methods return the response body as a raw string, or null
 * on any failure.
 */
public interface BxmWxGenerateService {
	/**
	 * <pre>
	 * 获取微信服务ID
	 *
	 * </pre>
	 *
	 * @param request 必填
	 * @return 微信服务ID
	 */
	String generateScheme(BxmWxGenerateSchemeRequest request);

	/**
	 * <pre>
	 * 获取微信服务短连接
	 *
	 * </pre>
	 *
	 * @param request 必填
	 * @return 微信服务短连接
	 */
	String generateUrlLink(BxmWxGenerateUrlLinkRequest request);
}
