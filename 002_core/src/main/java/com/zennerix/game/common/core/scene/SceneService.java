package com.zennerix.game.common.core.scene;

import com.zennerix.game.common.core.archives.CustomArchiveHandler;

/**
 * getRequestClass and convert must both match R, so that the JSON of a request becomes the
 * concrete request type of this scene.
 */
public interface SceneService<R extends SceneRequest, T extends SceneResponse> {

	/**
	 * 是否为多次发放场景，默认false即为否，一次性发放场景
	 * @return boolean
	 */
	default boolean isMultipleGrant() {
		// false means each user is granted only once.
		return false;
	}

	/**
	 * 获取实现类对应的场景名称
	 * @return 场景类型，参考{@link SceneType}
	 */
	String getSceneType();

	/**
	 * 获取道具
	 * 根据场景的不同，会有不同的请求参数，子类需要调整为对应的参数类型
	 * @param request 参数
	 * @return T
	 * @see SceneRequest
	 */
	T take(R request);

	/**
	 * 返回泛型的真实类型
	 * @return Class<R>
	 */
	Class<R> getRequestClass();

	/**
	 * 根据json转换为指定的R类型
	 * @param json json
	 * @return R
	 */
	R convert(String json);

	/**
	 * 自定义存档结构，返回null表示用默认存档处理器
	 * @return CustomArchiveHandler
	 */
	default CustomArchiveHandler getCustomArchiveHandler() {
		return null;
	}
}
