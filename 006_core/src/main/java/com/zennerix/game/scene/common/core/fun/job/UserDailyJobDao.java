package com.zennerix.game.scene.common.core.fun.job;

import com.zennerix.game.common.core.job.AppUidInfo;
import com.zennerix.game.common.core.job.JobRequest;
import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

 /**
  * Hooks for the daily user sync. The service calls them in this order: beforeSynUserDaily once,
  * then doBucketSynUserDaily for each batch on pool threads, then afterSynUserDaily once.
  */
 public interface UserDailyJobDao {

    /**
     * Every call builds a new pool. Up to 3 workers run the queued tasks, since an unbounded queue
     * never grows a pool past its core size. An idle worker ends after 10 s.
     */
    default ThreadPoolExecutor getThreadPool(){
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 3,
                10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory("synUserDaily"));
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    default boolean hasApp(String appid){
        // Any appid shorter than 32 characters is skipped by the job. A null appid throws
        // NullPointerException.
        if(appid.length() < 32){
            return false;
        }
        return true;
    }

    /**
     * <pre>
     * 在所有前处理(所有桶执行之前)
     * 场景：如导出到文本、创建队列...
     * </pre>
     * @param request 业务请求
     * @param rptDate 业务时间
     */
    void beforeSynUserDaily(JobRequest request, String rptDate);

    /**
     * 同步导出用户日数据
     *
     * @param request 业务请求
     * @param rptDate 业务时间
     * @param gcode 游戏编码/游戏简称
     * @param appid 媒体编号/媒体APPID
     * @param appUidInfos 用户AppUid(媒体编号/媒体用户ID)集合
     */
    void doBucketSynUserDaily(JobRequest request, String rptDate, String gcode, String appid, List<AppUidInfo> appUidInfos);

    /**
     * <pre>
     * 在所有后处理(所有桶执行之后)
     * 场景：如关闭文本、清理缓存...
     * </pre>
     * @param request 业务请求
     * @param rptDate 业务时间
     */
    default void afterSynUserDaily(JobRequest request, String rptDate) {}

    /**
     * 批量获取有效的AppUidInfo
     * 如：移除白名单里面的
     *
     * @param appid 媒体编号/媒体APPID
     * @param uids 用户ID
     * @return AppUidInfo集合
     */
    List<AppUidInfo> getBucketAppUidInfos(String appid, Set<String> uids);

    /**
     * 期望Redis一次查询返回个数
     *
     * @return 数量
     */
    int getRedisBachUidMin();

    /**
     * 得获取...的条件-游戏分值
     *
     * @return 分值数组
     */
    default double[] getConditionForGameScore(){
        // Scores are compared as epoch milliseconds. The window is the last 7 days, [now -
        // 604800000, now].
        double max = System.currentTimeMillis();
        long diff = 86400000 * 7L;
        return new double[]{max - diff, max};
    }

    /**
     * 得获取...的条件-APP分值
     *
     * @return 分值数组
     */
    default double[] getConditionForAppScore(){
        double max = System.currentTimeMillis();
        // The L suffix keeps the product in long arithmetic: 86400000 * 7 = 604800000.
        long diff = 86400000 * 7L;
        return new double[]{max - diff, max};
    }

    /**
     * 得获取...的条件-用户分值
     *
     * @return 分值数组
     */
    default double[] getConditionForUserScore(String appid){
        // The default ignores appid. An override can give each app its own window.
        double max = System.currentTimeMillis();
        // 86400000 * 30 = 2592000000, which is above Integer.MAX_VALUE. Without the L suffix the
        // product would overflow.
        long diff = 86400000 * 30L;
        return new double[]{max - diff, max};
    }

    /**
     * 获得固定资产REDIS KEY
     *
     * @param gcode 游戏编码/游戏简称
     * @param appid 媒体编号/媒体APPID
     * @param appUidInfo AppUid信息
     * @return REDIS KEY
     */
    String getAssetRedisKey(String gcode, String appid, AppUidInfo appUidInfo);

    /**
     * 获得绑定资产REDIS KEY
     *
     * @param gcode 游戏编码/游戏简称
     * @param appid 媒体编号/媒体APPID
     * @param appUidInfo AppUid信息
     * @param anchor 主播ID
     * @return REDIS KEY
     */
    String getBoundAssetRedisKey(String gcode, String appid, AppUidInfo appUidInfo, String anchor);
}
