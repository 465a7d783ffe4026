/*
 * Seeds asset-log rows for one fresh user across this month's and last month's log tables, then
 * checks what the service's paged and listed reads return. Set-up creates both tables if needed,
 * saves four rows into the current table (one under another uid, one with operate type 2) and
 * inserts one row into last month's table by plain SQL. Tear-down clears the context and deletes
 * every row whose uid starts with the test's uid, which also covers the other uid.
 */
package com.zennerix.game.assetslog;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.game.AppTestBase;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.assetslog.UserAssetLogService;
import com.zennerix.game.common.core.assetslog.UserAssetsLogResponse;
import com.zennerix.game.common.core.assetslog.dao.UserAssetLogDao;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.service.IAssetsLogService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A user's asset logs read across this month's and last month's assets_log_yyyyMM tables.
 */
class UserAssetLogServiceTest extends AppTestBase {

    /**
     * The game hands in its dao; the default one keeps the service's default query.
     */
    @TestConfiguration
    static class GameDao {
        @Bean
        UserAssetLogDao userAssetLogDao() {
            return new UserAssetLogDao() {
            };
        }
    }

    @Autowired
    private UserAssetLogService userAssetLogService;

    @Autowired
    private IAssetsLogService iAssetsLogService;

    @Autowired
    private AppConfigFetcher appConfigFetcher;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Unique per test instance, so rows from earlier runs never match; the other uid in set-up is
     * this one plus "x", so the tear-down's prefix match removes it too.
     */
    private final String uid = "log-" + System.nanoTime();

    @BeforeEach
    void seed() {
        // The reads below are asserted to see only this uid in app a1, so the context is set
        // before any service call.
        AppContext.getInstance().setAppId("a1").setUid(uid);
        String db = appConfigFetcher.databaseName();
        // Both the current table and the one at offset -1 must exist before the entity save and
        // the raw INSERT can write into them.
        iAssetsLogService.createTableIfNecessary(db, AssetsLog.getTableName());
        iAssetsLogService.createTableIfNecessary(db, AssetsLog.getTableName(-1));
        // One reference time for all rows; the last-month row goes back min(dayOfMonth, 29) days,
        // so on the 10th it lands 10 days back, on the previous month's last day, still inside 30
        // days.
        LocalDateTime now = LocalDateTime.now();
        // this month's table, through the entity's dynamic table name
        iAssetsLogService.save(log(uid, "gold", 5, 1, now.minusMinutes(2)));
        iAssetsLogService.save(log(uid, "coin", 2, 1, now.minusMinutes(1)));
        iAssetsLogService.save(log(uid, "gold", 9, 2, now));
        // Same app and asset type under another uid: none of the asserted numbers includes its 4,
        // so the reads must filter on the uid.
        iAssetsLogService.save(log(uid + "x", "gold", 4, 1, now));
        // last month's table, within the default 30 days
        jdbc.update("INSERT INTO " + AssetsLog.getTableName(-1)
                        + " (app_id, uid, activity_type, asset_type, asset_num, operate_type, operate_status, api_status, create_time)"
                        + " VALUES ('a1', ?, ?, 'gold', 7, 1, 1, 1, ?)",
                uid, appConfigFetcher.activityType(), now.minusDays(Math.min(now.getDayOfMonth(), 29)));
    }

    @AfterEach
    void clear() {
        // Removing the context keeps this uid from leaking into a later test run on the same
        // thread.
        AppContext.remove();
        for (String table : List.of(AssetsLog.getTableName(), AssetsLog.getTableName(-1))) {
            jdbc.update("DELETE FROM " + table + " WHERE uid LIKE ?", uid + "%");
        }
    }

    private AssetsLog log(String uid, String assetType, int num, int operateType, LocalDateTime time) {
        return new AssetsLog().setAppId("a1").setUid(uid).setActivityType(appConfigFetcher.activityType())
                .setAssetType(assetType).setAssetNum(num).setOperateType(operateType)
                .setOperateStatus(1).setApiStatus(1).setCreateTime(time);
    }

    @Test
    void pageOfAllTypesSpansBothMonthsNewestFirst() {
        // The uid has four rows, newest first: gold 9 (operate type 2), coin 2, gold 5, then last
        // month's gold 7; a total of 3 and a first page of [2, 5] means the operate-type-2 row is
        // left out of "all".
        Page<UserAssetsLogResponse> page = userAssetLogService.page(new Page(1, 2), "all");
        assertEquals(3, page.getTotal());
        assertEquals(List.of(2, 5), page.getRecords().stream().map(UserAssetsLogResponse::getAssetNum).collect(Collectors.toList()));
    }

    @Test
    void listFiltersByAssetType() {
        // Of the gold rows 5, 9 and 7, the 9 has operate type 2 and the decoy's 4 is another uid,
        // leaving [5, 7], newest first.
        List<UserAssetsLogResponse> list = userAssetLogService.list("gold");
        assertEquals(List.of(5, 7), list.stream().map(UserAssetsLogResponse::getAssetNum).collect(Collectors.toList()));
    }
}
