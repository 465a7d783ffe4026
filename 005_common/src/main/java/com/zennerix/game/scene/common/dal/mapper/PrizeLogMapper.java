/*
 * MyBatis-Plus mapper for PrizeLog adding one statement that sets the activity type of the row
 * with the given id.
 */
package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 奖励记录 Mapper 接口
 * </p>
 */
public interface PrizeLogMapper extends BaseMapper<PrizeLog> {
    void updateActivityType(@Param("id") Long id, @Param("activityType") String activityType);
}
