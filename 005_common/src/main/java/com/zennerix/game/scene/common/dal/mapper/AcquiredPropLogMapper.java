/*
 * MyBatis-Plus mapper for AcquiredPropLog: inherited CRUD plus a table lookup by schema and name,
 * and table creation by name alone.
 */
package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.game.common.dal.entity.AcquiredPropLog;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 广告任务奖励记录 Mapper 接口
 * </p>
 */
public interface AcquiredPropLogMapper extends BaseMapper<AcquiredPropLog> {

    int checkTableExists(@Param("databaseName") String databaseName, @Param("tableName") String tableName);

    int createTable(@Param("tableName") String tableName);
}
