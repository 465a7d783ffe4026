package com.zennerix.game;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;

/**
 * The whole program on a random port, against the local Redis and MariaDB.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AppTestBase {

    @Autowired
    protected TestRestTemplate rest;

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
}
