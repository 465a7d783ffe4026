package com.zennerix.game.scene.common.core.api.wechat;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>方法描述：</p>
 * 用于微信客服消息推送的解密请求参数
 */
@Data
@Accessors(chain = true)
public class BxmWxCustomerMessageDecryptRequest extends BaseBxmWxRequest {
    /**
     * 客服消息推送的token，用于签名计算
     */
    @ToString.Exclude
    private String cmToken;
    /**
     * 客服消息推送的aesKey，用于解密
     */
    @ToString.Exclude
    private String cmKey;

    /**
     * 回调的消息体签名
     */
    private String msg_signature;
    /**
     * 回调的时间戳
     */
    private String timestamp;
    /**
     * 回调的随机数
     */
    private String nonce;
    /**
     * 需解密的消息密文
     */
    private String encrypt;

}
