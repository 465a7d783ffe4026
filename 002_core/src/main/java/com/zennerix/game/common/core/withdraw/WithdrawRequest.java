package com.zennerix.game.common.core.withdraw;

import lombok.Data;

/**
 * 提现请求
 */
@Data
public class WithdrawRequest {
    /**
     * 金额，单位分
     */
    private Double amount;
    private String name;
    private String mobile;
    private Integer payType;
    /**
     * 支付宝账号
     */
    private String account;
    /**
     * 支付宝 userId
     */
    private String userId;
    /**
     * 是否支持支付宝授权 1:支持 0:不支持
     */
    private Integer isSptAliOA;
    private String authCode;
    /**
     * 功能开关 1:开启 0:关闭
     */
    private Integer funSwitch;
}
