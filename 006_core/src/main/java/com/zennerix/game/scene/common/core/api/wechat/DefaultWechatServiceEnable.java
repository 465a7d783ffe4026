/*
 * Registers the three WeChat client beans, each built from the same RestTemplate and base URL held
 * here. A blank apiUrl is replaced by the default host in AbstractServiceImpl rather than
 * rejected.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * 如果本地项目无法依赖于本module项目的实现类，可以通过补充本类实现本功能
 *
 */
public class DefaultWechatServiceEnable {
    protected final RestTemplate restTemplate;
    protected final String apiUrl;

    public DefaultWechatServiceEnable(RestTemplate restTemplate, String apiUrl) {
        this.restTemplate = restTemplate;
        this.apiUrl = apiUrl;
    }

    /**
     * Each bean method creates its own client instance, which computes its endpoint URLs in its
     * constructor.
     */
    @Bean
    public BxmWxBasicService bxmWxBasicService(){
        return new EmptyBxmWxBasicServiceImpl(restTemplate, apiUrl);
    }

    @Bean
    public BxmWxMessageService bxmWxMessageService(){
        return new EmptyBxmWxMessageServiceImpl(restTemplate, apiUrl);
    }

    @Bean
    public BxmWxGenerateService bxmWxGenerateService(){
        return new EmptyBxmWxGenerateServiceImpl(restTemplate, apiUrl);
    }
}
