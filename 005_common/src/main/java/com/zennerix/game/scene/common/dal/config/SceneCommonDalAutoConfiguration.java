package com.zennerix.game.scene.common.dal.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.DynamicTableNameInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.zennerix.game.common.dal.entity.AcquiredPropLog;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.entity.AssetsLogYmd;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Data layer of scene-common: scans its mappers and service implementations, and gives MyBatis-Plus
 * the dynamic table names of the sharded entities (monthly assets log, daily assets log and daily
 * acquired-prop log) and paging.
 */
@Configuration(proxyBeanMethods = false)
@MapperScan("com.zennerix.game.scene.common.dal.mapper")
@ComponentScan("com.zennerix.game.scene.common.dal.service.impl")
public class SceneCommonDalAutoConfiguration {

    /**
     * The table-name interceptor comes before paging, so the count query reads the real table.
     */
    @Bean
    @ConditionalOnMissingBean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        DynamicTableNameInnerInterceptor dynamicTableName = new DynamicTableNameInnerInterceptor();
        dynamicTableName.setTableNameHandler((sql, tableName) -> {
            switch (tableName) {
                case AssetsLog.TABLE_NAME_DYNAMIC_MAPPING:
                    return AssetsLog.getTableName();
                case AssetsLogYmd.TABLE_NAME_DYNAMIC_MAPPING:
                    return AssetsLogYmd.getTableName();
                case AcquiredPropLog.TABLE_NAME_DYNAMIC_MAPPING:
                    return AcquiredPropLog.getTableName();
                default:
                    return tableName;
            }
        });
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(dynamicTableName);
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
