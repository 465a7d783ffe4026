package com.zennerix.game.scene.common.core.api.wechat;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>类描述:微信客服消息转发请求参数</p>
 */
@Data
@Accessors(chain = true)
public class BxmWxCustomerMessageForwardRequest {
    /**
     * 消息接收者，小程序用户的openid
     */
    private String touser;
    /**
     * 消息发送者，公众号的原始id
     */
    private String fromuser;
    /**
     * 消息创建时间 （整型）
     */
    private String createTime;

}
