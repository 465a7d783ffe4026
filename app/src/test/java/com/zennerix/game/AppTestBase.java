package com.zennerix.game;

import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;

import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The whole program on a random port, against the local Redis and MariaDB.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AppTestBase {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    private JedisPool redis;

    protected HttpHeaders headers(String gcode, String appid) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("x-gcode", gcode);
        headers.set("x-appid", appid);
        headers.set("x-device", "d1");
        return headers;
    }

    protected HttpHeaders headers() {
        return headers("g1", "a1");
    }

    protected static void assertErr(ErrCode expected, Executable call) {
        assertSame(expected, assertThrows(GameException.class, call).getErrCode());
    }

    /**
     * Removes what a test left in Redis for the users (or apps) whose id holds mark: their keys, and
     * their entries in sorted sets (the register sets) and hashes (e.g. the config).
     */
    protected void removeFromRedis(String mark) {
        try (Jedis jedis = redis.getResource()) {
            jedis.keys("*" + mark + "*").forEach(jedis::del);
            for (String key : jedis.keys("*")) {
                String type = jedis.type(key);
                if ("zset".equals(type)) {
                    jedis.zrange(key, 0, -1).stream().filter(id -> id.contains(mark)).forEach(id -> jedis.zrem(key, id));
                } else if ("hash".equals(type)) {
                    jedis.hkeys(key).stream().filter(id -> id.contains(mark)).forEach(id -> jedis.hdel(key, id));
                }
            }
        }
    }
}
