/*
 * Declares a string-keyed counter store in which each default increment calls one of the two
 * abstract incrementBy methods with delta 1. incrementAndAbove tests the value after adding, so
 * with above 5 it becomes true from 6.
 */
package com.zennerix.game.common.core.user;

import java.util.Map;
import java.util.function.Predicate;

public interface AtomicService {
    /**
     * 根据当前app标识以及uid构建一个key，并从redis中获取数据
     * @return　返回redis中的数据，格式为<key, value>
     */
    Map<String, Object> getAll();

    long get(String key);

    default long increment(String key) {
        return incrementBy(key, 1L);
    }

    long incrementBy(String key, long delta);


    default boolean incrementAndAbove(String key, long above){
        return increment(key, after -> after > above);
    }

    default boolean increment(String key, Predicate<Long> predicate){
        return incrementBy(key,1,predicate);
    }

    boolean incrementBy(String key, long delta, Predicate<Long> predicate);

}
