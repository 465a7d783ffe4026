package com.zennerix.game.scene.common.core.redeem.dao;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zennerix.game.common.core.redeem.RedeemRequest;
import com.zennerix.game.common.core.redeem.RedeemResponse;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * <p>兑换</p>
 *
 */
public interface RedeemDao  {

    /**
     * 检查兑换条件
     *
     * @param request request
     * @param attach  attach
     * @return 是否检查通过
     */
    boolean check(RedeemRequest request, Map<Object, Object> attach);

    /**
     * 扣除资产
     *
     * @param request request
     * @param attach  attach
     */
    void deduct(RedeemRequest request, Map<Object, Object> attach);

    /**
     * 扣除失败，或者出现异常，进行资产回滚
     *
     * @param request request
     * @param attach  attach
     */
    void rollback(RedeemRequest request, Map<Object, Object> attach);


    /**
     * 资产扣除成功，获取奖品名称
     *
     * @param request request
     * @param attach  attach
     * @return String
     */
    String getPrizeName(RedeemRequest request, Map<Object, Object> attach);

    /**
     * 处理兑换记录，默认不做处理
     *
     * @param prizeLog prizeLog
     * @param attach   attach
     */
    default void handlePrizeLog(PrizeLog prizeLog, Map<Object, Object> attach) {

    }

    /**
     * 兑换记录的查询条件
     *
     * @return QueryWrapper
     */
    default QueryWrapper<PrizeLog> getQuery() {
        // Returns null by default, so an implementation that does not override this provides no
        // query condition, and callers get null rather than an empty wrapper.
        return null;
    }

    /**
     * 获取兑换记录对象（用于前端展示）
     *
     * @param logList logList
     * @return List
     */
    default List<RedeemResponse> getResponse(List<PrizeLog> logList) {
        // Builds one RedeemResponse per log, in the same order, copying the listed fields. An
        // empty list gives an empty list. The chained setters each return the response itself.
        return logList.stream().map(e -> new RedeemResponse()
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
                .setTrackingNum(e.getTrackingNum())).collect(Collectors.toList());
    }

    /**
     * 资产扣除成功，业务方进行回调
     *
     * @param request request
     * @param attach  attach
     * @param prizeLog   prizeLog
     */
    default void notifySuccess(RedeemRequest request, Map<Object, Object> attach, PrizeLog prizeLog) {

    }

    /**
     * 获取奖品图标
     *
     * @param request request
     * @param attach  attach
     * @return PrizeName的奖品logo
     */
    String getIcon(RedeemRequest request, Map<Object, Object> attach);

    /**
     * 获取奖品描述信息
     *
     * @param request request
     * @param attach  attach
     * @return String
     */
    String getPrizeDescription(RedeemRequest request, Map<Object, Object> attach);

}
