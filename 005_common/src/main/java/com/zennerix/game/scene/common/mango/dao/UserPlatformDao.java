package com.zennerix.game.scene.common.mango.dao;

import com.zennerix.game.scene.common.mango.entity.UserPlatform;

/**
 * A platform user is found either by plfuid alone or by the type, key and value triple, returning
 * one object.
 */
public interface UserPlatformDao {

    /**
     * save the object.
     * @param userPlatform
     * @return
     */
    UserPlatform save(UserPlatform userPlatform);

    /**
     * get the object which has same plfuid
     * @param plfuid
     * @return
     */
    UserPlatform getByPlfuid(String plfuid);

    /**
     * get the object which has same value with type and key
     * @param type
     * @param key
     * @param value
     * @return
     */
    UserPlatform getByOnly(Integer type, String key, String value);
}
