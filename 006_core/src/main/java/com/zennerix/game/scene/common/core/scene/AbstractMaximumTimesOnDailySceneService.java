/*
 * Caps how often a scene may be claimed per day, using a counter in today's hash under field
 * getAbortedKey. isAbort increments first and tests afterwards: with a maximum of 3, the fourth
 * call sees 4 and aborts, and afterAbort subtracts one, leaving 3.
 */
package com.zennerix.game.scene.common.core.scene;

import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.scene.common.core.user.TodayAtomicService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * [每日] 最大领取次数服务：今天的领取次数超过{@link #getMaximum}时中止，中止或未取到道具时退回次数
 */
public abstract class AbstractMaximumTimesOnDailySceneService<R extends SceneRequest, T extends SceneResponse>
        extends AbstractSceneService<R, T> {

    /**
     * Hash type that holds all daily counters; each scene owns one field in it.
     */
    private static final String FREQUENCY = "freq";

    /**
     * Optional injection: with no TodayAtomicService bean this stays null, and isAbort then fails
     * with a NullPointerException.
     */
    @Autowired(required = false)
    protected TodayAtomicService todayAtomicService;

    /**
     * 计数的hash field
     */
    protected abstract String getAbortedKey(R request, Map<Object, Object> attach);

    /**
     * 最大领取次数
     */
    protected abstract int getMaximum(R request, Map<Object, Object> attach);

    @Override
    protected boolean isAbort(R request, Map<Object, Object> attach) {
        // The flag is set before the increment so afterAbort knows the counter was touched;
        // afterAbort checks only that the key is present.
        attach.put(DefaultConsts.Attach.ROLLBACK_FREQ, true);
        return todayAtomicService.hIncr(FREQUENCY, getAbortedKey(request, attach),
                after -> after > getMaximum(request, attach));
    }

    @Override
    protected void afterAbort(R request, Map<Object, Object> attach) {
        if (null != attach.get(DefaultConsts.Attach.ROLLBACK_FREQ)) {
            // Undoes the +1 from isAbort on the same field.
            todayAtomicService.hIncrBy(FREQUENCY, getAbortedKey(request, attach), -1L);
        }
    }
}
