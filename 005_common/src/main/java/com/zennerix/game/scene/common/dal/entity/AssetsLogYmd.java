/*
 * Describes one row of a player's asset operation log, with records split into one table per day.
 * The table annotation carries a fixed placeholder string rather than a real table name. The
 * static getTableName methods build the dated names: the prefix followed by an eight-digit
 * year-month-day suffix. Each field maps to one of the snake_case column constants at the end of
 * the class.
 */
package com.zennerix.game.scene.common.dal.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

/**
 * 玩家资产操作流水按天纬度
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName(AssetsLogYmd.TABLE_NAME_DYNAMIC_MAPPING)
public class AssetsLogYmd extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 表名动态映射字符串
     */
	public static final String TABLE_NAME_DYNAMIC_MAPPING="DynamicMappingForAssetsLogYmd";

    /**
     * 表名集合
     */
	public static final Set<String> TABLE_LIST=new HashSet<>();

    /**
     * 表名前缀
     */
	public static final String TABLE_PREFIX = "assets_log_";

    /**
     * 表名后缀格式（ 时间格式化字符串 ）
     */
	public static final String TABLE_SUFFIX_FORMAT = "yyyyMMdd";

	/**
	 * Returns the table name for the current day by delegating with an offset of zero.
	 */
	public static String getTableName(){
        return getTableName(0);
    }
	public static String getTableName(int daysToAdd){
	    // The date comes from the system clock in the default time zone, so the name changes at
	    // local midnight. An offset of -1 gives the previous day's table and 1 the next day's, and
	    // LocalDate carries the step correctly across month and year ends.
	    LocalDate localDate = LocalDate.now().plusDays(daysToAdd);
        return TABLE_PREFIX + localDate.format(DateTimeFormatter.ofPattern(TABLE_SUFFIX_FORMAT));
    }

    /**
     * 资产操作流水号
     */
	private String assetsNo;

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
     * 活动类型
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
     * 资产操作事由
     */
	private String act;

    /**
     * 记录生成时间
     */
	private LocalDateTime createTime;

    /**
     * Column names as stored in the database, one per field above, written in snake_case.
     */
    public static final String ASSETS_NO = "assets_no";
    public static final String GAME_CODE = "game_code";
    public static final String APP_ID = "app_id";
    public static final String UID = "uid";
    public static final String APP_UID = "app_uid";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String ASSET_TYPE = "asset_type";
    public static final String ASSET_NUM = "asset_num";
    public static final String OPERATE_TYPE = "operate_type";
    public static final String OPERATE_STATUS = "operate_status";
    public static final String API_STATUS = "api_status";
    public static final String ACT = "act";
    public static final String CREATE_TIME = "create_time";
}
