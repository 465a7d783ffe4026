package com.zennerix.game.common.core.vo;

/**
 * 构造器
 */
public interface Constructor<S, D>{

	/**
	 * 构造
	 */
	D construct(S source);
}
