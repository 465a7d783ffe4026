/*
 * Query criteria mirroring the stored asset document without bxmuid or phone; Lombok setters
 * chain.
 */
package com.zennerix.game.scene.common.mango.model;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 用户相关查询请求
 *
 */
@Data
@Accessors(chain = true)
public class UserAssetSubRequest {

    private String activityType;

    private String gcode;

    private String medium;

    private String appid;

    private String plfuid;
}
