/*
 * Service for PrizeLog adding an update of one row's activity type, looked up by id.
 */
package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;

/**
 * <p>
 * 奖励记录 服务类
 * </p>
 */
public interface IPrizeLogService extends IService<PrizeLog> {

    void updateActivityType(Long id, String activityType);
}
