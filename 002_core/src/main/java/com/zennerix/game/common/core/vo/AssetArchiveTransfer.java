/*
 * Declares a transformation applied to an asset archive data map.
 */
package com.zennerix.game.common.core.vo;

import java.util.Map;

public interface AssetArchiveTransfer {
	Map<String, Object> transfer(Map<String, Object> data);
}
