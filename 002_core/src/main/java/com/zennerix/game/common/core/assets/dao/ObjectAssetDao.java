/*
 * Stores arbitrary objects under a string key and reads them back as a requested class.
 */
package com.zennerix.game.common.core.assets.dao;

/**
 * 复杂资产
 */
public interface ObjectAssetDao {

	<T> T get(String key, Class<T> tClass);

	void set(String key, Object object);
}
