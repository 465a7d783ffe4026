/*
 * Entity for asset-change log rows split into one table per month. MyBatis-Plus maps it to a
 * placeholder table name, while getTableName joins the prefix with a yyyyMM suffix to name the
 * concrete monthly table. Lombok supplies chained accessors, and equality that includes the base
 * class. The column-name constants give the snake_case column of each field.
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
 * 资源变动记录表，按月分表
 *  对应的动态映射表名是DynamicMappingForAssetsLog
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName(value = AssetsLog.TABLE_NAME_DYNAMIC_MAPPING)
public class AssetsLog extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

    //动态表映射名
	public static final String TABLE_NAME_DYNAMIC_MAPPING = "DynamicMappingForAssetsLog";

    /**
     * Shared static HashSet of strings. The final modifier fixes only the reference, so its
     * contents can still change, and the set keeps no ordering.
     */
    public static final Set<String> TABLE_LIST = new HashSet<>();

    /**
     * getTableName appends the six-digit year and month to this prefix, so monthly tables read
     * assets_log_ followed by those digits.
     */
    public static final String TABLE_PREFIX = "assets_log_";

	/**
     * 分表后缀格式
     */
    public static final String TABLE_SUFFIX_FORMAT = "yyyyMM";

    /**
     * 根据当前日期,获取当月的表名称
     */
    public static String getTableName() {
        // Offset zero names the current month's table, based on the system default time zone.
        return getTableName(0);
    }

    /**
     * 根据当前日期和指定的增减偏移月数,获取指定的表名称
     */
    public static String getTableName(int transitionMonth) {
    	 // plusMonths moves by calendar months, so an offset of -1 taken in January rolls back to
    	 // December of the previous year. When plusMonths clamps a day such as the 31st to a
    	 // shorter month, the result is unchanged, because only the year and month are formatted.
    	 return TABLE_PREFIX + LocalDate.now().plusMonths(transitionMonth).format(DateTimeFormatter.ofPattern(TABLE_SUFFIX_FORMAT));
    }
    /**
     * 资产单号
     */
	private String assetsNo;
    /**
     * 应用Id
     */
	private String appId;
    /**
     * uid
     */
	private String uid;
    /**
     * 应用级uid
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
     * act码
     */
	private String act;
    /**
     * 创建时间
     */
	private LocalDateTime createTime;

	
    /**
     * 数据库列，资产单号
     */
    public static final String ASSETS_NO = "assets_no";

    /**
     * 数据库列，应用Id
     */
    public static final String APP_ID = "app_id";

    /**
     * 数据库列，uid
     */
    public static final String UID = "uid";

    /**
     * 数据库列，应用级uid
     */
    public static final String APP_UID = "app_uid";

    /**
     * 数据库列，活动类型
     */
    public static final String ACTIVITY_TYPE = "activity_type";

    /**
     * 数据库列，资产类型
     */
    public static final String ASSET_TYPE = "asset_type";

    /**
     * 数据库列，资产数量
     */
    public static final String ASSET_NUM = "asset_num";

    /**
     * 数据库列，操作类型
     */
    public static final String OPERATE_TYPE = "operate_type";

    /**
     * 数据库列，操作状态
     */
    public static final String OPERATE_STATUS = "operate_status";

    /**
     * 数据库列，接口状态
     */
    public static final String API_STATUS = "api_status";

    /**
     * 数据库列，act码
     */
    public static final String ACT = "act";

    /**
     * 数据库列，创建时间
     */
    public static final String CREATE_TIME = "create_time";
	
}
