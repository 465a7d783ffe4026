package com.zennerix.game.common.core.prop.dao;

import com.zennerix.game.common.core.prop.AcquiredPropLog;

/**
 * Storage behind take logs. RedisPropDaoImpl applies when no datasource type is set.
 */
public interface PropDao {

    /**
     * 保存资产领取信息
     * @param log {@link AcquiredPropLog}
     */
    boolean saveTakeLog(AcquiredPropLog log);

    /**
     * 获取资产领取信息
     * @param id 记录ID
     */
    AcquiredPropLog getTakeLog(String id);
}
