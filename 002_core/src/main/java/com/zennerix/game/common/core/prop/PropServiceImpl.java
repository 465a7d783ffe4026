/*
 * Saves and reads take logs by passing each call straight to the PropDao, so the id scheme and the
 * storage are whatever that DAO does.
 */
package com.zennerix.game.common.core.prop;

import com.zennerix.game.common.core.prop.dao.PropDao;

/**
 * Take logs, kept by the PropDao.
 */
public class PropServiceImpl implements PropService {

    private final PropDao propDao;

    public PropServiceImpl(PropDao propDao) {
        this.propDao = propDao;
    }

    @Override
    public boolean saveTakeLog(AcquiredPropLog log) {
        return propDao.saveTakeLog(log);
    }

    @Override
    public AcquiredPropLog getTakeLog(String id) {
        return propDao.getTakeLog(id);
    }
}
