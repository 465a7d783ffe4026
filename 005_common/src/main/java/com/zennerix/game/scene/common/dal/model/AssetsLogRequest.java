/*
 * Filter criteria for asset-log queries; Lombok generates accessors, and chained setters return
 * this so a request can be built in one expression.
 */
package com.zennerix.game.scene.common.dal.model;

import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @description: 资产历史记录查询条件
 */
@Data
@Accessors(chain = true)
public class AssetsLogRequest {

    private Date submeterDate;

    private Integer submeterMonths;

    private String gameCode;

    private String appId;

    private String uid;

    private String activityType;

    private String assetType;

    private Integer operateType;

    private Integer operateStatus;

    private Integer apiStatus;

    /**
     * Bounds of a creation-time range.
     */
    private Date createTimeStart;

    private Date createTimeEnd;

}
