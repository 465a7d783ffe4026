/*
 * Contract for config looked up by game code and appId. The no-argument getConfig takes both
 * values from the current AppContext. The three-argument getNum delegates to the four-argument
 * form with a default of 0.
 */
package com.zennerix.game.scene.common.core.autoconfigure.app;

import com.zennerix.game.common.core.AppContext;

public interface BaseAppConfigService<T> {
    /**
     * 取当前上下文的配置
     *
     * @return
     */
    default T getConfig() {
        return getConfig(AppContext.get().getGameCode(), AppContext.get().getAppId());
    }

    /**
     * 取配置
     *
     * @param gameCode
     * @param appId
     * @return
     */
    T getConfig(String gameCode, String appId);

    /**
     * 取原始配置
     *
     * @param gameCode
     * @param appId
     * @return
     */
    T getRealConfig(String gameCode, String appId);

    default Integer getNum(Integer fixed, Integer min, Integer max) {
        return getNum(fixed, min, max, 0);
    }

    Integer getNum(Integer fixed, Integer min, Integer max, Integer defaultNum);
}
