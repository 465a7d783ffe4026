/*
 * Caps how many times a request may take from a scene by keeping a permanent counter in the "freq"
 * hash under getAbortedKey. isAbort increments the counter and aborts when the predicate finds it
 * above getMaximum. afterAbort then takes one back off, so a rejected or failed take does not use
 * up a slot.
 */
package com.zennerix.game.scene.common.core.scene;

import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.scene.common.core.user.PermanentAtomicService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * [永久] 最大领取次数服务
 *
 */
public abstract class AbstractPermanentSceneService<R extends SceneRequest, T extends SceneResponse>
        extends AbstractMaximumTimesOnDailySceneService<R, T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractPermanentSceneService.class);
    private static final String FREQUENCY = "freq";
    private static final String ATTACH_ROLLBACK_FREQ = "ROLLBACK_FREQ";

    @Autowired(required = false)
    protected PermanentAtomicService permanentAtomicService;

    @Override
    protected boolean isAbort(R request, Map<Object, Object> attach) {
        // The flag is set before the increment so that afterAbort reverses it whenever the base
        // flow calls afterAbort. That happens on abort, on a null prop, or on a takeProp
        // exception.
        attach.put(ATTACH_ROLLBACK_FREQ, true);
        return permanentAtomicService.hIncr(FREQUENCY, getAbortedKey(request, attach),
                after -> after > getMaximum(request, attach));
    }

    @Override
    protected void afterAbort(R request, Map<Object, Object> attach) {
        if (null != attach.get(ATTACH_ROLLBACK_FREQ)) {
            permanentAtomicService.hIncrBy(FREQUENCY, getAbortedKey(request, attach), -1L);
        }
    }

}
