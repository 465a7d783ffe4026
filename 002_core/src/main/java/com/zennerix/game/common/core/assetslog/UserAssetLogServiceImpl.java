/*
 * Builds an asset-log query for the current user and fetches the matching log entries from
 * IAssetsLogService in the configured database, either as a page or as a full list. The entity
 * results are then mapped to responses by the default mappers on UserAssetLogDao. The query comes
 * from the DAO's getQuery hook when it returns one; otherwise a default query is built here. The
 * asset-type filter is applied last in both cases.
 */
package com.zennerix.game.common.core.assetslog;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.assetslog.dao.UserAssetLogDao;
import com.zennerix.game.common.dal.entity.AssetsLog;
import com.zennerix.game.common.dal.enums.EAssetsLog;
import com.zennerix.game.scene.common.dal.model.AssetsLogRequest;
import com.zennerix.game.scene.common.dal.service.IAssetsLogService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

/**
 * 用户资产相关业务服务
 */
@ConditionalOnBean(UserAssetLogDao.class)
public class UserAssetLogServiceImpl implements UserAssetLogService {

	private static final Logger log = LoggerFactory.getLogger(UserAssetLogServiceImpl.class);

	/**
	 * Passing this asset type means no asset-type filter is set on the query.
	 */
	private final String ALL = "all";

	@Autowired
	private UserAssetLogDao userAssetLogDao;

	@Autowired
	private AppConfigFetcher appConfigFetcher;

	@Autowired
	private IAssetsLogService iAssetsLogService;

	public UserAssetLogServiceImpl(UserAssetLogDao userAssetLogDao,
								   AppConfigFetcher appConfigFetcher,
								   IAssetsLogService iAssetsLogService) {
		this.userAssetLogDao = userAssetLogDao;
		this.appConfigFetcher = appConfigFetcher;
		this.iAssetsLogService = iAssetsLogService;
	}

	@Override
	public Page<UserAssetsLogResponse> page(Page page, String assetType) {
		AssetsLogRequest query = getAssetsLogRequest(assetType);
		Page<AssetsLog> logPage = iAssetsLogService.pageByUid(appConfigFetcher.databaseName(), page, query);
		if (null == logPage) {
			// A null page from the service becomes an empty page that keeps the caller's current
			// page and size, so callers never receive null.
			return new Page(page.getCurrent(), page.getSize());
		}
		return userAssetLogDao.getResponse(logPage);
	}

	@Override
	public List<UserAssetsLogResponse> list(String assetType) {
		AssetsLogRequest query = getAssetsLogRequest(assetType);
		// A null or empty list from the service still gives an empty list, because the list mapper
		// checks it with CollectionUtils.isNotEmpty.
		return userAssetLogDao.getResponse(iAssetsLogService.listByUid(appConfigFetcher.databaseName(), query));
	}

	private AssetsLogRequest getAssetsLogRequest(String assetType) {
		// A non-null query from the DAO replaces all the defaults below, but it is still mutated
		// by the asset-type step.
		AssetsLogRequest query = userAssetLogDao.getQuery();
		if (null == query) {
			Date currentDate = new Date();
			// The default query covers only successful PLUS operations with a successful API
			// status. It is limited to the current user and activity and to entries created from
			// 30 days before now.
			query = new AssetsLogRequest()
					.setActivityType(appConfigFetcher.activityType())
					.setSubmeterDate(currentDate)
					.setSubmeterMonths(-2)
					.setAppId(AppContext.getInstance().getAppId())
					.setUid(AppContext.get().getUid())
					.setOperateType(EAssetsLog.OperateType.PLUS.getId())
					.setOperateStatus(EAssetsLog.OperateStatus.SUCCESS.getId())
					.setApiStatus(EAssetsLog.ApiStatus.SUCCESS.getId())
					.setCreateTimeStart(DateUtils.addDays(currentDate, -30));
		}
		// A null assetType is not equal to "all", so it is passed through and sets the asset type
		// to null.
		if (!ALL.equals(assetType)) {
			query.setAssetType(assetType);
		}
		return query;
	}

}
