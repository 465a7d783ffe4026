/*
 * Exercises the /storage/today and /storage/bound routes over HTTP. Each test makes a fresh user
 * through the x-device header, writes and reads key-value pairs, and checks three rules: one
 * user's entries stay hidden from another, a blank key gets 400, and a request without x-appid
 * gets 202.
 */
package com.zennerix.game.scene;

import com.zennerix.game.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 006's /storage routes through the AppContextInterceptor, on the local Redis.
 */
class StorageControllerTest extends AppTestBase {

    @AfterEach
    void clean() {
        // Every device id from user() starts with "storage-", so this prefix removal drops all
        // entries the tests wrote.
        removeFromRedis("storage-");
    }

    /** A new user per run, so the stored hashes start empty. */
    private HttpHeaders user() {
        HttpHeaders headers = headers();
        // System.nanoTime() gives a different device on each call, so two user() calls in one test
        // are two separate users.
        headers.set("x-device", "storage-" + System.nanoTime());
        return headers;
    }

    @Test
    void todayAndBoundSetGetAndGetAll() {
        HttpHeaders headers = user();
        for (String storage : new String[]{"today", "bound"}) {
            for (String key : new String[]{"k1", "k2"}) {
                ResponseEntity<Boolean> set = rest.postForEntity("/storage/" + storage,
                        new HttpEntity<>(Map.of("key", key, "value", storage + "-" + key), headers), Boolean.class);
                assertEquals(Boolean.TRUE, set.getBody());
            }
            // A GET with ?key= answers one entry as a map of key and value, while /getAll answers
            // all of the user's entries keyed by name.
            Map<?, ?> one = rest.exchange("/storage/" + storage + "?key=k2", HttpMethod.GET,
                    new HttpEntity<>(headers), Map.class).getBody();
            assertEquals(Map.of("key", "k2", "value", storage + "-k2"), one);
            Map<?, ?> all = rest.exchange("/storage/" + storage + "/getAll", HttpMethod.GET,
                    new HttpEntity<>(headers), Map.class).getBody();
            assertEquals(Map.of("k1", storage + "-k1", "k2", storage + "-k2"), all);
        }
        // Another user sees none of it.
        Map<?, ?> other = rest.exchange("/storage/bound/getAll", HttpMethod.GET,
                new HttpEntity<>(user()), Map.class).getBody();
        // The second user() call makes a new device, so its bound storage is empty.
        assertEquals(Map.of(), other);
    }

    @Test
    void blankKeyAnswersBadRequest() {
        ResponseEntity<Map> answer = rest.postForEntity("/storage/today",
                new HttpEntity<>(Map.of("key", " ", "value", "v"), user()), Map.class);
        // A key of a single space counts as blank: the route answers HTTP 400, and the body
        // repeats 400 as code and BAD_REQUEST as msg.
        assertEquals(HttpStatus.BAD_REQUEST, answer.getStatusCode());
        assertEquals(400, answer.getBody().get("code"));
        assertEquals("BAD_REQUEST", answer.getBody().get("msg"));
    }

    @Test
    void missingAppIdAnswers202() {
        HttpHeaders headers = user();
        // Without x-appid the route is expected to answer 202 Accepted, not 200.
        headers.remove("x-appid");
        ResponseEntity<String> answer = rest.exchange("/storage/today/getAll", HttpMethod.GET,
                new HttpEntity<>(headers), String.class);
        assertEquals(HttpStatus.ACCEPTED, answer.getStatusCode());
    }
}
