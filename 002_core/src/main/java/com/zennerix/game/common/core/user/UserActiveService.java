/*
 * Declares marking activity, counting active days, and clearing that record.
 */
package com.zennerix.game.common.core.user;

public interface UserActiveService {

    /**
     * 活跃
     */
    void active();

	/**
	 * 获取活跃天数
	 */
	long getActiveDays();

    /**
     * 用于测试完清除
     */
    void clean();
}
