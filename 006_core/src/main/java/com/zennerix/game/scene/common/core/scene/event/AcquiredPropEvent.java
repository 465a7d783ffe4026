/*
 * Snapshot of one prop grant handed to listeners such as UserActiveService.active. The all-args
 * constructor takes the fields in declaration order, so reordering fields changes every caller.
 */
package com.zennerix.game.scene.common.core.scene.event;

import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.scene.common.core.prop.Prop;
import com.zennerix.game.scene.common.core.scene.SceneResponse;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 领取道具事件，由场景服务在发放道具后同步发出
 */
@Getter
@AllArgsConstructor
public class AcquiredPropEvent {

    private final Object source;
    private final String id;
    private final String sceneType;
    private final Prop prop;
    private final boolean multiple;
    private final Map<Object, Object> attach;
    private final SceneRequest request;
    private final SceneResponse response;
}
