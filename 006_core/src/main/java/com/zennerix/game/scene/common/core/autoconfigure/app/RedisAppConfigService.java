package com.zennerix.game.scene.common.core.autoconfigure.app;

/**
 * 现针对redis类型的配置
 *
 */
public interface RedisAppConfigService<A, S extends RedisSceneCommonConfig> {

    /**
     * 获取应用配置
     *
     * @return
     */
    A getConfig();

    /**
     * 获取场景配置
     *
     * @param scene
     * @return
     */
    S getSceneConfig(String scene);

    /**
     * 根据场景分时段获取配置
     *
     * @param scene
     * @param period 时间段
     * @return
     */
    default S getSceneConfig(String scene, int period) {
        // The default returns null, so unless it is overridden, every period-based getter in
        // RedisAppConfigServiceImpl receives a null config. Those getters then yield 0, or 1 for
        // the multiple.
        return null;
    }

    /**
     * 获取频次
     *
     * @param scene
     * @return
     */
    Integer getFrequency(String scene);

    /**
     * 根据场景分时段获取频次
     *
     * @param scene
     * @param period
     * @return
     */
    Integer getFrequency(String scene, int period);


    /**
     * Overloads that take a config let a caller fetch one scene config and reuse it. The
     * implementation in RedisAppConfigServiceImpl accepts null and returns its fallback value.
     */
    Integer getFrequency(RedisSceneCommonConfig config);

    /**
     * 返回资产基础数量
     *
     * @param scene
     * @return
     */
    Integer getAssetNum(String scene);

    /**
     * 根据场景分时段返回资产基础数量
     *
     * @param scene
     * @param period
     * @return
     */
    Integer getAssetNum(String scene, int period);

    Integer getAssetNum(RedisSceneCommonConfig config);

    /**
     * 返回资产分支数量
     *
     * @param scene
     * @param sequence 序列
     * @return
     */
    Integer getAssetNum(String scene, String sequence);

    /**
     * 根据场景分时段返回资产分支数量
     *
     * @param scene
     * @param period
     * @return
     */
    Integer getAssetNum(String scene, int period, String sequence);

    Integer getAssetNum(RedisSceneCommonConfig config, String sequence);


    /**
     * 返回场景倍数数量
     *
     * @param scene
     * @return
     */
    Number getMultipleNum(String scene);

    /**
     * 根据场景分时段返回倍数数量
     *
     * @param scene
     * @param period
     * @return
     */
    Number getMultipleNum(String scene, int period);

    Number getMultipleNum(RedisSceneCommonConfig config);

    /**
     * 返回场景上限数量
     *
     * @param scene
     * @return
     */
    Integer getLimitNum(String scene);

    /**
     * 根据场景分时段返回上限数量
     *
     * @param scene
     * @param period
     * @return
     */
    Integer getLimitNum(String scene, int period);

    Integer getLimitNum(RedisSceneCommonConfig config);

    /**
     * 返回场景上限分支数量
     *
     * @param scene
     * @param sequence 序列
     * @return
     */
    Integer getLimitNum(String scene, String sequence);

    /**
     * 根据场景分时段返回上限分支数量
     *
     * @param scene
     * @param period
     * @return
     */
    Integer getLimitNum(String scene, int period, String sequence);

    Integer getLimitNum(RedisSceneCommonConfig config, String sequence);
}
