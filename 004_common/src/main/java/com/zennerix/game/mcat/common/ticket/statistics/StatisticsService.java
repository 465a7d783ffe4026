package com.zennerix.game.mcat.common.ticket.statistics;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.function.Consumer;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * 统计数据服务
 *
 */
@ManagedResource
public interface StatisticsService {


    /**
     * 当天参与的人数
     */
    @ManagedOperation
    long getAttenders();

    /**
     * 统计昨天的奖券数
     *
     * @param assetType 资产类型
     */
    @ManagedOperation
    long computeCountTicketOnYesterday(String assetType);

    /**
     * 统计今天所有资产类型的奖券数
     */
    @ManagedOperation
    long countTicketOnToday();

    /**
     * 统计今天的奖券数
     *
     * @param assetType 资产类型
     */
    @ManagedOperation
    long countTicketOnToday(String assetType);

    /**
     * 统计今天之前所有资产类型的奖券数
     */
    @ManagedOperation
    long countTicketWithoutToday();

    /**
     * 统计今天之前的奖券数
     *
     * @param assetType 资产类型
     */
    @ManagedOperation
    long countTicketWithoutToday(String assetType);

    /**
     * 分批消费昨天的奖券
     *
     * @param assetType 资产类型
     * @param consumer 结果接收消费者
     */
    void consumeTicketOnYesterday(String assetType, Consumer<Collection<String>> consumer);

    /**
     * 分批消费今天之前的奖券
     *
     * @param assetType 资产类型
     * @param consumer 结果接收消费者
     *
     */
    void consumeTicketWithoutToday(String assetType, Consumer<Collection<String>> consumer);

    /**
     * 移除今天之前奖券集合中的测试奖券
     * 测试奖券以“T”开头
     *
     * @param assetType 资产类型
     */
    void removeTestTicketWithoutToday(String assetType);

    /**
     * @deprecated 请使用{@link #consumeTicketWithoutToday(String, Consumer)}
     */
    @Deprecated
    Collection<String> listTicketWithoutToday(String assetType);

    /**
     * 计算今天的总奖金
     */
    @ManagedOperation
    BigDecimal sumBonusOfToday();

    /**
     * 奖券奖金
     *
     * @param bonus 奖励
     */
    @ManagedOperation
    BigDecimal getOnceMoneyOfToday(BigDecimal bonus);

    /**
     * 奖券奖金
     * @return 一次奖券的奖金
     */
    @ManagedOperation
    BigDecimal getOnceMoneyOfToday();

}
