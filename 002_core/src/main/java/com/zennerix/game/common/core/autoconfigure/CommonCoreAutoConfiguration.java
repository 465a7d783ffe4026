/*
 * Registers the shared beans of the game core: one JedisPool built from the spring.redis.*
 * settings, the cache, lock, counter and id helpers over that pool, and Redis-backed storage
 * services that take the namespace from AppConfigFetcher. Most storage beans are
 * ConditionalOnMissingBean, so a game replaces one by declaring its own bean of that type. Beans
 * that depend on a replaced bean, such as AssetService over AssetDao, then pick up the
 * replacement. Because proxyBeanMethods is off, dependencies arrive as method parameters rather
 * than through calls between bean methods.
 */
package com.zennerix.game.common.core.autoconfigure;

import java.util.stream.Collectors;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.EmptyRequestHeaderHandler;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.activity.dao.ActivityDao;
import com.zennerix.game.common.core.activity.dao.RedisActivityDaoImpl;
import com.zennerix.game.common.core.assets.AssetService;
import com.zennerix.game.common.core.assets.AssetServiceImpl;
import com.zennerix.game.common.core.assets.dao.AssetDao;
import com.zennerix.game.common.core.assets.dao.RedisAssetDaoImpl;
import com.zennerix.game.common.core.assetslog.UserAssetLogServiceImpl;
import com.zennerix.game.common.core.job.EmptyUserDailyJobDaoImpl;
import com.zennerix.game.common.core.job.UserDailyJobServiceImpl;
import com.zennerix.game.common.core.prop.PropService;
import com.zennerix.game.common.core.prop.PropServiceImpl;
import com.zennerix.game.common.core.prop.dao.PropDao;
import com.zennerix.game.common.core.prop.dao.RedisPropDaoImpl;
import com.zennerix.game.common.core.redeem.RedeemServiceImpl;
import com.zennerix.game.common.core.scene.signin.SigninSceneServiceImpl;
import com.zennerix.game.common.core.system.DefaultRuntimeClock;
import com.zennerix.game.common.core.system.RuntimeClock;
import com.zennerix.game.common.core.user.DefaultTimeBoundService;
import com.zennerix.game.common.core.user.PermanentAtomicService;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.game.common.core.user.UserRegisterService;
import com.zennerix.game.common.core.user.redis.RedisDefaultTimeBoundServiceImpl;
import com.zennerix.game.common.core.user.redis.RedisPermanentAtomicServiceImpl;
import com.zennerix.game.common.core.user.redis.RedisTodayAtomicServiceImpl;
import com.zennerix.game.common.core.user.redis.RedisUserActiveServiceImpl;
import com.zennerix.game.common.core.user.redis.RedisUserRegisterServiceImpl;
import com.zennerix.game.common.core.vo.EmptyAssetArchiveTransfer;
import com.zennerix.game.common.core.vo.EmptyDataTransfer;
import com.zennerix.game.common.core.web.TomcatAutoConfiguration;
import com.zennerix.game.common.core.withdrawByAliUserId.WithdrawUserIdService;
import com.zennerix.game.common.core.withdrawByAliUserId.WithdrawUserIdServiceImpl;
import com.zennerix.game.common.core.withdrawByAliUserId.dao.WithdrawUserIdDao;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.RedisLock;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.impls.redis.JedisCounter;
import com.zennerix.warcar.cache.impls.redis.JedisFetcher;
import com.zennerix.warcar.cache.impls.redis.JedisRedisLock;
import com.zennerix.warcar.cache.impls.redis.JedisUpdater;
import com.zennerix.warcar.id.IdGenerator;
import com.zennerix.warcar.id.redis.RedisIdGenerator;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.SyncEventPark;
import com.zennerix.warcar.integration.pair.Pair;
import com.zennerix.warcar.utils.KeyBuilder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * The beans of common-core: its framework classes, registered as their own annotations say, the
 * Redis implementations of its storage services and the warcar beans over the Redis that
 * spring.redis.* names.
 */
@Configuration(proxyBeanMethods = false)
@Import({ EmptyDataTransfer.class, EmptyAssetArchiveTransfer.class, EmptyRequestHeaderHandler.class,
        EmptyUserDailyJobDaoImpl.class, RedeemServiceImpl.class, UserAssetLogServiceImpl.class,
        SigninSceneServiceImpl.class, RedisPropDaoImpl.class, UserDailyJobServiceImpl.class,
        RedisUserActiveServiceImpl.class, TomcatAutoConfiguration.class })
public class CommonCoreAutoConfiguration {

    // Skipped when the context already has a JedisPool, and every Redis bean below then uses that
    // pool instead.
    @Bean
    @ConditionalOnMissingBean
    public JedisPool jedisPool(Environment env) {
        // An empty or missing password becomes null, so Jedis connects without AUTH instead of
        // sending an empty password.
        String password = env.getProperty("spring.redis.password");
        // Unset properties fall back to the Jedis defaults: localhost, port 6379, a 2000 ms
        // timeout and database 0.
        return new JedisPool(new JedisPoolConfig(),
                env.getProperty("spring.redis.host", "localhost"),
                env.getProperty("spring.redis.port", Integer.class, Protocol.DEFAULT_PORT),
                env.getProperty("spring.redis.timeout", Integer.class, Protocol.DEFAULT_TIMEOUT),
                StringUtils.isEmpty(password) ? null : password,
                env.getProperty("spring.redis.database", Integer.class, Protocol.DEFAULT_DATABASE));
    }

