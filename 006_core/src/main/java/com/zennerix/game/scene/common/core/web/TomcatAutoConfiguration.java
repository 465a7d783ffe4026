/*
 * Supplies a customizer that makes every embedded Tomcat context use LegacyCookieProcessor instead
 * of Tomcat's default RFC 6265 cookie processor.
 */
package com.zennerix.game.scene.common.core.web;

import org.apache.catalina.Context;
import org.apache.tomcat.util.http.LegacyCookieProcessor;
import org.springframework.boot.web.embedded.tomcat.TomcatContextCustomizer;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;

public class TomcatAutoConfiguration {

    @Bean
    public WebServerFactoryCustomizer<TomcatServletWebServerFactory> cookieProcessorCustomizer() {
        // The context customizer runs for each context the factory creates, so the cookie
        // processor is replaced before any request is served.
        return (factory) -> factory.addContextCustomizers(new TomcatContextCustomizer() {
            @Override
            public void customize(Context context) {
                context.setCookieProcessor(new LegacyCookieProcessor());
            }
        });
    }
}
