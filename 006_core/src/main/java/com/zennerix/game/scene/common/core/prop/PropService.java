package com.zennerix.game.scene.common.core.prop;

import com.zennerix.game.common.core.prop.AcquiredPropLog;

/**
 * 游戏道具服务接口
 *
 */
public interface PropService {

    /**
     * 保存道具信息
     * @param takeLog   道具领取日志
     */
    boolean saveTakeLog(AcquiredPropLog takeLog);

    /**
     * 获取领取日志
     * @param id
     * @return
     */
    AcquiredPropLog getTakeLog(String id);
}
