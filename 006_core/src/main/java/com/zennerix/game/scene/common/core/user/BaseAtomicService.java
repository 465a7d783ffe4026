package com.zennerix.game.scene.common.core.user;

import java.util.function.Predicate;

/**
 * 原子服务，以用户维度为基础服务单元，所有服务封装都基于用户uid进行
 * 在使用缓存类型和key时，需要进行前缀区分，这个区分需要采取如下的处理逻辑
 *
 * <p>在使用的时候，需要保障{@link #getKey(String)}这个方法，始终返回的是相同的 key.prefix-n 相关的缓存key前面，这样能有效地将进行区分，也有利于后面对缓存数据进行统计</p>
 */
public interface BaseAtomicService extends AbstractAtomicService {

    /**
     * 设定对象的值
     *
     * @param type  缓存类型
     * @param value 缓存的值
     */
    default void set(String type, String value) {
        set(type, value, getTtl());
    }

    /**
     * 自增1，使用默认的缓存过期时间
     *
     * @param type 缓存类型
     * @return 自增后的值
     */
    default long incr(String type) {
        // The int from getTtl() picks incr(String, int) and not the Predicate overload. The
        // lifetime is read on every call.
        return incr(type, getTtl());
    }

    /**
     * 自增指定的值。从获取到的值中自增value。
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，
     * 在返回的值中会在原有的基础上增加value的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type  缓存类型
     * @param value 指定自增的值
     * @return 自增后的值
     */
    default long incrBy(String type, long value) {
        // value binds as long and getTtl() as int, so this call reaches incrBy(String, long, int).
        return incrBy(type, value, getTtl());
    }

    /**
     * 在原有值的基础上自增1，并且判断增加结果值与指定值的大小关系，如果大于则为true，小于则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，
     * 在返回的值中会在原有的基础上增加1的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type  缓存类型
     * @param above 指定判断的值
     * @return 增加后结果值与指定值的大小关系，如果大于则为true，小于则为false
     */
    default boolean incrAndAbove(String type, long above) {
        // The comparison is strict after adding 1, so a new value equal to above gives false.
        return incrAndAbove(type, above, getTtl());
    }

    /**
     * 在原有值的基础上自增1，并且通过checkFunc函数判断增加结果值与指定值是否满足关系，如果满足则为true，不满足则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖。
     *
     * @param type      缓存类型
     * @param predicate 指定的校验条件，例如: newVal -> newVal > 10
     * @return 增加后结果值与指定值的大小关系，如果满足校验条件则为true，不满足则为false
     */
    default boolean incr(String type, Predicate<Long> predicate) {
        // Chains through incr(type, predicate, ttl) to incrBy with step 1 and the default
        // lifetime.
        return incr(type, predicate, getTtl());
    }

    /**
     * 在原有值的基础上自增指定的值，并且通过checkFunc函数判断增加结果值与指定值是否满足关系，如果满足则为true，不满足则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖。
     *
     * @param type      缓存类型
     * @param value     指定自增的值
     * @param predicate 指定的校验条件，例如: newVal -> newVal > 10
     * @return 增加后结果值与指定值的大小关系，如果满足校验条件则为true，不满足则为false
     */
    default boolean incrBy(String type, long value, Predicate<Long> predicate) {
        // The predicate sees the result after value is added.
        return incrBy(type, value, predicate, getTtl());
    }

    /**
     * 设定hash缓存指定field的值
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param value 缓存的值
     */
    default void hSet(String type, String field, Object value) {
        // Writes the field with the implementation's default lifetime, read at call time.
        hSet(type, field, value, getTtl());
    }

    /**
     * 自增hash缓存指定field的值1
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @return 自增后的值
     */
    default long hIncr(String type, String field) {
        // Chains to hIncrBy with step 1 and the default lifetime.
        return hIncr(type, field, getTtl());
    }

    /**
     * 自增hash缓存指定field的值指定的value
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param value 自增值
     * @return 自增后的值
     */
    default long hIncrBy(String type, String field, long value) {
        return hIncrBy(type, field, value, getTtl());
    }

    /**
     * 自增hash缓存指定field的值1，判断是否大于above
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param above 目标值
     * @return true，大于；false,否则
     */
    default boolean hIncrAndAbove(String type, String field, long above) {
        // Uses strict greater-than, so a field that reaches exactly above gives false.
        return hIncrAndAbove(type, field, above, getTtl());
    }

    /**
     * 自增hash缓存指定field的值1，判断自增之后是否满足指定条件
     *
     * @param type      缓存类型
     * @param field     缓存的子key
     * @param predicate 校验方法，例如 after -> after > 10
     * @return 自增之后，满足指定条件则为true，不满足则为false
     */
    default boolean hIncr(String type, String field, Predicate<Long> predicate) {
        return hIncr(type, field, predicate, getTtl());
    }

    /**
     * 自增hash缓存指定field的值value，判断自增之后是否满足指定条件
     *
     * @param type      缓存类型
     * @param field     缓存的子key
     * @param predicate 校验方法，例如 after -> after > 10
     * @return 自增之后，满足指定条件则为true，不满足则为false
     */
    default boolean hIncrBy(String type, String field, long value, Predicate<Long> predicate) {
        // The predicate sees the field after value is added.
        return hIncrBy(type, field, value, predicate, getTtl());
    }
}
