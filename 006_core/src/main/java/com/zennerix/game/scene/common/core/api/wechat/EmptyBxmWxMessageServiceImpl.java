/*
 * Decrypts and sends WeChat customer messages by POSTing the request object to one of two
 * endpoints fixed in the constructor. Decryption returns the body as a raw String, while sending
 * maps it to BxmWxResult. Both return null when doPost logs a failure or a non-200 status.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageDecryptRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class EmptyBxmWxMessageServiceImpl extends AbstractServiceImpl implements BxmWxMessageService {
	private static final Logger log = LoggerFactory.getLogger(EmptyBxmWxMessageServiceImpl.class);
	private final String decryptCustomerMessageUrl;
	private final String sendCustomerMessageUrl;

	public EmptyBxmWxMessageServiceImpl(RestTemplate restTemplate,String apiUrl) {
		super(restTemplate, apiUrl);
		this.decryptCustomerMessageUrl = getFullUrl("/message/decryptCustomerMessage");
		this.sendCustomerMessageUrl = getFullUrl("/message/sendCustomerMessage");
	}

	@Override
	public String decryptCustomerMessage(BxmWxCustomerMessageDecryptRequest request) {
		StringBuilder url = new StringBuilder(this.decryptCustomerMessageUrl);

		return doPost(url, request, String.class);
	}

	@Override
	public BxmWxResult sendCustomerMessage(BxmWxCustomerMessageRequest request) {
		StringBuilder url = new StringBuilder(this.sendCustomerMessageUrl);

		// The RestTemplate's message converters turn the response JSON into BxmWxResult; it is not
		// parsed here.
		return doPost(url, request, BxmWxResult.class);
	}
}
