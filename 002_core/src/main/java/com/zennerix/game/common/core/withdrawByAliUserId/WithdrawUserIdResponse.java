package com.zennerix.game.common.core.withdrawByAliUserId;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 小额提现结果
 */
@Data
@Accessors(chain = true)
public class WithdrawUserIdResponse {
    /**
     * 脱敏后的账号
     */
    private String account;
}
