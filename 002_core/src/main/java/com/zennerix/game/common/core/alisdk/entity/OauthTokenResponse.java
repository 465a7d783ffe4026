package com.zennerix.game.common.core.alisdk.entity;

import lombok.Data;

/**
 * Answer of the Alipay oauth token call (alipay.system.oauth.token). An empty subCode marks success.
 */
@Data
public class OauthTokenResponse {
    /** 支付宝用户id **/
    private String userId;

    /** 访问令牌 **/
    private String accessToken;

    /** 错误子码，成功时为空 **/
    private String subCode;
}
