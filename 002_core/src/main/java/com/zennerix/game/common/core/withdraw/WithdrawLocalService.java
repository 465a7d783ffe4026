/*
 * Contract for performing a withdrawal, which may fail with GameException, and for listing
 * responses for a given WithdrawLocalRequest.
 */
package com.zennerix.game.common.core.withdraw;

import com.zennerix.game.common.core.GameException;

import java.util.List;

public interface WithdrawLocalService {
    void withdraw(WithdrawLocalRequest request) throws GameException;
    List<WithdrawLocalResponse> list(WithdrawLocalRequest request);
}
