/*
 * Stores one KPI value for one user on one report date, within an activity type and system ID,
 * tagged with the KPI code it measures. The value is kept as text rather than a number.
 */
package com.zennerix.game.common.dal.entity;

import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 用户活动日度汇总
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class KpiUserDaily extends BaseEntity {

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
     * KPI编码
     */
    private String kpiCode;

    /**
     * KPI值
     */
    private String kpiValue;

    /**
     * 生成时间
     */
    private LocalDateTime createTime;

    public static final String RPT_DATE = "rpt_date";

    public static final String ACTIVITY_TYPE = "activity_type";

    public static final String APP_ID = "app_id";

    public static final String UID = "uid";

    /**
     * Same column name as KpiInfo.KPI_CODE, so a query can match a daily value to its KPI
     * definition.
     */
    public static final String KPI_CODE = "kpi_code";

    /**
     * Maps to the String field kpiValue, so sums or numeric comparisons on it need a conversion
     * first.
     */
    public static final String KPI_VALUE = "kpi_value";

    public static final String CREATE_TIME = "create_time";

}
