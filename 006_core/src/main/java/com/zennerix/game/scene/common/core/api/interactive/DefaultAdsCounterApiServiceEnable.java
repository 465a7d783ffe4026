/*
 * Keeps a RestTemplate and base URL passed in by a subclass or caller, and offers them as an
 * InteractiveUserDataService bean backed by EmptyInteractiveUserDataServiceImpl.
 */
package com.zennerix.game.scene.common.core.api.interactive;

import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * 如果本地项目无法依赖于本module项目的实现类，可以通过补充本类实现本功能
 *
 */
public class DefaultAdsCounterApiServiceEnable {
    protected final RestTemplate restTemplate;
    protected final String apiUrl;


    public DefaultAdsCounterApiServiceEnable(RestTemplate restTemplate, String apiUrl) {
        this.restTemplate = restTemplate;
        this.apiUrl = apiUrl;
    }

    /**
     * Bean creation throws a RuntimeException when apiUrl is blank, because the implementation it
     * builds rejects a blank URL.
     */
    @Bean
    public InteractiveUserDataService interactiveUserDataService(){
        return new EmptyInteractiveUserDataServiceImpl(restTemplate, apiUrl);
    }
}
