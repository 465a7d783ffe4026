/*
 * Exercises per-user counters, the asset hash, active-day counting and config-derived numbers on
 * the local Redis, each test under a fresh app id with a uid derived from it. A test configuration
 * registers a config service that reads the app's config as a map of scene configs; one test
 * writes that config straight into the shared config hash and reads numbers back through it.
 * Clean-up removes every key, set member and hash field that holds the app id, which covers the
 * uid and the app's config field as well.
 */
package com.zennerix.game.core;

import com.alibaba.fastjson.JSON;
import com.zennerix.game.AppTestBase;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.assets.AssetService;
import com.zennerix.game.common.core.autoconfigure.app.AbstractAppConfigServiceImpl;
import com.zennerix.game.common.core.autoconfigure.app.SceneCommonConfig;
import com.zennerix.game.common.core.user.PermanentAtomicService;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.game.common.core.user.UserActiveService;

import java.util.Collections;
import java.util.Map;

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
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 002's per-user storage and config numbers as the program wires them, on the local Redis.
 */
class CoreStorageTest extends AppTestBase {

    /** What a game hands in: its config service over the activity config. */
    @TestConfiguration
    static class Game {
        @Bean
        NumbersConfig numbersConfig() {
            return new NumbersConfig();
        }
    }

    @Data
    static class GameConfig {
        private Map<String, SceneCommonConfig> scenes;
    }

    /**
     * Reads the app's config as GameConfig; getSceneConfig returns null when the context's app has
     * no activity config, which is what gives the missing-app case its zeros.
     */
    static class NumbersConfig extends AbstractAppConfigServiceImpl<GameConfig, SceneCommonConfig> {
        @Override
        public GameConfig getConfig() {
            return getAppConfig(GameConfig.class);
        }

        @Override
        public SceneCommonConfig getSceneConfig(String scene) {
            // A missing config gives no scene config.
            return getActivityConfig(AppContext.get().getAppId()) == null ? null : getConfig().getScenes().get(scene);
        }
    }

    @Autowired
    TodayAtomicService todayAtomicService;
    @Autowired
    PermanentAtomicService permanentAtomicService;
    @Autowired
    AssetService assetService;
    @Autowired
    UserActiveService userActiveService;
    @Autowired
    NumbersConfig numbersConfig;
    @Autowired
    AppConfigFetcher appConfigFetcher;
    @Autowired
    JedisPool jedisPool;

    String appid;
    String uid;

    @BeforeEach
    void context() {
        appid = "store-" + System.nanoTime();
        // The uid begins with the app id, so clean-up by the app id alone also clears the user's
        // keys.
        uid = appid + "u";
        AppContext.getInstance().setGameCode("g1").setAppId(appid).setUid(uid);
    }

    @AfterEach
    void clean() {
        AppContext.remove();
        removeFromRedis(appid);
    }

    private String ns() {
        return appConfigFetcher.namespace();
    }

    @Test
    void countersAndTheAssetHash() {
        // increment returns the new count, here 1 for a fresh user.
        assertEquals(1, todayAtomicService.increment("play"));
        // incrementAndAbove raises the count and then compares: 2 is not above 2, the next call's
        // 3 is.
        assertFalse(todayAtomicService.incrementAndAbove("play", 2));
        assertTrue(todayAtomicService.incrementAndAbove("play", 2));
        // getAll returns the counts as Long values, so the expected 3 is written as a long.
        assertEquals(3L, todayAtomicService.getAll().get("play"));
        todayAtomicService.delete("play");
        // After delete, get reads 0 rather than failing on the absent count.
        assertEquals(0, todayAtomicService.get("play"));

        // incrementBy returns the new total, 300 from nothing.
        assertEquals(300, permanentAtomicService.incrementBy("money", 300));
        assertEquals(300, permanentAtomicService.get("money"));

        assetService.plus("gold", 5);
        // minus returns what is left: 5 added, 2 taken, 3 remaining.
        assertEquals(3, assetService.minus("gold", 2));
        try (Jedis jedis = jedisPool.getResource()) {
            // The hash the daily snapshot job reads.
            assertEquals("3", jedis.hget("game:" + ns() + ":assets:" + appid + ":" + uid, "gold"));
        }
        // getAll reads the same hash back as asset type to Long.
        assertEquals(Collections.singletonMap("gold", 3L), assetService.getAll());
    }

    @Test
    void activeDaysCountOncePerDay() {
        userActiveService.active();
        // A second active call on the same day does not add a day.
        userActiveService.active();
        assertEquals(1, userActiveService.getActiveDays());
        userActiveService.clean();
        assertEquals(0, userActiveService.getActiveDays());
    }

    @Test
    void configNumbersFixedRangeAndMissing() {
        // "fixed" holds both a fixed 7 and a 1-to-2 range, and the asserted 7 shows the fixed
        // value wins; "range" has only a range; "empty" has nothing set.
        String config = "{\"scenes\":{\"fixed\":{\"fixed\":7,\"min\":1,\"max\":2,\"freq\":3},"
                + "\"range\":{\"min\":5,\"max\":6,\"multiple\":2},\"empty\":{}}}";
        try (Jedis jedis = jedisPool.getResource()) {
            // The hash field under the app id holds JSON whose config member is itself the scene
            // JSON above as a string.
            jedis.hset("game:" + ns() + ":config", appid, JSON.toJSONString(Collections.singletonMap("config", config)));
        }
        assertEquals(7, numbersConfig.getAssetNum("fixed"));
        assertEquals(3, numbersConfig.getFrequency("fixed"));
        // With min 5 and max 6 either end can come out, so both are accepted.
        int ranged = numbersConfig.getAssetNum("range");
        assertTrue(ranged == 5 || ranged == 6);
        assertEquals(2, numbersConfig.getMultipleNum("range").intValue());
        // An empty scene config gives an asset number of 0 but a multiple of 1.
        assertEquals(0, numbersConfig.getAssetNum("empty"));
        assertEquals(1, numbersConfig.getMultipleNum("empty").intValue());

        // An app with no config, and no default one, reads 0s.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hdel("game:" + ns() + ":config", "default");
        }
        // Prefixing keeps the test's app id inside the new id, so the substring clean-up still
        // matches anything written under it.
        AppContext.get().setAppId("none" + appid);
        assertEquals(0, numbersConfig.getAssetNum("fixed"));
        // The limit number reads 0 as well when nothing is configured.
        assertEquals(0, numbersConfig.getLimitNum("fixed"));
    }
}
