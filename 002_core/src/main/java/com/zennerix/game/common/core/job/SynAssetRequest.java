package com.zennerix.game.common.core.job;

import lombok.Data;

/**
 * 同步资产到mysql的请求参数
 */
@Data
public class SynAssetRequest {

    /**
     * 分布式锁时间
     */
    private Integer lockTimes;

    /**
     * 是否同步用户绑定的appUid，默认:false
     */
    private Boolean synAppUid = Boolean.FALSE;
    
}
