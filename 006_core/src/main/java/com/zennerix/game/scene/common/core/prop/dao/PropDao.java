package com.zennerix.game.scene.common.core.prop.dao;

import com.zennerix.game.common.core.prop.AcquiredPropLog;

/**
 * 游戏道具存储DAO层
 *
 */
public interface PropDao {

    /**
     * 保存道具信息
     * @param takeLog   道具领取日志
     * @return
     */
    boolean saveTakeLog(AcquiredPropLog takeLog);


    /**
     * 获取领取日志
     * @param id            领取ID
     *
     * @return
     */
    AcquiredPropLog getTakeLog(String id);
}
