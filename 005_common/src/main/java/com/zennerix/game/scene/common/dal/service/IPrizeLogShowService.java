package com.zennerix.game.scene.common.dal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.game.scene.common.dal.entity.PrizeLogShow;

/**
 * <p>
 * 展示类任务奖励记录 服务类
 * </p>
 */
public interface IPrizeLogShowService extends IService<PrizeLogShow> {

}
