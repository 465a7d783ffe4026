/*
 * Gives implementing props a default acquisition deadline: the coming midnight in the JVM's
 * default time zone, returned as epoch milliseconds.
 */
package com.zennerix.game.mcat.common.prop;

import com.zennerix.game.common.core.prop.Prop;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

public interface ExpiresOnTomorrowProp extends Prop {

    /**
     * 过期时间为每天凌晨12时
     */
    default long endAcquireTime() {
        // For example, a call at any hour of a given day yields the following day at 00:00.
        LocalDateTime dateTime = LocalDateTime.of(LocalDate.now().plusDays(1), LocalTime.of(0, 0));
        // 转换一下时区
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
