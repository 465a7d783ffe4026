package com.zennerix.game.scene.common.core.game;

import com.zennerix.game.scene.common.core.user.BaseGeneralService;

/**
 * Description:用于生成原子递增的，今天的用户参与序列
 */
public interface GameTodayAtomicService extends BaseGeneralService {

}
