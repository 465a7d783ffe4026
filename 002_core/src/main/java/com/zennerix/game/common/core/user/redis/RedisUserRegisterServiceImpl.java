/*
 * Records the current game code, app id and uid in bucketed Redis sorted sets, scoring each member
 * with the current time in milliseconds. ZADD on an existing member replaces its score, so a
 * repeated register() moves the score to the latest call, and the score holds the last
 * registration time rather than the first.
 */
package com.zennerix.game.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.user.UserRegisterService;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.warcar.utils.KeyBuilder;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;

/**
 * Registers the game, app and user of the current context in the sorted sets the daily jobs read,
 * scored with the time in ms: game:{ns}:register:games:{0..9}, game:{ns}:register:apps:{0..9} and
 * game:{ns}:register:users:{appid}:{0..999}.
 */
public class RedisUserRegisterServiceImpl implements UserRegisterService {

    private final AppConfigFetcher appConfigFetcher;
    private final JedisPool jedisPool;

    public RedisUserRegisterServiceImpl(AppConfigFetcher appConfigFetcher, JedisPool jedisPool) {
        this.appConfigFetcher = appConfigFetcher;
        this.jedisPool = jedisPool;
    }

    @Override
    public void register() {
        AppContext ctx = AppContext.get();
        String ns = appConfigFetcher.namespace();
        double now = System.currentTimeMillis();
        try (Jedis jedis = jedisPool.getResource()) {
            // The three ZADDs go in one round trip; sync() sends them and reads the replies before
            // the connection returns to the pool.
            Pipeline pipeline = jedis.pipelined();
            pipeline.zadd(KeyBuilder.build("game", ns, "register", "games",
                    CommonHelper.getBuckets(ctx.getGameCode(), 10)), now, ctx.getGameCode());
            pipeline.zadd(KeyBuilder.build("game", ns, "register", "apps",
                    CommonHelper.getBuckets(ctx.getAppId(), 10)), now, ctx.getAppId());
            // Users are spread over 1000 buckets per app, while games and apps are spread over 10.
            pipeline.zadd(KeyBuilder.build("game", ns, "register", "users", ctx.getAppId(),
                    CommonHelper.getBuckets(ctx.getUid(), 1000)), now, ctx.getUid());
            pipeline.sync();
        }
    }
}
