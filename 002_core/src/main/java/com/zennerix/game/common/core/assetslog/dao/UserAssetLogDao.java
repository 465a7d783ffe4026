/*
 * Gives asset-log query customisation a default of null, which makes the service build its own
 * query. Also maps AssetsLog entities to UserAssetsLogResponse, either as a page or as a list.
 * Implementors can override any step.
 */
package com.zennerix.game.common.core.assetslog.dao;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.game.common.core.assetslog.UserAssetsLogResponse;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 用户资产日志查询
 */
public interface UserAssetLogDao {

	/**
	 * 查询请求，为null则使用默认查询条件
	 * @return
	 */
	default AssetsLogRequest getQuery() {
		return null;
	}

	/**
	 * 获取页对象
	 * @return
	 */
	default Page<UserAssetsLogResponse> getResponse(Page<AssetsLog> logPage) {
		// Paging metadata (current, size, total, searchCount) is copied even when there are no
		// records, so page numbers survive an empty result.
		Page<UserAssetsLogResponse> pg = new Page(logPage.getCurrent(),
				logPage.getSize(),
				logPage.getTotal(),
				logPage.isSearchCount());
		// With null or empty records, the new page's records are left as Page creates them.
		if (CollectionUtils.isNotEmpty(logPage.getRecords())) {
			List<UserAssetsLogResponse> userAssetsLogs = new ArrayList<>();
			// The list is attached first and filled afterwards; this works because the page holds
			// the same reference.
			pg.setRecords(userAssetsLogs);
			logPage.getRecords().forEach(log -> userAssetsLogs.add(new UserAssetsLogResponse()
					.setAssetType(log.getAssetType())
					.setAssetNum(log.getAssetNum())
					.setOperateType(log.getOperateType())
					.setOperateStatus(log.getOperateStatus())
					.setAct(log.getAct())
					.setCreateTime(log.getCreateTime())));
		}
		return pg;
	}

	/**
	 * 获取列表对象
	 * @return
	 */
	default List<UserAssetsLogResponse> getResponse(List<AssetsLog> logList) {
		// Null or empty input yields an empty mutable list, never null.
		List<UserAssetsLogResponse> userAssetsLogs = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(logList)) {
			logList.forEach(log -> userAssetsLogs.add(new UserAssetsLogResponse()
					.setAssetType(log.getAssetType())
					.setAssetNum(log.getAssetNum())
					.setOperateType(log.getOperateType())
					.setOperateStatus(log.getOperateStatus())
					.setAct(log.getAct())
					.setCreateTime(log.getCreateTime())));
		}
		return userAssetsLogs;
	}
}
