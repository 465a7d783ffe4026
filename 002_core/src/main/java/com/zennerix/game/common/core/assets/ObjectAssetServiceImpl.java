/*
 * ObjectAssetService that forwards each get and set unchanged to the ObjectAssetDao it was
 * constructed with. It adds no caching, conversion or checks of its own.
 */
package com.zennerix.game.common.core.assets;

import com.zennerix.game.common.core.assets.dao.ObjectAssetDao;

public class ObjectAssetServiceImpl implements ObjectAssetService {

    private final ObjectAssetDao objectAssetDao;

    public ObjectAssetServiceImpl(ObjectAssetDao objectAssetDao) {
        this.objectAssetDao = objectAssetDao;
    }

    @Override
    public <T> T get(String type, Class<T> clazz) {
        // The DAO receives the requested class and decides how the stored data becomes T.
        return objectAssetDao.get(type, clazz);
    }

    @Override
    public void set(String type, Object value) {
        objectAssetDao.set(type, value);
    }
}
