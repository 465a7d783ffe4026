/*
 * Serializable data holder for one wallet exchange entry: asset type, prop count, multiplier,
 * acquired flag, and a start-to-end timestamp window.
 */
package com.zennerix.game.common.core.api.wallet;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Lombok generates accessors, equals, hashCode and toString; chained setters return this, so calls
 * can be strung together.
 */
@Data
@Accessors(chain = true)
public class WalletExchange implements Serializable {

    private static final long serialVersionUID = 3323L;

    /**
     * 标示id
     */
    private String id;

    /**
     * 资产类型
     */
    private String assetType;

    /**
     * 兑换对应的道具数量
     */
    private int propNum;

    /**
     * 倍数值
     */
    private int multipleNum;

    /**
     * 是否已兑换
     */
    private boolean acquired;

    /**
     * 获奖开始时间戳
     */
    private long startAcquireTime;

    /**
     * 获奖结束时间戳
     */
    private long endAcquireTime;

}
