package com.zennerix.game.scene.common.core.api.interactive;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Both null and false mean not joined, so only Boolean.TRUE counts as joined.
 */
@Data
@EqualsAndHashCode
@ToString
public class InteractiveUserData {
    /**
     * <pre>
     * 一使用者唯一id
     * </pre>
     */
    private String cuid;
    /**
     * <pre>
     * 活动是否参与
     * <p>
     * null:未参与
     * false:未参与
     * </pre>
     */
    private Boolean isActivityJoin;


}
