/*
 * Three spare string fields; Lombok setters return this, so calls chain.
 */
package com.zennerix.game.common.core;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AppContextExt {
    private String str_1;
    private String str_2;
    private String str_3;
}
