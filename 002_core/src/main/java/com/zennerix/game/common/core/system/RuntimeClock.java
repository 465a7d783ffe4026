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

	/**
	 * 把起始日期设为今天之前 days 天
	 * @param days 天数
	 */
	void initStartingDate(long days);
}
