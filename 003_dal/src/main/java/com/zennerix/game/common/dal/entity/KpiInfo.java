/*
 * Describes one KPI by code, name and description, serving as the catalogue of KPI definitions;
 * kpi_code is the same column name that KpiUserDaily uses.
 */
package com.zennerix.game.common.dal.entity;

import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * KPI指标表
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class KpiInfo extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * KPI编码
     */
    private String kpiCode;

    /**
     * KPI名称
     */
    private String kpiName;

    /**
     * KPI描述
     */
    private String kpiDesc;

    public static final String KPI_CODE = "kpi_code";

    public static final String KPI_NAME = "kpi_name";

    public static final String KPI_DESC = "kpi_desc";

}
