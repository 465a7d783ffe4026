package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.scene.common.dal.entity.AssetsSnapshot;

/**
 * <p>
 * 三方游戏用户余额快照表 服务类
 * </p>
 */
public interface IAssetsSnapshotService extends IService<AssetsSnapshot> {

}
