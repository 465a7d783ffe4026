/*
 * Spring service for prize log records that inherits MyBatis-Plus CRUD over its mapper and adds an
 * update setting one record's activity type by id.
 */
package com.zennerix.game.scene.common.dal.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;
import com.zennerix.game.scene.common.dal.mapper.PrizeLogMapper;
import com.zennerix.game.scene.common.dal.service.IPrizeLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 备注：服务实现类
 * <p>
 *
 */
@Service
public class PrizeLogServiceImpl extends ServiceImpl<PrizeLogMapper, PrizeLog> implements IPrizeLogService {

    @Override
    public void updateActivityType(Long id, String activityType) {
        // Delegates to the mapper's custom statement without checking how many rows changed.
        this.getBaseMapper().updateActivityType(id, activityType);
    }
}
