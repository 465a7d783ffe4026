package com.zennerix.game.scene.common.core.user;

/**
 * [今日] 用户原子存储服务，数据只在当天有效
 */
public interface TodayAtomicService extends BaseGeneralService {

}
