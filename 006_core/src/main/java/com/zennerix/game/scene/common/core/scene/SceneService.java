package com.zennerix.game.scene.common.core.scene;

import com.zennerix.game.common.core.scene.SceneRequest;
import com.zennerix.game.common.core.archives.CustomArchiveHandler;

import java.util.List;

/**
 * <p>场景服务基类</p>
 *
 */
public interface SceneService<R extends SceneRequest, T extends SceneResponse> {

    /**
     * 此场景获取的奖品，是否可以配置成多倍领取的奖品
     *
     * @return 是否多倍奖品
     */
    default boolean isMultipleGrant() {
        // False by default. take passes this flag to the grantor and to the acquired-prop event.
        return false;
    }

    /**
     * 获取场景类型
     *
     * @return 场景类型
     */
    String getSceneType();

    /**
     * 领取
     *
     * @param request request
     * @return T
     */
    T take(R request);

    /**
     * 转换请求类
     *
     * @return request接收类
     */
    Class<R> getRequestClass();

    /**
     * 将字符串转换为本地请求对象
     *
     * @param message 场景请求字段
     * @return request
     */
    R convert(String message);

    /**
     * 将字符串转换为本地请求List对象
     *
     * @param message 请求字段
     * @return List
     */
    List<R> convertList(String message);

    /**
     * 获取自定义档案处理类，默认没有
     *
     * @return 自定义档案处理类
     */
    default CustomArchiveHandler getCustomArchiveHandler() {
        // Null means the scene has no custom archive handler.
        return null;
    }
}
