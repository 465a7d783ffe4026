/*
 * Per-user balance operations keyed by asset type with long amounts: add, subtract, read,
 * overwrite, delete and list all. An optional act string labels the change.
 */
package com.zennerix.game.common.core.assets;

import java.util.Map;

/**
 * 游戏下用户的资产操作
 */
public interface AssetService {
    /**
     * 加
     */
    default long plus(String type, long value) {
        // Passes a null act, so implementations of the three-argument form must accept null.
        return plus(type, value, null);
    }

    /**
     * 加
     * @param act 行为
     */
    long plus(String type, long value, String act);

    /**
     * 减
     */
    default long minus(String type, long value) {
        // Uses the same null-act convention as plus.
        return minus(type, value, null);
    }

    /**
     * 减
     * @param act 行为
     */
    long minus(String type, long value, String act);

    /**
     * 查看指定资产
     */
    long get(String type);

    /**
     * 查看指定资产,不存在时用默认值
     */
    long get(String type, long defaultValue);

    /**
     * 设置指定资产，不存在时创建，存在则覆盖
     */
    void set(String type, long value);

    /**
     * 移除指定资产
     */
    void delete(String type);

    /**
     * 获取该用户所有资产
     */
    Map<String, Object> getAll();
}
