/*
 * Declares a withdrawal operation that takes a WithdrawRequest and a listing that returns
 * WithdrawResponse records.
 */
package com.zennerix.game.scene.common.core.withdraw;

import com.zennerix.game.common.core.withdraw.WithdrawResponse;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import java.util.List;

public interface WithdrawService {

    void withdraw(WithdrawRequest withdrawRequest);

    List<WithdrawResponse> list();

}
