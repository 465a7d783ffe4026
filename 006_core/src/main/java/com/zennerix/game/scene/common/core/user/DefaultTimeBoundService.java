/*
 * Adds an hSet overload that takes its expiry from getTtl, so callers need not pass one.
 */
package com.zennerix.game.scene.common.core.user;

/**
 * [绑定周期] 用户存储服务，使用AppContext中的绑定周期作为默认过期时间
 */
public interface DefaultTimeBoundService extends AbstractTimeBoundService {

    /**
     * 设定hash缓存指定field的值，使用默认的过期时间
     */
    default void hSet(String type, String field, Object value) {
        hSet(type, field, value, getTtl());
    }
}
