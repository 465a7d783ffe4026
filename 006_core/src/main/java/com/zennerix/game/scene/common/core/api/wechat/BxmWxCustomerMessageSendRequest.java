package com.zennerix.game.scene.common.core.api.wechat;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>类描述:微信客服消息发送请求参数</p>
 */
@Data
@Accessors(chain = true)
public class BxmWxCustomerMessageSendRequest {
    /**
     * 消息接收者，小程序用户的openid
     */
    private String touser;
    /**
     * 消息类型，如 text
     */
    private String msgtype;
    /**
     * 文本消息内容
     */
    private String content;
}
