package com.zennerix.game.mcat.common;

import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.impls.redis.JedisFetcher;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.JedisPool;

/**
 * Binds McatProperties under "mcat" and creates the "sspFetcher" that reads the Ssp Redis named by
 * mcat.ssp.
 */
@Configuration
@EnableConfigurationProperties(McatProperties.class)
public class McatConfiguration {

    @Bean
    public Fetcher sspFetcher(McatProperties properties) {
        McatProperties.SspJedisConfiguration ssp = properties.getSsp();
        return new JedisFetcher(new JedisPool(ssp, ssp.getHost(), ssp.getPort(), ssp.getTimeout(), ssp.getPassword(), ssp.getDatabase()));
    }
}
