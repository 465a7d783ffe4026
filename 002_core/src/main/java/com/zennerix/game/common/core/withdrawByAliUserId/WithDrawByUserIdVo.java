package com.zennerix.game.common.core.withdrawByAliUserId;

import lombok.Data;

/**
 * 小额提现：权限vo
 *
 */
@Data
public class WithDrawByUserIdVo {
    /** 小额提现是否开启 1:开启 0 关闭 **/
    private Integer isWithdraw;

    /** 是否已绑定支付宝 1:开启 0 关闭 **/
    private Integer bindStatus;

    /** 功能开关,1-开启，0-关闭 **/
    private Integer funSwitch;

    /** 支付宝 userId **/
    private String userId;
}
