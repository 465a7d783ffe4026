package com.zennerix.game.common.core.prop;

/**
 * single grants one share. multiple grants the same asset at several amounts.
 */
public interface PropGrantor {

    /**
     * 发放单份资产
     * @param prop 资产参数
     */
    void single(Prop prop);

    /**
     * 多份资产
     * 对应不同的数量对同一个资产进行发放
     * @param prop 资产参数
     */
    void multiple(Prop prop);

}
