/*
 * Service for AssetsLogYmd adding a table existence check by schema and name and a
 * create-if-needed operation taking the same pair.
 */
package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.scene.common.dal.entity.AssetsLogYmd;

/**
 * <p>
 * 资产历史记录 服务类
 * </p>
 */
public interface IAssetsLogYmdService extends IService<AssetsLogYmd> {

    boolean existTable(String databaseName, String tableName);

    void createTableIfNecessary(String databaseName, String tableName);
}
