package com.zennerix.game.scene.common.core.user;

import com.zennerix.game.common.core.vo.RedisStorageEnum;
import com.zennerix.warcar.cache.KeyGenerator;

import java.util.Map;
import java.util.function.Predicate;

/**
 * <p>执行原子类操作的相关封装，实现了各种不同数据类型的原子类操作。</p>
 * <p>这个接口需要实现类去提供
 * 基于用户uid的缓存key生成、
 * 缓存设置的ttl时间、
 * 原子类缓存类型索引的获取、
 * 生成唯一标识、set、get、del操作、
 * 基于用户uid与type的缓存锁自增操作、</p>
 */
public interface AbstractAtomicService {

    /**
     * 根据给定的key以及用户的uid获取对应的缓存标识
     *
     * @param key 缓存key
     * @return 缓存标识
     */
    KeyGenerator getKey(String key);

    /**
     * 获取当前缓存的生命周期ttl
     */
    int getTtl();

    /**
     * 查询当前key的生命周期
     */
    Long ttl(String type);

    /**
     * 为指定的缓存key设定生命周期
     */
    void expire(String type, int ttl);

    /**
     * 为指定的缓存key设定默认生命周期
     */
    default void expire(String type) {
        // Reads getTtl() at call time, so this overload uses the implementation's current default
        // lifetime rather than a value fixed earlier.
        expire(type, getTtl());
    }

    /**
     * 获取当前缓存中的所有数据
     *
     * @return 自增缓存、key-value 缓存（自增属性除外）和 hash缓存数据；当不存在缓存数据时，则会返回空的 map，不会为 null
     */
    Map<String, Object> getAll();

    /**
     * 获取指定前缀缓存key的类型枚举信息
     *
     * @return k: key，v: 缓存类型枚举
     */
    Map<String, RedisStorageEnum> getTypeMap();

    /**
     * 根据用户uid以及给定的type获取缓存的数据(自增缓存)
     *
     * @param type 缓存类型
     * @return 缓存类型的值信息，当不存在缓存时，会设定初始值为0并返回
     */
    default long get(String type) {
        // The int literal 0 widens to long, so this binds to get(String, long) and not to the
        // Class overload. Per that method's contract, a missing counter reads as 0.
        return get(type, 0);
    }

    /**
     * 根据用户uid以及给定的type获取缓存的数据(自增缓存)
     *
     * @param type     缓存类型
     * @param defValue 缓存默认值
     * @return 缓存类型的值信息，当不存在缓存时，会设定初始值为defValue并返回
     */
    long get(String type, long defValue);

    /**
     * 根据用户uid以及给定的type获取缓存的数据(key-value或自增缓存)
     *
     * @param type  缓存类型
     * @param clazz 缓存对象类型；若缓存对象类型是 Long 则显式获取Redis的自增缓存
     * @return 缓存类型的值信息
     */
    <T> T get(String type, Class<T> clazz);

    /**
     * 设定对象的值
     *
     * @param type  缓存类型
     * @param value 缓存的值
     * @param ttl   指定的缓存过期时间
     */
    void set(String type, Object value, int ttl);

    /**
     * 自增1。从获取到的值中自增1。
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，在返回的值中会在原有的基础上增加1的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type 缓存类型
     * @param ttl 指定的缓存过期时间
     * @return 自增后的值
     */
    default long incr(String type, int ttl) {
        // Routes through incrBy with a step of 1, so the implementation's incrBy alone decides
        // counting and expiry. Per the contract a missing key starts from 0, so the first call
        // returns 1.
        return incrBy(type, 1, ttl);
    }

    /**
     * 自增指定的值。从获取到的值中自增value。
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，在返回的值中会在原有的基础上增加value的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type  缓存类型
     * @param value 指定自增的值
     * @param ttl   指定的缓存过期时间
     * @return 自增后的值
     */
    long incrBy(String type, long value, int ttl);

    /**
     * 在原有值的基础上自增1，并且判断增加结果值与指定值的大小关系，如果大于则为true，小于则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖。
     *
     * @param type  缓存类型
     * @param above 指定判断的值
     * @param ttl   指定的缓存过期时间
     * @return 增加后结果值与指定值的大小关系，如果大于则为true，小于则为false
     */
    default boolean incrAndAbove(String type, long above, int ttl) {
        // The comparison is strict. With above = 10, a stored 9 becomes 10 and yields false, while
        // a stored 10 becomes 11 and yields true. The lambda captures above.
        return incr(type, after -> after > above, ttl);
    }

