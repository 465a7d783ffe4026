/*
 * Checks the scene core services through the application against the local Redis, with uid, game
 * and app set into AppContext before each test and removed with that user's keys and the config
 * hash's "default" field after it. The nested Game configuration supplies a grantor whose hooks
 * all return true, CapScene, a listener that appends every AcquiredPropEvent to EVENTS, and
 * NumbersConfig, which binds the app config JSON into GameConfig. Tests switch AppContext's uid or
 * appId partway through to show that take counts, active days and config lookups follow the
 * current user or app.
 */
package com.zennerix.game.scene;

import com.alibaba.fastjson.JSON;
import com.zennerix.game.AppTestBase;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.activity.dao.ActivityConfig;
import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.scene.common.core.autoconfigure.activity.ActivityService;
import com.zennerix.game.scene.common.core.autoconfigure.app.RedisAppConfigServiceImpl;
import com.zennerix.game.scene.common.core.autoconfigure.app.RedisSceneCommonConfig;
import com.zennerix.game.scene.common.core.prop.Prop;
import com.zennerix.game.scene.common.core.prop.PropGrantor;
import com.zennerix.game.scene.common.core.prop.dao.PropDao;
import com.zennerix.game.scene.common.core.scene.AbstractPermanentSceneService;
import com.zennerix.game.scene.common.core.scene.SceneResponse;
import com.zennerix.game.scene.common.core.scene.event.AcquiredPropEvent;
import com.zennerix.game.scene.common.core.user.PermanentAtomicService;
import com.zennerix.game.scene.common.core.user.UserActiveService;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

import lombok.Data;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 006's services as the program wires them, for one user context on the local Redis: the
 * permanent-cap scene, activity config, scene numbers, active days and take logs.
 */
class SceneCoreServicesTest extends AppTestBase {

    /**
     * Static so the listener bean and the tests share it; it is never cleared, so a test reads
     * only its last element.
     */
    static final List<AcquiredPropEvent> EVENTS = new CopyOnWriteArrayList<>();

    /** What a game hands in: a grantor, a scene capped at 2 takes for good, and an event listener. */
    @TestConfiguration
    static class Game {
        @Bean
        PropGrantor propGrantor() {
            return new PropGrantor() {
                // All three hooks report success, so a take fails only through the scene itself.
                public boolean grant(Prop prop, boolean goon) { return true; }
                public boolean single(Prop prop) { return true; }
                public boolean multiple(Prop prop) { return true; }
            };
        }

        @Bean
        CapScene capScene() {
            return new CapScene();
        }

        @Bean
        EventListener<AcquiredPropEvent> acquiredListener() {
            return new EventListener<AcquiredPropEvent>() {
                @Subscribe
                @Override
                public void consume(AcquiredPropEvent event) {
                    EVENTS.add(event);
                }
            };
        }

        @Bean
        NumbersConfig numbersConfig() {
            return new NumbersConfig();
        }
    }

    /**
     * Every request shares the abort key "cap" and a maximum of 2; the flags make takeProp either
     * return no prop or throw.
     */
    static class CapScene extends AbstractPermanentSceneService<SceneRequest, SceneResponse> {
        /**
         * The scene is a shared bean, so tests that set these flags reset them in finally to keep
         * later takes normal.
         */
        boolean noProp;
        boolean fail;

        @Override
        protected String getAbortedKey(SceneRequest request, Map<Object, Object> attach) {
            return "cap";
        }

        @Override
        protected int getMaximum(SceneRequest request, Map<Object, Object> attach) {
            return 2;
        }

        @Override
        protected Prop takeProp(SceneRequest request, Map<Object, Object> attach) {
            if (fail) {
                throw new GameException(ErrCode.BAD_REQUEST);
            }
            // The prop is a lambda returning "gold", and the take is expected to report a propNum
            // of 1.
            return noProp ? null : () -> "gold";
        }

        @Override
        protected SceneResponse createResponse(SceneRequest request, String id, Prop prop, Map<Object, Object> attach) {
            return new SceneResponse();
        }

        @Override
        public String getSceneType() {
            return "cap";
        }

