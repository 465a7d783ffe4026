/*
 * Describes an error by three values: an application code, the HTTP status to send and a message.
 * The constants are shared instances built with the Lombok builder.
 */
package com.zennerix.game.common.core;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 错误码
 */
@Data
@Builder
@AllArgsConstructor
public class ErrCode {
    public static final ErrCode BAD_REQUEST = ErrCode.builder().code(400).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("BAD_REQUEST").build();
    /**
     * From here on the application code and the HTTP status differ: codes 401 to 406 and 411 to
     * 416 all send HTTP 400, so CONDITION_LIMIT with code 404 still answers 400.
     */
    public static final ErrCode NOT_MEET_ACQUIRING_CONDITION = ErrCode.builder().code(401).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("不满足领取条件").build();
    public static final ErrCode NOT_MEET_MULTIPLE_CONDITION = ErrCode.builder().code(402).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("不满足翻倍条件").build();
    public static final ErrCode WITHDRAW_ERR = ErrCode.builder().code(403).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("提现失败").build();
    public static final ErrCode CONDITION_LIMIT = ErrCode.builder().code(404).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("条件限制").build();
    public static final ErrCode NOT_TAKE_PROP = ErrCode.builder().code(405).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("不能产生道具").build();
    public static final ErrCode REDEEM_ERR = ErrCode.builder().code(406).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("兑奖失败").build();
    public static final ErrCode INTERNAL_SERVER_ERROR = ErrCode.builder().code(500).statusCode(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).msg("INTERNAL_SERVER_ERROR").build();
    /**
     * Configuration failures send HTTP 500 with their own code, 900.
     */
    public static final ErrCode CONFIG_INVALID = ErrCode.builder().code(900).statusCode(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).msg("游戏配置无效").build();
    /**
     * This is the only constant with a negative code; it pairs -1 with HTTP 503.
     */
    public static final ErrCode CLOSED = ErrCode.builder().code(-1).statusCode(HttpServletResponse.SC_SERVICE_UNAVAILABLE).msg("服务器维护中").build();
    public static final ErrCode ACCOUNT_FREQ_ERROR = ErrCode.builder().code(411).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("账户今日已经获取了随机红包").build();
    public static final ErrCode USER_FREQ_ERROR = ErrCode.builder().code(412).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("今日已经获取了随机红包").build();
    public static final ErrCode AMOUNT_ERROR = ErrCode.builder().code(413).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("金额异常").build();
    public static final ErrCode ALIPAY_ERROR = ErrCode.builder().code(414).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("访问支付宝接口异常").build();
    /**
     * ALIPAY_ERROR and ALIPAY_BIND_ERROR share one message, so only code 414 or 415 tells them
     * apart.
     */
    public static final ErrCode ALIPAY_BIND_ERROR = ErrCode.builder().code(415).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("访问支付宝接口异常").build();
    public static final ErrCode FUN_SWITCH_ERROR = ErrCode.builder().code(416).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("功能开关关闭").build();
    /**
     * Code 1001 sits outside the other ranges but still sends HTTP 400.
     */
    public static final ErrCode OPEN_API_PARAMS = ErrCode.builder().code(1001).statusCode(HttpServletResponse.SC_BAD_REQUEST).msg("参数缺失").build();
    private int code;
    private int statusCode;
    private String msg;
}
