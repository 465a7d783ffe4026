/*
 * Holds per-scene settings as nullable boxed values, so a field left out of the config stays null
 * rather than zero.
 */
package com.zennerix.game.common.core.autoconfigure.app;

import java.util.Map;

import lombok.Data;

/**
 * 场景的通用配置：频率、资产数量（固定值或 min-max 区间）、按序列的资产数量、倍数、限制
 */
@Data
public class SceneCommonConfig {
    private Integer freq;
    private Integer fixed;
    private Integer min;
    private Integer max;
    private Map<String, Integer> assetsMap;
    private Number multiple;
    private Integer limit;
    private Map<String, Integer> limitMap;
}
