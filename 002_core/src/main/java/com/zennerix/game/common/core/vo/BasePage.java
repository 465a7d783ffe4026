/*
 * Paging input read through Lombok accessors, starting at page 1 with 10 rows.
 */
package com.zennerix.game.common.core.vo;

import lombok.Data;

/**
 * 分页参数
 */
@Data
public class BasePage {
    private long current = 1;
    private long size = 10;
}
