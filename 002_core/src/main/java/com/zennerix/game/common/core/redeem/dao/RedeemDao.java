package com.zennerix.game.common.core.redeem.dao;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zennerix.game.common.core.redeem.RedeemRequest;
import com.zennerix.game.common.core.redeem.RedeemResponse;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 奖品相关操作
 *
 */
public interface RedeemDao {

	/**
	 * 校验相关的
	 * 其他参数 入参 attach
	 * @param request 核销请求参数
	 * @param attach 附加参数
	 * @return 校验结果 true：通过，false：未通过
	 */
	boolean check(RedeemRequest request, Map<Object, Object> attach);

	/**
	 * 扣减相关的
	 * 其他参数 入参 attach
	 * @param request 核销请求参数
	 * @param attach 附加参数
	 */
	void deduct(RedeemRequest request, Map<Object, Object> attach);

	/**
	 * 回滚相关的
	 * 其他参数 入参 attach
	 * @param request 核销请求参数
	 * @param attach 附加参数
	 */
	void rollback(RedeemRequest request, Map<Object, Object> attach);

	/**
	 * 获取礼品名称
	 * 其他参数 入参 attach
	 * @param request 核销请求参数
	 * @param attach 附加参数
	 * @return 礼品名称
	 */
	String getPrizeName(RedeemRequest request, Map<Object, Object> attach);

	/**
	 * 处理礼品log
	 * @param prizeLog 礼品log对象
	 * @param attach 附加参数
	 */
	default void handlePrizeLog(PrizeLog prizeLog, Map<Object, Object> attach) {

	}

	/**
	 * 返回查询条件
	 * @return 查询条件
	 */
	default QueryWrapper <PrizeLog> getQuery() {
		// The default supplies no query conditions; implementations return their own wrapper.
		return null;
	}

	/**
	 * 将礼品记录转换为响应对象
	 * @param logList 礼品记录列表
	 * @return 响应列表
	 */
	default List<RedeemResponse> getResponse(List<PrizeLog> logList) {
		// Copies each PrizeLog field one to one into a RedeemResponse. An empty list gives an
		// empty list; a null list throws NullPointerException.
		return  logList.stream()
				.map(e -> new RedeemResponse()
						.setId(e.getId())
						.setOrderId(e.getOrderId())
						.setAppId(e.getAppId())
						.setUid(e.getUid())
						.setStatus(e.getStatus())
						.setCreateTime(e.getCreateTime())
						.setPrizeId(e.getPrizeId())
						.setPrizeNum(e.getPrizeNum())
						.setPrizeName(e.getPrizeName())
						.setName(e.getName())
						.setMobile(e.getMobile())
						.setAddress(e.getAddress())
						.setTrackingNum(e.getTrackingNum())
				).collect(Collectors.toList());
	}

	/**
	 * 成功通知 并且处理相关信息
	 * 自定义传值
	 * @param request 核销参数
	 * @param attach 附件参数
	 * @param prizeLog 奖品记录
	 */
	default void notifySuccess(RedeemRequest request, Map<Object, Object> attach, PrizeLog prizeLog) {
	}
}