    @Bean
    @Primary
    public Fetcher jedisFetcher(JedisPool jedisPool) {
        // Primary makes this the Fetcher that is injected wherever no qualifier picks another
        // Fetcher bean.
        return new JedisFetcher(jedisPool);
    }

    @Bean
    public Updater jedisUpdater(JedisPool jedisPool) {
        // The updater, counter and lock declared here all share the same pool, so they all use one
        // Redis database.
        return new JedisUpdater(jedisPool);
    }

    @Bean
    public JedisCounter jedisCounter(JedisPool jedisPool) {
        return new JedisCounter(jedisPool);
    }

    @Bean
    public RedisLock distributedRedisLock(JedisPool jedisPool) {
        return new JedisRedisLock(jedisPool);
    }

    @Bean
    @Primary
    public IdGenerator idGenerator(JedisPool jedisPool, AppConfigFetcher appConfigFetcher) {
        // The id key game:{ns}:id is built once here at startup, unlike Key, which reads the
        // namespace each time it generates a key.
        return new RedisIdGenerator(24, KeyBuilder.build("game", appConfigFetcher.namespace(), "id"), null, jedisPool);
    }

    @Bean
    public SyncEventPark syncEventPark(ObjectProvider<EventListener<?>> listeners) {
        // All EventListener beans are collected in their Ordered or @Order sequence when this bean
        // is created, and are handed to the park as a list.
        return new SyncEventPark(listeners.orderedStream().collect(Collectors.toList()));
    }

    @Bean
    public Pair pair(Environment environment) {
        // Pair is built from the Environment, so it sees the same property sources as the rest of
        // the context.
        return new Pair(environment);
    }

    @Bean
    @ConditionalOnMissingBean
    public Key key(AppConfigFetcher appConfigFetcher) {
        // Conditional, so a game can replace the key builder; unless it does, the namespace comes
        // from AppConfigFetcher.
        return new Key(appConfigFetcher);
    }

    @Bean
    @ConditionalOnMissingBean
    public TodayAtomicService todayAtomicService(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        // The atomic services, the time-bound service and the asset DAO all reach Redis through
        // the same JedisPool bean and the namespace from AppConfigFetcher.
        return new RedisTodayAtomicServiceImpl(appConfigFetcher, jedisPool);
    }

    @Bean
    @ConditionalOnMissingBean
    public PermanentAtomicService permanentAtomicService(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        return new RedisPermanentAtomicServiceImpl(appConfigFetcher, jedisPool);
    }

    @Bean
    @ConditionalOnMissingBean
    public DefaultTimeBoundService defaultTimeBoundService(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        return new RedisDefaultTimeBoundServiceImpl(appConfigFetcher, jedisPool);
    }

    @Bean
    @ConditionalOnMissingBean
    public AssetDao assetDao(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        return new RedisAssetDaoImpl(appConfigFetcher, jedisPool);
    }

    @Bean
    @ConditionalOnMissingBean
    public AssetService assetService(AssetDao assetDao) {
        // Wraps whichever AssetDao bean is active, so replacing only the DAO changes the storage
        // while this service stays in place.
        return new AssetServiceImpl(assetDao);
    }

    @Bean
    @ConditionalOnMissingBean
    public PropService propService(PropDao propDao) {
        // A PropDao bean must exist, or startup fails.
        return new PropServiceImpl(propDao);
    }

    @Bean
    @ConditionalOnMissingBean
    public RuntimeClock runtimeClock(AppConfigFetcher appConfigFetcher, PermanentAtomicService permanentAtomicService) {
        // The clock is built over the active PermanentAtomicService bean, so replacing that bean
        // also changes what the clock uses.
        return new DefaultRuntimeClock(appConfigFetcher, permanentAtomicService);
    }

    @Bean
    @ConditionalOnMissingBean
    public UserRegisterService userRegisterService(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        // Register records live in Redis by default; declaring another UserRegisterService bean
        // moves them elsewhere.
        return new RedisUserRegisterServiceImpl(appConfigFetcher, jedisPool);
    }

    @Bean
    @ConditionalOnMissingBean
    public ActivityDao activityDao(AppConfigFetcher appConfigFetcher, @Qualifier("jedisFetcher") Fetcher fetcher) {
        // The qualifier selects the bean by its name, jedisFetcher, so this DAO keeps the Fetcher
        // declared above even if another Fetcher bean is added.
        return new RedisActivityDaoImpl(appConfigFetcher, fetcher);
    }

    /**
     * Like its 006 twin, only when the game hands in a WithdrawUserIdDao.
     */
    @Bean
    @ConditionalOnBean(WithdrawUserIdDao.class)
    public WithdrawUserIdService commonWithdrawUserIdService() {
        // ConditionalOnBean sees only beans registered before this configuration is processed, so
        // the WithdrawUserIdDao must be defined earlier. The service is created with no
        // constructor arguments.
        return new WithdrawUserIdServiceImpl();
    }
}
