package com.zennerix.game.common.core.withdraw;

/**
 * 本地提现记录
 */
public class WithdrawLocalResponse {
}
