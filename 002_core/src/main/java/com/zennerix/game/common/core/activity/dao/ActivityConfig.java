package com.zennerix.game.common.core.activity.dao;

import lombok.Data;

/**
 * 活动配置
 */
@Data
public class ActivityConfig {
    /**
     * 配置内容，JSON
     */
    private String config;
}
