/*
 * Alipay binding of a uid for withdrawals, holding the app, the app-side uid, the Alipay userId,
 * the auth code, the bind time and profile fields. Unlike PrizeLog it has no chained setters, and
 * its id comes from database auto-increment.
 */
package com.zennerix.game.scene.common.dal.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 用户提现支付宝账户绑定记录，一个 uid 一条
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserAlipayBindRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Long id;

    private String uid;

    private String appid;

    private String appUid;

    /**
     * 支付宝 userId
     */
    private String userId;

    private String authCode;

    private LocalDateTime bindTime;

    private String avatar;

    private String city;

    private String nickName;

    private String province;

    private String gender;
}
