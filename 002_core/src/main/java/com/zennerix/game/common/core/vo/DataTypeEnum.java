/*
 * Names the three data scopes a DataTransfer can be asked to handle.
 */
package com.zennerix.game.common.core.vo;

public enum DataTypeEnum {
	TODAY, PERMANENT, BOUND
}
