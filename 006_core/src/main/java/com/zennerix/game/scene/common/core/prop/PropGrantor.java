package com.zennerix.game.scene.common.core.prop;

/**
 * 道具派发者，主要用于派发真实场景的道具，虚拟财产礼包等
 *
 */
public interface PropGrantor {

    /**
     * 派发道具
     *
     * @param prop 道具
     * @param multiple
     * @return boolean
     */
    boolean grant(Prop prop, boolean multiple);

    /**
     * 单道具派发
     * @param prop
     */
    boolean single(Prop prop);

    /**
     * 多道具派发
     * @param prop
     */
    boolean multiple(Prop prop);
}
