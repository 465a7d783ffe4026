package com.zennerix.game.scene.common.core.prop;

/**
 * 游戏道具构造器定义
 *
 */
public interface PropBuilder {

    /**
     * 根据当前上下文环境生成道具信息
     * @param assetType     资产类型
     * @param propNum       道具数量
     * @param multipleNum   倍数
     * @param act           事件
     * @param sceneType     场景
     * @return
     */
    Prop rebuild(String assetType, int propNum, Number multipleNum, String act, String sceneType);
}
