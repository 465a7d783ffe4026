/*
 * Runs one take in a fixed order: count it against the daily cap, produce the prop, build the
 * response, grant the prop singly or multiplied, save the take log and post the event. Subclasses
 * supply takeProp and createResponse, and can move the cap through getAbortedKey and getMaximum. A
 * per-call attach map carries flags between the hooks and into the event.
 */
package com.zennerix.game.common.core.scene;

import java.util.Map;
import java.util.Objects;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.game.common.core.prop.Prop;
import com.zennerix.game.common.core.prop.PropGrantor;
import com.zennerix.game.common.core.prop.PropService;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.warcar.id.IdGenerator;
import com.zennerix.warcar.integration.eventbus.SyncEventPark;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.collect.Maps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The take of a scene with a daily cap: isAbort counts today's takes under getAbortedKey() and
 * aborts above getMaximum(); an aborted take, or one that yields no prop, gives its count back. A
 * granted take saves its take log and posts an AcquiringOrMultiplyPropEvent.
 */
public abstract class AbstractMaximumTimesOnDailySceneService<R extends SceneRequest, T extends SceneResponse>
        implements SceneService<R, T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractMaximumTimesOnDailySceneService.class);
    /**
     * isAbort sets this in attach once the counter has been touched, and afterAbort decrements
     * only when it is present.
     */
    private static final String ATTACH_ROLLBACK_FREQ = "ROLLBACK_FREQ";

    @Autowired
    private IdGenerator idGenerator;
    @Autowired
    private SyncEventPark syncEventPark;
    @Autowired
    private PropGrantor grantor;
    @Autowired
    private AppConfigFetcher appConfigFetcher;
    @Autowired
    private TodayAtomicService todayAtomicService;
    @Autowired
    private PropService propService;

    /**
     * The today counter the cap is kept under; the scene type by default.
     */
    protected String getAbortedKey() {
        // Scenes that return the same key share one daily count, so their takes are capped
        // together.
        return getSceneType();
    }

    /**
     * Takes allowed per day; once by default.
     */
    protected long getMaximum() {
        return 1L;
    }

    /**
     * An override that skips the ROLLBACK_FREQ flag must handle its own rollback, because
     * afterAbort then leaves the counter as it is.
     */
    protected boolean isAbort(R request, Map<Object, Object> attach) {
        attach.put(ATTACH_ROLLBACK_FREQ, true);
        // Incremented before the test: with a maximum of 1 the second take of the day sees 2 > 1.
        return todayAtomicService.increment(getAbortedKey(), after -> after > getMaximum());
    }

    protected String createId(R request) {
        return idGenerator.next();
    }

    protected abstract Prop takeProp(R request, Map<Object, Object> attach);

    protected abstract T createResponse(R request, String id, Prop prop, Map<Object, Object> attach);

    /**
     * Reverses exactly one increment: with a maximum of 1, a rejected second take moves the
     * counter from 2 back to 1.
     */
    protected void afterAbort(R request, Map<Object, Object> attach) {
        if (null != attach.get(ATTACH_ROLLBACK_FREQ)) {
            todayAtomicService.incrementBy(getAbortedKey(), -1L);
        }
    }

    /**
     * Runs after a prop is found but before the id and the response exist; an exception thrown
     * here does not give the count back.
     */
    protected void afterTake(R request, Prop prop) {
    }

    protected void beforePostEvent(R request, T response, Prop prop, Map<Object, Object> attach) {
    }

    protected void afterCompletion(R request, T response, Prop prop, Map<Object, Object> attach) {
    }

    /**
     * The count is given back only for takes that isAbort rejects, that fail in takeProp or that
     * yield no prop; any failure after that keeps it.
     */
    @Override
    public T take(R request) {
        // A new map is created for each call, so flags from one take never reach another.
        final Map<Object, Object> attach = Maps.newHashMap();
        if (isAbort(request, attach)) {
            if (appConfigFetcher.isBizLog()) {
                log.warn("{} [isAbort] Returns 'true': appContext={},request={}", getClass(),
                        JsonHelper.convert(AppContext.get()), JsonHelper.convert(request));
            }
            afterAbort(request, attach);
            throw new GameException(ErrCode.CONDITION_LIMIT);
        }
        final Prop prop;
        try {
            prop = takeProp(request, attach);
        } catch (RuntimeException e) {
            // A failed take gives back what isAbort counted, as a missing prop does.
            afterAbort(request, attach);
            throw e;
        }
        if (Objects.isNull(prop)) {
            afterAbort(request, attach);
            throw new GameException(ErrCode.NOT_TAKE_PROP);
        }
        afterTake(request, prop);
        String id = createId(request);
        T response = createResponse(request, id, prop, attach);
        if (Objects.isNull(response)) {
            throw new GameException(ErrCode.INTERNAL_SERVER_ERROR);
        }
        // Values taken from the prop overwrite whatever createResponse set for these fields, so
        // subclasses only need to fill the scene-specific ones.
        response.setId(id);
        response.setAssetType(prop.getAssetType());
        response.setPropNum(prop.propNum());
        response.setAcquired(prop.acquired());
        response.setMultipleNum(prop.multipleNum());
        response.setStartAcquireTime(prop.startAcquireTime());
        response.setEndAcquireTime(prop.endAcquireTime());
        // The same flag picks the grant path, is stored as completedMultiple and is passed in the
        // event.
        boolean isMultiple = isMultipleGrant();
        if (isMultiple) {
            grantor.multiple(prop);
        } else {
            grantor.single(prop);
        }
        // The take log is kept under the take's id, tracing back to the log the request names.
        AppContext ctx = AppContext.get();
        // The times come from the response, which already holds the prop's values, and the source
        // is looked up only when the request carries an id.
        propService.saveTakeLog(new AcquiredPropLog().setId(id).setAppId(ctx.getAppId()).setUid(ctx.getUid())
                .setAssetType(prop.getAssetType()).setSceneType(getSceneType()).setAct(prop.getAct())
                .setPropNum(prop.propNum()).setMultipleNum(prop.multipleNum().doubleValue())
                .setCompletedMultiple(isMultiple).setAcquired(prop.acquired())
                .setStartAcquireTime(response.getStartAcquireTime()).setEndAcquireTime(response.getEndAcquireTime())
                .setSource(null == request || null == request.getId() ? null : propService.getTakeLog(request.getId())));
        // beforePostEvent can still change the response or attach, and listeners see those
        // changes.
        beforePostEvent(request, response, prop, attach);
        syncEventPark.post(new AcquiringOrMultiplyPropEvent(this, id, getSceneType(), prop, isMultiple, attach, request, response));
        // Runs after post returns, as the last step before the response is returned.
        afterCompletion(request, response, prop, attach);
        return response;
    }

    @Override
    public R convert(String json) {
        // Parses into the class that getRequestClass names, so each subclass decides its own
        // request type.
        return JsonHelper.convert(json, getRequestClass());
    }
}
