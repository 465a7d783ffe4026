/*
 * Turns a game cycle code into its length in days.
 */
package com.zennerix.game.center.facade.util;

import com.zennerix.game.center.facade.constant.GameConstant;

public class GameTemplateHelper {

    /**
     * 游戏的周期天数
     *
     * @param cycle 周期
     */
    public static int getBoundDays(Integer cycle) {

        if (GameConstant.GameCycle.DAYS_7.equals(cycle)) {
            return 7;
        }

        if (GameConstant.GameCycle.DAYS_30.equals(cycle)) {
            return 30;
        }

        // PERMANENT, null or any unknown code ends up here as -1, with no exception.
        return -1;
    }

}
