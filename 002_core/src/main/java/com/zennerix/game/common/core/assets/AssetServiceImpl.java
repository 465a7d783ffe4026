/*
 * Passes each read and write of the current user's assets straight to the AssetDao, so results,
 * defaults and storage come from whichever DAO bean is wired in.
 */
package com.zennerix.game.common.core.assets;

import java.util.Map;

import com.zennerix.game.common.core.assets.dao.AssetDao;

/**
 * 用户资产，存于 AssetDao
 */
public class AssetServiceImpl implements AssetService {

    private final AssetDao assetDao;

    public AssetServiceImpl(AssetDao assetDao) {
        this.assetDao = assetDao;
    }

    /**
     * Returns what the DAO returns; with the Redis DAO that is the balance after the change.
     */
    @Override
    public long plus(String type, long value, String act) {
        return assetDao.plus(type, value);
    }

    @Override
    public long minus(String type, long value, String act) {
        return assetDao.minus(type, value);
    }

    @Override
    public long get(String type) {
        return assetDao.get(type);
    }

    @Override
    public long get(String type, long defaultValue) {
        return assetDao.get(type, defaultValue);
    }

    @Override
    public void set(String type, long value) {
        assetDao.set(type, value);
    }

    @Override
    public void delete(String type) {
        assetDao.delete(type);
    }

    @Override
    public Map<String, Object> getAll() {
        return assetDao.getAll();
    }
}
