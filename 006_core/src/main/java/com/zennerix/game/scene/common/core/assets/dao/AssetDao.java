/*
 * Declares key-based long counter storage: add, subtract, two read variants, set, delete and list
 * all entries.
 */
package com.zennerix.game.scene.common.core.assets.dao;

import java.util.Map;

public interface AssetDao {

    long plus(String key, long increment);


    long minus(String key, long decrement);


    long get(String key);


    long get(String key, long exist);

    void set(String key, long value);


    void delete(String key);


    Map<String, Object> getAll();
}
