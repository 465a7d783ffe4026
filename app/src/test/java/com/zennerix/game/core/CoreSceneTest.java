/*
 * Drives a twice-a-day scene, a three-times-per-bound scene and the sign-in scene as wired by the
 * application, for a fresh user per test, and checks the counters they keep. The test
 * configuration registers a grantor and an event listener that record into static lists, sign-in
 * props worth one to seven by day, and the two scene subclasses, whose flags let a test force a
 * take with no prop or a failing prop lookup. Each test sets the context (game, app, uid, bound
 * anchor and a limit an hour ahead) first, and afterwards removes the context and every Redis key
 * or member holding the uid.
 */
package com.zennerix.game.core;

import com.zennerix.game.AppTestBase;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.prop.Prop;
import com.zennerix.game.common.core.prop.PropGrantor;
import com.zennerix.game.common.core.prop.PropService;
import com.zennerix.game.common.core.scene.AbstractDefaultTimeBoundSceneService;
import com.zennerix.game.common.core.scene.AbstractMaximumTimesOnDailySceneService;
import com.zennerix.game.common.core.scene.AcquiringOrMultiplyPropEvent;
import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.common.core.scene.SceneResponse;
import com.zennerix.game.common.core.scene.signin.SigninConfig;
import com.zennerix.game.common.core.scene.signin.SigninSceneRequest;
import com.zennerix.game.common.core.scene.signin.SigninSceneServiceImpl;
import com.zennerix.game.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * 002's scenes as the program wires them, for one user on the local Redis: the daily cap, the
 * time-bound cap and the sign-in streak.
 */
class CoreSceneTest extends AppTestBase {

    /**
     * Thread-safe lists on the class because the beans that fill them outlive any single test;
     * EVENTS is never cleared, so assertions read its last entry, and GRANTED is cleared before
     * the one check that reads it.
     */
    static final List<Prop> GRANTED = new CopyOnWriteArrayList<>();
    static final List<AcquiringOrMultiplyPropEvent> EVENTS = new CopyOnWriteArrayList<>();

    /** What a game hands in: a grantor, the sign-in props, two scenes and a listener. */
    @TestConfiguration
    static class Game {
        @Bean
        PropGrantor propGrantor() {
            return new PropGrantor() {
                public void single(Prop prop) { GRANTED.add(prop); }
                public void multiple(Prop prop) { GRANTED.add(prop); }
            };
        }

        @Bean
        SigninConfig signinConfig() {
            Map<Integer, Prop> props = new HashMap<>();
            for (int day = 1; day <= 7; day++) {
                // Copies the loop variable into an effectively final local so each anonymous prop
                // captures its own day: the day-3 prop returns 3.
                int num = day;
                props.put(day, new Prop() {
                    public String getAssetType() { return "gold"; }
                    public int propNum() { return num; }
                });
            }
            // The sign-in config is a single-method type here, handing back the day-to-prop map
            // built above.
            return () -> props;
        }

        @Bean
        DailyScene dailyScene() {
            return new DailyScene();
        }

        @Bean
        BoundScene boundScene() {
            return new BoundScene();
        }

        @Bean
        EventListener<AcquiringOrMultiplyPropEvent> takenListener() {
            return new EventListener<AcquiringOrMultiplyPropEvent>() {
                @Subscribe
                @Override
                public void consume(AcquiringOrMultiplyPropEvent event) {
                    // Recording each event lets a test check it carries the very response object
                    // that take returned.
                    EVENTS.add(event);
                }
            };
        }
    }

    /** Twice a day; yields no prop when noProp is set, and refuses the take when fail is. */
    static class DailyScene extends AbstractMaximumTimesOnDailySceneService<SceneRequest, SceneResponse> {
        /**
         * Plain fields on a singleton bean; each test that sets one resets it in a finally block
         * so a failed assertion does not leave later takes propless or failing.
         */
        boolean noProp;
        boolean fail;

        @Override
        protected long getMaximum() { return 2; }

        @Override
        protected Prop takeProp(SceneRequest request, Map<Object, Object> attach) {
            if (fail) {
                throw new GameException(ErrCode.BAD_REQUEST);
            }
            // A null prop is what the test expects to surface as NOT_TAKE_PROP.
            return noProp ? null : () -> "gold";
        }

        @Override
        protected SceneResponse createResponse(SceneRequest request, String id, Prop prop, Map<Object, Object> attach) {
            return new SceneResponse();
        }

        @Override
        public String getSceneType() { return "daily"; }

        @Override
        public Class<SceneRequest> getRequestClass() { return SceneRequest.class; }
    }

    /** Three times within the bound. */
    static class BoundScene extends AbstractDefaultTimeBoundSceneService<SceneRequest, SceneResponse> {
        @Override
        protected long getMaximum() { return 3; }

        @Override
        protected Prop takeProp(SceneRequest request, Map<Object, Object> attach) {
            return () -> "gold";
        }

