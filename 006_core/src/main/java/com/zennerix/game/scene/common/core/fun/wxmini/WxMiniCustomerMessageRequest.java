/*
 * Carries signature, timestamp and nonce to check the push, wxappid for the target app, and the
 * parsed body for POST.
 */
package com.zennerix.game.scene.common.core.fun.wxmini;

import lombok.Data;

/**
 * @Description 微信小游戏消息推送回调参数（URL 查询参数，POST 时另带消息体）
 */
@Data
public class WxMiniCustomerMessageRequest {
    /**
     * 校验服务器地址时回显的随机串
     */
    private String echostr;
    private String signature;
    private String timestamp;
    private String nonce;
    /**
     * 安全模式下消息体的签名
     */
    private String msg_signature;
    private String wxappid;
    private WxMiniCustomerMessageRequestBody requestBody;
}
