/*
 * MyBatis-Plus row of one prize record, either an exchange or a withdrawal.
 * WithdrawUserIdDao.getResponse copies its id, order, app, uid, status, prize name, account,
 * amount and create time into a WithdrawResponse. Setters return this, and equals and hashCode
 * include BaseEntity's fields.
 */
package com.zennerix.game.scene.common.dal.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 奖励记录（兑换与提现），表 prize_log
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class PrizeLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id on insert, and MyBatis-Plus writes it back into this field
     * afterwards.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 订单号
     */
    private String orderId;

    private String gameCode;

    private String appId;

    private String uid;

    /**
     * 应用方用户ID
     */
    private String appUid;

    /**
     * 状态（1:已提交 5:待填写信息）
     */
    private Integer status;

    private Long prizeId;

    private String prizeName;

    private Integer prizeNum;

    private String prizeDescription;

    /**
     * 收货人/收款人
     */
    private String name;

    private String mobile;

    private String address;

    private String activityType;

    private Integer payType;

    private String account;

    /**
     * 金额，以分为单位
     */
    private Integer amount;

    private String prizeIcon;

    /**
     * 支付宝 userId
     */
    private String userId;

    private LocalDateTime createTime;

    /**
     * 物流单号
     */
    private String trackingNum;
}
