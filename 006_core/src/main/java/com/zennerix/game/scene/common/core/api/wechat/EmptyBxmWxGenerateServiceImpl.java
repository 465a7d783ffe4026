/*
 * Asks the WeChat generate endpoints for a scheme or a URL link by POSTing the request object and
 * returning the response body as a String. Both URLs are fixed in the constructor. Any failure or
 * non-200 status makes doPost return null.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxGenerateSchemeRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxGenerateUrlLinkRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class EmptyBxmWxGenerateServiceImpl extends AbstractServiceImpl implements BxmWxGenerateService {
	private static final Logger log = LoggerFactory.getLogger(EmptyBxmWxGenerateServiceImpl.class);
	private final String generateSchemeUrl;
	private final String generateUrlLinkUrl;

	public EmptyBxmWxGenerateServiceImpl(RestTemplate restTemplate,String apiUrl) {
		super(restTemplate, apiUrl);
		this.generateSchemeUrl = getFullUrl("/generate/generateScheme");
		this.generateUrlLinkUrl = getFullUrl("/generate/generateUrlLink");
	}

	@Override
	public String generateScheme(BxmWxGenerateSchemeRequest request) {
		// A fresh StringBuilder is made per call only because doPost takes one. No query
		// parameters are added, and the request travels in the body.
		StringBuilder url = new StringBuilder(this.generateSchemeUrl);

		return doPost(url, request, String.class);
	}

	@Override
	public String generateUrlLink(BxmWxGenerateUrlLinkRequest request) {
		StringBuilder url = new StringBuilder(this.generateUrlLinkUrl);

		return doPost(url, request, String.class);
	}
}
