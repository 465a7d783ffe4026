/*
 * Exercises the /redeem HTTP routes through a server on a random port, with GameDao supplying the
 * RedeemDao the routes call. The dao records deductions and rollbacks in POINTS under the
 * request's uid, so each test checks POINTS together with the prize_log rows to tell whether a
 * submit was refused, saved or rolled back. Every request carries a fresh "redeem-" uid in the
 * x-device header, and clean() removes all such rows and Redis keys afterwards.
 */
package com.zennerix.game.redeem;

import com.zennerix.game.AppTestBase;
import com.zennerix.game.GameApplication;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.redeem.RedeemRequest;
import com.zennerix.game.scene.common.core.redeem.dao.RedeemDao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 006's /redeem routes on the local MariaDB (prize_log), with the game's RedeemDao handed in.
 */
@SpringBootTest(classes = {RedeemControllerTest.GameDao.class, GameApplication.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RedeemControllerTest extends AppTestBase {

    /** The game's points by uid: deduct takes prizeNum, rollback gives it back. */
    static final Map<String, Integer> POINTS = new ConcurrentHashMap<>();

    /** The game's dao: at most 5 prizes a request; the prize's name, icon and description by id. */
    @TestConfiguration
    static class GameDao {
        /**
         * The dao reads the uid from AppContext on the server thread, and the tests expect that
         * uid to be the one sent in x-device.
         */
        @Bean
        RedeemDao redeemDao() {
            return new RedeemDao() {
                @Override
                public boolean check(RedeemRequest request, Map<Object, Object> attach) {
                    // A prizeNum above 5 is refused here, which the first submit test uses to show
                    // a quiet refusal.
                    return request.getPrizeNum() <= 5;
                }

                @Override
                public void deduct(RedeemRequest request, Map<Object, Object> attach) {
                    // merge starts an absent uid at minus prizeNum, so a first deduction of 2
                    // leaves -2.
                    POINTS.merge(AppContext.get().getUid(), -request.getPrizeNum(), Integer::sum);
                }

                @Override
                public void rollback(RedeemRequest request, Map<Object, Object> attach) {
                    POINTS.merge(AppContext.get().getUid(), request.getPrizeNum(), Integer::sum);
                }

                @Override
                public String getPrizeName(RedeemRequest request, Map<Object, Object> attach) {
                    // Prize 13 makes the name lookup throw after the deduction, which drives the
                    // rollback test.
                    if (request.getPrizeId() == 13) {
                        throw new IllegalStateException("no prize 13");
                    }
                    return "prize-" + request.getPrizeId();
                }

                @Override
                public String getIcon(RedeemRequest request, Map<Object, Object> attach) {
                    return "icon-" + request.getPrizeId();
                }

                @Override
                public String getPrizeDescription(RedeemRequest request, Map<Object, Object> attach) {
                    return "desc-" + request.getPrizeId();
                }
            };
        }
    }

    @Autowired
    private JdbcTemplate jdbc;

    @AfterEach
    void clean() {
        // The LIKE pattern also removes rows of the extra uids newUid gives to other users within
        // a test.
        jdbc.update("DELETE FROM prize_log WHERE uid LIKE 'redeem-%'");
        removeFromRedis("redeem-");
    }

    // The uid travels in the x-device header on top of the base headers.
    private HttpHeaders user(String uid) {
        HttpHeaders headers = headers();
        headers.set("x-device", uid);
        return headers;
    }

    private static String newUid() {
        return "redeem-" + System.nanoTime();
    }

    // The body is a raw Map, so routes can be sent fields the dao never sees, such as name and
    // mobile.
    private ResponseEntity<Map> post(String path, Map<String, Object> body, HttpHeaders headers) {
        return rest.postForEntity(path, new HttpEntity<>(body, headers), Map.class);
    }

    private List<Map<String, Object>> rows(String uid) {
        return jdbc.queryForList("SELECT * FROM prize_log WHERE uid = ?", uid);
    }

    @Test
    void submitDeductsSavesAndLogListsIt() {
        String uid = newUid();
        // A request the game's check refuses ends quietly: nothing deducted, nothing saved.
        assertEquals(200, post("/redeem/submit", Map.of("prizeId", 7, "prizeNum", 6), user(uid)).getStatusCodeValue());
        assertTrue(rows(uid).isEmpty());
        assertNull(POINTS.get(uid));

        ResponseEntity<Map> answer = post("/redeem/submit",
                Map.of("prizeId", 7, "prizeNum", 2, "name", "Li", "mobile", "13800000000", "address", "Road 1"), user(uid));
        assertEquals(200, answer.getStatusCodeValue(), String.valueOf(answer.getBody()));
        assertEquals(-2, POINTS.get(uid));
        // A submit that carries contact fields is saved with status 1, with name, description and
        // icon taken from the dao.
        assertEquals(Map.of("game_code", "g1", "status", 1, "prize_name", "prize-7", "prize_description", "desc-7",
                        "prize_icon", "icon-7"),
                jdbc.queryForMap("SELECT game_code, status, prize_name, prize_description, prize_icon FROM prize_log"
                        + " WHERE uid = ?", uid));

        // The log route answers a JSON array, read here as a list of maps.
        List<?> log = rest.exchange("/redeem/log", HttpMethod.GET, new HttpEntity<>(user(uid)), List.class).getBody();
        assertEquals(1, log.size());
        Map<?, ?> entry = (Map<?, ?>) log.get(0);
        assertEquals("prize-7", entry.get("prizeName"));
        assertEquals("Li", entry.get("name"));
    }

    @Test
    void submit2WithoutContactsAwaitsInfoAndUpdateInfoSubmits() {
        String uid = newUid();
        assertEquals(200, post("/redeem/submit2", Map.of("prizeId", 8, "prizeNum", 1), user(uid)).getStatusCodeValue());
        Map<String, Object> row = rows(uid).get(0);
        // Without name, mobile and address the record is saved with status 5 and waits for
        // updateInfo.
        assertEquals(5, row.get("status"));

        Map<String, Object> info = Map.of("id", row.get("id"), "name", "Wang", "mobile", "13900000000", "address", "Road 2");
        // Another user's update leaves the record alone.
        assertEquals(200, post("/redeem/updateInfo", info, user(newUid())).getStatusCodeValue());
        assertEquals(5, rows(uid).get(0).get("status"));

        assertEquals(200, post("/redeem/updateInfo", info, user(uid)).getStatusCodeValue());
        row = rows(uid).get(0);
        // The owner's update fills in the contacts and moves the status from 5 to 1.
        assertEquals(1, row.get("status"));
        assertEquals("Wang", row.get("name"));
        assertEquals("Road 2", row.get("address"));
    }

    @Test
    void submit2WithoutPrizeIdAnswersItsError() {
        String uid = newUid();
        ResponseEntity<Map> answer = post("/redeem/submit2", Map.of("prizeNum", 1), user(uid));
        // A missing prizeId answers HTTP 500 with code 500 and the message asserted below, and the
        // dao is never reached.
        assertEquals(500, answer.getStatusCodeValue());
        assertEquals(500, answer.getBody().get("code"));
        assertEquals("奖品id不能为空", answer.getBody().get("msg"));
        assertTrue(rows(uid).isEmpty());
        assertNull(POINTS.get(uid));
    }

    @Test
    void updateInfoWithoutNameAnswersInfoNotEmpty() {
        ResponseEntity<Map> answer = post("/redeem/updateInfo",
                Map.of("id", 1, "mobile", "13900000000", "address", "Road 2"), user(newUid()));
        // A missing name is refused with HTTP 400 and code 408 in the body.
        assertEquals(400, answer.getStatusCodeValue());
        assertEquals(408, answer.getBody().get("code"));
    }

    @Test
    void failingSaveOrLookupRollsBackAndAnswersRedeemErr() {
        String uid = newUid();
        // prize_log.name holds 128 characters: the insert fails.
        ResponseEntity<Map> answer = post("/redeem/submit",
                Map.of("prizeId", 9, "prizeNum", 3, "name", "n".repeat(200)), user(uid));
        assertEquals(400, answer.getStatusCodeValue());
        assertEquals(406, answer.getBody().get("code"));
        // The deduction of 3 ran and the rollback added 3 back, so the key now exists with 0,
        // unlike the refused check.
        assertEquals(0, POINTS.get(uid));
        assertTrue(rows(uid).isEmpty());

        // A prize-name lookup that fails after the deduction rolls back as well.
        answer = post("/redeem/submit", Map.of("prizeId", 13, "prizeNum", 2), user(uid));
        // The second failure for the same uid deducts 2 and adds 2 back, so POINTS stays at 0.
        assertEquals(406, answer.getBody().get("code"));
        assertEquals(0, POINTS.get(uid));
        assertTrue(rows(uid).isEmpty());
    }
}
