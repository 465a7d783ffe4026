package com.zennerix.game.scene.common.core.user;

/**
 * 以用户为单位的通用原子存储服务
 */
public interface BaseGeneralService extends BaseAtomicService {

}
