package com.zennerix.game.common.core.vo;

import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * 提取器
 */
public interface Extractor<T> {

	/**
	 * 提取出所需要的字段
	 */
	IPage<T> extract(IPage<T> page);
}
