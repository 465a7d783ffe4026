package com.zennerix.game.common.core.activity.dao;

/**
 * 活动配置的存取
 */
public interface ActivityDao {

    /**
     * @param appid 应用标识
     * @return 配置，没有时为null
     */
    ActivityConfig get(String appid);
}
