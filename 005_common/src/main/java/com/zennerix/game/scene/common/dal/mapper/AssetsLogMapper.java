/*
 * MyBatis-Plus mapper for AssetsLog: table check and creation, and a query across several named
 * tables filtered by an AssetsLogRequest.
 */
package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 资产历史记录 Mapper 接口
 * </p>
 */
public interface AssetsLogMapper extends BaseMapper<AssetsLog> {

    int existTable(@Param("databaseName") String databaseName, @Param("tableName") String tableName);

    int createTable(@Param("tableName") String tableName);

    /**
     * Passing a Page first lets MyBatis-Plus paginate and return the page; the overload below
     * takes the same filters without one.
     */
    Page<AssetsLog> pageByUid(Page page, @Param("tableNames") List<String> tableNames, @Param("rq") AssetsLogRequest rq);
    List<AssetsLog> pageByUid(@Param("tableNames") List<String> tableNames, @Param("rq") AssetsLogRequest rq);
}
