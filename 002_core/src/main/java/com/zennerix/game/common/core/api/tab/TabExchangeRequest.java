/*
 * Serializable request naming an activity and an amount, passed to BxmTabService.exchangeMoney.
 */
package com.zennerix.game.common.core.api.tab;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Chained setters return this, so a request is built in one expression.
 */
@Data
@Accessors(chain = true)
public class TabExchangeRequest implements Serializable {

    private static final long serialVersionUID = 3324L;

    /**
     * 活动Id
     */
    private String activityId;

    /**
     * 数量
     */
    private int amount;

}
