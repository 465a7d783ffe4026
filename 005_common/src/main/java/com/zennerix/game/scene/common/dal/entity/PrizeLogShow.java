/*
 * Row of a show-type task prize that declares only an auto-increment id of its own; equals and
 * hashCode also compare BaseEntity's fields.
 */
package com.zennerix.game.scene.common.dal.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.zennerix.game.common.dal.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 展示类任务奖励记录
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class PrizeLogShow extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.AUTO)
    private Long id;
}
