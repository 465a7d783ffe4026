package com.zennerix.game.mcat.common.ticket.statistics;

/**
 * 可变统计数据服务
 *
 */
public interface MutableStatisticsService extends StatisticsService {

    /**
     * 增加一个当天的参与者
     *
     * @param uid 用户标记
     * @return 固定返回 -1
     */
    long incrementAttender(String uid);

    /**
     * 添加一个用户的奖券
     *
     * @param assetType 奖励资产类型
     * @param id 奖券Id
     */
    void addTicket(String assetType, String id);

    /**
     * 从今天之前的奖券集合中移除一个奖券
     *
     * @param assetType 奖励资产类型
     * @param id 奖券Id
     */
    void removeTicketOnWithoutToday(String assetType, String id);

    /**
     * 添加一个用户的奖券到今天之前
     *
     * @param assetType 奖励资产类型
     * @param members 奖券Ids
     */
    void addTicketToWithoutToday(String assetType, String... members);

}
