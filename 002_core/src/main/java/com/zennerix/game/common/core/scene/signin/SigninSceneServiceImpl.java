/*
 * Runs daily signin on a Redis-backed counter: each take increments the streak, wraps it after day
 * seven, pushes the key's expiry to midnight of the day after tomorrow at UTC+8, and returns the
 * prop configured for that day. takeProp stores the day in attach and createResponse reads it back
 * from that map, so both must share it, with takeProp first.
 */
package com.zennerix.game.common.core.scene.signin;

import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.prop.Prop;
import com.zennerix.game.common.core.scene.AbstractMaximumTimesOnDailySceneService;
import com.zennerix.game.common.core.scene.SceneType;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.KeyGenerator;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 签到场景服务类
 *
 */
@ConditionalOnBean(SigninConfig.class)
public class SigninSceneServiceImpl extends AbstractMaximumTimesOnDailySceneService<SigninSceneRequest, SigninSceneResponse>
        implements SigninService {
    private static final Logger log = LoggerFactory.getLogger(SigninSceneServiceImpl.class);

    private final Key key;
    private final SigninConfig signinConfig;
    private final Counter counter;

    public SigninSceneServiceImpl(Key key, SigninConfig signinConfig, @Qualifier("jedisCounter") Counter counter) {
        this.key = key;
        this.signinConfig = signinConfig;
        this.counter = counter;
    }

    @Override
    public int getContinuousSignInTimes() {
        // A missing key, whether before the first signin or after expiry, reads as 0.
        return Optional.ofNullable(counter.get(key.getSignin())).orElse(0L).intValue();
    }

    @Override
    protected Prop takeProp(SigninSceneRequest request, Map<Object, Object> attach) {
        KeyGenerator keyGenerator = key.getSignin();
        // A null from the counter counts as day 1.
        long times = Optional.ofNullable(counter.incrementAndGet(keyGenerator)).orElse(1L);
        // 满 7 天后计数归零，重新开始一轮
        if (times >= 7L) {
            // Subtracting the whole value stores 0, but times stays 7, so the day-seven prop is
            // returned and days reports 7; the next signin then gives 1.
            counter.decrementByAndGet(keyGenerator, times);
        }
        // Refreshed on every signin: signing in on day D keeps the count through D+1, and a
        // skipped D+1 lets the key expire at 00:00 of D+2, restarting the streak at 1.
        expireAtDayAfterTomorrow(keyGenerator.generateKey());
        Map<Integer, Prop> signinProps = signinConfig.getSigninProps();
        attach.put("days", times);
        // Null when the config has no entry for this day number.
        return signinProps.get((int) times);
    }

    @Override
    protected SigninSceneResponse createResponse(SigninSceneRequest request, String id, Prop prop, Map<Object, Object> attach) {
        SigninSceneResponse response = new SigninSceneResponse();
        // A missing "days" becomes the string "null", which NumberUtils.toInt turns into 0.
        response.setDays(NumberUtils.toInt(Objects.toString(attach.get("days"))));
        return response;
    }

    @Override
    public String getSceneType() {
        return SceneType.SIGNIN;
    }

    @Override
    public Class<SigninSceneRequest> getRequestClass() {
        return SigninSceneRequest.class;
    }

    /**
     * 默认设置为后天的零点
     * @param key 缓存键
     */
    private void expireAtDayAfterTomorrow(String key) {
        Object clientOriginal = counter.getClientOriginal();
        // Only a JedisPool client gets this expiry; any other client leaves the key unchanged.
        if (clientOriginal instanceof JedisPool) {
            JedisPool jedisPool = (JedisPool) clientOriginal;
            try (Jedis jedis = jedisPool.getResource()) {
                // EXPIREAT takes Unix seconds, hence the division; Redis replies 0 when the key
                // does not exist.
                Long at = jedis.expireAt(key, getAfterTomorrowInMillis() / 1000);
                if (Optional.ofNullable(at).orElse(0L) == 0) {
                    log.warn("{} expireAt command execute fail!", key);
                }
            }
        }
    }

    private long getAfterTomorrowInMillis() {
        LocalDate now = LocalDate.now(ZoneOffset.of("+8"));
        LocalDate dayAfterTomorrow = now.plusDays(2);
        LocalDateTime time = LocalDateTime.of(dayAfterTomorrow, LocalTime.of(0, 0));
        // The day and its midnight are both taken at UTC+8.
        return time.toInstant(ZoneOffset.of("+8")).toEpochMilli();
    }
}
