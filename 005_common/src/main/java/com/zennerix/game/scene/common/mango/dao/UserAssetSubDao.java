package com.zennerix.game.scene.common.mango.dao;

import com.zennerix.game.scene.common.mango.entity.UserAssetSub;
import com.zennerix.game.scene.common.mango.model.UserAssetSubRequest;

/**
 * The three lookups narrow by different keys: the bxmuid alone, the request fields without bxmuid,
 * or the request fields without bxmuid and appid.
 */
public interface UserAssetSubDao {

    /**
     * save the object
     * @param userAssetSub
     * @return
     */
    UserAssetSub save(UserAssetSub userAssetSub);

    /**
     * get the object which has same bxmuid
     * @param bxmuid
     * @return
     */
    UserAssetSub getByBxmuid(String bxmuid);

    /**
     * get the object which has same requestArg without bxmuid
     * @param requestArg
     * @return
     */
    UserAssetSub getByOnlyApp(UserAssetSubRequest requestArg);

    /**
     * get the object which has same requestArg without bxmuid and appId
     * @param requestArg
     * @return
     */
    UserAssetSub getByOnlyMedium(UserAssetSubRequest requestArg);
}
