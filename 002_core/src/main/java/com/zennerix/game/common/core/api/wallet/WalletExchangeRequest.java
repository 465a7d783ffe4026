/*
 * Serializable request naming an activity and an amount, passed to BxmWalletService.exchangeMoney.
 */
package com.zennerix.game.common.core.api.wallet;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Chained setters return this, so a request is built in one expression.
 */
@Data
@Accessors(chain = true)
public class WalletExchangeRequest implements Serializable {

    private static final long serialVersionUID = 3323L;

    /**
     * 活动Id
     */
    private String activityId;

    /**
     * 数量
     */
    private int amount;

}
