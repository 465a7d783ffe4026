package com.zennerix.game.common.core.system;

/**
 * 时钟接口
 *
 */
public interface RuntimeClock {

	/**
	 * 获取用户运行天数
	 * @return long
	 */
	long getRuntimeDays();
}
