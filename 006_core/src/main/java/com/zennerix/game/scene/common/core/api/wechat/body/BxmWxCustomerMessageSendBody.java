/*
 * Chainable setters return this, so touser, msgtype and content can be set in one expression.
 */
package com.zennerix.game.scene.common.core.api.wechat.body;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @description 客服消息发送
 */
@Data
@Accessors(chain = true)
public class BxmWxCustomerMessageSendBody {
    private String touser;
    private String msgtype;
    private String content;
}
