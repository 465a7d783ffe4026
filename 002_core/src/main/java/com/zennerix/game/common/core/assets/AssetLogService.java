/*
 * Stores asset operation logs and pages a user's saved log entities.
 */
package com.zennerix.game.common.core.assets;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;

import org.springframework.transaction.annotation.Transactional;

public interface AssetLogService {

    /**
     * Rolls back on any Exception, checked ones included, not only on runtime exceptions.
     */
    @Transactional(rollbackFor = Exception.class)
    void saveLog(AssetLog log);

    /**
     * 获取当前用户的资产日志
     */
    Page<AssetsLog> pageByUid(Page page, AssetsLogRequest request);
}
