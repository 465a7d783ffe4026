/*
 * Declares the user-id withdrawal operations, each driven by a WithdrawRequest except list: a
 * withdrawal returning a WithdrawUserIdResponse, auth-code and eligibility lookups returning
 * WithDrawByUserIdVo, two settings updates, and a record listing.
 */
package com.zennerix.game.scene.common.core.withdraw;

import com.zennerix.game.common.core.withdrawByAliUserId.WithdrawUserIdResponse;
import com.zennerix.game.common.core.withdraw.WithdrawResponse;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.common.core.withdrawByAliUserId.WithDrawByUserIdVo;

import java.util.List;

public interface WithdrawUserIdService {

    WithdrawUserIdResponse withdraw(WithdrawRequest withdrawRequest);

    WithDrawByUserIdVo getChance(WithdrawRequest withdrawRequest);

    WithDrawByUserIdVo judgeAuthCode(WithdrawRequest withdrawRequest);

    void upFunSwitch(WithdrawRequest withdrawRequest);

    List<WithdrawResponse> list();

    void upDailyLimitAmount(WithdrawRequest withdrawRequest);

}
