/*
 * Declares recording the current game as recently played and listing recent games, optionally with
 * defaults.
 */
package com.zennerix.game.common.core.user;

import com.zennerix.game.common.core.vo.GameVo;

import java.util.List;

/**
 * 最近游戏
 * 		1. 标记游戏
 * 		2. 获取游戏
 */
public interface LatelyGameService {

	void markLatelyGame();

	/**
	 *获取最近游玩游戏
	 */
	List<GameVo> getLatelyGames(Integer size, Boolean hasDefaultGames);
}
