/*
 * Holds one user's asset balance for a report date, activity and asset type, as read from a
 * snapshot table. Without @TableName, its table name comes from the MyBatis-Plus naming rules in
 * force, and the trailing constants give column names for query wrappers.
 */
package com.zennerix.game.common.dal.entity;

import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 资产快照截止查询表
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class AssetsSnapshot extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 报表时间
     */
    private String rptDate;

    /**
     * 活动类型
     */
    private String activityType;

    /**
     * 系统ID
     */
    private String appId;

    /**
     * 游戏uid
     */
    private String uid;

    /**
     * app用户id
     */
    private String appUid;

    /**
     * 资产类型
     */
    private String assetType;

    /**
     * 变动后数据
     */
    private Integer assetNum;

    /**
     * 生成时间
     */
    private LocalDateTime createTime;

    /**
     * Snake_case column names matching the fields above, for building queries; rpt_date holds the
     * report date as text, because rptDate is a String.
     */
    public static final String RPT_DATE = "rpt_date";

    public static final String ACTIVITY_TYPE = "activity_type";

    public static final String APP_ID = "app_id";

    public static final String UID = "uid";

    public static final String APP_UID = "app_uid";

    public static final String ASSET_TYPE = "asset_type";

    public static final String ASSET_NUM = "asset_num";

    public static final String CREATE_TIME = "create_time";

}
