/*
 * Contract for starting the daily user data sync job from a job request.
 */
package com.zennerix.game.scene.common.core.fun.job;

import com.zennerix.game.common.core.job.JobRequest;

 public interface UserDailyJobService {


    /**
     * 同步用户日数据(包含用户资产)
     *
     * @param request 任务请求
     */
    void synUserDaily(JobRequest request);
}
