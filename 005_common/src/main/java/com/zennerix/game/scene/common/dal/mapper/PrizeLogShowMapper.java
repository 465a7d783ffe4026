package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.game.scene.common.dal.entity.PrizeLogShow;

/**
 * <p>
 * 展示类任务奖励记录 Mapper 接口
 * </p>
 */
public interface PrizeLogShowMapper extends BaseMapper<PrizeLogShow> {

}
