package com.zennerix.game.scene.common.core.api.wechat;

import lombok.Data;
import lombok.ToString;

/**
 * 调用微信服务的公共参数
 */
@Data
public class BaseBxmWxRequest {
    /**
     * 微信小程序ID
     */
    private String appId;
    /**
     * 微信小程序秘钥
     */
    @ToString.Exclude
    private String appSecret;
}
