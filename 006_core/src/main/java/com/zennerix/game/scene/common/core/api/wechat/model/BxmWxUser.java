/*
 * Adds openId and unionId to BxmWxResult; callSuper makes equality include the inherited fields
 * too.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 微信用户信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BxmWxUser extends BxmWxResult {
    private String openId;
    private String unionId;
}
