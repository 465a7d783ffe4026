package com.zennerix.game.scene.common.core.user;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.vo.RedisStorageEnum;
import com.zennerix.warcar.cache.KeyGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * 这个接口无法单独工作，而是要依赖于{@link AbstractAtomicService}中定义的中定义的各种 方法
 * 当前类处理了针对某种用户的uid具备了绑定的概念之后的各种处理。也就是说，相同的绑定uid，他们的所有缓存都是在相同的周期之内
 * <p>在使用本接口的时候，需要实现如下方法：</p>
 * <p>1. getKey方法。获取当前绑定id下的key封装，方便后续拼装缓存key</p>
 * <p>2. saveGetAnchor方法。锁住内存中的某一个key，然后执行相关的操作(过期时间同步等一系列取决于参数的操作)</p>
 * <p>3. ttl方法。查询指定缓存key的默认过期时间，若缺失或采用自定义的方案，需要手动同步到缓存中</p>
 * <p>4. expire方法。设定缓存时间。</p>
 */
public interface AbstractTimeBoundService {

    /**
     * 获取当前绑定id下根据key进行拼装的缓存key封装
     *
     * @param key 缓存key
     * @return 缓存封装
     */
    KeyGenerator getKey(String key);

    /**
     * 当前的bound属于那些类型的时候，应该被忽略，那么在持久化的时候就需要发生哦调用本方法
     */
    default List<String> ignoreBoundAnchorTypes() {
        // Arrays.asList returns a fixed-size list, so callers must not add or remove entries. An
        // override replaces the whole list, so "anchor" is dropped unless it is listed again. A
        // new list is built on each call.
        return Arrays.asList("anchor");
    }

    /**
     * 获取默认的bound过期时间
     */
    default int getTtl() {
        // AbstractAtomicService leaves getTtl abstract, but this default reads the bound lifetime
        // from AppContext on every call, so later default-ttl operations pick up a changed context
        // value. A class implementing both interfaces must declare getTtl itself, because Java
        // rejects an inherited default and abstract method with the same signature.
        return AppContext.get().getBoundTtl();
    }

    /**
     * 锁住内存中的某一个key，然后执行相关的操作(过期时间同步等一系列取决于参数的操作)
     *
     * @param ttl        过期时长
     * @param consumer   最终过期时间的处理动作
     * @param getEndTime 获取最终过期时间的默认动作
     * @return 锚点值
     */
    String saveGetAnchor(int ttl, Predicate<String> consumer, Supplier<String> getEndTime);

    /**
     * 查询当前key的生命周期
     *
     * @param type 缓存的key
     * @return 当前key的生命周期
     */
    Long ttl(String type);

    /**
     * 为指定的缓存key设定生命周期，当缓存不存在的时候，也构建该缓存
     *
     * @param type 缓存key
     * @param ttl 生命周期
     */
    void expire(String type, int ttl);

    /**
     * 为指定的缓存key设定默认生命周期
     */
    default void expire(String type) {
        // Uses the context bound lifetime. Per the expire contract, the key is created when it
        // does not exist yet.
        expire(type, getTtl());
    }

    /**
     * 获取当前绑定id中的所有缓存
     *
     * @return k: key-value键值对，v: 自增缓存、key-value 缓存（除去自增属性）和 hash缓存
     */
    Map<String, Object> getAll();

    /**
     * 获取指定前缀缓存key的类型枚举信息
     *
     * @return k: key，v: 缓存类型枚举
     */
    Map<String, RedisStorageEnum> getTypeMap();

    /**
     * 根据给的type获取auto increase缓存类型的数据
     *
     * @param type 缓存类型
     * @return 缓存类型的值信息, 当缓存不存在时直接默认返回0不会设置默认值为0
     */
    default long get(String type) {
        // The literal 0 widens to long and binds to get(String, long), not to the Class overload.
        return get(type, 0);
    }

    /**
     * 根据给定的type获取auto increase缓存类型的数据
     *
     * @param type     缓存类型
     * @param defValue 缓存的默认值
     * @return 缓存类型的值信息，当不存在时，将会以默认值进行设定
     */
    long get(String type, long defValue);

    /**
     * 根据给定的type获取缓存的数据(key-value类型的数据，或auto increase缓存强制获取)
     *
     * @param type  缓存类型
     * @param clazz 缓存对象类型，当缓存对象类型是 Long 则显式获取Redis的自增缓存
     * @return 缓存类型的值信息, 当缓存不存在时会设置默认值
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
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，
     * 在返回的值中会在原有的基础上增加1的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type 缓存类型
     * @param ttl  指定的缓存过期时间
     * @return 自增后的值
     */
    default long incr(String type, int ttl) {
        // Delegates with step 1, so incrBy alone controls counting and expiry for bound keys.
        return incrBy(type, 1, ttl);
    }

    /**
     * 自增指定的值。从获取到的值中自增value。
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，
     * 在返回的值中会在原有的基础上增加value的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type  缓存类型
     * @param value 指定自增的值
     * @param ttl   指定的缓存过期时间
     * @return 自增后的值
     */
    long incrBy(String type, long value, int ttl);

    /**
     * 在原有值的基础上自增1，并且判断增加结果值与指定值的大小关系，如果大于则为true，小于则为false
     * 当缓存不存在时，会使用默认的值 0 进行自增并进行值覆盖，
     * 在返回的值中会在原有的基础上增加1的值。这部分需要注意，在使用的时候切记初始化。
     *
     * @param type  缓存类型
     * @param above 指定判断的值
     * @param ttl   指定的缓存过期时间
     * @return 增加后结果值与指定值的大小关系，如果大于则为true，小于则为false
     */
    default boolean incrAndAbove(String type, long above, int ttl) {
        // The comparison is strict. With above = 5, a stored 5 becomes 6 and yields true, while a
        // stored 4 becomes 5 and yields false.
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
        // The predicate is applied to the incremented value.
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
     * 删除指定的key
     *
     * @param type 缓存类型
     */
    void del(String type);

    ////////////////////////////////////////////////////////
    // bound类型的缓存，hash结构
    ////////////////////////////////////////////////////////

    /**
     * 获取hash缓存的指定field的值
     *
     * @param type 缓存类型
     * @param field 缓存的子key
     * @return 缓存的值
     */
    default long hGet(String type, String field) {
        // The literal 0 selects hGet(String, String, long), so a missing field reads as 0.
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
        // Delegates with step 1 to hIncrBy, so overriding hIncrBy also changes this method.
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
        // Uses strict greater-than after adding 1, so a result equal to above gives false.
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

    /**
     * 设置bit
     *
     * @param type   缓存类型
     * @param offset 位下标
     * @param value  位值
     */
    default void setbit(String type, long offset, boolean value) {
        // In this interface, setbit is the only write with a default-ttl form. It passes the
        // context bound lifetime, in seconds per the ttl parameter, to the four-argument overload.
        setbit(type, offset, value, getTtl());
    }

    /**
     * 设置bit
     *
     * @param type   缓存类型
     * @param offset 位下标
     * @param value  位值
     * @param ttl    过期时间(秒)
     */
    void setbit(String type, long offset, boolean value, int ttl);

    /**
     * 计算指定key下有多少位为1
     *
     * @param type 缓存类型
     * @return 有多少位为1
     */
    long bitcount(String type);
}
