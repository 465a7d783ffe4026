/*
 * Response for the multiple scene, adding the user's accumulated acquire count to SceneResponse.
 */
package com.zennerix.game.common.core.scene.multiple;

import com.zennerix.game.common.core.scene.SceneResponse;

public class MultipleSceneResponse extends SceneResponse {

	/**
	 * 返回用户累积领取次数
	 */
	private int acquiredNum;

	public int getAcquiredNum() {
		return acquiredNum;
	}

	public void setAcquiredNum(int acquiredNum) {
		this.acquiredNum = acquiredNum;
	}
}
