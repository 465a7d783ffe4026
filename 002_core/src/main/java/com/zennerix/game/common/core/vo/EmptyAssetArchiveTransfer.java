/*
 * Pass-through AssetArchiveTransfer, conditioned on no other bean of that type; it returns the
 * given map instance unchanged.
 */
package com.zennerix.game.common.core.vo;

import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

@ConditionalOnMissingBean(AssetArchiveTransfer.class)
public class EmptyAssetArchiveTransfer implements AssetArchiveTransfer {
	@Override
	public Map<String, Object> transfer(Map<String, Object> data) {
		return data;
	}
}
