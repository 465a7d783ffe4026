/*
 * Drives the /withdraw/userId routes over HTTP against local Redis and MariaDB and an in-process
 * Alipay gateway stub. A user binds an Alipay account through an auth code or names an account
 * directly, then submits a withdrawal. The tests check masking, the prize_log row, per-day and
 * per-account limits, the global switch and the rollback of a failed save. The dao bean declared
 * here keeps each uid's balance in BALANCE, subtracting on deduct and adding back on rollback.
 * Redis keys, bind records and log rows are shared, so each test clears them before and after; two
 * tests call the dao and the common service directly with an AppContext set by hand.
 */
package com.zennerix.game.withdraw;

import com.sun.net.httpserver.HttpServer;
import com.zennerix.game.AppTestBase;
import com.zennerix.game.GameApplication;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.scene.common.core.withdraw.alipayByUserId.WithdrawUserIdDaoImpl;
import com.zennerix.game.stub.alipay.AlipayGatewayStub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 006's /withdraw/userId routes on the local Redis and MariaDB, with the Alipay stand-in in-process.
 */
@SpringBootTest(classes = {WithdrawUserIdTest.GameDao.class, GameApplication.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WithdrawUserIdTest extends AppTestBase {

    /** The game's balance in fen by uid, taken by deduct and given back by rollback. */
    static final Map<String, Long> BALANCE = new ConcurrentHashMap<>();
    // Started once per class for the Alipay calls and stopped in stopGateway.
    static HttpServer alipay;

    @DynamicPropertySource
    static void gateway(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 picks a free port, and the URL is registered before the context starts; the stub
        // answers on any path, so /gateway.do only keeps the usual address form.
        alipay = AlipayGatewayStub.start(0);
        registry.add("alipay.gateway-url", () -> "http://localhost:" + alipay.getAddress().getPort() + "/gateway.do");
    }

    @AfterAll
    static void stopGateway() {
        alipay.stop(0);
    }

    /** The game's dao: the 006 rules, its own deduction. */
    @TestConfiguration
    static class GameDao {
        @Bean
        WithdrawUserIdDaoImpl withdrawUserIdDao() {
            return new WithdrawUserIdDaoImpl() {
                @Override
                public void deduct(WithdrawRequest request, Map<Object, Object> attach) {
                    // The amount is a Double and longValue drops any fraction; merge starts an
                    // absent uid at the negative amount, so a submit of 30 leaves -30.
                    BALANCE.merge(AppContext.get().getUid(), -request.getAmount().longValue(), Long::sum);
                }

                @Override
                public void rollback(WithdrawRequest request, Map<Object, Object> attach) {
                    // Adds the same amount back, so a deduct followed by a rollback leaves 0
                    // rather than no entry.
                    BALANCE.merge(AppContext.get().getUid(), request.getAmount().longValue(), Long::sum);
                }
            };
        }
    }

    @Autowired
    private JedisPool jedisPool;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private com.zennerix.game.common.core.withdrawByAliUserId.WithdrawUserIdService commonService;

    @Autowired
    private WithdrawUserIdDaoImpl dao;

    @BeforeEach
    void start() {
        // Clearing first also removes what an aborted earlier run left. The daily limit is then
        // raised to 100000 through a throwaway user, so only dailyTotalOverLimitClosesSwitch runs
        // under a tight limit.
        clean();
        post("/withdraw/userId/upDailyLimitAmount", Map.of("amount", 100000), user(newUid()), String.class);
    }

    /** The Alipay limits, the global switch and the stand-in's bindings are shared: each test starts clean. */
    @AfterEach
    void clean() {
        try (Jedis jedis = jedisPool.getResource()) {
            // KEYS walks the whole keyspace; dropping every TRANSFER:ACTIVITY: key and funSwitch
            // resets the limits and the switch between tests.
            jedis.keys("TRANSFER:ACTIVITY:*").forEach(jedis::del);
            jedis.del("funSwitch");
        }
        // Bind records are matched by the two auth codes the tests use, since those rows hold
        // whichever test uid bound them.
        jdbc.update("DELETE FROM user_alipay_bind_record WHERE auth_code IN (?, ?)", "auth-code-1", "auth-code-2");
        // Test uids all start with "wd-" from newUid(), so this delete and removeFromRedis reach
        // the tests' own rows and keys.
        jdbc.update("DELETE FROM prize_log WHERE uid LIKE 'wd-%'");
        removeFromRedis("wd-");
    }

    private HttpHeaders user(String name) {
        HttpHeaders headers = headers();
        headers.set("x-device", name);
        return headers;
    }

    private static String newUid() {
        // nanoTime makes each call a new game user, so per-user daily limits never carry over
        // between users.
        return "wd-" + System.nanoTime();
    }

    private <T> ResponseEntity<T> post(String path, Map<String, Object> body, HttpHeaders headers, Class<T> type) {
        return rest.postForEntity(path, new HttpEntity<>(body, headers), type);
    }

    private Map<?, ?> ok(String path, Map<String, Object> body, HttpHeaders headers) {
        ResponseEntity<Map> answer = post(path, body, headers, Map.class);
        // The body is the failure message, so an unexpected status shows the route's error.
        assertEquals(HttpStatus.OK, answer.getStatusCode(), String.valueOf(answer.getBody()));
        return answer.getBody();
    }

    private void assertErr(int code, ResponseEntity<Map> answer) {
        // Refusals answer HTTP 400, with the app's own error code in the body's code field.
        assertEquals(HttpStatus.BAD_REQUEST, answer.getStatusCode());
        assertEquals(code, answer.getBody().get("code"));
    }

    @Test
    void bindThenSubmitMasksNickAndLogs() {
        HttpHeaders me = user(newUid());
        Map<?, ?> chance = ok("/withdraw/userId/getChance", Map.of(), me);
        // A new user may withdraw, is unbound, and sees the switch on.
        assertEquals(List.of(1, 0, 1), List.of(chance.get("isWithdraw"), chance.get("bindStatus"), chance.get("funSwitch")));

        Map<?, ?> bound = ok("/withdraw/userId/judgeAuthCode", Map.of("authCode", "auth-code-1"), me);
        assertEquals(1, bound.get("bindStatus"));
        assertEquals("2088000000000001", bound.get("userId"));
        // The profile from the stub's user.info.share answer is stored as nick_name in the bind
        // record.
        assertEquals("Alice", jdbc.queryForObject("SELECT nick_name FROM user_alipay_bind_record WHERE uid = ?",
                String.class, me.getFirst("x-device")));
        // A known code answers from the table, without a bind status.
        Map<?, ?> again = ok("/withdraw/userId/judgeAuthCode", Map.of("authCode", "auth-code-1"), me);
        assertNull(again.get("bindStatus"));
        assertEquals("2088000000000001", again.get("userId"));
        assertEquals(1, ok("/withdraw/userId/getChance", Map.of(), me).get("bindStatus"));

        // With no account given, the withdrawal goes to the bound user, and the answer masks the
        // nickname down to its first and last letters.
        assertEquals("A***e", ok("/withdraw/userId/submit", Map.of("amount", 30), me).get("account"));
        assertEquals(-30L, BALANCE.get(me.getFirst("x-device")));
        Map<String, Object> log = jdbc.queryForMap("SELECT amount, prize_name, user_id, status FROM prize_log WHERE uid = ?",
                me.getFirst("x-device"));
        // prize_name shows the amount in fen as yuan, so 30 gives "0.30".
        assertEquals(Map.of("amount", 30, "prize_name", "0.30", "user_id", "2088000000000001", "status", 1), log);

        List<?> logs = rest.exchange("/withdraw/userId/log", HttpMethod.GET, new HttpEntity<>(me), List.class).getBody();
        assertEquals(1, logs.size());
        assertEquals("0.30", ((Map<?, ?>) logs.get(0)).get("prizeName"));
        // After one withdrawal the same day, isWithdraw drops to 0.
        assertEquals(0, ok("/withdraw/userId/getChance", Map.of(), me).get("isWithdraw"));
    }

    @Test
    void unknownCodeDoesNotBind() {
        HttpHeaders me = user(newUid());
        Map<?, ?> vo = ok("/withdraw/userId/judgeAuthCode", Map.of("authCode", "no-such-code"), me);
        assertEquals(0, vo.get("bindStatus"));
        assertNull(vo.get("userId"));
        // With no bind and no account, submit gets 1001.
        assertErr(1001, post("/withdraw/userId/submit", Map.of("amount", 30), me, Map.class));
    }

    @Test
    void secondSubmitSameDayIsRefused() {
        HttpHeaders me = user(newUid());
        // A phone-number account is masked down to its first three and last two digits.
        assertEquals("138******78",
                ok("/withdraw/userId/submit", Map.of("amount", 29, "account", "13812345678"), me).get("account"));
        assertEquals(29, jdbc.queryForObject("SELECT amount FROM prize_log WHERE uid = ?", Integer.class, me.getFirst("x-device")));
        // A second submit by the same user on the same day gets 412 even with another account, and
        // a new user on the first account gets 411.
        assertErr(412, post("/withdraw/userId/submit", Map.of("amount", 30, "account", "13800000000"), me, Map.class));
        // Another user on the same account.
        assertErr(411, post("/withdraw/userId/submit", Map.of("amount", 30, "account", "13812345678"), user(newUid()), Map.class));
    }

    @Test
    void bindSubmitWithdrawsToTheBoundUserOncePerDay() {
        HttpHeaders me = user(newUid());
        // bindSubmit binds and withdraws in one call, and the log row carries the bound Alipay
        // user id.
        ok("/withdraw/userId/bindSubmit", Map.of("authCode", "auth-code-2", "amount", 10), me);
        assertEquals("2088000000000002", jdbc.queryForObject("SELECT user_id FROM prize_log WHERE uid = ?",
                String.class, me.getFirst("x-device")));
        // Another game user with the same Alipay user.
        assertErr(412, post("/withdraw/userId/bindSubmit", Map.of("authCode", "auth-code-2", "amount", 10),
                user(newUid()), Map.class));
    }

    /** Two requests on one account that both reach the check before either is saved: one goes on. */
    @Test
    void nearlySimultaneousRequestsOnOneAccountPassTheCheckOnce() {
        // No HTTP interceptor runs on a direct dao call, so the context is set by hand and removed
        // in finally even when an assertion fails.
        AppContext.getInstance().setGameCode("g1").setAppId("a1").setUid(newUid());
        try {
            WithdrawRequest request = new WithdrawRequest();
            request.setAmount(30d);
            request.setAccount("c@d.e");
            // The first check on a fresh account passes, and nothing is saved in between. The
            // second check on the same account is still refused with ACCOUNT_FREQ_ERROR, so check
            // itself marks the account.
            assertTrue(dao.check(request, new HashMap<>()));
            assertErr(ErrCode.ACCOUNT_FREQ_ERROR, () -> dao.check(request, new HashMap<>()));
        } finally {
            AppContext.remove();
        }
    }

    @Test
    void amountOverLimitIsRefused() {
        // 30 passes in other tests and 31 gets 413, so 30 is the highest amount accepted per
        // submit.
        assertErr(413, post("/withdraw/userId/submit", Map.of("amount", 31, "account", "a@b.c"), user(newUid()), Map.class));
    }

    @Test
    void switchOffRefusesSubmit() {
        HttpHeaders me = user(newUid());
        // funSwitch is one global Redis key, not a per-user value, and clean() deletes it
        // afterward.
        ok("/withdraw/userId/upFunSwitch", Map.of("funSwitch", 0), me);
        assertEquals(0, ok("/withdraw/userId/getChance", Map.of(), me).get("funSwitch"));
        assertErr(416, post("/withdraw/userId/submit", Map.of("amount", 30, "account", "a@b.c"), me, Map.class));
    }

    @Test
    void dailyTotalOverLimitClosesSwitch() {
        // The limit is 20 for the daily total. The next submit of 30 is still accepted, and the
        // total passing the limit turns the switch off for every later user.
        ok("/withdraw/userId/upDailyLimitAmount", Map.of("amount", 20), user(newUid()));
        ok("/withdraw/userId/submit", Map.of("amount", 30, "account", "x@y.z"), user(newUid()));
        HttpHeaders next = user(newUid());
        assertEquals(0, ok("/withdraw/userId/getChance", Map.of(), next).get("funSwitch"));
        assertErr(416, post("/withdraw/userId/submit", Map.of("amount", 10, "account", "y@y.z"), next, Map.class));
    }

    @Test
    void failedLogSaveRollsBackDeduction() {
        HttpHeaders me = user(newUid());
        // The name column holds 128 characters.
        ResponseEntity<Map> answer = post("/withdraw/userId/submit",
                Map.of("amount", 30, "account", "a@b.c", "name", "n".repeat(200)), me, Map.class);
        assertErr(403, answer);
        // The answer is 403 with a balance of 0: deduct took 30 and rollback put it back.
        assertEquals(0L, BALANCE.get(me.getFirst("x-device")));
    }

    /** 002's service of the same name runs on the same dao: binds through the stand-in, then withdraws. */
    @Test
    void commonServiceBindsThenWithdraws() {
        // commonService is the other package's service of the same name, injected by its full
        // class name, and it runs on the same dao bean.
        AppContext.getInstance().setGameCode("g1").setAppId("a1").setUid(newUid());
        try {
            WithdrawRequest bind = new WithdrawRequest();
            bind.setAuthCode("auth-code-1");
            assertEquals(1, commonService.judgeAuthCode(bind).getBindStatus());
            WithdrawRequest submit = new WithdrawRequest();
            submit.setAmount(29d);
            // Bound through auth-code-1, this withdrawal carries the same masked nickname as the
            // HTTP route.
            assertEquals("A***e", commonService.withdraw(submit).getAccount());
            assertEquals(29, jdbc.queryForObject("SELECT amount FROM prize_log WHERE uid = ?", Integer.class,
                    AppContext.get().getUid()));
        } finally {
            AppContext.remove();
        }
    }
}
