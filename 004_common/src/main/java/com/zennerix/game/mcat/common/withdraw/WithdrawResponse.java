/*
 * A withdrawal as read back from the prize log, with Lombok getters, equals, hashCode, toString
 * and setters that return this for chaining.
 */
package com.zennerix.game.mcat.common.withdraw;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * One withdrawal as recorded in the prize log.
 */
@Data
@Accessors(chain = true)
public class WithdrawResponse {

    private Long id;

    private String appId;

    private String uid;

    private String orderId;

    private String name;

    private String mobile;

    private String account;

    private Integer amount;

    private Integer status;

    private LocalDateTime createTime;
}
