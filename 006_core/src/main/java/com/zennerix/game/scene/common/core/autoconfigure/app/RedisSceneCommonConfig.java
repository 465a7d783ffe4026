/*
 * Holds a set of amount settings: an asset type, either a fixed amount or a min-max range, a
 * matching fixed-or-range frequency, and a multiple with its own fixed-or-range frequency, plus a
 * single limit and string-keyed limit and asset-type maps.
 */
package com.zennerix.game.scene.common.core.autoconfigure.app;

import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok generates getters, equals, hashCode and toString, and setters that return this so that
 * calls can be chained.
 */
@Data
@Accessors(chain = true)
public abstract class RedisSceneCommonConfig<Child extends RedisSceneCommonConfig> {

    /**
     * 资产类型
     */
    protected Integer assetType;
    /**
     * 固定值
     */
    protected Integer fixed;

    /**
     * 最小值
     */
    protected Integer min;
    /**
     * 最大值
     */
    protected Integer max;

    /**
     * 固定值
     */
    protected Integer freqFixed;

    /**
     * 最小值
     */
    protected Integer freqMin;
    /**
     * 最大值
     */
    protected Integer freqMax;

    /**
     * 倍数
     */
    protected Number multiple;

    /**
     * 固定值
     */
    protected Integer multipleFreqFixed;

    /**
     * 最小值
     */
    protected Integer multipleFreqMin;
    /**
     * 最大值
     */
    protected Integer multipleFreqMax;

    /**
     * 限制值
     */
    protected Integer limit;
    /**
     * 限制map
     */
    protected Map<String, Integer> limitMap;
    /**
     * 资产类型map
     */
    protected Map<String, Integer> assetsMap;

    /**
     * Chained setters are typed as this base class, so the self-bound Child parameter lets a
     * subclass return its own concrete type here.
     */
    public abstract Child get();
}
