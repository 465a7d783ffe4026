/*
 * Registers a Spring bean that makes each Tomcat context created by the embedded servlet factory
 * parse and write cookies with Tomcat's LegacyCookieProcessor instead of its default cookie
 * processor.
 */
package com.zennerix.game.common.core.web;

import org.apache.tomcat.util.http.LegacyCookieProcessor;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;

public class TomcatAutoConfiguration {
    @Bean
    public WebServerFactoryCustomizer<TomcatServletWebServerFactory> cookieProcessorCustomizer() {
        return factory -> factory.addContextCustomizers(context -> {
           context.setCookieProcessor(new LegacyCookieProcessor());
        });
    }
}
