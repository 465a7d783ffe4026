package com.zennerix.game.scene.common.core.fun.job;

 /**
  * Entry point that starts the daily user sync, including user assets.
  */
 public interface UserDailyJobService {


    /**
     * 同步用户日数据(包含用户资产)
     *
     * @param request 任务请求
     */
    void synUserDaily(JobRequest request);
}
