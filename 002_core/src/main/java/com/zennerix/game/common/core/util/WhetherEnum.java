/*
 * Two switch values whose getId() gives 1 for YES and 0 for NO.
 */
package com.zennerix.game.common.core.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 是否：1 是/开启，0 否/关闭
 */
@Getter
@AllArgsConstructor
public enum WhetherEnum {
    YES(1),
    NO(0);

    private final int id;
}
