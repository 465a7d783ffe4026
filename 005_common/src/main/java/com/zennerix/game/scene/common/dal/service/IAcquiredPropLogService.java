/*
 * Service for AcquiredPropLog adding table existence and creation operations.
 */
package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.common.dal.entity.AcquiredPropLog;

/**
 * <p>
 * 广告任务奖励记录 服务类
 * </p>
 */
public interface IAcquiredPropLogService extends IService<AcquiredPropLog> {
    boolean isExists(String databaseName, String tableName);

    void createTable(String tableName);

    /**
     * Takes the schema besides the table name, which isExists needs and createTable does not.
     */
    void createTableIfNecessary(String databaseName, String tableName);

}
