/*
 * Scene service that decides whether to abort by bumping a frequency counter in
 * DefaultTimeBoundService under getAbortedKey() and comparing it with getMaximum().
 */
package com.zennerix.game.common.core.scene;

import com.zennerix.game.common.core.user.DefaultTimeBoundService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基于 DefaultTimeBoundService 实现的使用时间周期限制的 sceneService
 */
public abstract class AbstractDefaultTimeBoundSceneService<R extends SceneRequest, T extends SceneResponse>
		extends AbstractMaximumTimesOnDailySceneService<R, T> {
	private static final Logger log = LoggerFactory.getLogger(AbstractDefaultTimeBoundSceneService.class);

	@Autowired(required = false)
	protected DefaultTimeBoundService defaultTimeBoundService;

	@Override
	protected boolean isAbort(R request, Map<Object, Object> attach) {
		// The predicate becomes true once the counted value exceeds the maximum; with a maximum of
		// 3 the value 4 is the first to abort.
		return defaultTimeBoundService.hIncr(DefaultTimeBoundService.TYPE_FREQ, getAbortedKey(), after -> after > getMaximum());
	}

}