        @Override
        public Class<SceneRequest> getRequestClass() {
            return SceneRequest.class;
        }
    }

    /**
     * Lombok's accessors let the app config JSON bind into scenes and let getSceneConfig read it.
     */
    @Data
    static class GameConfig {
        private Map<String, SceneNumbers> scenes;
    }

    /**
     * get returns the instance itself, satisfying the self-typed parent.
     */
    static class SceneNumbers extends RedisSceneCommonConfig<SceneNumbers> {
        @Override
        public SceneNumbers get() {
            return this;
        }
    }

    static class NumbersConfig extends RedisAppConfigServiceImpl<GameConfig, SceneNumbers> {
        @Override
        public GameConfig getConfig() {
            // Reads the current app's config and binds it to GameConfig; the numbers test expects
            // CONFIG_INVALID when the app has no config and no default exists.
            return getAppConfig(GameConfig.class);
        }

        @Override
        public SceneNumbers getSceneConfig(String scene) {
            // A scene missing from the map gives null.
            return getConfig().getScenes().get(scene);
        }
    }

    @Autowired
    CapScene capScene;
    @Autowired
    PermanentAtomicService permanentAtomicService;
    @Autowired
    ActivityService activityService;
    @Autowired
    NumbersConfig numbersConfig;
    @Autowired
    UserActiveService userActiveService;
    @Autowired
    PropDao propDao;
    @Autowired
    AppConfigFetcher appConfigFetcher;
    @Autowired
    JedisPool jedisPool;

    String uid;

    @BeforeEach
    void context() {
        uid = "scene-" + System.nanoTime();
        AppContext.getInstance().setGameCode("g1").setAppId("a1").setUid(uid)
                .setBoundAnchor("20260101").setBoundTtl(3600);
    }

    @AfterEach
    void clean() {
        AppContext.remove();
        removeFromRedis(uid);
        try (Jedis jedis = jedisPool.getResource()) {
            // Tests write a "default" field into the shared config hash; deleting it keeps other
            // tests from falling back to it.
            jedis.hdel(configKey(), "default");
        }
    }

    /**
     * Built from the fetcher's namespace, the same hash the activity and numbers lookups are
     * expected to read.
     */
    private String configKey() {
        return "game:" + appConfigFetcher.namespace() + ":config";
    }

    @Test
    void permanentCapTakesTwiceThenAbortsAndGivesTheCountBack() {
        SceneResponse first = capScene.take(new SceneRequest());
        capScene.take(new SceneRequest());
        // The count sits in the permanent "freq" hash under the scene's abort key.
        assertEquals(2, permanentAtomicService.hGet("freq", "cap"));
        AcquiredPropEvent event = EVENTS.get(EVENTS.size() - 1);
        assertEquals("cap", event.getSceneType());
        assertEquals(1, first.getPropNum());

        // A third take fails with CONDITION_LIMIT, and the count stays at 2 rather than going to
        // 3.
        assertErr(ErrCode.CONDITION_LIMIT, () -> capScene.take(new SceneRequest()));
        assertEquals(2, permanentAtomicService.hGet("freq", "cap"));

        // For a new user, a take that yields no prop gives its count back as well.
        AppContext.get().setUid(uid + "x");
        capScene.noProp = true;
        try {
            assertErr(ErrCode.NOT_TAKE_PROP, () -> capScene.take(new SceneRequest()));
        } finally {
            capScene.noProp = false;
        }
        // The new user's count is back to 0 after the failed take.
        assertEquals(0, permanentAtomicService.hGet("freq", "cap"));
        // So does a take whose prop lookup refuses it.
        capScene.fail = true;
        try {
            assertErr(ErrCode.BAD_REQUEST, () -> capScene.take(new SceneRequest()));
        } finally {
            capScene.fail = false;
        }
        assertEquals(0, permanentAtomicService.hGet("freq", "cap"));
    }

