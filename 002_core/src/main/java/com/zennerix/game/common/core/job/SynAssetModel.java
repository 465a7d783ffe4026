package com.zennerix.game.common.core.job;

/**
 * 对于每个用户，每天的资产统计有两种情况，
 *     1.asset: 正常资产统计
 *     2.bound: 资产统计和该用户绑定的锚点相关，需要额外处理
 * 需要统计哪些数据，由枚举对象定义
 */
public enum SynAssetModel {

    /**
     * 正常资产统计
     */
    ASSET,

    /**
     * 锚点绑定的资产统计
     */
    BOUND

}
