/*
 * Base for per-app configuration services. It loads each app's activity config through
 * ActivityDao, caches it by appid, and converts its config payload to a requested class with
 * JsonHelper. Every public frequency, asset, multiplier and limit method first resolves a scene
 * config through a getSceneConfig variant left to subclasses. It then passes that config to a
 * protected extractor, which substitutes defaults when the config or the field is missing. Those
 * defaults are 0, or 1 for the multiplier. The interface defaults for the boolean and int
 * getSceneConfig variants return null, so a subclass that does not override them gets only these
 * defaults.
 */
package com.zennerix.game.common.core.autoconfigure.app;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.activity.dao.ActivityConfig;
import com.zennerix.game.common.core.activity.dao.ActivityDao;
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

public abstract class AbstractAppConfigServiceImpl<A, S extends SceneCommonConfig> implements AbstractAppConfigService<A, S> {

	private static final Logger log = LoggerFactory.getLogger(AbstractAppConfigServiceImpl.class);

	@Autowired
	protected ActivityDao activityDao;

	/**
	 * The cache is static, so all subclasses and apps share it, keyed by appid. Entries expire 5
	 * minutes after they are written. Values are wrapped in Optional because Guava caches cannot
	 * hold null, which lets a missing config be cached as empty until it expires.
	 */
	private static final LoadingCache<String, Optional<ActivityConfig>> ACTIVITY_CACHE = CacheBuilder
			.newBuilder()
			.expireAfterWrite(5, TimeUnit.MINUTES)
			.build(new CacheLoader<String, Optional<ActivityConfig>>() {
				@Override
				public Optional<ActivityConfig> load(String key) throws Exception {
					return Optional.empty();
				}
			});

	/**
	 * 获取当前应用配置信息 默认 appId=AppContext.appId
	 * @param clazz 配置实体类型
	 * @param <T> 配置实体类型
	 * @return 配置信息
	 * @throws RuntimeException
	 */
	protected <T> T getAppConfig(Class<T> clazz){
		// The appid is taken from the current AppContext.
		return getAppConfig(AppContext.get().getAppId(), clazz);
	}

	/**
	 * 获取当前应用配置信息
	 * @param appid 应用标识
	 * @param clazz 配置实体类型
	 * @param <T> 配置实体类型
	 * @return 配置信息
	 * @throws RuntimeException
	 */
	protected <T> T getAppConfig(String appid, Class<T> clazz){
		ActivityConfig activityConfig = getActivityConfig(appid);
		// A missing config and a lookup failure both reach this line as null and surface as the
		// same exception.
		if (null == activityConfig) {
			throw new RuntimeException("Not find config, appid=" + appid);
		}
		return JsonHelper.convert(activityConfig.getConfig(), clazz);
	}

	protected ActivityConfig getActivityConfig(String appid) {
		try {
			// The callable runs only on a cache miss. Its DAO result may be null and is wrapped as
			// an empty Optional.
			Optional<ActivityConfig> appConfig = ACTIVITY_CACHE.get(appid, () -> Optional.ofNullable(activityDao.get(appid)));
			return appConfig.orElse(null);
		} catch (Exception e) {
			// Any loading failure is logged and treated as "no config". Guava does not cache a
			// failed load, so the next call retries the DAO.
			log.error("getActivityConfig error: appid={},e={}", appid, ExceptionUtils.getStackTrace(e));
			return null;
		}
	}

	@Override
	public Integer getFrequency(String scene) {
		return getFrequency(getSceneConfig(scene));
	}

	@Override
	public Integer getFrequency(String scene, boolean isNewPeriod) {
		return getFrequency(getSceneConfig(scene, isNewPeriod));
	}

	@Override
	public Integer getFrequency(String scene, int period) {
		return getFrequency(getSceneConfig(scene, period));
	}

	/**
	 * Returns 0 when either the scene config or its frequency is missing.
	 */
	protected Integer getFrequency(SceneCommonConfig config) {
		if (null == config) {
			return 0;
		}
		return defaultVal(config.getFreq(), 0);
	}

