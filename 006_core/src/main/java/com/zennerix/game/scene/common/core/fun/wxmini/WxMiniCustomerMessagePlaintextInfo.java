package com.zennerix.game.scene.common.core.fun.wxmini;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * @Description 微信小游戏消息解密后的明文
 */
@Data
public class WxMiniCustomerMessagePlaintextInfo {
    /**
     * 小游戏的原始ID
     */
    @JSONField(name = "ToUserName")
    private String toUserName;
    /**
     * 发送者的openid
     */
    @JSONField(name = "FromUserName")
    private String fromUserName;
    /**
     * 消息创建时间（整型）
     */
    @JSONField(name = "CreateTime")
    private Long createTime;
}
