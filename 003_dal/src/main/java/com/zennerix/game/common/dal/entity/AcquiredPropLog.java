/*
 * Entity for prop-acquisition log rows split into one table per day. MyBatis-Plus maps it to a
 * placeholder table name, and getTableName builds the concrete daily name from the prefix and a
 * yyyyMMdd date. Lombok supplies chained getters and setters, and equality that includes the base
 * class. The boolean setters and isTypeOf checks turn the 1/0 flag columns into booleans through
 * the base class YES and NO constants. The static column constants give the snake_case column of
 * each field.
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
import java.util.Objects;

/**
 * 道具获取记录表，按天分表
 *  对应的动态映射表名是DynamicMappingForAcquiredPropLog
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName(value = AcquiredPropLog.TABLE_NAME_DYNAMIC_MAPPING)
public class AcquiredPropLog extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

    //动态表映射名
	public static final String TABLE_NAME_DYNAMIC_MAPPING = "DynamicMappingForAcquiredPropLog";
	
	/**
     * 表静态前缀
     */
    public static final String TABLE_NAME_PREFIX = "acquired_prop_log_";

    /**
     * 根据当前日期,获取当天的表名称
     */
    public static String getTableName() {
        // Offset zero names today's table, using the date from the system default clock and time
        // zone.
        return getTableName(0);
    }

    /**
     * 根据当前日期和指定的增减偏移天数,获取指定的表名称
     */
    public static String getTableName(int transitionDay) {
        // A negative offset reaches earlier days, so -1 gives the prefix followed by yesterday's
        // eight-digit year, month and day. The date is read fresh on each call, so two calls made
        // around midnight can name different tables.
        return TABLE_NAME_PREFIX + LocalDate.now().plusDays(transitionDay).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }
    /**
     * id
     */
	private String id;
    /**
     * 应用ID
     */
	private String appId;
    /**
     * 平台用户ID
     */
	private String uid;
    /**
     * 资源类型
     */
	private String assetType;
    /**
     * 场景类型
     */
	private String sceneType;
    /**
     * 道具数量
     */
	private Integer propNum;
    /**
     * 翻倍率
     */
	private Number multipleNum;
    /**
     * 是否完成当前翻倍(1 已完成,0 未完成)
     */
	private Integer completedMultiple;
    /**
     * 是否已领取(1 已领取,0 未领取)
     */
	private Integer acquired;
    /**
     * act码
     */
	private String act;
    /**
     * 领取开始时间戳
     */
	private Long startAcquireTime;
    /**
     * 领取结束时间戳
     */
	private Long endAcquireTime;
    /**
     * 创建时间
     */
	private LocalDateTime createTime;
    /**
     * 修改时间
     */
	private LocalDateTime modifyTime;

	
    /**
     * 数据库列，id
     */
    public static final String ID = "id";

    /**
     * 数据库列，应用ID
     */
    public static final String APP_ID = "app_id";

    /**
     * 数据库列，平台用户ID
     */
    public static final String UID = "uid";

    /**
     * 数据库列，资源类型
     */
    public static final String ASSET_TYPE = "asset_type";

    /**
     * 数据库列，场景类型
     */
    public static final String SCENE_TYPE = "scene_type";

    /**
     * 数据库列，道具数量
     */
    public static final String PROP_NUM = "prop_num";

    /**
     * 数据库列，翻倍率
     */
    public static final String MULTIPLE_NUM = "multiple_num";

    /**
     * 数据库列，是否完成当前翻倍(1 已完成,0 未完成)
     */
    public static final String COMPLETED_MULTIPLE = "completed_multiple";

    /**
     * 数据库列，是否已领取(1 已领取,0 未领取)
     */
    public static final String ACQUIRED = "acquired";

    /**
     * 数据库列，act码
     */
    public static final String ACT = "act";

    /**
     * 数据库列，领取开始时间戳
     */
    public static final String START_ACQUIRE_TIME = "start_acquire_time";

    /**
     * 数据库列，领取结束时间戳
     */
    public static final String END_ACQUIRE_TIME = "end_acquire_time";

    /**
     * 数据库列，创建时间
     */
    public static final String CREATE_TIME = "create_time";

    /**
     * 数据库列，修改时间
     */
    public static final String MODIFY_TIME = "modify_time";
    
    /**
     * 是否已完成当前翻倍：completedMultiple = 1
     */
    public boolean isTypeOfCompletedMultiple() {
    	// A null flag counts as not completed. YES is autoboxed for equals, so only the exact
    	// value 1 returns true, and any other stored value, such as 2, returns false.
    	return Objects.nonNull(completedMultiple) && completedMultiple.equals(YES);
    }
    
    /**
     * Boolean form of the flag setter, which keeps the column at exactly 1 or 0.
     */
    public AcquiredPropLog setCompletedMultiple(boolean flag) {
    	// true stores YES (1) and false stores NO (0).
    	this.completedMultiple = flag ? YES : NO;
    	// Returning this lets the call chain like the other accessors.
    	return this;
    }
    
    /**
     * 是否已领取:1 已领取
     */
    public boolean isTypeOfAcquired() {
    	// A null acquired value reads as not acquired, and only the value 1 reads as acquired.
    	return Objects.nonNull(acquired) && acquired.equals(YES);
    }
    
    /**
     * Boolean setter for the acquired column, storing 1 or 0 and returning this.
     */
    public AcquiredPropLog setAcquired(boolean flag) {
    	this.acquired = flag ? YES : NO;
    	return this;
    }
	
}
