/*
 * Calls the WeChat basic endpoints with GET requests that carry their parameters in the query
 * string. The three endpoint URLs are fixed in the constructor. Each method copies one of them
 * into a fresh StringBuilder, appends its parameters and passes it to doGet, which returns null on
 * failure.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxPhone;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class EmptyBxmWxBasicServiceImpl extends AbstractServiceImpl implements BxmWxBasicService{
	private static final Logger log = LoggerFactory.getLogger(EmptyBxmWxBasicServiceImpl.class);
	private final String getTokenUrl;
	private final String getLoginStateUrl;
	private final String getPhoneUrl;

	public EmptyBxmWxBasicServiceImpl(RestTemplate restTemplate,String apiUrl) {
		super(restTemplate, apiUrl);
		this.getTokenUrl = getFullUrl("/basic/getToken");
		this.getLoginStateUrl = getFullUrl("/basic/getLoginState");
		this.getPhoneUrl = getFullUrl("/basic/getPhone");
	}

	@Override
	public String getToken(String wxAppid, String wxAppsecret, String jscode) {
		StringBuilder url = new StringBuilder(this.getTokenUrl);
		if (url.indexOf("?") > -1) {
			url.append("&");
		} else {
			url.append("?");
		}
		// Values are appended as given, with no URL encoding, and a null argument becomes the text
		// null.
		url.append("appId=").append(wxAppid);
		url.append("&appSecret=").append(wxAppsecret);
		url.append("&jsCode=").append(jscode);
		return doGet(url, String.class);
	}

	@Override
	public BxmWxUser getUser(String token) {
		StringBuilder url = new StringBuilder(this.getLoginStateUrl);
		if (url.indexOf("?") > -1) {
			url.append("&");
		} else {
			url.append("?");
		}
		// Follows the same separator rule as getToken, with the token as the only parameter.
		url.append("token=").append(token);
		return doGet(url, BxmWxUser.class);
	}

	@Override
	public BxmWxPhone getPhone(String wxAppid, String wxAppsecret, String code) {
		StringBuilder url = new StringBuilder(this.getPhoneUrl);
		if (url.indexOf("?") > -1) {
			url.append("&");
		} else {
			url.append("?");
		}
		url.append("appId=").append(wxAppid);
		url.append("&appSecret=").append(wxAppsecret);
		url.append("&code=").append(code);
		return doGet(url, BxmWxPhone.class);
	}
}
