/*
 * Snapshot of the lobby: a phase status taken from the constants below, plus bonus, supply and
 * online figures filled in by the lobby service.
 */
package com.zennerix.game.mcat.common.lobby;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class Lobby {
    /**
     * 0 即将开始 1 开奖倒计时 2 派发阶段 3 未派发部分
     */
    public static final int STATUS_COME_SOON = 0;
    public static final int STATUS_DRAWING_LOTS = 1;
    public static final int STATUS_GIVING = 2;
    public static final int STATUS_END = 3;

    /**
     * Holds one of the STATUS_ constants, so its value runs from 0 to 3.
     */
    private int status;

    private long bonus;

    private long supply;

    private long online;
}
