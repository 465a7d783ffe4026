/*
 * Body carried on the acquired topic: SendMessageEventListener fills it through the builder from
 * the request context and event, and MessageConsumer reads it back from JSON.
 */
package com.zennerix.game.mcat.common.ticket.listener;

import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.common.core.scene.SceneResponse;
import com.zennerix.warcar.integration.dc.dot.Device;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Deprecated
public class QueueMessage {
    private String appId;
    private String uid;
    private Device device;
    private SceneRequest sceneRequest;
    private SceneResponse sceneResponse;
}
