/*
 * Figures for the home scene: today's bonus, an estimated attendee count, and an estimated payout
 * that the home handler caps at the bonus.
 */
package com.zennerix.game.mcat.common.scene.home;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class HomeArchive {
    /**
     * 今日圆梦金额
     */
    private long bonus;
    /**
     * 预计圆梦人次
     */
    private long attenders;
    /**
     * 预计圆梦金额
     */
    private long anticipate;
}
