/*
 * Trades an Alipay auth code for a user id and access token, then uses that token to fetch the
 * user's shared profile. The client is built once in init, after the property values are injected,
 * and both calls share it. Each result is copied into the module's own response type, so callers
 * never handle SDK classes.
 */
package com.zennerix.game.common.core.alisdk;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipaySystemOauthTokenRequest;
import com.alipay.api.request.AlipayUserInfoShareRequest;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.zennerix.game.common.core.alisdk.entity.OauthTokenResponse;
import com.zennerix.game.common.core.alisdk.entity.UserInfoShareResponse;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import javax.annotation.PostConstruct;

/**
 * Alipay sign-in calls over the alipay-sdk-java client. Gateway, app id and keys come from the
 * {@code alipay.*} settings.
 */
@Service
public class AliSdkService {

    @Value("${alipay.gateway-url}")
    private String gatewayUrl;

    @Value("${alipay.app-id}")
    private String appId;

    @Value("${alipay.private-key}")
    private String privateKey;

    @Value("${alipay.alipay-public-key}")
    private String alipayPublicKey;

    private AlipayClient alipayClient;

    @PostConstruct
    public void init() {
        // Requests use JSON, UTF-8 and RSA2 signing with the app private key, and the Alipay
        // public key verifies the responses.
        alipayClient = new DefaultAlipayClient(gatewayUrl, appId, privateKey, "json", "UTF-8", alipayPublicKey, "RSA2");
    }

    /**
     * 通过authCode换取支付宝用户id和访问令牌
     */
    public OauthTokenResponse getUserIdByAuthCode(String authCode) throws AlipayApiException {
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        // The authorization_code grant trades the code passed in for a token.
        request.setGrantType("authorization_code");
        request.setCode(authCode);
        // Transport or signature errors throw AlipayApiException, but business errors come back
        // inside the response, so subCode is copied for the caller to check.
        AlipaySystemOauthTokenResponse response = alipayClient.execute(request);
        OauthTokenResponse result = new OauthTokenResponse();
        result.setUserId(response.getUserId());
        result.setAccessToken(response.getAccessToken());
        result.setSubCode(response.getSubCode());
        return result;
    }

    /**
     * 通过访问令牌获取支付宝用户信息
     */
    public UserInfoShareResponse getUserInfoShare(String accessToken) throws AlipayApiException {
        AlipayUserInfoShareRequest request = new AlipayUserInfoShareRequest();
        // The access token from getUserIdByAuthCode is passed as the auth token of this call, so
        // the two methods have to run in that order.
        AlipayUserInfoShareResponse response = alipayClient.execute(request, accessToken);
        UserInfoShareResponse result = new UserInfoShareResponse();
        result.setAvatar(response.getAvatar());
        result.setCity(response.getCity());
        result.setNickName(response.getNickName());
        result.setProvince(response.getProvince());
        result.setGender(response.getGender());
        result.setSubCode(response.getSubCode());
        return result;
    }
}
