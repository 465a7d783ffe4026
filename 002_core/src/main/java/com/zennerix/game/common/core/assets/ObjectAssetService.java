/*
 * Stores arbitrary objects by asset type and reads them back as a requested class.
 */
package com.zennerix.game.common.core.assets;

public interface ObjectAssetService {

    <T> T get(String type, Class<T> clazz);

    void set(String type, Object value);
}
