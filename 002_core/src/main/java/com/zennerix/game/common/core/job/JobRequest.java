/*
 * Lombok-generated accessors carry the daily job's single lock-time setting.
 */
package com.zennerix.game.common.core.job;

import lombok.Data;

@Data
public class JobRequest {

    /**
     * 分布式锁时间
     */
    private Integer lockTimes;

}