    /**
     * 在原有值的基础上自增1，并且通过checkFunc函数判断增加结果值与指定值是否满足关系，如果满足则为true，不满足则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖。
     *
     * @param type      缓存类型
     * @param predicate 指定的校验条件，例如: newVal -> newVal > 10
     * @param ttl       指定的缓存过期时间
     * @return 增加后结果值与指定值的大小关系，如果满足校验条件则为true，不满足则为false
     */
    default boolean incr(String type, Predicate<Long> predicate, int ttl) {
        // The predicate is tested on the value after the increment, not the one before.
        return incrBy(type, 1, predicate, ttl);
    }

    /**
     * 在原有值的基础上自增指定的值，并且通过checkFunc函数判断增加结果值与指定值是否满足关系，如果满足则为true，不满足则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖。
     *
     * @param type      缓存类型
     * @param value     指定自增的值
     * @param predicate 指定的校验条件，例如: newVal -> newVal > 10
     * @param ttl       指定的缓存过期时间
     * @return 增加后结果值与指定值的大小关系，如果满足校验条件则为true，不满足则为false
     */
    boolean incrBy(String type, long value, Predicate<Long> predicate, int ttl);

    /**
     * 删除指定的缓存
     *
     * @param type 缓存类型
     */
    void del(String type);

    /**
     * 获取hash缓存的指定field的值
     *
     * @param type 缓存类型
     * @param field 缓存的子key
     * @return 缓存的值
     */
    default long hGet(String type, String field) {
        // As with get, the literal 0 selects the long overload, so a missing field reads as 0.
        return hGet(type, field, 0);
    }

    /**
     * 获取hash缓存的指定field的值
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param defValue  默认值
     * @return 缓存的值
     */
    long hGet(String type, String field, long defValue);

    /**
     * 获取hash缓存的指定field的值
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param clazz 范类
     * @return 缓存的值
     */
    <T> T hGet(String type, String field, Class<T> clazz);

    /**
     * 获取hash缓存的所有数据
     *
     * @param type 缓存类型
     * @return 缓存的值
     */
    Map<String, Object> hGetAll(String type);

    /**
     * 获取hash缓存的所有数据
     *
     * @param type 缓存类型
     * @param clazz 泛型
     * @return 缓存的值
     */
    <T> Map<String, T> hGetAll(String type, Class<T> clazz);

    /**
     * 设定hash缓存指定field的值
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param value 缓存的值
     * @param ttl   过期时间
     */
    void hSet(String type, String field, Object value, int ttl);

    /**
     * 自增hash缓存指定field的值1
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param ttl   过期时间
     * @return 自增后的值
     */
    default long hIncr(String type, String field, int ttl) {
        // Delegates with step 1, so overriding hIncrBy also changes this method.
        return hIncrBy(type, field, 1, ttl);
    }

    /**
     * 自增hash缓存指定field的值指定的value
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param value 自增值
     * @param ttl   过期时间
     * @return 自增后的值
     */
    long hIncrBy(String type, String field, long value, int ttl);

    /**
     * 自增hash缓存指定field的值1，判断是否大于above
     *
     * @param type  缓存类型
     * @param field 缓存的子key
     * @param above 目标值
     * @param ttl   过期时间
     * @return true，大于；false,否则
     */
    default boolean hIncrAndAbove(String type, String field, long above, int ttl) {
        // Uses strict greater-than on the incremented field, so a result equal to above gives
        // false.
        return hIncr(type, field, after -> after > above, ttl);
    }

    /**
     * 自增hash缓存指定field的值1，判断自增之后是否满足指定条件
     *
     * @param type      缓存类型
     * @param field     缓存的子key
     * @param predicate 校验方法，例如 after -> after > 10
     * @param ttl       过期时间
     * @return 自增之后，满足指定条件则为true，不满足则为false
     */
    default boolean hIncr(String type, String field, Predicate<Long> predicate, int ttl) {
        // The predicate sees the field value after 1 is added.
        return hIncrBy(type, field, 1, predicate, ttl);
    }

    /**
     * 自增hash缓存指定field的值value，判断自增之后是否满足指定条件
     *
     * @param type      缓存类型
     * @param field     缓存的子key
     * @param predicate 校验方法，例如 after -> after > 10
     * @param ttl       过期时间
     * @return 自增之后，满足指定条件则为true，不满足则为false
     */
    boolean hIncrBy(String type, String field, long value, Predicate<Long> predicate, int ttl);

    /**
     * 删除hash缓存的field
     *
     * @param type   缓存类型
     * @param fields 删除的子key集合
     */
    void hDel(String type, String... fields);
}
