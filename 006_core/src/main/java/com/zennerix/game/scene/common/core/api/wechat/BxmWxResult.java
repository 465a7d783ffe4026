/*
 * Carries the error code and message of a WeChat call, and starts out marked as success.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>方法描述：</p>
 * 微信授权结果
 */
@Data
@Accessors(chain = true)
public class BxmWxResult implements Serializable {

    /**
     * A new result starts with this code, so success() is true until errCode is set to anything
     * else, and a null errCode counts as failure.
     */
    public static final String CODE_SUCCESS = "0";

    /**
     * 错误码
     */
    protected String errCode = CODE_SUCCESS;

    /**
     * 错误信息
     */
    protected String errMsg;


    /**
     * 是否成功状态
     *
     * @return 布尔值
     */
    public boolean success() {
        return CODE_SUCCESS.equals(errCode);
    }

}
