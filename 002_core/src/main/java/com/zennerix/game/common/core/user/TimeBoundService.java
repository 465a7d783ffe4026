/*
 * Declares Redis storage keyed by a type name, holding plain values, counters and hash fields
 * whose expiry follows a bound limit taken from AppContext. Overloads without a ttl take their
 * seconds from getTtl. Each increment default calls an abstract incrBy or hIncrBy that takes the
 * ttl. saveGetAnchor reads the stored anchor and replaces it through a supplier when it is empty
 * or rejected.
 */
package com.zennerix.game.common.core.user;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.vo.RedisStorageEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

public interface TimeBoundService {

    /**
     * 业务类别
     *      1. 主播信息
     *      2. 频次控制
     *      3. 玩家资产
     */
    String TYPE_ANCHOR = "anchor";
    String TYPE_FREQ = "freq";
    String TYPE_ASSET = "asset";

    /**
     *  存储时不需要绑定游戏
     */
    default List<String> ignoreBoundAnchorTypes() {
        // Only the anchor type is listed, and Arrays.asList returns a fixed-size list, so callers
        // cannot add to it.
        return Arrays.asList(TYPE_ANCHOR);
    }

    default int getTtl() {
        // Gives the seconds left until the bound limit: a limit 90,500 ms ahead gives 90 because
        // integer division truncates, and a limit already passed gives zero or a negative value.
        return (int) ((AppContext.get().getBoundLimit() - System.currentTimeMillis()) / 1000);
    }

    default String saveGetAnchor(int ttl, Predicate<String> predicate, Supplier<String> supplier) {
        String anchor = get(TYPE_ANCHOR, String.class);
        // Regenerates when no anchor is stored or the predicate rejects the stored one; the new
        // value is written with the given ttl and returned, otherwise the stored anchor is
        // returned unchanged.
        if (StringUtils.isEmpty(anchor) || predicate.test(anchor)) {
            anchor = supplier.get();
            set(TYPE_ANCHOR, anchor, ttl);
        }
        return anchor;
    }

    /**
     * 对Redis中的该type对应值的过期时间进行设置
     *
     * @param type 业务类别
     * @param seconds 过期时间的时间长度　秒
     */
    void expire(String type, int seconds);

    default void expire(String type) {
        expire(type,getTtl());
    }

    /**
     * 根据当前app标识以及uid构建一个key，并从redis中获取数据
     *
     * @return　返回redis中的数据，格式为<key, value>
     */
    Map<String, Object> getAll();

    Map<String, RedisStorageEnum> getTypeMap();

    default long get(String type) {
        // A missing value reads as 0L through the defaultValue overload.
        return get(type, 0L);
    }

    long get(String type, long defaultValue);

    <T> T get(String type, Class<T> clazz);

    /**
     * 成员变量的set操作
     * 单位：秒
     *
     * @param type         类型
     * @param value        成员变量V
     * @param ttlInSeconds 过期时间的时长(秒)
     */
    void set(String type, String value, int ttlInSeconds);

    default long incr(String type, int ttlInSeconds) {
        return incrBy(type, 1, ttlInSeconds);
    }

    /**
     * 成员变量累加操作
     *
     * @param type         类型
     * @param delta        增加的值
     * @param ttlInSeconds 过期时间
     * @return 返回redis中key对应的value值，没有则插入，值为delta
     */
    long incrBy(String type, long delta, int ttlInSeconds);

    default boolean incrAndAbove(String type,long above,int ttlInSeconds){
        // True only when the count after adding 1 exceeds above; with above 3 and a counter
        // starting at 0, the fourth call is the first to return true.
        return incr(type, after -> after > above,ttlInSeconds);
    }

    default boolean incr(String type, Predicate<Long> predicate, int ttlInSeconds){
        return incrBy(type, 1L, predicate,ttlInSeconds);
    }

    boolean incrBy(String type, long value, Predicate<Long> predicate, int ttlInSeconds);

    void del(String type);


    default long hGet(String type, String field) {
        return hGet(type, field, 0L);
    }

    long hGet(String type, String field, long defaultValue);

    <T> T hGet(String type, String field, Class<T> clazz);


    Map<String, Object> hGetAll(String type);

    <T> Map<String, T> hGetAll(String type, Class<T> clazz);


    void hSet(String type, String field, String value, int ttlInSeconds);


    default long hIncr(String type, String field, int ttlInSeconds) {
        return hIncrBy(type, field, 1, ttlInSeconds);
    }

    long hIncrBy(String type, String field, long delta, int ttlInSeconds);


    default boolean hIncrAndAbove(String type,String field,long above,int ttlInSeconds){
        return hIncr(type, field,after-> after > above,ttlInSeconds);
    }

    default boolean hIncr(String type, String field, Predicate<Long> predicate, int ttlInSeconds){
        return hIncrBy(type,field,1L, predicate,ttlInSeconds);
    }

    boolean hIncrBy(String type, String field, long deltaValue, Predicate<Long> predicate, int ttlInSeconds);


    void hDel(String type, String field);

}
