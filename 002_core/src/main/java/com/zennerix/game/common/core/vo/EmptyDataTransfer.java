/*
 * Pass-through DataTransfer, conditioned on no other DataTransfer bean; it ignores the type and
 * returns the source map itself.
 */
package com.zennerix.game.common.core.vo;

import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

@ConditionalOnMissingBean(DataTransfer.class)
public class EmptyDataTransfer implements DataTransfer {
	@Override
	public Map<String, Object> transfer(DataTypeEnum type, Map<String, Object> source) {
		return source;
	}
}
