/*
 * Error codes for the mcat activity, each built with a numeric code, an HTTP status and a Chinese
 * message; the 100 range covers withdrawals and the 200 range covers claiming a bonus.
 */
package com.zennerix.game.mcat.common;

import com.zennerix.game.common.core.ErrCode;
import org.springframework.http.HttpStatus;

public class ErrCodes {

    public static final ErrCode WITHDRAW_NOT_ENOUGH = ErrCode.builder().code(102).statusCode(HttpStatus.BAD_REQUEST.value()).msg("提现金额不足").build();
    public static final ErrCode WITHDRAW_ABOVE_LIMIT = ErrCode.builder().code(103).statusCode(HttpStatus.BAD_REQUEST.value()).msg("提现额度超出数量限制").build();
    public static final ErrCode WITHDRAW_PACKAGE_ERR = ErrCode.builder().code(104).statusCode(HttpStatus.BAD_REQUEST.value()).msg("提现额度无效").build();
    /**
     * The only code here mapped to HTTP 500; the rest are 400 client errors.
     */
    public static final ErrCode WITHDRAW_ERR = ErrCode.builder().code(105).statusCode(HttpStatus.INTERNAL_SERVER_ERROR.value()).msg("提现失败").build();
    public static final ErrCode BONUS_ACQUIRED = ErrCode.builder().code(200).statusCode(HttpStatus.BAD_REQUEST.value()).msg("不能重复领奖").build();
    public static final ErrCode NOT_WINNER = ErrCode.builder().code(201).statusCode(HttpStatus.BAD_REQUEST.value()).msg("未中奖").build();
    public static final ErrCode WINNER_TIMEOUT = ErrCode.builder().code(202).statusCode(HttpStatus.BAD_REQUEST.value()).msg("已经超过领奖时间").build();
}
