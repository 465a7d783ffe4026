/*
 * Defines a prop as an asset type plus defaults that an implementation may override: already
 * acquired, acquired now, no end time, a multiplier and count of 1, no extension map, and an empty
 * act and scene type.
 */
package com.zennerix.game.scene.common.core.prop;

import java.util.Map;

/**
 * 游戏道具定义
 * <pre>
 * 这层装饰主要用于接口，也便于将来扩展
 * 1、一般用于游戏内，用一种资产换取另一种资产时的参数传递
 * 2、一般用于游戏外，接收游戏内的资产兑换参数时作为参数传递
 * </pre>
 *
 */
public interface Prop {

    /**
     * 资产的唯一性标识
     *
     * @return
     */
    String getAssetType();

    /**
     * 道具是否已经被领取
     *
     * @return
     */
    default boolean acquired() {
        return true;
    }


    /**
     * 道具被领取的时间
     *
     * @return
     */
    default long startAcquireTime() {
        // The time is read on each call, so two calls on the same prop can return different times.
        return System.currentTimeMillis();
    }

    default long endAcquireTime() {
        return 0L;
    }

    /**
     * 道具的倍数信息
     *
     * @return
     */
    default Number multipleNum() {
        return 1;
    }

    /**
     * 领取道具的数量
     *
     * @return
     */
    default int propNum() {
        return 1;
    }

    /**
     * 消息扩展主要是针对领取道具相关的消息的属性扩展，子类可以在这基础上扩展一些其他的信息
     *
     * @return
     */
    default Map<String, Object> getExt() {
        return null;
    }

    default String getAct() {
        return "";
    }

    default String getSceneType() {
        return "";
    }
}
