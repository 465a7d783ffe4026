package com.zennerix.game.scene.common.core.api.wechat;

import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageDecryptRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxResult;

/**
 * In EmptyBxmWxMessageServiceImpl a null return means the HTTP call failed or did not answer 200.
 * decryptCustomerMessage yields the decrypted JSON as an unparsed string.
 */
public interface BxmWxMessageService {
	/**
	 * <pre>
	 * 解密客服消息
	 *
	 * </pre>
	 *
	 * @param request 必填
	 * @return 解密后的 json串
	 */
	String decryptCustomerMessage(BxmWxCustomerMessageDecryptRequest request);

	/**
	 * <pre>
	 * 发送客服消息
	 *
	 * </pre>
	 *
	 * @param request 必填
	 * @return 响应结果
	 */
	BxmWxResult sendCustomerMessage(BxmWxCustomerMessageRequest request);
}
