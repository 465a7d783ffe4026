/*
 * Prefixes each type's key with the stored anchor. Data written in one bound becomes unreachable
 * once the anchor key expires and the context supplies a new anchor. Types listed in
 * ignoreBoundAnchorTypes skip the anchor and sit directly under the user's bound prefix.
 */
package com.zennerix.game.scene.common.core.user.redis;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.scene.common.core.user.DefaultTimeBoundService;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

/**
 * DefaultTimeBoundService的Redis实现。锚点 game:{namespace}:bound:{gcode}:{appid}:{uid}:anchor
 * 首次取用时写入AppContext的锚点，随绑定周期过期；数据 game:{namespace}:bound:{anchor}:{gcode}:{appid}:{uid}:{type}，
 * 默认过期时间为AppContext的绑定周期
 */
public class RedisDefaultTimeBoundServiceImpl extends BaseTypeServiceImpl implements DefaultTimeBoundService {

    public RedisDefaultTimeBoundServiceImpl(AppConfigFetcher appConfigFetcher, Key key, Fetcher fetcher,
                                            Updater updater, Counter counter) {
        super(appConfigFetcher, key, fetcher, updater, counter);
    }

    @Override
    public KeyGenerator getKey(String type) {
        // ctx is captured by the lambdas, so a generated key stays tied to the user of the calling
        // thread even if it is built later.
        AppContext ctx = AppContext.get();
        if (ignoreBoundAnchorTypes().contains(type)) {
            return () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "bound",
                    ctx.getGameCode(), ctx.getAppId(), ctx.getUid(), type);
        }
        // The stored anchor holds until it expires at the end of the bound; only then does the
        // context's anchor start a new one.
        String anchor = saveGetAnchor(getTtl(), stored -> false, ctx::getBoundAnchor);
        // The anchor is resolved eagerly, so each getKey call costs a Redis read, plus a write
        // when no anchor is stored yet.
        return () -> KeyBuilder.build("game", appConfigFetcher.namespace(), "bound", anchor,
                ctx.getGameCode(), ctx.getAppId(), ctx.getUid(), type);
    }

    @Override
    public String saveGetAnchor(int ttl, Predicate<String> consumer, Supplier<String> getEndTime) {
        // Relies on getKey resolving "anchor" through the branch that skips the anchor, otherwise
        // it would call back into this method.
        KeyGenerator anchorKey = getKey("anchor");
        String anchor = get(anchorKey, String.class);
        // An empty or missing anchor, or one the predicate accepts, is replaced by the supplier's
        // value. getKey passes a predicate that always returns false, so only absence triggers a
        // rewrite.
        if (StringUtils.isEmpty(anchor) || consumer.test(anchor)) {
            anchor = getEndTime.get();
            set(anchorKey, anchor, ttl);
        }
        return anchor;
    }
}
