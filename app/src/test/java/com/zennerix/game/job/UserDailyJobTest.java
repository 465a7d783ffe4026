/*
 * Runs the asset snapshot job and the scene job over three registered users in two apps and two
 * games, then checks the snapshot rows written and the users handed to a recording dao. The test
 * configuration replaces the config fetcher with one that snapshots only tickets under both the
 * plain and the bound model, and supplies a dao that collects uids per game and app in HANDED.
 * Both jobs finish in the background, so each test starts a run and then polls the job's Redis
 * lock until it is gone. Set-up registers the users and their tickets; tear-down deletes today's
 * snapshot rows for the activity type, the register set members and every per-app key.
 */
package com.zennerix.game.job;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.AppTestBase;
import com.zennerix.game.GameApplication;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.assets.AssetService;
import com.zennerix.game.common.core.job.AppUidInfo;
import com.zennerix.game.common.core.job.JobRequest;
import com.zennerix.game.common.core.job.SynAssetModel;
import com.zennerix.game.common.core.job.UserDailyJobService;
import com.zennerix.game.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.common.core.user.UserRegisterService;
import com.zennerix.game.mcat.common.McatAppConfigFetcher;
import com.zennerix.game.scene.common.core.fun.job.UserDailyJobDao;
import com.zennerix.game.scene.common.dal.entity.AssetsSnapshot;
import com.zennerix.game.scene.common.dal.service.IAssetsSnapshotService;
import com.zennerix.warcar.integration.pair.Pair;
import com.zennerix.warcar.utils.DateHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The daily user jobs of 002 (asset snapshot into assets_snapshot) and 006 (users handed to the game's dao),
 * on the local Redis and MariaDB.
 */
@SpringBootTest(classes = {UserDailyJobTest.Game.class, GameApplication.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserDailyJobTest extends AppTestBase {

    // Fixed ids so tear-down can remove them by name; the character at index 10, A or B, is what
    // snapshotRows keeps as the app's label.
    static final String APP_A = "jobtestappAAAAAAAAAAAAAAAAAAAAAA";
    static final String APP_B = "jobtestappBBBBBBBBBBBBBBBBBBBBBB";
    static final String GAME_1 = "jobg1";
    static final String GAME_2 = "jobg2";
    /** gcode:appid -> uids handed to the 006 dao. */
    static final Map<String, Set<String>> HANDED = new ConcurrentHashMap<>();

    /** What the game hands in: its settings (asset types to snapshot, both models) and 006's dao. */
    @TestConfiguration
    static class Game {
        @Bean
        @Primary
        AppConfigFetcher jobAppConfigFetcher(Pair pair) {
            return new McatAppConfigFetcher(pair) {
                @Override
                public List<String> synAssetTypes() {
                    return Arrays.asList("ticket");
                }

                @Override
                public List<SynAssetModel> synAssetModels() {
                    return Arrays.asList(SynAssetModel.ASSET, SynAssetModel.BOUND);
                }
            };
        }

        @Bean
        UserDailyJobDao sceneUserDailyJobDao() {
            return new UserDailyJobDao() {
                @Override
                public void beforeSynUserDaily(JobRequest request, String rptDate) {
                }

                @Override
                public void doBucketSynUserDaily(JobRequest request, String rptDate, String gcode, String appid,
                                                 List<AppUidInfo> appUidInfos) {
                    // A concurrent key set per game and app keeps uids handed in from concurrent
                    // buckets from overwriting one another.
                    HANDED.computeIfAbsent(gcode + ":" + appid, k -> ConcurrentHashMap.newKeySet())
                            .addAll(appUidInfos.stream().map(AppUidInfo::getUid).collect(Collectors.toList()));
                }

                @Override
                public List<AppUidInfo> getBucketAppUidInfos(String appid, Set<String> uids) {
                    // Each uid becomes an AppUidInfo carrying only the app id and the uid.
                    return uids.stream().map(uid -> new AppUidInfo().setAppId(appid).setUid(uid))
                            .collect(Collectors.toList());
                }

                @Override
                public int getRedisBachUidMin() {
                    return 100000;
                }

                @Override
                public String getAssetRedisKey(String gcode, String appid, AppUidInfo appUidInfo) {
                    return null;
                }

                @Override
                public String getBoundAssetRedisKey(String gcode, String appid, AppUidInfo appUidInfo, String anchor) {
                    return null;
                }
            };
        }
    }

    @Autowired
    UserDailyJobService userDailyJobService;
    @Autowired
    com.zennerix.game.scene.common.core.fun.job.UserDailyJobService sceneUserDailyJobService;
    @Autowired
    UserRegisterService userRegisterService;
    @Autowired
    AssetService assetService;
    @Autowired
    DefaultTimeBoundService defaultTimeBoundService;
    @Autowired
    IAssetsSnapshotService assetsSnapshotService;
    @Autowired
    AppConfigFetcher appConfigFetcher;
    @Autowired
    Key key;
    @Autowired
    JedisPool jedisPool;

    /**
     * App A: u1 with 5 tickets, u2 with 7 tickets bound to an anchor; app B: u3 with 9 tickets.
     */
    @BeforeEach
    void registerUsers() {
        // Each assetService call acts on the user the preceding user call just put in the context,
        // so registering before adding is what ties the tickets to that user.
        user(GAME_1, APP_A, "u1");
        assetService.plus("ticket", 5);
        user(GAME_1, APP_A, "u2");
        // Only u2 gets an anchor and a bound ticket count of 7; u1 and u3 have tickets in the
        // plain hash alone.
        defaultTimeBoundService.set(DefaultTimeBoundService.TYPE_ANCHOR, "20261201", 600);
        defaultTimeBoundService.hIncrBy(DefaultTimeBoundService.TYPE_ASSET, "ticket", 7, 600);
        user(GAME_2, APP_B, "u3");
        assetService.plus("ticket", 9);
        // The jobs are started with no user left in the context.
        AppContext.remove();
    }

    private void user(String gcode, String appid, String uid) {
        // Clearing first means the new context carries nothing of the previous user, such as u2's
        // anchor settings.
        AppContext.remove();
        AppContext.getInstance().setGameCode(gcode).setAppId(appid).setUid(uid);
        // Registration puts the game, the app and the user into the register sets that tear-down
        // later empties.
        userRegisterService.register();
    }

    @AfterEach
    void clean() {
        AppContext.remove();
        HANDED.clear();
        // The job rewrites every registered app's rows of the day for this activity type: remove them all.
        assetsSnapshotService.remove(Wrappers.<AssetsSnapshot>query()
                .eq(AssetsSnapshot.RPT_DATE, DateHelper.format(new Date(), "yyyyMMdd"))
                .eq(AssetsSnapshot.ACTIVITY_TYPE, appConfigFetcher.activityType()));
        // All keys sit under the fetcher's namespace, the same prefix the jobs use.
        String ns = "game:" + appConfigFetcher.namespace() + ":";
        try (Jedis jedis = jedisPool.getResource()) {
            // The register sets are split over buckets 0 to 9, so both apps and both games are
            // removed from each bucket, whichever one they landed in.
            for (int bucket = 0; bucket < 10; bucket++) {
                jedis.zrem(ns + "register:apps:" + bucket, APP_A, APP_B);
                jedis.zrem(ns + "register:games:" + bucket, GAME_1, GAME_2);
            }
            for (String app : Arrays.asList(APP_A, APP_B)) {
                // Covers each app's user sets, plain asset hashes and bound keys whether the app
                // id comes first or second after the bound prefix.
                for (String pattern : Arrays.asList("register:users:" + app + ":*", "assets:" + app + ":*",
                        "bound:" + app + ":*", "bound:*:" + app + ":*")) {
                    jedis.keys(ns + pattern).forEach(jedis::del);
                }
            }
        }
    }

    /** Waits until the run holding the job lock has released it. */
    private void awaitJob() throws InterruptedException {
        // The same key the job takes while it runs, so its absence marks the run as done.
        String lockKey = key.getJobLock("synUserDaily").generateKey();
        try (Jedis jedis = jedisPool.getResource()) {
            // Polls every 100 ms for up to 600 rounds, about a minute, and returns on timeout
            // without failing; the assertions that follow then show whether the run finished.
            for (int i = 0; i < 600 && jedis.exists(lockKey); i++) {
                Thread.sleep(100);
            }
        }
    }

    private Set<String> snapshotRows() {
        // Today's date is swapped for "today" in each row so the expected strings do not depend on
        // the day the test runs.
        String today = DateHelper.format(new Date(), "yyyyMMdd");
        // Rows are read for both test apps only, so other apps' snapshots never enter the
        // comparison.
        return assetsSnapshotService.list(Wrappers.<AssetsSnapshot>query().in(AssetsSnapshot.APP_ID, APP_A, APP_B))
                .stream()
                .map(s -> String.join(",", s.getRptDate().equals(today) ? "today" : s.getRptDate(),
                        s.getActivityType(), s.getAppId().substring(10, 11), s.getUid(), s.getAppUid(),
                        s.getAssetType(), String.valueOf(s.getAssetNum())))
                .collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    void snapshotRowsPerUserAndModelAndRerunReplacesThem() throws InterruptedException {
        userDailyJobService.synUserDaily(new JobRequest());
        awaitJob();
        // Plain hash for every registered user (0 when empty), bound hash only for a user with an anchor.
        Set<String> expected = new TreeSet<>(Arrays.asList(
                "today,mcat,A,u1,,ticket,5", "today,mcat,A,u2,,ticket,0", "today,mcat,A,u2,,ticket,7",
                "today,mcat,B,u3,,ticket,9"));
        // u2 yields two ticket rows, 0 from the empty plain hash and 7 from the bound one, since
        // it is the only user with an anchor.
        assertEquals(expected, snapshotRows());
        // The count guards against duplicate rows, which the TreeSet comparison would fold into
        // one.
        assertEquals(4, assetsSnapshotService.count(Wrappers.<AssetsSnapshot>query().in(AssetsSnapshot.APP_ID, APP_A, APP_B)));

        AppContext.getInstance().setAppId(APP_A).setUid("u1");
        // u1 goes from 5 to 6 tickets before the second run.
        assetService.plus("ticket", 1);
        AppContext.remove();
        userDailyJobService.synUserDaily(new JobRequest());
        awaitJob();
        expected.remove("today,mcat,A,u1,,ticket,5");
        expected.add("today,mcat,A,u1,,ticket,6");
        assertEquals(expected, snapshotRows());
        // Still 4 rows after the rerun, with u1's 5 replaced by 6, so the run rewrote today's rows
        // instead of adding to them.
        assertEquals(4, assetsSnapshotService.count(Wrappers.<AssetsSnapshot>query().in(AssetsSnapshot.APP_ID, APP_A, APP_B)));
    }

    @Test
    void secondCallWhileTheFirstRunsIsRefused() throws InterruptedException {
        userDailyJobService.synUserDaily(new JobRequest());
        // While the first run still holds the lock, a second call is refused at once with the
        // lock's message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> userDailyJobService.synUserDaily(new JobRequest()));
        assertEquals("请勿频繁操作", e.getMessage());
        // Waiting keeps the first run from overlapping the next test's set-up or tear-down.
        awaitJob();
    }

    @Test
    void sceneJobHandsTheDaoTheUsersOfEachGameAndApp() throws InterruptedException {
        sceneUserDailyJobService.synUserDaily(new JobRequest());
        awaitJob();
        Set<String> app1 = new TreeSet<>(Arrays.asList("u1", "u2"));
        Set<String> app2 = new TreeSet<>(Arrays.asList("u3"));
        // Users are registered per app, so each registered game gets the users of every app.
        assertEquals(app1, new TreeSet<>(HANDED.get(GAME_1 + ":" + APP_A)));
        assertEquals(app2, new TreeSet<>(HANDED.get(GAME_1 + ":" + APP_B)));
        assertEquals(app1, new TreeSet<>(HANDED.get(GAME_2 + ":" + APP_A)));
        assertEquals(app2, new TreeSet<>(HANDED.get(GAME_2 + ":" + APP_B)));
    }
}
