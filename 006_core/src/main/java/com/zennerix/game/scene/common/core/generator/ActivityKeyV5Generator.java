/*
 * Builds cache key generators for the daily counters of a transfer activity: per-account
 * frequency, per-user frequency, total amount and a switch. Each of these keys ends with the given
 * date. Each method returns a lambda, so KeyBuilder.build runs only when the key is requested.
 */
package com.zennerix.game.scene.common.core.generator;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * 红包key生成策略
 */
public class ActivityKeyV5Generator {

    public static KeyGenerator getSdkActivityAccountTDailyFrequency(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "ACCOUNT", "DAILY", "FREQUENCY", date);
    }

    public static KeyGenerator getSdkActivityUserDailyFrequency(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "USERID", "DAILY", "FREQUENCY", date);
    }

    public static KeyGenerator getSdkActivityAmountDailyTotal(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "AMOUNT", "DAILY", "TOTAL", date);
    }

    public static KeyGenerator getSdkActivityAmountDailyFunSwitch(String date) {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "AMOUNT", "DAILY", "SWITCH", date);
    }

    /**
     * With no date part, this key is the same every day, so the limit it holds is shared across
     * days.
     */
    public static KeyGenerator getSdkActivityAmountDailyLimit() {
        return () -> KeyBuilder.build("TRANSFER", "ACTIVITY", "AMOUNT", "DAILY", "LIMIT");
    }
}
