/*
 * One stage of the ticket computation; getOrder places it among stages.
 */
package com.zennerix.game.mcat.common.ticket.steps;

import org.springframework.core.Ordered;

/**
 * 奖签计算步骤
 *
 */
public interface Step extends Ordered {

    void compute();
}
