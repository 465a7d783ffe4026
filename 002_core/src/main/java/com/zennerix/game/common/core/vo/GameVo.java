package com.zennerix.game.common.core.vo;

/**
 * 游戏
 */
public class GameVo {
}