    @Test
    void activityConfigFallsBackToDefaultThenConfigInvalid() {
        try (Jedis jedis = jedisPool.getResource()) {
            // The field is the id passed to getConfig, and each value is JSON whose config holds
            // the string read back.
            jedis.hset(configKey(), uid, "{\"config\":\"app\"}");
            jedis.hset(configKey(), "default", "{\"config\":\"default\"}");
            assertEquals("app", activityService.getConfig(uid, ActivityConfig.class).getConfig());
            // An id with no field of its own is answered from the "default" field.
            assertEquals("default", activityService.getConfig(uid + "x", ActivityConfig.class).getConfig());
            jedis.hdel(configKey(), "default");
            assertErr(ErrCode.CONFIG_INVALID, () -> activityService.getConfig(uid + "x", ActivityConfig.class));
        }
    }

    @Test
    void sceneNumbersFromTheAppConfig() {
        // The app id becomes the unique uid, so the config field written below belongs to this
        // test alone.
        AppContext.get().setAppId(uid);
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hdel(configKey(), "default");
        }
        assertErr(ErrCode.CONFIG_INVALID, () -> numbersConfig.getFrequency("s1"));

        // The failed lookup is not cached, so the config written now is read.
        String numbers = "{\"scenes\":{\"s1\":{\"freqFixed\":3,\"min\":5,\"max\":7,\"multiple\":2,\"limit\":9},"
                + "\"s2\":{\"freqMin\":4,\"freqMax\":1}}}";
        try (Jedis jedis = jedisPool.getResource()) {
            // The numbers JSON is itself stored as a string under "config" in the field's value.
            jedis.hset(configKey(), uid, JSON.toJSONString(Map.of("config", numbers)));
        }
        assertEquals(3, numbersConfig.getFrequency("s1"));
        int assetNum = numbersConfig.getAssetNum("s1");
        // The asset number is random within 5 to 7, both ends allowed.
        assertTrue(assetNum >= 5 && assetNum <= 7, "asset number " + assetNum);
        assertEquals(2, numbersConfig.getMultipleNum("s1"));
        assertEquals(9, numbersConfig.getLimitNum("s1"));
        // An inverted range gives 0, and an unset multiple gives 1.
        assertEquals(0, numbersConfig.getFrequency("s2"));
        assertEquals(1, numbersConfig.getMultipleNum("s2"));
    }

    @Test
    void activeDaysCountOncePerDayAndResetMovesOnlyThatUsersStart() {
        userActiveService.active();
        userActiveService.active();
        // Two actives on the same day count as one day.
        assertEquals(1, userActiveService.getActiveDays());
        AppContext.get().setUid(uid + "a");
        userActiveService.reset(3);
        // Reset sets the second user's count to 3 and leaves the first user at 1.
        assertEquals(3, userActiveService.getActiveDays());
        AppContext.get().setUid(uid);
        userActiveService.active();
        assertEquals(1, userActiveService.getActiveDays());
        AppContext.get().setUid(uid + "a");
        userActiveService.active();
        // Another active on the same day leaves the second user's 3 unchanged.
        assertEquals(3, userActiveService.getActiveDays());
        userActiveService.clean();
        // Clean brings the current user's count to 0.
        assertEquals(0, userActiveService.getActiveDays());
    }

    @Test
    void takeLogIsSavedUnderItsIdWithItsTtl() {
        String id = uid + "-log";
        // The log is saved under its own id, and save reports true.
        assertTrue(propDao.saveTakeLog(new AcquiredPropLog().setId(id).setAssetType("gold").setPropNum(2)));
        AcquiredPropLog read = propDao.getTakeLog(id);
        assertEquals("gold", read.getAssetType());
        assertEquals(2, read.getPropNum());
        try (Jedis jedis = jedisPool.getResource()) {
            // The key is game, the namespace, take_log and the id; its TTL must be positive and no
            // longer than the fetcher's take-log TTL.
            long ttl = jedis.ttl("game:" + appConfigFetcher.namespace() + ":take_log:" + id);
            assertTrue(ttl > 0 && ttl <= appConfigFetcher.ttlTakeLog(), "ttl " + ttl);
        }
        // An id that was never saved reads back as null.
        assertNull(propDao.getTakeLog(id + "-none"));
    }
}