        @Override
        protected SceneResponse createResponse(SceneRequest request, String id, Prop prop, Map<Object, Object> attach) {
            return new SceneResponse();
        }

        @Override
        public String getSceneType() { return "bound"; }

        @Override
        public Class<SceneRequest> getRequestClass() { return SceneRequest.class; }
    }

    @Autowired
    DailyScene dailyScene;
    @Autowired
    BoundScene boundScene;
    @Autowired
    SigninSceneServiceImpl signin;
    @Autowired
    TodayAtomicService todayAtomicService;
    @Autowired
    DefaultTimeBoundService defaultTimeBoundService;
    @Autowired
    Key key;
    @Autowired
    PropService propService;
    @Autowired
    JedisPool jedisPool;

    String uid;

    @BeforeEach
    void context() {
        // A new uid per test starts every daily and time-bound count at zero.
        uid = "core-" + System.nanoTime();
        // The limit an hour past now keeps the time-bound window open for the whole test.
        AppContext.getInstance().setGameCode("g1").setAppId("a1").setUid(uid)
                .setBoundAnchor("20260101").setBoundLimit(System.currentTimeMillis() + 3600_000L);
    }

    @AfterEach
    void clean() {
        AppContext.remove();
        // Removal matches by substring, so it also catches the uid + "x" user the daily test
        // switches to.
        removeFromRedis(uid);
    }

    @Test
    void dailyCapTakesTwiceThenAbortsAndGivesTheCountBack() {
        SceneResponse first = dailyScene.take(new SceneRequest());
        assertEquals("gold", first.getAssetType());
        // The take log recorded under the response's id names the scene type, tying the id back to
        // this scene.
        assertSame(first, EVENTS.get(EVENTS.size() - 1).getResponse());
        assertEquals("daily", propService.getTakeLog(first.getId()).getSceneType());
        dailyScene.take(new SceneRequest());
        // Two takes against a maximum of 2 both pass, and the per-day count reads 2.
        assertEquals(2, todayAtomicService.get("daily"));

        // The third take is refused, and the count still reads 2, so the refused take's increment
        // was undone.
        assertErr(ErrCode.CONDITION_LIMIT, () -> dailyScene.take(new SceneRequest()));
        assertEquals(2, todayAtomicService.get("daily"));

        // For a new user, a take that yields no prop gives its count back as well.
        AppContext.get().setUid(uid + "x");
        dailyScene.noProp = true;
        try {
            assertErr(ErrCode.NOT_TAKE_PROP, () -> dailyScene.take(new SceneRequest()));
        } finally {
            dailyScene.noProp = false;
        }
        // Still 0 for the new user: the propless take counted once and then gave it back.
        assertEquals(0, todayAtomicService.get("daily"));
        // So does a take whose prop lookup refuses it.
        dailyScene.fail = true;
        try {
            assertErr(ErrCode.BAD_REQUEST, () -> dailyScene.take(new SceneRequest()));
        } finally {
            dailyScene.fail = false;
        }
        // A take whose prop lookup throws leaves the count at 0 as well, and the lookup's own
        // error code reaches the caller.
        assertEquals(0, todayAtomicService.get("daily"));
    }

    @Test
    void timeBoundCapAbortsOnTheFourthTake() {
        // Three takes fill the maximum of 3 under the current anchor.
        for (int i = 0; i < 3; i++) {
            boundScene.take(new SceneRequest());
        }
        assertErr(ErrCode.CONDITION_LIMIT, () -> boundScene.take(new SceneRequest()));
        // Every take counts under the bound, the aborted one too.
        assertEquals(4, defaultTimeBoundService.hGet("freq", "bound"));
    }

    @Test
    void signinStreakCountsDaysOnceADayAndWrapsAfterSeven() {
        // The first sign-in is day 1; a second the same day is refused as over the limit.
        assertEquals(1, signin.take(new SigninSceneRequest()).getDays());
        assertErr(ErrCode.CONDITION_LIMIT, () -> signin.take(new SigninSceneRequest()));

        // The next day: today's count is new.
        todayAtomicService.delete("signin");
        assertEquals(2, signin.take(new SigninSceneRequest()).getDays());
        // Before the wrap, the stored streak equals the days the take returned.
        assertEquals(2, signin.getContinuousSignInTimes());

        // Day 7 gives the day-7 prop and starts the streak again.
        try (Jedis jedis = jedisPool.getResource()) {
            // Writing 6 straight into the streak key makes the next sign-in the seventh.
            jedis.set(key.getSignin().generateKey(), "6");
        }
        todayAtomicService.delete("signin");
        GRANTED.clear();
        // Day 7 is granted the prop whose number is 7, and the streak reads 0 right after, so the
        // following sign-in counts as day 1 again.
        assertEquals(7, signin.take(new SigninSceneRequest()).getDays());
        assertEquals(7, GRANTED.get(0).propNum());
        assertEquals(0, signin.getContinuousSignInTimes());
        todayAtomicService.delete("signin");
        assertEquals(1, signin.take(new SigninSceneRequest()).getDays());
    }
}
