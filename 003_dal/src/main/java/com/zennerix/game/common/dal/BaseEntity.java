/*
 * Serializable base for entities, holding the integer flag values 1 for yes and 0 for no.
 */
package com.zennerix.game.common.dal;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    private static final long serialVersionUID = -6758784980726350454L;

    /**
     * 是 逻辑值
     */
    public static final int YES = 1;

    /**
     * 否 逻辑值
     */
    public static final int NO = 0;

}
