package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;

import java.util.List;

/**
 * <p>
 * 资产历史记录 服务类
 * </p>
 */
public interface IAssetsLogService extends IService<AssetsLog> {

    boolean existTable(String databaseName, String tableName);

    void createTableIfNecessary(String databaseName, String tableName);

    /**
     * The user is rq's uid; databaseName is the schema the monthly tables are looked up in.
     */
    Page<AssetsLog> pageByUid(String databaseName, Page page, AssetsLogRequest rq);

    /**
     * Takes no Page, so every row matching rq is returned.
     */
    List<AssetsLog> listByUid(String databaseName, AssetsLogRequest rq);
}
