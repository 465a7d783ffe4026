package com.zennerix.game.common.core.alisdk.entity;

import lombok.Data;

/**
 * Answer of the Alipay user-info call (alipay.user.info.share). An empty subCode marks success.
 */
@Data
public class UserInfoShareResponse {
    /** 头像 **/
    private String avatar;

    /** 城市 **/
    private String city;

    /** 昵称 **/
    private String nickName;

    /** 省份 **/
    private String province;

    /** 性别 **/
    private String gender;

    /** 错误子码，成功时为空 **/
    private String subCode;
}
