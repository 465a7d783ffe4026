/*
 * Shared constants for the mcat activity: namespace and activity type strings, two times of day,
 * bucket and batch size limits, a test user id prefix, and a check for the test application id.
 */
package com.zennerix.game.mcat.common;

import java.time.LocalTime;

/**
 * 需要注意，该类不允许有依赖关系
 */
public interface Constants {
    /**
     * 活动类型
     */
    String ACTIVITY_TYPE = "mcat";
    String NAMESPACE = "mcat";

    int WIN_RATIO_POINT = 6;
    /**
     * 早上八点
     */
    LocalTime EIGHT = LocalTime.of(8, 0);
    /**
     * 中午十二点
     */
    LocalTime TWELVE = LocalTime.of(12, 0);
    /**
     * 票缓存的分桶数量
     */
    int TICKET_BUCKETS = 1000;
    /**
     * 在批处理操作的时候，一次最大记录数量
     */
    int MAXIMUM_SIZE_ON_BATCH_PROCESS = 1000;

    /**
     * 测试用用户ID前缀
     */
    String ID_PREFIX_FOR_TEST = "T";

    /**
     * 是否是测试应用
     *
     * @param appId 应用编号
     * @return true：是测试应用 false：不是测试应用
     */
    static boolean isTestAppId(String appId) {
        // Calling equals on the literal makes a null appId return false.
        return ("56dbbdd9d8e74676bbc131adc69d8ab6").equals(appId);
    }
}
