/*
 * Constants shared across the core module: cache lifetimes, a default game code, a minimum did
 * length and attachment key names. TTL_TODAY and TTL_DAYS hold the same value.
 */
package com.zennerix.game.common.core;

/**
 * 公共常量
 */
public interface DefaultConsts {
    String DEFAULT_GAME_CODE = "000";
    int TTL_PERMANENT = -1;
    int TTL_TEMPORARY = 600;
    int TTL_TODAY = 86400;
    int TTL_DAYS = 86400;
    /**
     * Seven times TTL_DAYS: 86400 * 7 = 604800.
     */
    int TTL_WEEKS = 86400 * 7;
    int DID_MIN_LENGTH = 3;
    Integer USER_RANDOM_GOLD_FREQ = 1;
    String FUN_SWITCH = "funSwitch";

    interface Attach {
        String ROLLBACK_FREQ = "ROLLBACK_FREQ";
        String F_1 = "F_1";
        String F_2 = "F_2";
        String F_3 = "F_3";
        String F_4 = "F_4";
        String F_5 = "F_5";
        String F_6 = "F_6";
        String F_7 = "F_7";
        String F_8 = "F_8";
    }
}
