/*
 * Status codes of prize-log rows, held as enum constants whose numeric id comes from a Lombok
 * getter.
 */
package com.zennerix.game.common.dal.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 奖励记录的枚举
 */
public interface EPrizeLog {

    /**
     * 1:已提交 2:待发放 5:待填写信息
     */
    @Getter
    @AllArgsConstructor
    enum Status {
        GRANT_PENDING(2);

        private final int id;
    }
}
