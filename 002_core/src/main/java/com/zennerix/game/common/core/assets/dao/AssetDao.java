/*
 * Declares a store of long-valued asset counters keyed by field name, with one read that returns
 * every entry.
 */
package com.zennerix.game.common.core.assets.dao;

import java.util.Map;

/**
 * 正常资产
 */
public interface AssetDao {

	long plus(String assetField, long assetNum);

	long minus(String assetField, long assetNum);

	long get(String assetField);

	long get(String assetField, long defVal);

	void set(String assetField, long assetNum);

	void delete(String assetField);

	Map<String,Object> getAll();
}
