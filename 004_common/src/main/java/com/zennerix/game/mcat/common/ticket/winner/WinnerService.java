package com.zennerix.game.mcat.common.ticket.winner;

import java.util.function.Consumer;

public interface WinnerService {

    /**
     * 增加期号
     */
    long incrementIssue();

    /**
     * 获取期号
     */
    long getIssue();

    /**
     * Marks the current issue finished; accept does nothing until this has run.
     */
    void finished();

    boolean isFinished();

    /**
     * 把领取的红包插入到中奖用的表中
     *
     * @param id 领取的红包ID
     * @return 是否插入成功
     */
    boolean insert(String id);

    /**
     * Runs insert on the shared pool and passes its result to the callback.
     */
    void asyncInsert(String id, Consumer<Boolean> callback);

    /**
     * 根据资产类型，计算获得的奖励
     *
     * @param money 金币基数
     * @return 中奖金币
     */
    long computeMoney(long money, String assetType);

    /**
     * 查询中奖记录
     */
    Winner get(String uid);

    /**
     * 领取中奖金币
     */
    void accept(String uid);

}
