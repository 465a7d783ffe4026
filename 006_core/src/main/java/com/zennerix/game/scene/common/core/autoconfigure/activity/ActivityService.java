package com.zennerix.game.scene.common.core.autoconfigure.activity;

/**
 * activity服务接口
 *
 */
public interface ActivityService {

    /**
     * 根据Data类型获取ActivityData对象
     *
     * @param clazz 指定获取的ActivityData对象类型
     * @return ActivityData对象
     */
    <T> T getConfig(Class<T> clazz);

    /**
     * 根据Data类型和appid获取ActivityData对象
     *
     * @param appid 指定获取的ActivityData的appid
     * @param clazz 指定获取的ActivityData对象类型
     * @return ActivityData对象
     */
    <T> T getConfig(String appid, Class<T> clazz);
}
