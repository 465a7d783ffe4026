/*
 * Request type for the multiple scene, with no fields beyond SceneRequest.
 */
package com.zennerix.game.common.core.scene.multiple;

import com.zennerix.game.common.core.scene.SceneRequest;

public class MultipleSceneRequest extends SceneRequest {

}
