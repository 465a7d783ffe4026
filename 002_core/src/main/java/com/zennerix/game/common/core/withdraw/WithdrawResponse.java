/*
 * One prize-log withdrawal with chainable setters; WithdrawUserIdDao.getResponse fills every field
 * from the PrizeLog field of the same name.
 */
package com.zennerix.game.common.core.withdraw;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 提现记录
 */
@Data
@Accessors(chain = true)
public class WithdrawResponse {
    private Long id;
    private String orderId;
    private String appId;
    private String uid;
    private Integer status;
    private String prizeName;
    private String account;
    /**
     * 金额，单位分
     */
    private Integer amount;
    private LocalDateTime createTime;
}
