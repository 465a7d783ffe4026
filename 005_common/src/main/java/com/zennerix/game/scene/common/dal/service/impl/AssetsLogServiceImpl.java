/*
 * Reads a user's assets log across monthly tables. getTableNames makes sure this month's table
 * exists, then checks a span of months against the schema and keeps those found, and both queries
 * pass that list to the mapper. An empty list returns without querying: null for the page and an
 * empty list otherwise.
 */
package com.zennerix.game.scene.common.dal.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.mapper.AssetsLogMapper;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;
import com.zennerix.game.scene.common.dal.service.IAssetsLogService;

import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 资产历史记录 服务实现类（按月分表 assets_log_yyyyMM）
 * </p>
 */
@Service
public class AssetsLogServiceImpl extends ServiceImpl<AssetsLogMapper, AssetsLog> implements IAssetsLogService {

    @Override
    public boolean existTable(String databaseName, String tableName) {
        // A count above 0 from the mapper means the table exists.
        return this.getBaseMapper().existTable(databaseName, tableName) > 0;
    }

    @Override
    public void createTableIfNecessary(String databaseName, String tableName) {
        if (!existTable(databaseName, tableName)) {
            this.getBaseMapper().createTable(tableName);
        }
    }

    /**
     * Null when none of the months' tables exists.
     */
    @Override
    public Page<AssetsLog> pageByUid(String databaseName, Page page, AssetsLogRequest rq) {
        List<String> tableNames = getTableNames(databaseName, rq);
        return tableNames.isEmpty() ? null : this.getBaseMapper().pageByUid(page, tableNames, rq);
    }

    @Override
    public List<AssetsLog> listByUid(String databaseName, AssetsLogRequest rq) {
        List<String> tableNames = getTableNames(databaseName, rq);
        return tableNames.isEmpty() ? Collections.emptyList() : this.getBaseMapper().pageByUid(tableNames, rq);
    }

    /**
     * The month of submeterDate (now when unset) and the submeterMonths months from it (-2: the
     * two before it), keeping the tables that exist. This month's table is created first.
     */
    private List<String> getTableNames(String databaseName, AssetsLogRequest rq) {
        createTableIfNecessary(databaseName, AssetsLog.getTableName());
        Date date = Optional.ofNullable(rq.getSubmeterDate()).orElseGet(Date::new);
        int months = Optional.ofNullable(rq.getSubmeterMonths()).orElse(0);
        // base is the month offset of the request date from now, negative for past months, counted
        // in whole months by YearMonth in the system zone.
        int base = (int) ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.from(date.toInstant().atZone(ZoneId.systemDefault())));
        List<String> tableNames = new ArrayList<>();
        // For example, a date three months back gives base -3; submeterMonths -2 then visits
        // offsets -3, -4 and -5, 0 visits base alone, and a positive count walks forward.
        for (int i = 0; i <= Math.abs(months); i++) {
            String tableName = AssetsLog.getTableName(base + Integer.signum(months) * i);
            // Missing months are skipped rather than created, so the list can have gaps.
            if (existTable(databaseName, tableName)) {
                tableNames.add(tableName);
            }
        }
        return tableNames;
    }
}
