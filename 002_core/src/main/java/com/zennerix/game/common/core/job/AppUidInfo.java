/*
 * Carries one user's app id, uid, cuid and asset balances; the chained setters return the object
 * itself.
 */
package com.zennerix.game.common.core.job;

import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 用户AppUid(媒体编号/媒体用户ID)
 */
@Data
@Accessors(chain = true)
public class AppUidInfo {
    private String appId;
    private String uid;
    private String cuid;
    /**
     * 资产类型 -> 数量
     */
    private Map<String, Long> asset;
}
