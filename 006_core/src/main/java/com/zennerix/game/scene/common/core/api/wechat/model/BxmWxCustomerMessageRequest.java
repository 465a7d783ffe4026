/*
 * Wraps a customer message request holding both a send body and a forward body, selected alongside
 * a mode value.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import com.zennerix.game.scene.common.core.api.wechat.body.BxmWxCustomerMessageForwardBody;
import com.zennerix.game.scene.common.core.api.wechat.body.BxmWxCustomerMessageSendBody;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BxmWxCustomerMessageRequest extends BaseBxmWxRequest{
    /**
     * Defaults to 1 when never set; equality ignores inherited request fields because callSuper is
     * false.
     */
    private Integer mode = 1;
    private BxmWxCustomerMessageSendBody sendBody;
    private BxmWxCustomerMessageForwardBody forwardBody;
}
