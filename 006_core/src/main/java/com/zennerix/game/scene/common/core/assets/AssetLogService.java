package com.zennerix.game.scene.common.core.assets;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;

import org.springframework.transaction.annotation.Transactional;

/**
 * saveLog is declared to roll back on any Exception, checked ones included, not only on runtime
 * exceptions.
 */
public interface AssetLogService {

    /**
     * 保存资产日志
     *
     * @param assetLog 资产日志入参
     */
    @Transactional(rollbackFor = Exception.class)
    void saveLog(AssetLog assetLog);

    /**
     * 分页查询资产日志
     *
     * @param page 分页参数
     * @param assetLogRequest 查询入参
     * @return 资产日志分页结果
     */
    Page<AssetsLog> pageByUid(Page page, AssetsLogRequest assetLogRequest);
}
