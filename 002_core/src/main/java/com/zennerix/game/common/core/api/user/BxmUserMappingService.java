package com.zennerix.game.common.core.api.user;

import java.util.Collection;
import java.util.Map;

/**
 * Maps users and device IDs within one appid. Each single-ID lookup has a short form that reads
 * through the cache.
 */
public interface BxmUserMappingService {

    /**
     * 获取用户uid对应的设备ID 默认使用缓存
     *
     * @param appid 媒体id
     * @param uid   用户唯一ID
     * @return 设备Id
     */
    default String getByUid(String appid, String uid) {
        // Passes ignoreCached as false, so a cached mapping may be returned.
        return getByUid(appid, uid, false);
    }

    /**
     * 获取用户uid对应的设备ID
     *
     * @param appid        媒体id
     * @param uid          用户唯一ID
     * @param ignoreCached 是否放弃缓存
     * @return 设备Id
     */
    String getByUid(String appid, String uid, boolean ignoreCached);

    /**
     * 筛选用户ids中，缓存中存在的用户
     *
     * @param appid 媒体id
     * @param uids  用户
     * @return 用户id-设备Id 对应列表
     */
    Map<String, String> getByUids(String appid, Collection<String> uids);

    /**
     * 获取用户设备ID对应的设备ID 默认使用缓存
     *
     * @param appid 媒体id
     * @param cuid  用户设备ID
     * @return 设备Id
     */
    default String getByCuid(String appid, String cuid) {
        // Cached lookup, as in getByUid.
        return getByCuid(appid, cuid, false);
    }

    /**
     * 获取用户设备ID对应的设备ID
     *
     * @param appid        媒体id
     * @param cuid         用户设备ID
     * @param ignoreCached 是否放弃缓存
     * @return 设备Id
     */
    String getByCuid(String appid, String cuid, boolean ignoreCached);

    /**
     * 获取用户用户该设备ID对应关系 默认使用缓存
     *
     * @param appid 媒体id
     * @param cuid  用户设备ID
     * @return 用户Id
     */
    default String getAssetByCuid(String appid, String cuid) {
        // Cached lookup, as in getByUid.
        return getAssetByCuid(appid, cuid, false);
    }

    /**
     * 获取用户用户该设备ID对应关系
     *
     * @param appid        媒体id
     * @param cuid         用户设备ID
     * @param ignoreCached 是否放弃缓存
     * @return 用户Id
     */
    String getAssetByCuid(String appid, String cuid, boolean ignoreCached);

    /**
     * 获取ids中，最后的关联用户（考虑到了合并）
     *
     * @param appid 媒体id
     * @param ids   设备id
     * @return 设备id——用户id 对应关系
     */
    Map<String, String> getAssetLastByIds(String appid, Collection<String> ids);
}
