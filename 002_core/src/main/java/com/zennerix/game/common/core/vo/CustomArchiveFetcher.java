/*
 * Deprecated contract supplying one key and value for custom archive data.
 */
package com.zennerix.game.common.core.vo;

@Deprecated
public interface CustomArchiveFetcher {
	String getKey();

	Object getValue();
}
