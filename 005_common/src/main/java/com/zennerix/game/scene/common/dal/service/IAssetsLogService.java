package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.scene.common.dal.entity.AssetsLog;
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
     * rq carries its own uid field too, so the two uid values can differ.
     */
    Page<AssetsLog> pageByUid(String uid, Page page, AssetsLogRequest rq);

    /**
     * Takes no Page, so every row matching rq is returned.
     */
    List<AssetsLog> listByUid(String uid, AssetsLogRequest rq);
}
