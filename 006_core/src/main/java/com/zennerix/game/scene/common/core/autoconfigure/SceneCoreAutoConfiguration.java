/*
 * Wires 006's Redis-backed per-user storage services, the activity and daily-job services and the
 * AppContextInterceptor into Spring. Each of the three storage beans backs off when the
 * application already defines a bean of that interface. The daily-job service appears only if a
 * UserDailyJobDao bean exists. The activity service, the interceptor and the WebMvcConfigurer that
 * registers the interceptor are created without conditions. With proxyBeanMethods=false, bean
 * methods are not intercepted, so none of them call each other and every dependency arrives as a
 * parameter.
 */
package com.zennerix.game.scene.common.core.autoconfigure;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.RequestHeaderHandler;
import com.zennerix.game.common.core.user.UserRegisterService;
import com.zennerix.game.scene.common.core.autoconfigure.activity.ActivityService;
import com.zennerix.game.scene.common.core.autoconfigure.activity.ActivityServiceImpl;
import com.zennerix.game.scene.common.core.fun.job.UserDailyJobDao;
import com.zennerix.game.scene.common.core.fun.job.UserDailyJobService;
import com.zennerix.game.scene.common.core.fun.job.UserDailyJobServiceImpl;
import com.zennerix.game.scene.common.core.fun.job.UserDailyKey;
import com.zennerix.game.scene.common.core.prop.dao.RedisPropDaoImpl;
import com.zennerix.game.scene.common.core.redeem.RedeemServiceImpl;
import com.zennerix.game.scene.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.scene.common.core.user.PermanentAtomicService;
import com.zennerix.game.scene.common.core.user.TodayAtomicService;
import com.zennerix.game.scene.common.core.user.dao.UserDao;
import com.zennerix.game.scene.common.core.user.redis.RedisDefaultTimeBoundServiceImpl;
import com.zennerix.game.scene.common.core.user.redis.RedisPermanentAtomicServiceImpl;
import com.zennerix.game.scene.common.core.user.redis.RedisTodayAtomicServiceImpl;
import com.zennerix.game.scene.common.core.user.redis.RedisUserActiveServiceImpl;
import com.zennerix.game.scene.common.core.web.controllers.WxMiniCustomerMessageController;
import com.zennerix.game.scene.common.core.web.interceptor.AppContextInterceptor;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.RedisLock;
import com.zennerix.warcar.cache.Updater;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers 006's classes that carry no stereotype, each under the conditions its annotations
 * give, and the AppContextInterceptor.
 */
@Configuration(proxyBeanMethods = false)
@Import({RedisPropDaoImpl.class, RedeemServiceImpl.class, RedisUserActiveServiceImpl.class,
        WxMiniCustomerMessageController.class})
public class SceneCoreAutoConfiguration {

    // Used only when no TodayAtomicService bean exists; this implementation puts today's date in
    // every key, so counters reset each day.
    @Bean
    @ConditionalOnMissingBean(TodayAtomicService.class)
    public TodayAtomicService sceneTodayAtomicService(AppConfigFetcher appConfigFetcher, Key key, Fetcher fetcher,
                                                      Updater updater, Counter counter) {
        return new RedisTodayAtomicServiceImpl(appConfigFetcher, key, fetcher, updater, counter);
    }

    // Fallback permanent storage; its keys carry the fixed segment 0 instead of a date and use
    // TTL_PERMANENT as the default expiry.
    @Bean
    @ConditionalOnMissingBean(PermanentAtomicService.class)
    public PermanentAtomicService scenePermanentAtomicService(AppConfigFetcher appConfigFetcher, Key key, Fetcher fetcher,
                                                              Updater updater, Counter counter) {
        return new RedisPermanentAtomicServiceImpl(appConfigFetcher, key, fetcher, updater, counter);
    }

    // Fallback bound storage; its keys carry the anchor taken from AppContext, so data is grouped
    // per bound period.
    @Bean
    @ConditionalOnMissingBean(DefaultTimeBoundService.class)
    public DefaultTimeBoundService sceneDefaultTimeBoundService(AppConfigFetcher appConfigFetcher, Key key, Fetcher fetcher,
                                                                Updater updater, Counter counter) {
        return new RedisDefaultTimeBoundServiceImpl(appConfigFetcher, key, fetcher, updater, counter);
    }

    // Unconditional, so a second ActivityService bean would make by-type injection ambiguous; the
    // qualifier picks the Fetcher bean named jedisFetcher among several.
    @Bean
    public ActivityService sceneActivityService(AppConfigFetcher appConfigFetcher,
                                                @Qualifier("jedisFetcher") Fetcher fetcher) {
        return new ActivityServiceImpl(appConfigFetcher, fetcher);
    }

    // ConditionalOnBean only sees beans registered before this configuration is processed, so a
    // UserDailyJobDao defined later leaves this service out without an error.
    @Bean
    @ConditionalOnBean(UserDailyJobDao.class)
    public UserDailyJobService sceneUserDailyJobService(@Qualifier("jedisFetcher") Fetcher fetcher,
                                                        UserDailyJobDao userDailyJobDao, Key key,
                                                        AppConfigFetcher appConfigFetcher,
                                                        @Qualifier("distributedRedisLock") RedisLock redisLock) {
        // UserDailyKey is built here rather than injected, so only this service sees it and it
        // shares this AppConfigFetcher; the lock comes from the bean named distributedRedisLock.
        return new UserDailyJobServiceImpl(fetcher, userDailyJobDao, key, new UserDailyKey(appConfigFetcher), redisLock);
    }

    // Needs a UserDao bean, such as AppUserDao; Spring fails at startup if none exists, because
    // the parameter is required.
    @Bean
    public AppContextInterceptor appContextInterceptor(UserDao userDao, RequestHeaderHandler requestHeaderHandler,
                                                       UserRegisterService userRegisterService,
                                                       AppConfigFetcher appConfigFetcher) {
        return new AppContextInterceptor(userDao, requestHeaderHandler, userRegisterService, appConfigFetcher);
    }

    @Bean
    public WebMvcConfigurer appContextInterceptorConfigurer(AppContextInterceptor appContextInterceptor,
                                                            AppConfigFetcher appConfigFetcher) {
        return new WebMvcConfigurer() {
            @Override
            public void addInterceptors(InterceptorRegistry registry) {
                // Both exclusion lists add up: a path matching either the global patterns or this
                // interceptor's own patterns skips the interceptor. The patterns are read when MVC
                // builds its interceptor list, not on each request.
                registry.addInterceptor(appContextInterceptor)
                        .excludePathPatterns(appConfigFetcher.excludePathPatternsOfGlobal())
                        .excludePathPatterns(appConfigFetcher.excludePathPatternsOfAppContextInterceptor());
            }
        };
    }
}
