/*
 * Maps one asset change record (gain, spend, expiry or refresh) onto day-partitioned tables named
 * assets_log_ plus a yyyyMMdd suffix. The entity is bound to a fixed placeholder table name, and
 * getTableName builds the real per-day name from the local system date, so callers choose which
 * day's table to use. The string constants after the fields give the snake_case column names for
 * queries.
 */
package com.zennerix.game.common.dal.entity;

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
 * <p>
 * 资产变化日志信息查询表
 * </p>
 */
@Data
@TableName("DynamicMappingForAssetsLogYmd")
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class AssetsLogYmd extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME_DYNAMIC_MAPPING = "DynamicMappingForAssetsLogYmd";

    /**
     * Starts empty and nothing in this class fills it; being static, one set is shared by every
     * user of the class.
     */
    public static final Set<String> TABLE_LIST = new HashSet<>();

    public static final String TABLE_PREFIX = "assets_log_";

    public static final String TABLE_SUFFIX_FORMAT = "yyyyMMdd";

    /**
     * Today's table name, the same as getTableName(0).
     */
    public static String getTableName() {
        return getTableName(0);
    }

    /**
     * Shifts the current local date by daysToAdd, which may be negative (-1 gives yesterday's
     * table), then appends it as eight digits, year then month then day. The result uses the JVM's
     * default time zone, so it changes at local midnight.
     */
    public static String getTableName(int daysToAdd) {
        return TABLE_PREFIX + LocalDate.now().plusDays(daysToAdd).format(DateTimeFormatter.ofPattern(TABLE_SUFFIX_FORMAT));
    }

    /**
     * 三方资产编号
     */
    private String assetsNo;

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
     * 活动类型
     */
    private String activityType;

    /**
     * 资产类型
     */
    private String assetType;

    /**
     * 资产变化值
     */
    private Integer assetNum;

    /**
     * 操作类型（1:获得 2:消耗 3：过期 4:刷新）
     */
    private Integer operateType;

    /**
     * 操作状态（1:成功 2:失败，失败时不需要 3：进度中）
     */
    private Integer operateStatus;

    /**
     * 上报状态（1:成功 2:失败，失败时不需要 3：进度中）
     */
    private Integer apiStatus;

    /**
     * 具体行为
     */
    private String act;

    /**
     * 生成时间
     */
    private LocalDateTime createTime;

    public static final String ASSETS_NO = "assets_no";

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
