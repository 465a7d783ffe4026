/*
 * Describes a player's current holding of one asset type, keyed by a report date string, activity
 * type, game and app. The user is identified both by uid and by the app's own user id. Unlike the
 * log entity, it declares no table annotation or dated table logic.
 */
package com.zennerix.game.scene.common.dal.entity;

import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 玩家资产当前资产
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class AssetsSnapshot extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 日期
     */
	private String rptDate;

    /**
     * 活动类型
     */
	private String activityType;

    /**
     * 游戏编码
     */
	private String gameCode;

    /**
     * 应用编号
     */
	private String appId;

    /**
     * 用户编号
     */
	private String uid;

    /**
     * 应用方用户ID
     */
	private String appUid;

    /**
     * 资产类型
     */
	private String assetType;

    /**
     * 资产数量
     */
	private Integer assetNum;

    /**
     * 记录生成时间
     */
	private LocalDateTime createTime;

    /**
     * Column names as stored in the database, matching the fields above in snake_case, with the
     * report date column first.
     */
    public static final String RPT_DATE = "rpt_date";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String GAME_CODE = "game_code";
    public static final String APP_ID = "app_id";
    public static final String UID = "uid";
    public static final String APP_UID = "app_uid";
    public static final String ASSET_TYPE = "asset_type";
    public static final String ASSET_NUM = "asset_num";
    public static final String CREATE_TIME = "create_time";
}
