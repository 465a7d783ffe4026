/*
 * Carries one redemption: the record id, the prize and its count, and the delivery contact.
 */
package com.zennerix.game.common.core.redeem;

import lombok.Data;

/**
 * 兑奖请求
 */
@Data
public class RedeemRequest {
    /**
     * 兑奖记录ID
     */
    private Long id;
    private Long prizeId;
    private Integer prizeNum;
    private String name;
    private String mobile;
    private String address;
}
