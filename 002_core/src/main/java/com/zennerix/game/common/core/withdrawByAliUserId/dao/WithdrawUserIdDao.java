package com.zennerix.game.common.core.withdrawByAliUserId.dao;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.common.core.withdraw.WithdrawResponse;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;

/**
 * The steps of a small withdrawal by Alipay user id. The services call the plain names, which run
 * the ab* rules of the dao implementation; deduct and rollback are the game's.
 */
public interface WithdrawUserIdDao {

	boolean abCheck(WithdrawRequest request, Map<Object, Object> attach);

	Double abToYuan(WithdrawRequest request, Map<Object, Object> attach);

	void abNotifySuccess(WithdrawRequest request, Map<Object, Object> attach, PrizeLog prizeLog);

	/**
	 * @return true when withdrawal is switched off
	 */
	boolean abGetFunSwitch();

	/**
	 * @return true when the user is over today's frequency
	 */
	boolean abGetUserRandom();

	/**
	 * 校验，失败抛出 GameException
	 */
	default boolean check(WithdrawRequest request, Map<Object, Object> attach) {
		return abCheck(request, attach);
	}

	/**
	 * 扣除资产
	 */
	void deduct(WithdrawRequest request, Map<Object, Object> attach);

	/**
	 * 回滚扣除
	 */
	void rollback(WithdrawRequest request, Map<Object, Object> attach);

	default Double toYuan(WithdrawRequest request, Map<Object, Object> attach) {
		return abToYuan(request, attach);
	}

	default void notifySuccess(WithdrawRequest request, Map<Object, Object> attach, PrizeLog prizeLog) {
		abNotifySuccess(request, attach, prizeLog);
	}

	default boolean getFunSwitch() {
		return abGetFunSwitch();
	}

	default boolean getUserRandom() {
		return abGetUserRandom();
	}

	/**
	 * 处理提现记录
	 */
	default void handlePrizeLog(PrizeLog prizeLog, Map<Object, Object> attach) {
	}

	/**
	 * @return 查询条件，null 时用默认条件
	 */
	default QueryWrapper<PrizeLog> getQuery() {
		return null;
	}

	default List<WithdrawResponse> getResponse(List<PrizeLog> logList) {
		return logList.stream()
				.map(e -> new WithdrawResponse()
						.setId(e.getId())
						.setOrderId(e.getOrderId())
						.setAppId(e.getAppId())
						.setUid(e.getUid())
						.setStatus(e.getStatus())
						.setPrizeName(e.getPrizeName())
						.setAccount(e.getAccount())
						.setAmount(e.getAmount())
						.setCreateTime(e.getCreateTime()))
				.collect(Collectors.toList());
	}
}
