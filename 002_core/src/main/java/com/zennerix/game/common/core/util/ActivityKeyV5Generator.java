/*
 * Supplies KeyGenerator lambdas for daily activity counters, totals and switches. Each key is
 * built by KeyBuilder from fixed segments followed by the given date, and one key for the daily
 * limit carries no date.
 */
package com.zennerix.game.common.core.util;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * 活动接口静态累generator
 */
public class ActivityKeyV5Generator {

    /**
     * 账号当日领取次数
     * @param date 日期
     */
    public static KeyGenerator getSdkActivityAccountTDailyFrequency(String date) {
        // KeyBuilder runs only when the generator is invoked; the same date always yields the same
        // key, so counts start fresh per date.
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "ACCOUNT", "DAILY", "FREQUENCY", date);
    }

    /**
     * 用户ID当日领取次数
     * @param date 日期
     */
    public static KeyGenerator getSdkActivityUserDailyFrequency(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "USERID", "DAILY", "FREQUENCY", date);
    }

    /**
     * 当日领取总汇
     * @param date 日期
     */
    public static KeyGenerator getSdkActivityAmountDailyTotal(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "AMOUNT", "DAILY", "TOTAL", date);
    }

    /**
     * 当日领取开关
     * @param date 日期
     */
    public static KeyGenerator getSdkActivityAmountDailyFunSwitch(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "AMOUNT", "DAILY", "SWITCH", date);
    }
    /**
     * 当日总汇上限
     */
    public static KeyGenerator getSdkActivityAmountDailyLimit() {
        // Has no date segment, so one limit key is shared across all days.
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "AMOUNT", "DAILY", "LIMIT");
    }

}
