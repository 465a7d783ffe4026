package com.zennerix.game;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * Starts the game server: every part lies under com.zennerix.game and is scanned from here. The
 * parts' {@code @Async} methods run on Spring's task executor.
 */
@SpringBootApplication
@EnableAsync(proxyTargetClass = true)
public class GameApplication {

    public static void main(String[] args) {
        SpringApplication.run(GameApplication.class, args);
    }
}
