/*
 * Adds phoneNumber to BxmWxResult; callSuper makes equality include the inherited fields too.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 微信用户手机号信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BxmWxPhone extends BxmWxResult {
    private String phoneNumber;
}
