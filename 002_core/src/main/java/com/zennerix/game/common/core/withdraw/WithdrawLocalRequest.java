package com.zennerix.game.common.core.withdraw;

/**
 * 本地提现请求
 */
public class WithdrawLocalRequest {
}
