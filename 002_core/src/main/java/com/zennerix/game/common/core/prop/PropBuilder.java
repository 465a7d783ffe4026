package com.zennerix.game.common.core.prop;

/**
 * Recreates a Prop from saved values. The parameters match Prop's getters.
 */
public interface PropBuilder {

    /**
     * 根据已有资产信息，重新获取资产的值
     * @param assetType 资产
     * @param propNum 资产数量
     * @param multipleNum 资产倍数
     * @param act 资产类型
     * @param sceneType 活动场景
     * @return 资产对象
     */
    Prop rebuild(String assetType, int propNum, Number multipleNum, String act, String sceneType);
    
}
