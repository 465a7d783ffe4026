/*
 * Holds one asset-change record: the app, game and user ids, the asset type and amount, the
 * business type, the operation type and status, the API status and a description.
 */
package com.zennerix.game.scene.common.core.assets;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and chain accessors make each
 * setter return this, so a record can be filled in one chained expression.
 */
@Data
@Accessors(chain = true)
public class AssetLog {
    /**
     * 资产编号
     */
    private String assetsNo;
    /**
     * 游戏code
     */
    private String gameCode;
    /**
     * APPid
     */
    private String appId;
    /**
     * 用户id
     */
    private String uid;
    /**
     * APP用户id
     */
    private String appUid;
    /**
     * 业务类型
     */
    private String activityType;
    /**
     * 资产类型
     */
    private String assetType;
    /**
     * 资产数量
     */
    private Integer assetNum;
    /**
     * 操作类型
     */
    private Integer operateType;
    /**
     * 操作状态
     */
    private Integer operateStatus;
    /**
     * 接口状态
     */
    private Integer apiStatus;
    /**
     * 描述
     */
    private String act;}
