/*
 * Holds the same asset type, fixed-or-range amount, frequency and multiple settings as
 * RedisSceneCommonConfig, without the limit value or the limit and asset-type maps.
 */
package com.zennerix.game.scene.common.core.autoconfigure.app;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public abstract class SceneCommonConfig<Child extends SceneCommonConfig> {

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
     * Gives callers the concrete Child type, which the chained setters, declared on this base
     * class, cannot return.
     */
    public abstract Child get();
}