	@Override
	public Integer getAssetNum(String scene) {
		return getAssetNum(getSceneConfig(scene));
	}

	@Override
	public Integer getAssetNum(String scene, boolean isNewPeriod) {
		return getAssetNum(getSceneConfig(scene, isNewPeriod));
	}

	@Override
	public Integer getAssetNum(String scene, int period) {
		return getAssetNum(getSceneConfig(scene, period));
	}

	/**
	 * A fixed amount takes precedence over a range. For example, fixed=null, min=3, max=5 calls
	 * nextInt(3, 6) and returns 3, 4 or 5. If only one bound is set, the result is 0.
	 * Commons-lang3 RandomUtils rejects a negative min or a max below min with
	 * IllegalArgumentException.
	 */
	protected Integer getAssetNum(SceneCommonConfig config){
		if (null == config) {
			return 0;
		}

		if (null != config.getFixed()) {
			return defaultVal(config.getFixed(), 0);
		}

		if (null != config.getMin() && null != config.getMax()) {
			return RandomUtils.nextInt(config.getMin(), config.getMax() + 1);
		}

		return 0;
	}

	@Override
	public Integer getAssetNum(String scene, String sequence) {
		return getAssetNum(getSceneConfig(scene), sequence);
	}

	@Override
	public Integer getAssetNum(String scene, boolean isNewPeriod, String sequence) {
		return getAssetNum(getSceneConfig(scene, isNewPeriod), sequence);
	}

	@Override
	public Integer getAssetNum(String scene, int period, String sequence) {
		return getAssetNum(getSceneConfig(scene, period), sequence);
	}

	/**
	 * This keyed variant reads only the per-sequence assetsMap and ignores fixed, min and max. A
	 * null map or an absent sequence gives 0.
	 */
	protected Integer getAssetNum(SceneCommonConfig config, String sequence){
		if (null == config || null == config.getAssetsMap()) {
			return 0;
		}
		Map<String,Integer> map = config.getAssetsMap();
		return defaultVal(map.get(sequence), 0);
	}

	@Override
	public Number getMultipleNum(String scene) {
		return getMultipleNum(getSceneConfig(scene));
	}

	@Override
	public Number getMultipleNum(String scene, boolean isNewPeriod) {
		return getMultipleNum(getSceneConfig(scene, isNewPeriod));
	}

	@Override
	public Number getMultipleNum(String scene, int period) {
		return getMultipleNum(getSceneConfig(scene, period));
	}

	/**
	 * The multiplier defaults to 1, not 0, so a missing config leaves the amount it scales
	 * unchanged.
	 */
	protected Number getMultipleNum(SceneCommonConfig config){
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
	public Integer getLimitNum(String scene, boolean isNewPeriod) {
		return getLimitNum(getSceneConfig(scene, isNewPeriod));
	}

	@Override
	public Integer getLimitNum(String scene, int period) {
		return getLimitNum(getSceneConfig(scene, period));
	}

	protected Integer getLimitNum(SceneCommonConfig config){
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
	public Integer getLimitNum(String scene, boolean isNewPeriod, String sequence) {
		return getLimitNum(getSceneConfig(scene, isNewPeriod), sequence);
	}

	@Override
	public Integer getLimitNum(String scene, int period, String sequence) {
		return getLimitNum(getSceneConfig(scene, period), sequence);
	}

	/**
	 * Per-sequence limit: a null limitMap or an absent sequence key gives 0, the same value as a
	 * missing scene config.
	 */
	protected Integer getLimitNum(SceneCommonConfig config, String sequence){
		if (null == config || null == config.getLimitMap()) {
			return 0;
		}
		Map<String,Integer> map = config.getLimitMap();
		return defaultVal(map.get(sequence), 0);
	}

	/**
	 * Only null is replaced, so a configured 0 is returned as is and cannot be told apart from a
	 * missing value.
	 */
	protected Integer defaultVal(Integer num, Integer defNum) {
		return null == num ? defNum : num;
	}

	/**
	 * Number overload, used wherever the arguments are not both Integer.
	 */
	protected Number defaultVal(Number num, Number defNum) {
		return null == num ? defNum : num;
	}
}
