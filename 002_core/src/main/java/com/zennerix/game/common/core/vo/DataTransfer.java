/*
 * Declares a map transformation that can vary by data type.
 */
package com.zennerix.game.common.core.vo;

import java.util.Map;

public interface DataTransfer {
	Map<String, Object> transfer(DataTypeEnum type, Map<String, Object> data);
}
