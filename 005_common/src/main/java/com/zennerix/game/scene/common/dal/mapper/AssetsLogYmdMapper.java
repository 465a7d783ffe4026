/*
 * MyBatis-Plus mapper for AssetsLogYmd: inherited CRUD plus existTable, which checks a table by
 * schema and name, and createTable, which takes only the name.
 */
package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.game.scene.common.dal.entity.AssetsLogYmd;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 资产历史记录 Mapper 接口
 * </p>
 */
public interface AssetsLogYmdMapper extends BaseMapper<AssetsLogYmd> {

    int existTable(@Param("databaseName") String databaseName, @Param("tableName") String tableName);

    int createTable(@Param("tableName") String tableName);
}
