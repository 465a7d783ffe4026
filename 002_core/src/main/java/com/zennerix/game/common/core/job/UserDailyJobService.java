package com.zennerix.game.common.core.job;

/**
 * 更新用户资产入库(这里单指用户的每日资产)
 *
 */
public interface UserDailyJobService {

    /**
     * 同步用户每日资产
     *
     * @param request 请求参数
     */
    void synUserDaily(JobRequest request);

}
