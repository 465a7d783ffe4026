/*
 * Contract for a withdrawal that may throw GameException, plus a parameterless listing of
 * responses.
 */
package com.zennerix.game.common.core.withdraw;

import com.zennerix.game.common.core.GameException;

import java.util.List;

public interface WithdrawService{
    void withdraw(WithdrawRequest request) throws GameException;
    List<WithdrawResponse> list();
}
