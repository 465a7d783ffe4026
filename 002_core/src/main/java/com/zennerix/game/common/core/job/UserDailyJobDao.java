package com.zennerix.game.common.core.job;

import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.MapUtils;

public interface UserDailyJobDao {

    /**
     * 处理用户资产时候的线程池
     */
    default ThreadPoolExecutor getThreadPool() {
        // 最多3个线程，空闲10秒回收
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("synUserDaily"));
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    /**
     * 校验该应用编号是否合法
     *
     * @param appid 应用编号
     * @return 是否合法 true:合法 false:不合法
     */
    default boolean hasApp(String appid) {
        // 长度小于32的应用编号视为不合法
        if (appid.length() < 32) {
            // Only the length is checked: any id of 32 or more characters passes, and a null appid
            // throws NullPointerException.
            return false;
        }
        return true;
    }

    /**
     * 在统计用户资产日志之前，需要先完成一些数据的处理(例如，清理以往数据等)
     *
     * @param request 请求参数
     * @param rptDate 指定统计的日期
     *
     */
    void beforeSynUserDaily(JobRequest request, String rptDate);

    /**
     * 更新用户统计数据，分桶处理
     *
     * @param request     请求参数
     * @param rptDate     指定统计的日期
     * @param appid       应用编号
     * @param appUidInfos 每个桶中的用户
     */
    void doBucketSynUserDaily(JobRequest request, String rptDate, String appid, List<AppUidInfo> appUidInfos);

    /**
     * 更新用户统计数据结束后，需要完成一些数据的处理
     *
     * @param request     请求参数
     * @param rptDate     指定统计的日期
     */
    default void afterSynUserDaily(JobRequest request, String rptDate) {}

    /**
     * 处理appUidInfos，例如添加cuid等
     *
     * @param appid 应用编号
     * @param uids  每个桶中的用户
     */
    List<AppUidInfo> getBucketAppUidInfos(String appid, Set<String> uids);

    /**
     * 开启同步，则每批处理的最少用户的数量
     *
     * @return 最少用户数量
     */
    int getRedisBachUidMin();

    /**
     * 获取系统最后一周的值，即7日前到现在的时间范围，默认最后一周
     *
     * @return 最后一周的值
     */
    default double[] getConditionForAppScore() {
        // Returns the range [now − 7 days, now] in epoch milliseconds. diff = 604,800,000 ms.
        double max = System.currentTimeMillis();
        long diff = 1000L * 60 * 60 * 24 * 7;
        return new double[]{max - diff, max};
    }

    /**
     * 获取用户最后一个月的值，即30日前到现在的时间范围，默认最后一个月
     *
     * @param appid 应用编号
     * @return 最后一个月的值
     */
    default double[] getConditionForUserScore(String appid) {
        double max = System.currentTimeMillis();
        // 30 days = 2,592,000,000 ms, which is beyond int range, hence the long literal 1000L.
        long diff = 1000L * 60 * 60 * 24 * 30;
        return new double[]{max - diff, max};
    }

    /**
     * 获取资产在redis中唯一的key
     *
     * @param appid      应用编号
     * @param appUidInfo appUidInfo
     * @return redis key
     */
    String getAssetRedisKey(String appid, AppUidInfo appUidInfo);

    /**
     * 获取绑定资产在redis中唯一的key
     *
     * @param appid      应用编号
     * @param appUidInfo appUidInfo
     * @param anchor     用户绑定的锚点
     * @return redis key
     */
    String getBoundAssetRedisKey(String appid, AppUidInfo appUidInfo, String anchor);

    /**
     * 填充额外的资产信息和绑定信息
     *
     * @param appid       应用编号
     * @param appUidInfos 每个桶的数据
     */
    default void fillExtraAsset(String appid, List<AppUidInfo> appUidInfos) {}

    /**
     * 获取每天的资产信息
     *
     * @param assetType  资产类型
     * @param assetNum   资产数量
     * @param appUidInfo appUidInfo
     * @return 每天的资产信息
     */
    default Integer getAssetNum(String assetType, Integer assetNum, AppUidInfo appUidInfo) {
        // Adds the per-user extra assets. For example, Redis 30 plus extra 12L gives 42. The long
        // is narrowed with intValue().
        if (MapUtils.isEmpty(appUidInfo.getAsset())) {
            return assetNum;
        }
        assetNum += appUidInfo.getAsset().getOrDefault(assetType, 0L).intValue();
        return assetNum;
    }

}
