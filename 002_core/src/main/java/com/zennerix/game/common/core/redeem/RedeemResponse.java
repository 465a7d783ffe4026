/*
 * Describes one redemption record: its ids, owner, status, creation time, the prize taken, the
 * delivery contact and a tracking number. The chained setters return the record itself.
 */
package com.zennerix.game.common.core.redeem;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 兑奖记录
 */
@Data
@Accessors(chain = true)
public class RedeemResponse {
    private Long id;
    private String orderId;
    private String appId;
    private String uid;
    private Integer status;
    private LocalDateTime createTime;
    private Long prizeId;
    private Integer prizeNum;
    private String prizeName;
    private String name;
    private String mobile;
    private String address;
    private String trackingNum;
}
