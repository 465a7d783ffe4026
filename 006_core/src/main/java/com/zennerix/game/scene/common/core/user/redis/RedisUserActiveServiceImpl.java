/*
 * Tracks active days as bits in the "active" bitmap, where the bit offset is the runtime day
 * number from RuntimeClock, and counts the set bits as the number of active days. reset rebuilds
 * the bitmap so that exactly bits 1 to activeDays are set.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.system.RuntimeClock;
import com.zennerix.game.scene.common.core.scene.event.AcquiredPropEvent;
import com.zennerix.game.scene.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.scene.common.core.user.UserActiveService;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

/**
 * Registered only when no other UserActiveService bean is present.
 */
@Slf4j
@ConditionalOnMissingBean(UserActiveService.class)
public class RedisUserActiveServiceImpl implements UserActiveService {

    protected final DefaultTimeBoundService defaultTimeBoundService;
    protected final RuntimeClock runtimeClock;

    public RedisUserActiveServiceImpl(DefaultTimeBoundService defaultTimeBoundService, RuntimeClock runtimeClock) {
        this.defaultTimeBoundService = defaultTimeBoundService;
        this.runtimeClock = runtimeClock;
    }

    @Override
    public void active() {
        defaultTimeBoundService.setbit("active", runtimeClock.getRuntimeDays(), true);
    }

    @Override
    public void active(AcquiredPropEvent event) {
        // The event's contents are not used; this marks today just as active() does.
        defaultTimeBoundService.setbit("active", runtimeClock.getRuntimeDays(), true);
    }

    @Override
    public long getActiveDays() {
        return defaultTimeBoundService.bitcount("active");
    }

    @Override
    public void clean() {
        defaultTimeBoundService.del("active");
    }

    @Override
    public void reset(long activeDays) {
        defaultTimeBoundService.del("active");
        long runtimeDays = runtimeClock.getRuntimeDays();
        // When fewer runtime days have passed than activeDays, initStartingDate is given
        // activeDays - 1.
        if (runtimeDays < activeDays) {
            runtimeClock.initStartingDate(activeDays - 1);
        }
        // Offsets start at 1, so reset(3) sets bits 1, 2 and 3, and getActiveDays then returns 3.
        for (int offset = 1; offset <= activeDays; offset++) {
            defaultTimeBoundService.setbit("active", offset, true);
        }
    }
}
