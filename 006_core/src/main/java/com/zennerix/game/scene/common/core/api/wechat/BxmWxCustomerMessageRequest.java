package com.zennerix.game.scene.common.core.api.wechat;

import lombok.Data;

/**
 * <p>方法描述：</p>
 * SDK发送微信客服消息请求参数封装
 */
@Data
public class BxmWxCustomerMessageRequest extends BaseBxmWxRequest{
    /**
     * 消息的类型
     */
    private Integer mode = 1;

    /**
     * 发送消息时使用的参数
     */
    private BxmWxCustomerMessageSendRequest send;

    /**
     * 回复消息时使用的参数
     */
    private BxmWxCustomerMessageForwardRequest forward;
}
