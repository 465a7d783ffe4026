/*
 * Holds one user's win record for an issue: winning ticket count, total reward money, and whether
 * the reward was claimed.
 */
package com.zennerix.game.mcat.common.ticket.winner;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class Winner {

    private String uid;

    /**
     * 获奖券的数量
     */
    private long winCount;

    /**
     * 获得奖金的总价
     */
    private long winMoney;

    /**
     * 领取状态
     */
    private boolean accepted;

}
