package com.zennerix.game.common.core.prop;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The record of one taken prop, stored as JSON by its id.
 */
@Data
@Accessors(chain = true)
public class AcquiredPropLog {
    private String id;
    private String appId;
    private String uid;
    private String assetType;
    private String sceneType;
    private String act;
    private Integer propNum;
    private Double multipleNum;
    /**
     * 是否完成了翻倍
     */
    private boolean completedMultiple;
    private boolean acquired;
    private long startAcquireTime;
    private long endAcquireTime;
    /**
     * 源头日志
     */
    private AcquiredPropLog source;
}
