/*
 * Drives the mcat lottery services through the running application against the local Redis and
 * prize_log table, each test under a fresh uid set into AppContext before it and cleared after it.
 * The nested Game configuration supplies the PropGrantor and the VideoScene bean the application
 * expects from a game, and takes through VideoScene feed the ticket and attender statistics that
 * the draw, lobby and archive tests read back. Tests that depend on the time of day fix
 * LocalTime.now through at(). The draw test seeds ticket sets straight into Redis, and clean()
 * deletes those along with the user's keys.
 */
package com.zennerix.game.mcat;

import com.zennerix.game.AppTestBase;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.assets.AssetService;
import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.game.common.core.prop.Prop;
import com.zennerix.game.common.core.prop.PropGrantor;
import com.zennerix.game.common.core.prop.PropService;
import com.zennerix.game.common.core.scene.AbstractMaximumTimesOnDailySceneService;
import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.common.core.scene.SceneResponse;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.game.common.core.vo.BasePage;
import com.zennerix.game.common.core.vo.DataTransfer;
import com.zennerix.game.common.core.vo.DataTypeEnum;
import com.zennerix.game.mcat.common.ErrCodes;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.integration.UserIntegration;
import com.zennerix.game.mcat.common.lobby.Lobby;
import com.zennerix.game.mcat.common.lobby.LobbyService;
import com.zennerix.game.mcat.common.money.MoneyService;
import com.zennerix.game.mcat.common.prop.BronzeProp;
import com.zennerix.game.mcat.common.scene.comfort.ComfortCustomArchiveHandler;
import com.zennerix.game.mcat.common.scene.home.HomeArchive;
import com.zennerix.game.mcat.common.scene.home.HomeCustomArchiveHandler;
import com.zennerix.game.mcat.common.session.OnlineHttpSessionListener;
import com.zennerix.game.mcat.common.session.OnlineService;
import com.zennerix.game.mcat.common.ticket.statistics.MutableStatisticsService;
import com.zennerix.game.mcat.common.ticket.steps.Step;
import com.zennerix.game.mcat.common.ticket.steps.StepDataTracker;
import com.zennerix.game.mcat.common.ticket.winner.Winner;
import com.zennerix.game.mcat.common.ticket.winner.WinnerService;
import com.zennerix.game.mcat.common.withdraw.WithdrawRequest;
import com.zennerix.game.mcat.common.withdraw.WithdrawResponse;
import com.zennerix.game.mcat.common.withdraw.WithdrawService;
import com.zennerix.warcar.utils.DateHelper;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mcat lottery as the program wires it, on the local Redis (and MariaDB for the withdraw
 * packages' prize logs): tickets, draw steps, winners, money, withdraw packages, lobby, online
 * users, archives and the play-video transfer.
 */
class McatTest extends AppTestBase {

    /** What a game hands in: a grantor and a play-video scene giving one bronze ticket a take. */
    @TestConfiguration
    static class Game {
        /**
         * Both grant hooks are no-ops, so a take exercises only the mcat bookkeeping around the
         * prop.
         */
        @Bean
        PropGrantor propGrantor() {
            return new PropGrantor() {
                public void single(Prop prop) { }
                public void multiple(Prop prop) { }
            };
        }

        @Bean
        VideoScene videoScene() {
            return new VideoScene();
        }
    }

    /**
     * Each take yields a new BronzeProp and an empty SceneResponse, and 5 is returned as the
     * maximum; its scene type "play_video" is the one the take test writes as a source log's
     * sceneType.
     */
    static class VideoScene extends AbstractMaximumTimesOnDailySceneService<SceneRequest, SceneResponse> {
        @Override
        protected long getMaximum() { return 5; }

        @Override
        protected Prop takeProp(SceneRequest request, Map<Object, Object> attach) { return new BronzeProp(); }

        @Override
        protected SceneResponse createResponse(SceneRequest request, String id, Prop prop, Map<Object, Object> attach) {
            return new SceneResponse();
        }

        @Override
        public String getSceneType() { return "play_video"; }

        @Override
        public Class<SceneRequest> getRequestClass() { return SceneRequest.class; }
    }

    @Autowired VideoScene videoScene;
    @Autowired MutableStatisticsService statisticsService;
    @Autowired TodayAtomicService todayAtomicService;
    @Autowired PropService propService;
    @Autowired StepDataTracker stepDataTracker;
    @Autowired List<Step> steps;
    @Autowired WinnerService winnerService;
    @Autowired MoneyService moneyService;
    @Autowired AssetService assetService;
    @Autowired WithdrawService withdrawService;
    @Autowired LobbyService lobbyService;
    @Autowired OnlineService onlineService;
    @Autowired OnlineHttpSessionListener onlineListener;
    @Autowired HomeCustomArchiveHandler homeArchive;
    @Autowired ComfortCustomArchiveHandler comfortArchive;
    @Autowired DataTransfer dataTransfer;
    @Autowired UserIntegration userIntegration;
    @Autowired McatProperties properties;
    @Autowired JedisPool jedisPool;
    @Autowired JdbcTemplate jdbc;

    /**
     * Built from nanoTime in context(), so Redis keys and prize_log rows left by other runs never
     * share this user.
     */
    String uid;

    @BeforeEach
    void context() {
        uid = "mcat-" + System.nanoTime();
        // Game code g1 and app id a1 are fixed, and the archive test builds its counter key with
        // the same "a1".
        AppContext.getInstance().setGameCode("g1").setAppId("a1").setUid(uid);
    }

    /** Removes the user's keys and prize logs, and the tickets and step data the draw seeds. */
    @AfterEach
    void clean() {
        // The thread's context goes first; the cleanup below still works from the uid field.
        AppContext.remove();
        removeFromRedis(uid);
        jdbc.update("DELETE FROM prize_log WHERE uid = ?", uid);
        try (Jedis jedis = jedisPool.getResource()) {
            removeDrawData(jedis);
        }
    }

    private void removeDrawData(Jedis jedis) {
        // Draw data is not keyed by uid, so it is deleted by pattern: yesterday's ticket sets,
        // ticket sets whose date segment is 0, and today's step data.
        del(jedis, "game:mcat:ticket:*:" + DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now().minusDays(1)) + ":*");
        del(jedis, "game:mcat:ticket:*:0:*");
        del(jedis, "game:mcat:stepData:" + DateHelper.getDate() + ":*");
    }

    /**
     * The static mock acts only on the calling thread and only until it is closed, so every caller
     * opens it in try-with-resources; CALLS_REAL_METHODS keeps every other LocalTime static method
     * real.
     */
    private MockedStatic<LocalTime> at(int hour, int minute) {
        LocalTime now = LocalTime.of(hour, minute);
        MockedStatic<LocalTime> time = Mockito.mockStatic(LocalTime.class, Mockito.CALLS_REAL_METHODS);
        time.when(LocalTime::now).thenReturn(now);
        return time;
    }

    private void del(Jedis jedis, String pattern) {
        jedis.keys(pattern).forEach(jedis::del);
    }

    @Test
    void takeYieldsTicketAttenderAndFinishedVideo() {
        // Redis is shared with other runs, so the counts are read first and the assertions check
        // deltas against them.
        long tickets = statisticsService.countTicketOnToday("bronze");
        long attenders = statisticsService.getAttenders();

        SceneResponse taken = videoScene.take(new SceneRequest());
        assertEquals("bronze", taken.getAssetType());
        assertEquals(tickets + 1, statisticsService.countTicketOnToday("bronze"));
        assertEquals(attenders + 1, statisticsService.getAttenders());
        // This first take carries no id, so it cannot trace back to a play-video source log and
        // the finished counter stays at 0.
        assertEquals(0, todayAtomicService.get("play_video_finished"));

        // A take whose request traces back to a play-video source log counts a finished video.
        String id = uid + "-take";
        // The saved log's source is itself a log whose sceneType is "play_video"; the take below
        // uses the same id to reach it.
        propService.saveTakeLog(new AcquiredPropLog().setId(id).setUid(uid)
                .setSource(new AcquiredPropLog().setSceneType("play_video")));
        SceneRequest request = new SceneRequest();
        request.setId(id);
        videoScene.take(request);
        assertEquals(1, todayAtomicService.get("play_video_finished"));
        // The same user attends once a day, however many tickets he takes.
        assertEquals(attenders + 1, statisticsService.getAttenders());
    }

    @Test
    void drawStepsGiveRatiosWinnersAndMoney() {
        // Formatted yyyyMMdd, the same form removeDrawData uses, so the seeded sets are removed
        // again after the test.
        String yesterday = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now().minusDays(1));
        try (Jedis jedis = jedisPool.getResource()) {
            // Leftover draw data is cleared first, so the ratios and counts below come only from
            // the seeds in this test.
            removeDrawData(jedis);
            // Ten bronze tickets dropped yesterday, six not yet redeemed: 69% of ten is six wins,
            // the whole pool, so the ratio is 1 and every pooled ticket wins.
            for (int i = 0; i < 10; i++) {
                // Each of the ten sets holds a single member, "y" followed by its index.
                jedis.sadd("game:mcat:ticket:bronze:" + yesterday + ":" + i, "y" + i);
            }
        }
        // Six ids go into bronze's without-today pool, matching the six winners expected below.
        statisticsService.addTicketToWithoutToday("bronze", "w0", "w1", "w2", "w3", "w4", "w5");
        // The injected list is not in getOrder order; the indexes 0, 1 and 2 used below rely on
        // this sort.
        steps.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));

        // Without the sync state set, the first step refuses to compute, so setSyncState must come
        // before the run.
        assertThrows(RuntimeException.class, () -> steps.get(0).compute());
        stepDataTracker.setSyncState();
        steps.forEach(Step::compute);

        // The ratio comes back as a string with six decimals.
        assertEquals("1.000000", stepDataTracker.getWinRatio().get("bronze"));
        assertEquals(10, stepDataTracker.getGrantCount());
        assertEquals(6, stepDataTracker.getWinnerCount());
        // 100/1000 x 10 tickets x 5% = 0.05, i.e. 50, over 6 winners: 8.
        assertEquals(50, stepDataTracker.getBonus());
        assertEquals(8, stepDataTracker.getMoney());
        // removeWinners hands back one entry per winner, the same six getWinnerCount reports.
        List<String> winners = stepDataTracker.removeWinners("bronze");
        assertEquals(6, winners.size());

        // One ticket yesterday gives no win: the money step refuses zero winners.
        try (Jedis jedis = jedisPool.getResource()) {
            // Yesterday's and the date-0 ticket sets are deleted again, leaving a single seeded
            // ticket.
            del(jedis, "game:mcat:ticket:*:" + yesterday + ":*");
            del(jedis, "game:mcat:ticket:*:0:*");
            jedis.sadd("game:mcat:ticket:bronze:" + yesterday + ":0", "y0");
        }
        // Steps 0 and 1 run again without another setSyncState call and are expected to succeed.
        steps.get(0).compute();
        steps.get(1).compute();
        assertEquals(0, stepDataTracker.getWinnerCount());
        assertThrows(RuntimeException.class, () -> steps.get(2).compute());
    }

    @Test
    void winnerAcceptsOnceBetweenEightAndTwelve() {
        winnerService.incrementIssue();
        // The per-winner money is set directly instead of being produced by the draw steps.
        stepDataTracker.setMoney(100);
        String id = uid + "-win";
        // The winning log is for silver, with propNum 2 and a completed multiple of 3.0.
        propService.saveTakeLog(new AcquiredPropLog().setId(id).setUid(uid).setAssetType("silver")
                .setPropNum(2).setCompletedMultiple(true).setMultipleNum(3.0));
        long pooled = statisticsService.countTicketWithoutToday("silver");
        statisticsService.addTicketToWithoutToday("silver", id);
        // After the accept below the user holds 4 silver: six fewer than the 10 given here, which
        // matches propNum 2 times multipleNum 3 on the log.
        assetService.plus("silver", 10);
        assertTrue(winnerService.insert(id));
        // The balance is snapshotted before any accept, so the later checks compare against it.
        long money = moneyService.get();

        // At 7:59 the winner is not yet visible to get.
        try (MockedStatic<LocalTime> time = at(7, 59)) {
            assertNull(winnerService.get(uid));
        }
        try (MockedStatic<LocalTime> time = at(9, 0)) {
            Winner winner = winnerService.get(uid);
            assertEquals(1, winner.getWinCount());
            assertEquals(110, winner.getWinMoney());
            assertFalse(winner.isAccepted());

            // Nothing is accepted before the draw is finished.
            winnerService.accept(uid);
            assertEquals(money, moneyService.get());
            winnerService.finished();
        }
        // An accept before the window fails and leaves the bonus to be taken in it.
        try (MockedStatic<LocalTime> time = at(7, 59)) {
            assertErr(ErrCode.INTERNAL_SERVER_ERROR, () -> winnerService.accept(uid));
        }
        try (MockedStatic<LocalTime> time = at(9, 0)) {
            winnerService.accept(uid);
            assertEquals(money + 110, moneyService.get());
            assertEquals(4, assetService.get("silver"));
            // The ticket added to the pool above is gone again after the accept, leaving the count
            // it had before.
            assertEquals(pooled, statisticsService.countTicketWithoutToday("silver"));
            assertTrue(winnerService.get(uid).isAccepted());
            // A second accept fails with BONUS_ACQUIRED and leaves the balance where the first
            // accept put it.
            assertErr(ErrCodes.BONUS_ACQUIRED, () -> winnerService.accept(uid));
            assertEquals(money + 110, moneyService.get());

            // Both the context uid and the argument now name a user who never won.
            AppContext.get().setUid(uid + "x");
            assertErr(ErrCodes.NOT_WINNER, () -> winnerService.accept(uid + "x"));
        }
        try (MockedStatic<LocalTime> time = at(12, 30)) {
            // A user who never won still gets WINNER_TIMEOUT at 12:30, so past the window the time
            // check answers before any winner lookup.
            assertErr(ErrCodes.WINNER_TIMEOUT, () -> winnerService.accept(uid + "y"));
        }
    }

    /**
     * Every request is otherwise valid and differs only in amount, so each failure below comes
     * from the amount alone.
     */
    private WithdrawRequest withdrawOf(int amount) {
        WithdrawRequest request = new WithdrawRequest();
        request.setAmount(amount);
        request.setName("n");
        request.setMobile("13800000000");
        request.setPayType(1);
        request.setAccount("acc");
        return request;
    }

    @Test
    void withdrawPackagesWithTheirLimit() {
        assertEquals(Arrays.asList(300, 1000, 3000, 5000), withdrawService.getPkg());
        // A fresh uid has no money yet, so even the smallest package is refused.
        assertErr(ErrCodes.WITHDRAW_NOT_ENOUGH, () -> withdrawService.withdraw(withdrawOf(300)));
        moneyService.plus(700);

        WithdrawResponse response = withdrawService.withdraw(withdrawOf(300));
        assertEquals(300, response.getAmount());
        assertNotNull(response.getOrderId());
        // 700 added minus the 300 withdrawn leaves 400.
        assertEquals(400, moneyService.get());
        // The 0.3 package is taken once for good: it leaves the offer and refuses a second time.
        assertEquals(Arrays.asList(1000, 3000, 5000, 10000), withdrawService.getPkg());
        assertErr(ErrCodes.WITHDRAW_ABOVE_LIMIT, () -> withdrawService.withdraw(withdrawOf(300)));
        assertEquals(400, moneyService.get());
        // 123 is not one of the offered packages, so it fails with WITHDRAW_PACKAGE_ERR instead of
        // a balance error.
        assertErr(ErrCodes.WITHDRAW_PACKAGE_ERR, () -> withdrawService.withdraw(withdrawOf(123)));
        // 1000 is offered but exceeds the remaining 400.
        assertErr(ErrCodes.WITHDRAW_NOT_ENOUGH, () -> withdrawService.withdraw(withdrawOf(1000)));

        // Only the successful withdrawal is listed; the refused attempts leave no record.
        List<WithdrawResponse> list = withdrawService.list(new BasePage()).getRecords();
        assertEquals(1, list.size());
        assertEquals(response.getOrderId(), list.get(0).getOrderId());
        assertEquals(300, list.get(0).getAmount());
    }

    @Test
    void lobbyStatusByTimeOfDay() {
        winnerService.incrementIssue();
        try (MockedStatic<LocalTime> time = at(7, 0)) {
            // At 7:00 the lobby is still COME_SOON.
            assertEquals(Lobby.STATUS_COME_SOON, lobbyService.get().getStatus());
        }
        try (MockedStatic<LocalTime> time = at(9, 0)) {
            assertEquals(Lobby.STATUS_DRAWING_LOTS, lobbyService.get().getStatus());
            // Finishing the draw switches the status from DRAWING_LOTS to GIVING within the same
            // hour.
            winnerService.finished();
            assertEquals(Lobby.STATUS_GIVING, lobbyService.get().getStatus());
        }
        try (MockedStatic<LocalTime> time = at(13, 0)) {
            Lobby lobby = lobbyService.get();
            assertEquals(Lobby.STATUS_END, lobby.getStatus());
            // After the window the lobby reports END and carries today's summed bonus.
            assertEquals(statisticsService.sumBonusOfToday().longValue(), lobby.getBonus());
        }
    }

    @Test
    void onlineCountFollowsSessions() throws Exception {
        // Other sessions may already be counted, so the test works from this baseline.
        long online = onlineService.online();
        MockHttpSession session = new MockHttpSession();
        onlineListener.sessionCreated(new HttpSessionEvent(session));
        assertEquals(online + 1, onlineService.online());

        onlineListener.sessionDestroyed(new HttpSessionEvent(session));
        // The offline call runs on the listener's own pool.
        for (int i = 0; i < 50 && onlineService.online() != online; i++) {
            Thread.sleep(20);
        }
        assertEquals(online, onlineService.online());

        // New users whose first requests come at once: each gets one id and counts once.
        List<String> users = IntStream.range(0, 20).mapToObj(i -> uid + "-" + i).collect(Collectors.toList());
        // 20 users times 4 calls make 80 concurrent first visits on 8 threads.
        ExecutorService pool = Executors.newFixedThreadPool(8);
        CountDownLatch start = new CountDownLatch(1);
        List<Future<?>> visits = new ArrayList<>();
        for (String user : users) {
            for (int i = 0; i < 4; i++) {
                visits.add(pool.submit(() -> {
                    // Every task blocks on the latch, so all the calls are released together and
                    // overlap.
                    start.await();
                    onlineService.online(user);
                    return null;
                }));
            }
        }
        start.countDown();
        for (Future<?> visit : visits) {
            // get rethrows a task's failure, so any exception inside online(user) fails the test.
            visit.get();
        }
        pool.shutdown();
        // Twenty users each visiting four times add 20, not 80.
        assertEquals(online + 20, onlineService.online());
        users.forEach(onlineService::offline);
        assertEquals(online, onlineService.online());
    }

    @Test
    void archivesTransferAndPlayCounts() {
        // The home archive's bonus and attenders must match the statistics service read at the
        // same moment.
        HomeArchive home = homeArchive.getArchiveObjects();
        assertEquals(statisticsService.sumBonusOfToday().longValue(), home.getBonus());
        assertTrue(home.getAnticipate() <= home.getBonus());
        assertEquals(statisticsService.getAttenders(), home.getAttenders());
        // The comfort archive must be one of the entries configured under comfort.
        assertTrue(properties.getComfort().contains(comfortArchive.getArchiveObjects()));

        Map<String, Object> today = new HashMap<>();
        today.put("play_video", "5");
        today.put("play_video_finished", "3");
        // In the TODAY transfer, a play_video count of "5" turns into true while
        // play_video_finished passes through unchanged.
        Map<String, Object> shown = dataTransfer.transfer(DataTypeEnum.TODAY, today);
        assertEquals(true, shown.get("play_video"));
        assertEquals("3", shown.get("play_video_finished"));
        today.put("play_video", "4");
        // A play_video count of "4" gives false.
        assertEquals(false, dataTransfer.transfer(DataTypeEnum.TODAY, today).get("play_video"));

        // The play counter of the Ssp Redis (here the local one) for today.
        assertEquals(0, userIntegration.getPlayVideoToday("a1", uid));
        try (Jedis jedis = jedisPool.getResource()) {
            String key = "ADX:COUNTER:START_PLAY_VIDEO:" + DateHelper.getDate() + ":a1:" + uid;
            // The counter key is built from today's date, app id a1 and the uid, then incremented
            // by 2.
            jedis.incrBy(key, 2);
            // The 60-second expiry keeps the counter from lingering after the test.
            jedis.expire(key, 60);
        }
        assertEquals(2, userIntegration.getPlayVideoToday("a1", uid));
    }
}
