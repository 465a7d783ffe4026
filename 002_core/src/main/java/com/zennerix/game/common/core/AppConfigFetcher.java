/*
 * Declares per-game settings as interface methods. Only namespace() is abstract; every other
 * method has a default, so an implementation overrides just what differs for its game. Most
 * defaults are fixed flags or lists. runtime() reads the clock on each call, ttlTakeLog() is
 * derived from DefaultConsts, and activityType() fails until it is overridden.
 */
package com.zennerix.game.common.core;

import com.zennerix.game.common.core.job.SynAssetModel;
import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

public interface AppConfigFetcher {

    default boolean isOpening() {
        return true;
    }

    /**
     * 游戏编码
     *
     * @return 游戏编码
     */
    String namespace();

    /**
     * 资产差异同步时带着子余额信息
     */
    default boolean assetWithApp() {
        return true;
    }

    /**
     * 永久明细随子游戏走
     *
     * @return true:随子游戏走，false：不随子游戏走
     */
    default boolean permanentWithApp() {
        return true;
    }

    /**
     * 当日明细随子游戏走
     *
     * @return true:随子游戏走，false：不随子游戏走
     */
    default boolean todayWithApp() {
        return true;
    }

    /**
     * 临时明细随子游戏走
     *
     * @return true:随子游戏走，false：不随子游戏走
     */
    default boolean temporaryWithApp() {
        return true;
    }

    /**
     * 是否加入活跃状态统计缓存中
     *
     * @return true:加入，false：不加入
     */
    default boolean activeWithApp() {
        return true;
    }

    /**
     * 用于排除属于AppContextInterceptor拦截器的路径
     *
     * @return 用于排除属于AppContextInterceptor拦截器的路径
     */
    default List<String> excludePathPatternsOfAppContextInterceptor() {
        // Builds a new mutable list on each call, so an override or a caller can add patterns
        // without sharing state between calls.
        return Lists.newArrayList();
    }

    default List<String> excludePathPatternsOfGlobal() {
        // An override replaces this list rather than adding to it, so keep these two patterns
        // there if they still apply.
        return Lists.newArrayList("/job/**", "/withdrawlocal/**");
    }

    /**
     * 设置数据库名称
     *
     * @return 数据库名称
     */
    default String databaseName() {
        return "activity";
    }

    /**
     * 全局唯一的活动类型
     *
     * @return 活动类型
     */
    default String activityType() {
        // There is no usable default: calling this on an implementation that does not override it
        // throws a RuntimeException.
        throw new RuntimeException("请配置活动类型");
    }

    /**
     * 需同步的资金类型
     *
     * @return 资金类型
     */
    default List<String> synAssetTypes() {
        // Unlike the list defaults above, this empty list cannot be added to.
        return Collections.emptyList();
    }

    default List<SynAssetModel> synAssetModels() {
        return Lists.newArrayList(SynAssetModel.ASSET);
    }

    /**
     * 游戏运行时间
     *
     * @return 游戏运行时间
     */
    default LocalDate runtime() {
        // Uses the system clock and default time zone, so the value changes at midnight.
        return LocalDate.now();
    }

    /**
     * 是否展示用户的活跃天数
     *
     * @return true:展示，false：不展示
     */
    default boolean showUserActiveDays() {
        return false;
    }

    /**
     * 获取档案时新增游戏记录
     *
     * @return true:需要，false：不需要
     */
    default boolean activatingOnFetchArchive() {
        return true;
    }

    default boolean timeBoundWithApp() {
        return true;
    }

    /**
     * 是否需要标记最近一次游戏的信息
     *
     * @return true:标记，false：不标记
     */
    default boolean markLatelyGame() {
        return false;
    }

    /**
     * 领取记录的过期时间
     *
     * @return 过期时间
     */
    default int ttlTakeLog() {
        // Twice DefaultConsts.TTL_DAYS: 86400 * 2 = 172800.
        return DefaultConsts.TTL_DAYS * 2;
    }

    default List<String> debugIps() {
        return Collections.emptyList();
    }

    default boolean isBizLog() {
        return false;
    }

    default int didMinLength() {
        return DefaultConsts.DID_MIN_LENGTH;
    }
}
