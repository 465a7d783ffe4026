package com.zennerix.game.common.core.prop;

/**
 * Saves and reads records of taken props, looked up by record ID.
 */
public interface PropService {

    /**
     * 保存资产领取信息
     * @param log {@link AcquiredPropLog}
     */
    boolean saveTakeLog(AcquiredPropLog log);

    /**
     * 获取资产领取信息
     * @param id 记录ID
     */
    AcquiredPropLog getTakeLog(String id);

}
