package com.zennerix.game.common.core.assetslog;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

/**
 * 用户资产相关业务服务
 */
public interface UserAssetLogService {

	/**
	 * 查询用户资产日志-分页
	 * @param page 分页参数
	 * @param assetType 资产类型
	 * @return
	 */
	Page<UserAssetsLogResponse> page(Page page, String assetType);

	/**
	 * 查询用户资产日志-列表
	 * @param assetType 资产类型
	 * @return
	 */
	List<UserAssetsLogResponse> list(String assetType);
}
