package com.zennerix.game.common.core.user;

/**
 * 注册服务
 *      1. 当用户首次访问时，进行注册
 *      2. 根据不通游戏，生成不同的key，防止数据混乱
 */
public interface UserRegisterService {
    /**
     * 存储到根据uid redis当中
     */
    void register();
}
