package com.zennerix.game.scene.common.core.user;

import com.zennerix.game.scene.common.core.scene.event.AcquiredPropEvent;

/**
 * 用户活跃天数服务
 */
public interface UserActiveService {

    /**
     * 标记今天活跃
     */
    void active();

    /**
     * 领取道具时标记今天活跃
     */
    void active(AcquiredPropEvent event);

    /**
     * 活跃天数
     */
    long getActiveDays();

    /**
     * 清除活跃记录
     */
    void clean();

    /**
     * 重置为指定的活跃天数
     */
    void reset(long activeDays);
}
