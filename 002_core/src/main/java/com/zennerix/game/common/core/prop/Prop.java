/*
 * Describes a grantable asset. Only getAssetType must be implemented; the defaults describe one
 * acquired unit at multiple 1 with end time 0, empty act and scene type, and no extra map.
 */
package com.zennerix.game.common.core.prop;

import java.util.Map;

public interface Prop {

    String getAssetType();

    default boolean acquired(){
        return true;
    }
    /**
     * 开始时间
     */
    default long startAcquireTime() {
        // Evaluated on each call, so two calls can return different times.
        return System.currentTimeMillis();
    }

    /**
     * 结束时间
     */
    default long endAcquireTime(){
        return 0;
    }

    /**
     * 获取资产倍数
     */
    default Number multipleNum(){
        return 1;
    }

    /**
     * 获取资产数量
     */
    default int propNum(){
        return 1;
    };

    default Map<String, Object> getExt(){
        return null;
    }

    default String getAct(){
        return "";
    }

    /**
     * 活动场景
     */
    default String getSceneType() {
        return "";
    }
}
