/*
 * Contract for withdrawing a fixed package amount, paging past withdrawals and listing the package
 * amounts currently offered.
 */
package com.zennerix.game.mcat.common.withdraw;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.vo.BasePage;

import java.util.List;

public interface WithdrawService {

    WithdrawResponse withdraw(WithdrawRequest request) throws GameException;

    IPage<WithdrawResponse> list(BasePage basePage);

    List<Integer> getPkg();
}
