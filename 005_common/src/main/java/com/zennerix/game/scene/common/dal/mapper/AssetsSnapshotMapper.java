package com.zennerix.game.scene.common.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.game.scene.common.dal.entity.AssetsSnapshot;

/**
 * <p>
 * 三方游戏用户余额快照表 Mapper 接口
 * </p>
 */
public interface AssetsSnapshotMapper extends BaseMapper<AssetsSnapshot> {

}
