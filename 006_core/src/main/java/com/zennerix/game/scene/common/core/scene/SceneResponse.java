/*
 * Carries the result of a scene take. Apart from the subclass's own fields, take fills every field
 * from the generated id and the granted prop.
 */
package com.zennerix.game.scene.common.core.scene;

import lombok.Getter;
import lombok.Setter;

/**
 * 场景响应
 *
 */
@Getter
@Setter
public class SceneResponse {

    private String id;
    /**
     * 资产类型
     */
    private String assetType;
    /**
     * 奖品的数量
     */
    private int propNum;
    /**
     * 倍数
     */
    private Number multipleNum;
    /**
     * 是否是已经领过的
     */
    private boolean acquired;

    /**
     * 领取开始时间
     */
    private long startAcquireTime;

    /**
     * 领取结束时间
     */
    private long endAcquireTime;

}
