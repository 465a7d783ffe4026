package com.zennerix.game.scene.common.core.fun.wxmini;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/**
 * @Description 微信小游戏消息推送的消息体（安全模式，JSON 格式）
 */
@Data
public class WxMiniCustomerMessageRequestBody {
    /**
     * 小游戏的原始ID
     */
    @JSONField(name = "ToUserName")
    private String toUserName;
    /**
     * 消息密文
     */
    @JSONField(name = "Encrypt")
    private String encrypt;
}
