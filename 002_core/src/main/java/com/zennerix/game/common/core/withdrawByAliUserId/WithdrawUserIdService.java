/*
 * Contract for a withdrawal flow driven by WithdrawRequest: performing the withdrawal, reporting
 * permission and bind state as WithDrawByUserIdVo, changing the function switch and daily limit,
 * and listing past withdrawals.
 */
package com.zennerix.game.common.core.withdrawByAliUserId;

import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.common.core.withdraw.WithdrawResponse;

import java.util.List;

public interface WithdrawUserIdService {
    WithdrawUserIdResponse withdraw(WithdrawRequest request);
    WithDrawByUserIdVo getChance(WithdrawRequest request);
    WithDrawByUserIdVo judgeAuthCode(WithdrawRequest request);
    void upFunSwitch(WithdrawRequest request);
    List<WithdrawResponse> list();
    void upDailyLimitAmount(WithdrawRequest request);
}
