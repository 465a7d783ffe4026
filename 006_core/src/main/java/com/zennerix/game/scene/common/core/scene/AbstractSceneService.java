/*
 * Runs one scene "take" as a fixed template. It checks isAbort, gets a prop from the subclass,
 * builds the response and grants the prop. It then posts an AcquiredPropEvent and returns the
 * response. One attach map, created per call, is shared by every hook and the event. afterAbort is
 * the single rollback point: it runs only when isAbort returns true or takeProp fails. Hook
 * exceptions other than GameException are logged and become INTERNAL_SERVER_ERROR.
 */
package com.zennerix.game.scene.common.core.scene;

import com.zennerix.game.common.core.scene.SceneRequest;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.scene.common.core.prop.Prop;
import com.zennerix.game.scene.common.core.prop.PropGrantor;
import com.zennerix.game.scene.common.core.scene.event.AcquiredPropEvent;
import com.zennerix.warcar.id.IdGenerator;
import com.zennerix.warcar.integration.eventbus.SyncEventPark;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 抽象场景服务
 *
 */
public abstract class AbstractSceneService<R extends SceneRequest, T extends SceneResponse> implements SceneService<R, T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractSceneService.class);

    @Autowired
    private IdGenerator idGenerator;
    @Autowired
    private SyncEventPark syncEventPark;
    @Autowired
    private PropGrantor grantor;
    @Autowired
    private AppConfigFetcher appConfigFetcher;

    /**
     * When false, take passes a null request straight on to the hooks, so subclasses must handle
     * null themselves.
     */
    protected boolean isRequiredRequest() {
        return false;
    }

    protected boolean isAbort(R request, Map<Object, Object> attach) {
        // 中止条件，默认返回false，不中止，子类实现
        return false;
    }

    /**
     * The returned id is also written onto the response and the event, after createResponse
     * returns.
     */
    protected String createId(R request) {
        //默认通过ID服务获取，子类可以不做实现
        return idGenerator.next();
    }

    protected abstract Prop takeProp(R request, Map<Object, Object> attach);

    protected abstract T createResponse(R request, String id, Prop prop, Map<Object, Object> attach);

    protected void afterAbort(R request, Map<Object, Object> attach) {
        // 中止或未取到道具时调用，子类可在这里回滚isAbort中做过的操作，例如回退已增加的次数
    }

    protected void afterTake(R request, Prop prop) {
        // 后续操作，这里要注意，后续操作假如存在抛异常的可能，除非做特殊处理，否则后续不会继续走，所以思考时，尽量将一些重要步骤走完，再在这个步骤做一些附加操作
    }

    protected void beforePostEvent(R request, T response, Prop prop, Map<Object, Object> attach) {
        // 发送事件的两侧，分别有一些操作的可否，至于在哪里做，自己根据需要选择
    }

    protected void afterCompletion(R request, T response, Prop prop, Map<Object, Object> attach) {
        // 同上
    }

    /**
     * Steps after a successful takeProp never call afterAbort. An exception from afterTake,
     * createResponse, the grant or any later hook leaves isAbort's changes in place.
     */
    @Override
    public T take(R request) {
        if (isRequiredRequest() && Objects.isNull(request)) {
            throw new GameException(DefaultErrGen.BAD_REQUEST);
        }
        // Read once per call; it gates only the warn logs, while error logs are always written.
        boolean isBizLog = appConfigFetcher.isBizLog();
        final Map<Object, Object> attach = Maps.newHashMap();
        // An exception thrown inside isAbort skips afterAbort; only a true result triggers the
        // rollback before CONDITION_LIMIT.
        if (doIsAbort(request, attach, isBizLog)) {
            if (isBizLog) {
                log.warn("{} [isAbort] Returns 'true': appContext={},request={}", getClass(),
                        JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request));
            }
            doAfterAbort(request, attach, isBizLog);
            throw new GameException(DefaultErrGen.CONDITION_LIMIT);
        }
        final Prop prop = doTakeProp(request, attach, isBizLog);
        // A null prop is treated like an abort: afterAbort undoes isAbort's work, then
        // NOT_TAKE_PROP is thrown.
        if (Objects.isNull(prop)) {
            doAfterAbort(request, attach, isBizLog);
            throw new GameException(DefaultErrGen.NOT_TAKE_PROP);
        }
        // afterTake runs before the id exists or the response is built, and an exception here ends
        // the take without rollback.
        afterTake(request, prop);
        String id = createId(request);
        T response = createResponse(request, id, prop, attach);
        if (Objects.isNull(response)) {
            log.error("{} createResponse is null: appContext={},request={}", getClass(),
                    JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request));
            throw new GameException(DefaultErrGen.INTERNAL_SERVER_ERROR);
        }
        // These fields overwrite whatever createResponse put in them, so the prop and the
        // generated id are always the source of truth.
        response.setId(id);
        response.setAssetType(prop.getAssetType());
        response.setPropNum(prop.propNum());
        response.setAcquired(prop.acquired());
        response.setMultipleNum(prop.multipleNum());
        response.setStartAcquireTime(prop.startAcquireTime());
        response.setEndAcquireTime(prop.endAcquireTime());
        boolean isMultiple = isMultipleGrant();
        // A failed grant is fatal only when prop.acquired() is true. Otherwise take continues and
        // posts the event as if the grant had succeeded.
        if (!grantor.grant(prop, isMultiple)) {
            if (prop.acquired()) {
                throw new GameException(DefaultErrGen.GRANT_PROP_FAIL);
            }
        }
        beforePostEvent(request, response, prop, attach);
        // The event carries the same attach map the hooks filled, so listeners see data stored by
        // isAbort, takeProp and createResponse.
        syncEventPark.post(new AcquiredPropEvent(this, id, getSceneType(), prop, isMultiple, attach, request, response));
        afterCompletion(request, response, prop, attach);
        return response;
    }

    /**
     * Returns the hook's result unchanged; any GameException passes through with its own code.
     */
    private boolean doIsAbort(R request, Map<Object, Object> attach, boolean isBizLog) {
        boolean result = false;
        try {
            result = isAbort(request, attach);
        } catch (GameException e) {
            if (isBizLog) {
                log.warn("{} [doIsAbort] error: appContext={},request={},e={}", getClass(),
                        JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request), JsonHelper.convert(e.getErrCode()));
            }
            throw e;
        } catch (Exception e) {
            log.error("{} [doIsAbort] error: appContext={},request={},e={}", getClass(),
                    JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request), ExceptionUtils.getStackTrace(e));
            throw new GameException(DefaultErrGen.INTERNAL_SERVER_ERROR);
        }
        return result;
    }

    /**
     * An exception from afterAbort replaces the error take was about to throw, e.g.
     * CONDITION_LIMIT becomes INTERNAL_SERVER_ERROR.
     */
    private void doAfterAbort(R request, Map<Object, Object> attach, boolean isBizLog) {
        try {
            afterAbort(request, attach);
        } catch (GameException e) {
            if (isBizLog) {
                log.warn("{} [afterAbort] error: appContext={},request={},e={}", getClass(),
                        JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request), JsonHelper.convert(e.getErrCode()));
            }
            throw e;
        } catch (Exception e) {
            log.error("{} [afterAbort] error: appContext={},request={},e={}", getClass(),
                    JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request), ExceptionUtils.getStackTrace(e));
            throw new GameException(DefaultErrGen.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Any exception from takeProp triggers afterAbort, so isAbort's changes are undone. A
     * GameException is then rethrown as is; any other becomes INTERNAL_SERVER_ERROR.
     */
    private Prop doTakeProp(R request, Map<Object, Object> attach, boolean isBizLog) {
        Prop result = null;
        try {
            result = takeProp(request, attach);
        } catch (GameException e) {
            if (isBizLog) {
                log.warn("{} [takeProp] error: appContext={},request={},e={}", getClass(),
                        JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request), JsonHelper.convert(e.getErrCode()));
            }
            doAfterAbort(request, attach, isBizLog);
            throw e;
        } catch (Exception e) {
            log.error("{} [takeProp] error: appContext={},request={},e={}", getClass(),
                    JsonHelper.convert(AppContext.getInstance()), JsonHelper.convert(request), ExceptionUtils.getStackTrace(e));
            doAfterAbort(request, attach, isBizLog);
            throw new GameException(DefaultErrGen.INTERNAL_SERVER_ERROR);
        }
        return result;
    }

    @Override
    public R convert(String message) {
        // A blank message yields a fresh request from the no-arg constructor, or null if that
        // construction throws.
        if (StringUtils.isBlank(message)) {
            try {
                return getRequestClass().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return JsonHelper.convert(message, getRequestClass());
    }

    @Override
    public List<R> convertList(String message) {
        // Blank input gives null, not an empty list, so callers must check for null.
        if (StringUtils.isBlank(message)) {
            return null;
        }
        return JSONObject.parseArray(message, getRequestClass());
    }

    protected SyncEventPark getSyncEventPark() {
        return syncEventPark;
    }

}
