/*
 * Names two Redis storage layouts: a plain object value or a hash.
 */
package com.zennerix.game.common.core.vo;

public enum RedisStorageEnum {
	/**
	 * 对象，HASH 对应
	 */
	OBJECT,
	HASH
}
