package com.zennerix.game.common.core.vo;

import java.util.stream.Collectors;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

/**
 * 分页工具
 */
public class PageHelper {

	/**
	 * Reads one page of S through the extractor and turns each record into a D.
	 */
	public static <S, D> IPage<D> selectForObject(long current, long size, Extractor<S> extractor, Constructor<S, D> constructor) {
		IPage<S> source = extractor.extract(new Page<>(current, size));
		IPage<D> target = new Page<>(source.getCurrent(), source.getSize(), source.getTotal());
		target.setRecords(source.getRecords().stream().map(constructor::construct).collect(Collectors.toList()));
		return target;
	}
}
