package com.zennerix.game.common.core.user;

import java.util.function.Predicate;

/**
 * Every overload here fills in getTtl(), so writes expire at the context's bound limit and not
 * after a fixed length of time.
 */
public interface DefaultTimeBoundService extends TimeBoundService {


    /**
     * 成员变量的set操作
     * 单位：秒
     *
     * @param type,成员变量K
     * @param value,成员变量V
     */
    default void set(String type, String value) {
        set(type, value, getTtl());
    }

    /**
     * 成员变量的INCR操作
     * 单位：秒
     *
     * @param type,成员变量
     * @return long
     */
    default long incr(String type) {
        // getTtl() is worked out again on each call, so two writes made moments apart can get TTLs
        // that differ by a second.
        return incr(type, getTtl());
    }

    /**
     * 成员变量的INCRBY操作
     * 单位：秒
     *
     * @param type,成员变量
     * @param value,增长步长
     * @return long
     */
    default long incrBy(String type, final long value) {
        return incrBy(type, value, getTtl());
    }


    /**
     * Same strict check as in TimeBoundService: true only when the value after the increment is
     * greater than above.
     */
    default boolean incrAndAbove(String type, long above) {
        return incrAndAbove(type, above, getTtl());
    }

    default boolean incr(String type, Predicate<Long> predicate) {
        return incr(type, predicate, getTtl());
    }

    default boolean incrBy(String type, long value, Predicate<Long> predicate) {
        return incrBy(type, value, predicate, getTtl());
    }

    /**
     * hash的set操作
     *
     * @param type，成员变量
     * @param field,hash类型数据中的field
     * @param value,成员变量的V
     */
    default void hSet(String type, String field, String value) {
        hSet(type, field, value, getTtl());
    }

    /**
     * hash的V累加操作
     * 单位：秒
     *
     * @param type   成员变量
     * @param field，hash的field
     * @return long
     */
    default long hIncr(String type, String field) {
        return hIncr(type, field, getTtl());
    }

    /**
     * hash的V累加操作 后面拼参数value，与value的类型
     * 单位：秒
     *
     * @param type,成员变量
     * @param field,hash的field
     * @param value,hash的V
     * @return long
     */
    default long hIncrBy(String type, String field, long value) {
        return hIncrBy(type, field, value, getTtl());
    }

    default boolean hIncrAndAbove(String type, String field, long above) {
        return hIncrAndAbove(type, field, above, getTtl());
    }

    default boolean hIncr(String type, String field, Predicate<Long> predicate) {
        return hIncr(type, field, predicate, getTtl());
    }

    default boolean hIncrBy(String type, String field, long value, Predicate<Long> predicate) {
        return hIncrBy(type, field, value, predicate, getTtl());
    }
}
