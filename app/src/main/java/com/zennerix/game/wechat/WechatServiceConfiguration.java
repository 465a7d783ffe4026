package com.zennerix.game.wechat;

import com.zennerix.game.scene.common.core.api.wechat.DefaultWechatServiceEnable;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Configuration;

/**
 * Hands the WeChat API address ({@code wechat.api-url}) to 006's WeChat clients, as a game does
 * through {@link DefaultWechatServiceEnable}.
 */
@Configuration
public class WechatServiceConfiguration extends DefaultWechatServiceEnable {

    public WechatServiceConfiguration(RestTemplateBuilder restTemplateBuilder, @Value("${wechat.api-url}") String apiUrl) {
        super(restTemplateBuilder.build(), apiUrl);
    }
}
