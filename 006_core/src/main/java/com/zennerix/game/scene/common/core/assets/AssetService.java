package com.zennerix.game.scene.common.core.assets;

import java.util.Map;

/**
 * 资产服务
 *
 */
public interface AssetService {

    /**
     * 增加
     * @param key
     * @param increment 增量
     */
    default long plus(String key, long increment){
        // The two-argument form passes a null act, so every implementation of the three-argument
        // plus must accept a missing description.
        return plus(key, increment, null);
    }
    long plus(String key, long increment, String act);


    /**
     * 减少
     * @param key
     * @param decrement 减量
     */
    default long minus(String key, long decrement){
        // Like plus, this passes a null act to the three-argument form.
        return minus(key, decrement, null);
    }

    long minus(String key, long decrement, String act);


    /**
     * 获取
     * @param key
     */
    long get(String key);


    /**
     * 获取
     * @param key
     * @param exist
     */
    long get(String key, long exist);

    /**
     * 设置
     * @param key
     * @param value
     */
    void set(String key, long value);


    /**
     * 根据key移除记录
     * @param key
     */
    void delete(String key);


    /**
     * 获取所有元素
     */
    Map<String, Object> getAll();
}
