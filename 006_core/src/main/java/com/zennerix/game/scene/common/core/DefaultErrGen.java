/*
 * Interface fields are implicitly public static final. Most of them point at the same ErrCode
 * instances, so 006 code and ErrCode code can share one reference. Only GRANT_PROP_FAIL and
 * INFO_NOT_EMPTY are new, with codes 407 and 408.
 */
package com.zennerix.game.scene.common.core;

import com.zennerix.game.common.core.ErrCode;

import javax.servlet.http.HttpServletResponse;

/**
 * 006的错误码，与ErrCode相同的错误直接沿用ErrCode的定义
 */
public interface DefaultErrGen {

    ErrCode BAD_REQUEST = ErrCode.BAD_REQUEST;
    ErrCode CONDITION_LIMIT = ErrCode.CONDITION_LIMIT;
    ErrCode NOT_TAKE_PROP = ErrCode.NOT_TAKE_PROP;
    ErrCode INTERNAL_SERVER_ERROR = ErrCode.INTERNAL_SERVER_ERROR;
    ErrCode CONFIG_INVALID = ErrCode.CONFIG_INVALID;
    ErrCode REDEEM_ERR = ErrCode.REDEEM_ERR;
    ErrCode WITHDRAW_ERR = ErrCode.WITHDRAW_ERR;
    ErrCode OPEN_API_PARAMS = ErrCode.OPEN_API_PARAMS;
    ErrCode FUN_SWITCH_ERROR = ErrCode.FUN_SWITCH_ERROR;
    ErrCode AMOUNT_ERROR = ErrCode.AMOUNT_ERROR;
    ErrCode USER_FREQ_ERROR = ErrCode.USER_FREQ_ERROR;
    ErrCode ACCOUNT_FREQ_ERROR = ErrCode.ACCOUNT_FREQ_ERROR;
    /**
     * GameExceptionHandler answers with statusCode when it is positive, so both of these reply
     * HTTP 400 rather than 500.
     */
    ErrCode GRANT_PROP_FAIL = ErrCode.builder().code(407).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("道具发放失败").build();
    ErrCode INFO_NOT_EMPTY = ErrCode.builder().code(408).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("姓名、手机号、地址和记录id不能为空").build();
}
