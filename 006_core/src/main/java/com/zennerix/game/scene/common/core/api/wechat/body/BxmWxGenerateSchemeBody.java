package com.zennerix.game.scene.common.core.api.wechat.body;

import lombok.Data;

/**
 * @description 生成小程序跳转body
 */
@Data
public class BxmWxGenerateSchemeBody {
    // 跳转到小程序信息
    private JumpWxa jump_wxa;
    // 到期失效的 URL Scheme 的失效类型
    private Integer expire_type;
    // 到期失效的 URL Scheme 的失效时间
    private Long expire_time;
    // 到期失效的 URL Scheme 的失效间隔天数
    private Long expire_interval;

    /**
     * Nested type for jump_wxa; the scheme and URL link requests both carry this body type.
     */
    @Data
    public static class JumpWxa {
        // 通过 scheme 码进入的小程序页面路径
        private String path;
        // 通过 scheme 码进入小程序时的 query
        private String query;
        // 要打开的小程序版本
        private String env_version;
    }
}
