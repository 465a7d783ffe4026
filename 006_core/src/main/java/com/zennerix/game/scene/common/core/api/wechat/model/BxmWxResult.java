/*
 * Common result of WeChat calls: an error code that defaults to the success code and a message.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @description 调用微信类公共结果
 */
@Data
@Accessors(chain = true)
public class BxmWxResult implements Serializable {

    public static final String CODE_SUCCESS = "0";

    protected String errCode = CODE_SUCCESS;
    protected String errMsg;

    /**
     * True only when errCode equals "0"; a null code counts as failure.
     */
    public boolean success() {
        return CODE_SUCCESS.equals(errCode);
    }
}
