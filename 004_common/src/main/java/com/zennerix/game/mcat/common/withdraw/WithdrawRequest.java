package com.zennerix.game.mcat.common.withdraw;

import lombok.Data;

/**
 * A withdrawal of one package amount to the given account.
 */
@Data
public class WithdrawRequest {

    /**
     * 提现额度，同 MoneyService 余额单位
     */
    private Integer amount;

    private String name;

    private String mobile;

    private Integer payType;

    private String account;
}
