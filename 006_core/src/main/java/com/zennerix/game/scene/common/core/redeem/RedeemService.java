package com.zennerix.game.scene.common.core.redeem;

import com.zennerix.game.common.core.redeem.RedeemResponse;
import com.zennerix.game.common.core.redeem.RedeemRequest;
import java.util.List;

/**
 * 满足兑换中奖卡密的策略定义
 *
 */
public interface RedeemService {

    /**
     * 兑换奖品
     *
     * @param request 参数
     */
    void redeem(RedeemRequest request);

    /**
     * 获取已经兑换过的奖品列表
     *
     * @return list
     */
    List<RedeemResponse> list();

    /**
     * 修改奖品信息，重新提交
     *
     * @param request 修改的内容
     */
    void updateInfo(RedeemRequest request);

}
