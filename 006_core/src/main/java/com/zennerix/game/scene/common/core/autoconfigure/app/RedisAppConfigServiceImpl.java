/*
 * Base class for app config services: subclasses supply getConfig and getSceneConfig, and this
 * class turns a scene config into frequency, asset amount, multiplier and limit numbers. Raw app
 * config comes from ActivityService through a static five-minute cache keyed by appid, and
 * JsonHelper converts it to the requested class. The scene-based getters first resolve the scene
 * config, by scene or by scene and period, and then call the config-level overload. That overload
 * returns 0, or 1 for the multiplier, when the config or the value it needs is null.
 */
package com.zennerix.game.scene.common.core.autoconfigure.app;

import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.activity.dao.ActivityConfig;
import com.zennerix.game.scene.common.core.autoconfigure.activity.ActivityService;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 现针对redis类型的配置，xxxAppConfig需要根据实际需求另建子类
 * RedisCommonConfig通用参数配置，实现类按实际需求配置
 *
 */
public abstract class RedisAppConfigServiceImpl<A, S extends RedisSceneCommonConfig>
        implements RedisAppConfigService<A, S> {

    private static final Logger log = LoggerFactory.getLogger(RedisAppConfigServiceImpl.class);

    @Autowired
    protected ActivityService activityService;

    /**
     * Because the cache is static, all subclasses and instances share it, and an entry expires
     * five minutes after it is written. The loader that returns empty is not used by
     * getActivityConfig, which supplies its own Callable. A cached Optional.empty() stops an appid
     * with no record from being fetched again until its entry expires.
     */
    private static final LoadingCache<String, Optional<ActivityConfig>> ACTIVITY_CACHE = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, Optional<ActivityConfig>>() {
                @Override
                public Optional<ActivityConfig> load(String key) throws Exception {
                    return Optional.empty();
                }
            });

    protected <T> T getAppConfig(Class<T> clazz) {
        String appid = AppContext.get().getAppId();
        return getAppConfig(appid, clazz);
    }

    /**
     * Builds the lookup field from the game code and appid with CommonHelper.getConfigField, then
     * follows the appid-keyed path.
     */
    protected <T> T getAppConfig(String gcode, String appid, Class<T> clazz) {
        return getAppConfig(CommonHelper.getConfigField(gcode, appid), clazz);
    }

    /**
     * A null record, whether the config is absent or the lookup failed, is logged and turned into
     * GameException CONFIG_INVALID; otherwise the record's config payload is converted to clazz.
     */
    protected <T> T getAppConfig(String appid, Class<T> clazz) {
        ActivityConfig activityConfig = getActivityConfig(appid);

        if (null == activityConfig) {
            log.error("Not find config, appid={}", appid);
            throw new GameException(DefaultErrGen.CONFIG_INVALID);
        }

        return JsonHelper.convert(activityConfig.getConfig(), clazz);
    }

    /**
     * Any exception from the cache or from ActivityService is logged and reported as null. Guava
     * does not store a failed load, so the next call tries the fetch again.
     */
    protected ActivityConfig getActivityConfig(String appid) {
        try {
            Optional<ActivityConfig> appConfig = ACTIVITY_CACHE.get(appid,
                    () -> {
                        ActivityConfig record = activityService.getConfig(appid, ActivityConfig.class);
                        return Optional.ofNullable(record);
                    });
            return appConfig.orElse(null);
        } catch (Exception e) {
            log.error("getActivityConfig error: appid={},e={}", appid, ExceptionUtils.getStackTrace(e));
            return null;
        }
    }

    @Override
    public Integer getFrequency(String scene) {
        return getFrequency(getSceneConfig(scene));
    }

    /**
     * getSceneConfig(scene, period) returns null unless a subclass overrides it, and in that case
     * this returns 0.
     */
    @Override
    public Integer getFrequency(String scene, int period) {
        return getFrequency(getSceneConfig(scene, period));
    }

    @Override
    public Integer getFrequency(RedisSceneCommonConfig config) {
        if (null == config) {
            return 0;
        }

        // A fixed value takes precedence over the min/max range.
        if (null != config.getFreqFixed()) {
            return defaultVal(config.getFreqFixed(), 0);
        }

        if (null == config.getFreqMin() || null == config.getFreqMax()) {
            return 0;
        }

        // An inverted range is logged with the current game code and appId and gives 0 instead of
        // reaching RandomUtils, which rejects an end below its start.
        if (config.getFreqMax() < config.getFreqMin()) {
            log.error("getFrequency error: 'freqMax'<'freqMin', gcode={},appid={},fixed={},min={},max={}",
                    AppContext.get().getGameCode(),
                    AppContext.get().getAppId(),
                    config.getFreqFixed(),
                    config.getFreqMin(),
                    config.getFreqMax());

            return 0;
        }

        // RandomUtils.nextInt excludes its upper bound, hence the +1: with freqMin 2 and freqMax 5
        // the result is one of 2, 3, 4 or 5.
        return RandomUtils.nextInt(config.getFreqMin(), config.getFreqMax() + 1);
    }

    @Override
    public Integer getAssetNum(String scene) {
        return getAssetNum(getSceneConfig(scene));
    }

    @Override
    public Integer getAssetNum(String scene, int period) {
        return getAssetNum(getSceneConfig(scene, period));
    }

    /**
     * Same rules as getFrequency applied to fixed, min and max: fixed first, then an inclusive
     * random value between min and max, and 0 when a bound is missing or the range is inverted.
     */
    @Override
    public Integer getAssetNum(RedisSceneCommonConfig config) {
        if (null == config) {
            return 0;
        }

        if (null != config.getFixed()) {
            return defaultVal(config.getFixed(), 0);
        }

        if (null == config.getMin() || null == config.getMax()) {
            return 0;
        }

        if (config.getMax() < config.getMin()) {
            log.error("getAssetNum error: 'freqMax'<'freqMin', gcode={},appid={},fixed={},min={},max={}",
                    AppContext.get().getGameCode(),
                    AppContext.get().getAppId(),
                    config.getFixed(),
                    config.getMin(),
                    config.getMax());

            return 0;
        }

        return RandomUtils.nextInt(config.getMin(), config.getMax() + 1);
    }

    @Override
    public Integer getAssetNum(String scene, String sequence) {
        return getAssetNum(getSceneConfig(scene), sequence);
    }

    @Override
    public Integer getAssetNum(String scene, int period, String sequence) {
        return getAssetNum(getSceneConfig(scene, period), sequence);
    }

    /**
     * Reads the per-sequence amount from assetsMap, so a null map or a sequence with no entry
     * gives 0.
     */
    @Override
    public Integer getAssetNum(RedisSceneCommonConfig config, String sequence) {
        if (null == config || null == config.getAssetsMap()) {
            return 0;
        }

        Map<String, Integer> map = config.getAssetsMap();

        return defaultVal(map.get(sequence), 0);
    }

    @Override
    public Number getMultipleNum(String scene) {
        return getMultipleNum(getSceneConfig(scene));
    }

    @Override
    public Number getMultipleNum(String scene, int period) {
        return getMultipleNum(getSceneConfig(scene, period));
    }

    /**
     * Defaults to 1, not 0, when either the config or its multiple is null.
     */
    @Override
    public Number getMultipleNum(RedisSceneCommonConfig config) {
        if (null == config) {
            return 1;
        }

        return defaultVal(config.getMultiple(), 1);
    }

    @Override
    public Integer getLimitNum(String scene) {
        return getLimitNum(getSceneConfig(scene));
    }

    @Override
    public Integer getLimitNum(String scene, int period) {
        return getLimitNum(getSceneConfig(scene, period));
    }

    /**
     * Returns the configured limit, or 0 when the config or its limit is null.
     */
    @Override
    public Integer getLimitNum(RedisSceneCommonConfig config) {
        if (null == config) {
            return 0;
        }

        return defaultVal(config.getLimit(), 0);
    }

    @Override
    public Integer getLimitNum(String scene, String sequence) {
        return getLimitNum(getSceneConfig(scene), sequence);
    }

    @Override
    public Integer getLimitNum(String scene, int period, String sequence) {
        return getLimitNum(getSceneConfig(scene, period), sequence);
    }

    /**
     * Per-sequence limit from limitMap, with 0 for a null map or a sequence with no entry.
     */
    @Override
    public Integer getLimitNum(RedisSceneCommonConfig config, String sequence) {
        if (null == config || null == config.getLimitMap()) {
            return 0;
        }

        Map<String, Integer> map = config.getLimitMap();

        return defaultVal(map.get(sequence), 0);
    }

    /**
     * The Integer overload keeps an Integer result for the frequency, amount and limit getters,
     * while the Number overload below serves getMultipleNum.
     */
    protected Integer defaultVal(Integer num, Integer defNum) {
        return null == num ? defNum : num;
    }

    protected Number defaultVal(Number num, Number defNum) {
        return null == num ? defNum : num;
    }
}
