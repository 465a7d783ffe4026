/*
 * Holds the recipient, sender and creation time for forwarding a customer message, with chained
 * setters.
 */
package com.zennerix.game.scene.common.core.api.wechat.body;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @description 客服消息转发
 */
@Data
@Accessors(chain = true)
public class BxmWxCustomerMessageForwardBody {
    private String touser;
    private String fromuser;
    private String createTime;
}
