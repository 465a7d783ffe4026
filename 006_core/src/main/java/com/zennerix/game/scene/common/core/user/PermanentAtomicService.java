package com.zennerix.game.scene.common.core.user;

/**
 * [永久] 用户原子存储服务
 */
public interface PermanentAtomicService extends BaseGeneralService {

}
