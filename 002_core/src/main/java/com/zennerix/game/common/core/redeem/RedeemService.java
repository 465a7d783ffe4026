/*
 * Declares prize redemption and the listing of redemption records.
 */
package com.zennerix.game.common.core.redeem;

import com.zennerix.game.common.core.GameException;

import java.util.List;

public interface RedeemService {

	/**
	 * 兑换
	 * 
	 * @throws GameException 兑换异常
	 */
	void redeem(RedeemRequest request) throws GameException;
	/**
	 * 查询兑换记录
	 */
	List<RedeemResponse> list();
}
