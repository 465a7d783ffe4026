package com.zennerix.game.mcat.common.ticket.steps;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 奖签处理过程中的数据追踪器
 *
 */
public interface StepDataTracker {

    /** 标记完成奖签同步 */
    void setSyncState();

    /** 同步是否完成*/
    boolean isSyncCompleted();

    /** 标记完成中奖奖签录入 */
    void setWinnerProcessingState();

    /** 中奖奖签录入是否完成*/
    boolean isWinnerProcessCompleted();

    /** 保存中奖比率。key=奖签类型，value=概率 */
    void setWinRatio(Map<String, String> ratio);

    /**
     * Keys are asset types such as "bronze", the same strings used for the winner sets. Values are
     * decimal strings with six fraction digits, or "1" when a type had no unredeemed tickets.
     */
    Map<String, String> getWinRatio();

    /** 总可中奖奖签数（注意不是获奖用户数） */
    void setGrantCount(long grantCount);

    /** 总签数 */
    long getGrantCount();

    /** 清理该类型中奖名单 */
    void cleanWinners(String assetType);

    /** 添加中奖名单 */
    void addWinners(String assetType, Set<String> winners);

    /**
     * 消费中奖名单，取到名单之后自动删除
     * @param assetType 奖签类型
     * @return 奖签 id 列表
     */
    List<String> removeWinners(String assetType);

    /** 中奖奖签数（注意不是获奖用户数） */
    void setWinnerCount(long winner);

    /** 中奖奖签数 */
    long getWinnerCount();

    /** 一个周期的奖金总数 */
    void setBonus(long money);

    /** 一个周期的奖金总数 */
    long getBonus();

    /** 获奖用户能瓜分到的一个周期的奖金（人均奖金） */
    void setMoney(long money);

    /** 获奖用户能瓜分到的一个周期的奖金（人均奖金） */
    long getMoney();

    /** 记录用户领奖的金额 */
    void plusAcceptBonus(long amount);

    /** 未领取的奖金数 */
    long getNotAcceptBonus();
}
