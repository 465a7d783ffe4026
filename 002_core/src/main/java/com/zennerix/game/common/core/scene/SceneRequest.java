package com.zennerix.game.common.core.scene;

import lombok.Data;

/**
 * 场景请求参数基类
 */
@Data
public class SceneRequest {
    /**
     * 领取记录ID
     */
    private String id;
}
