/*
 * Keeps a RestTemplate and base URL passed in by a subclass or caller, and offers them as a
 * BxmUserMappingService bean.
 */
package com.zennerix.game.scene.common.core.api.user;

import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * 如果本地项目无法依赖于本module项目的实现类，可以通过补充本类实现本功能
 *
 */
public class DefaultUserApiServiceEnable {
    protected final RestTemplate restTemplate;
    protected final String apiUrl;


    public DefaultUserApiServiceEnable(RestTemplate restTemplate, String apiUrl) {
        this.restTemplate = restTemplate;
        this.apiUrl = apiUrl;
    }

    /**
     * The bean is a new EmptyBxmUserMappingServiceImpl built from the two stored fields.
     */
    @Bean
    public BxmUserMappingService bxmUserMappingService(){
        return new EmptyBxmUserMappingServiceImpl(restTemplate, apiUrl);
    }
}
