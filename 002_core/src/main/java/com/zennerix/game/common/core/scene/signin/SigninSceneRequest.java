package com.zennerix.game.common.core.scene.signin;

import com.zennerix.game.common.core.scene.SceneRequest;

/**
 * 签到请求参数类
 *
 */
public class SigninSceneRequest extends SceneRequest {
}
