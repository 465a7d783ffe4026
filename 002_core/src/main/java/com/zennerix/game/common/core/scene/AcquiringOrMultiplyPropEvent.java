/*
 * Carries one granted take to its listeners: the scene service, the take id, the scene type, the
 * prop, whether it was multiplied, the attach map, the request and the response.
 */
package com.zennerix.game.common.core.scene;

import java.util.Map;

import com.zennerix.game.common.core.prop.Prop;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Posted after a scene take granted its prop.
 */
@Getter
@AllArgsConstructor
public class AcquiringOrMultiplyPropEvent {
    private final SceneService<?, ?> source;
    private final String id;
    private final String sceneType;
    private final Prop prop;
    private final boolean multiple;
    private final Map<Object, Object> attach;
    private final SceneRequest request;
    private final SceneResponse response;
}
