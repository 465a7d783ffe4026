/*
 * Writes daily per-user asset snapshots from Redis into the database, and serves as the default
 * UserDailyJobDao. beforeSynUserDaily deletes the report date's rows for the configured activity
 * type. getBucketAppUidInfos turns a bucket of uids into AppUidInfo objects, fills extra assets
 * and, if enabled, resolves cuids in chunks. doBucketSynUserDaily reads each user's asset hash
 * through Redis pipelines, either directly or through the user's bound anchor, and inserts one
 * AssetsSnapshot per user and asset type in batches. The protected hooks return fixed defaults
 * that subclasses can override.
 */
package com.zennerix.game.common.core.job;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.api.user.BxmUserMappingService;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.game.scene.common.dal.entity.AssetsSnapshot;
import com.zennerix.game.scene.common.dal.service.IAssetsSnapshotService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.utils.KeyBuilder;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * A custom UserDailyJobDao bean replaces this class completely, so that bean must supply every
 * operation itself.
 */
@ConditionalOnMissingBean(UserDailyJobDao.class)
public class EmptyUserDailyJobDaoImpl implements UserDailyJobDao {

    private static final Logger log = LoggerFactory.getLogger(EmptyUserDailyJobDaoImpl.class);

    /**
     * redis批量处理最小的用户量，默认: 100000
     */
    private final int REDIS_BACH_UID_MIN = 100000;
    /**
     * 字段存储(mysql)批量入库每批的数量，默认: 5000
     */
    private final int SQL_BATH_LIMIT = 5000;
    /**
     * 接口处理数据的上限，即每次操作接口数据的条数，默认: 100
     */
    private final int API_BATH_LIMIT = 100;

    /**
     * Both Redis readers get their JedisPool from this fetcher through CommonHelper.getJedisPool.
     */
    @Autowired
    @Qualifier("jedisFetcher")
    protected Fetcher fetcher;
    @Autowired
    protected AppConfigFetcher appConfigFetcher;
    @Autowired
    protected IAssetsSnapshotService iAssetsSnapshotService;
    /**
     * This service may be absent, and handleAppUidInfoForUid dereferences it, so
     * hasHandleAppUidInfo may return true only when a mapping service bean exists.
     */
    @Autowired(required = false)
    protected BxmUserMappingService bxmUserMappingService;

    /**
     * Rows are removed before any bucket is written, so rerunning a date replaces its snapshots
     * instead of adding a second copy.
     */
    @Override
    public void beforeSynUserDaily(JobRequest request, String rptDate) {
        // 清理数据
        delAssetDaily(rptDate);
    }

    protected void delAssetDaily(String rptDate) {
        // The entity's non-null fields become the equality conditions, so rows for every app with
        // this date and activity type are deleted.
        QueryWrapper<AssetsSnapshot> query = Wrappers
                .query(new AssetsSnapshot()
                        .setRptDate(rptDate)
                        .setActivityType(appConfigFetcher.activityType()));
        iAssetsSnapshotService.remove(query);
    }

    @Override
    public void doBucketSynUserDaily(JobRequest request, String rptDate, String appid, List<AppUidInfo> appUidInfos) {
        // 处理资产的日志
        synAssetDaily(rptDate, appid, appUidInfos);
    }

    /**
     * If no asset types are configured, nothing is written. If both models are enabled, each user
     * gets one set of rows per model.
     */
    protected void synAssetDaily(String rptDate, String appid, List<AppUidInfo> appUidInfos) {
        // 检验资产类型
        List<String> assetTypes = appConfigFetcher.synAssetTypes();
        if (CollectionUtils.isEmpty(assetTypes)) {
            return;
        }
        List<SynAssetModel> synAssetModels = appConfigFetcher.synAssetModels();
        if (synAssetModels.contains(SynAssetModel.ASSET)) {
            // 非绑定关系用户处理
            insertAssetData(rptDate, appid, appUidInfos, assetTypes);
        }
        if (synAssetModels.contains(SynAssetModel.BOUND)) {
            // 绑定关系用户处理
            insertBoundAssetData(rptDate, appid, appUidInfos, assetTypes);
        }
    }

    protected void insertAssetData(String rptDate, String appid, List<AppUidInfo> appUidInfos, List<String> assetTypes) {
        // Responses queued on the pipeline can be read only after syncAndReturnAll. They remain
        // readable after the connection goes back to the pool.
        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
        Map<String, Response<Map<String, String>>> assetRsMap = new HashMap<>();
        try (Jedis jedis = jedisPool.getResource()) {
            Pipeline pipeline = jedis.pipelined();
            // Every user gets a Response here, so the missing-entry branch in assembleAssetDaily
            // only applies to the bound path.
            for (AppUidInfo appUidInfo : appUidInfos) {
                String key = getAssetRedisKey(appid, appUidInfo);
                assetRsMap.put(appUidInfo.getUid(), pipeline.hgetAll(key));
            }
            pipeline.syncAndReturnAll();
        }
        assembleAssetDaily(rptDate, appid, appUidInfos, assetTypes, assetRsMap);
    }

    /**
     * Two round trips are needed, because the asset key contains the anchor, which is known only
     * once the first pipeline has synced.
     */
    protected void insertBoundAssetData(String rptDate, String appid, List<AppUidInfo> appUidInfos, List<String> assetTypes) {
        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
        Map<String, Response<String>> anchorRsMap = new HashMap<>();
        try (Jedis jedis = jedisPool.getResource()) {
            Pipeline pipeline = jedis.pipelined();
            for (AppUidInfo appUidInfo : appUidInfos) {
                String key = getBoundRedisKeyForAnchor(appid, appUidInfo);
                anchorRsMap.put(appUidInfo.getUid(), pipeline.get(key));
            }
            pipeline.syncAndReturnAll();
        }
        Map<String, Response<Map<String, String>>> assetRsMap = new HashMap<>();
        try (Jedis jedis = jedisPool.getResource()) {
            Pipeline pipeline = jedis.pipelined();
            for (AppUidInfo appUidInfo : appUidInfos) {
                String anchor = anchorRsMap.get(appUidInfo.getUid()).get();
                // A user with no stored anchor gets no entry in assetRsMap, so assembleAssetDaily
                // treats that user as having no assets.
                if (null == anchor) {
                    continue;
                }
                String key = getBoundAssetRedisKey(appid, appUidInfo, anchor);
                assetRsMap.put(appUidInfo.getUid(), pipeline.hgetAll(key));
            }
            pipeline.syncAndReturnAll();
        }
        assembleAssetDaily(rptDate, appid, appUidInfos, assetTypes, assetRsMap);
    }

    /**
     * Produces users × asset types rows and flushes each time sqlBathLimit rows accumulate. For
     * example, 2000 users with 3 types give 6000 rows: one saveBatch at row 5000 and a final one
     * of 1000.
     */
    protected void assembleAssetDaily(String rptDate, String appid, List<AppUidInfo> appUidInfos, List<String> assetTypes, Map<String, Response<Map<String, String>>> assetRsMap) {
        int sqlBathLimit = getSqlBathLimit();
        boolean isSynSnapshotForNoAssetsUser = isSynSnapshotForNoAssetsUser(appid);
        // All rows in a batch share one createTime, which is taken again after each flush.
        LocalDateTime currentDate = LocalDateTime.now();
        List<AssetsSnapshot> snapshots = new ArrayList<>();
        for (AppUidInfo appUidInfo : appUidInfos) {
            // 未绑定锚点的用户没有查询结果
            Response<Map<String, String>> assetRs = assetRsMap.get(appUidInfo.getUid());
            Map<String, String> assetMap = null == assetRs ? null : assetRs.get();
            if (null == assetMap) {
                // With the default false, a user without asset data gets no rows at all. When the
                // hook returns true, that user gets one row per type, starting from 0.
                if (!isSynSnapshotForNoAssetsUser) {
                    continue;
                }
                // 无资产用户，使用空的资产信息
                assetMap = new HashMap<>();
            }
            for (String assetType : assetTypes) {
                AssetsSnapshot snapshot = new AssetsSnapshot();
                snapshots.add(snapshot);
                // A missing type counts as 0. A hash value that is not an integer makes
                // Integer.valueOf throw NumberFormatException and stops the bucket.
                Integer assetNum = Integer.valueOf(assetMap.getOrDefault(assetType, "0"));
                snapshot.setRptDate(rptDate);
                snapshot.setAppId(appUidInfo.getAppId());
                snapshot.setUid(appUidInfo.getUid());
                // An unresolved cuid is stored as an empty app uid.
                snapshot.setAppUid(Optional.ofNullable(appUidInfo.getCuid()).orElse(""));
                snapshot.setActivityType(appConfigFetcher.activityType());
                // 资产的类型
                snapshot.setAssetType(assetType);
                // 资产的数量
                snapshot.setAssetNum(getAssetNum(assetType, assetNum, appUidInfo));
                snapshot.setCreateTime(currentDate);
                // 批量入库，每批入库后重新取创建时间
                if (snapshots.size() == sqlBathLimit) {
                    iAssetsSnapshotService.saveBatch(snapshots);
                    snapshots = new ArrayList<>();
                    currentDate = LocalDateTime.now();
                }
            }
        }
        // Writes the remaining rows, which are fewer than one full batch.
        if (snapshots.size() > 0) {
            iAssetsSnapshotService.saveBatch(snapshots);
        }
    }

    /**
     * 处理appUidInfos，例如添加cuid等
     *
     * @param appid 应用编号
     * @param uids  每个桶中的用户
     */
    @Override
    public List<AppUidInfo> getBucketAppUidInfos(String appid, Set<String> uids) {
        // Extra assets are filled before cuids are resolved. Both steps change the same list in
        // place.
        List<AppUidInfo> appUidInfos = getAppUidInfos(appid, uids);
        // 资产信息
        fillExtraAsset(appid, appUidInfos);
        // 处理cuid
        if (hasHandleAppUidInfo(appid)) {
            handleBucketAppUidInfos(appid, appUidInfos);
        }
        return appUidInfos;
    }

    protected boolean hasHandleAppUidInfo(String appid) {
        return false;
    }

    /**
     * One object per distinct uid. The list order follows the Set's iteration order.
     */
    protected List<AppUidInfo> getAppUidInfos(String appid, Set<String> uids) {
        List<AppUidInfo> appUidInfos = new ArrayList<>();
        for (String uid : uids) {
            appUidInfos.add(new AppUidInfo()
                    .setAppId(appid)
                    .setUid(uid));
        }
        return appUidInfos;
    }

    protected void handleBucketAppUidInfos(String appid, List<AppUidInfo> appUidInfos) {
        int apiBathLimit = getApiBathLimit();
        List<AppUidInfo> list = new ArrayList<>();
        for (AppUidInfo appUidInfo : appUidInfos) {
            list.add(appUidInfo);
            // For example, 250 users with a limit of 100 are sent as chunks of 100, 100 and 50.
            if (list.size() == apiBathLimit) {
                // 处理cuid
                subHandleAppUidInfo(appid, list);
                list = new ArrayList<>();
            }
        }
        if (list.size() > 0) {
            // 处理cuid
            subHandleAppUidInfo(appid, list);
        }
    }

    protected void subHandleAppUidInfo(String appid, List<AppUidInfo> list) {
        handleAppUidInfoForUid(appid, list);
    }

    protected void handleAppUidInfoForUid(String appid, List<AppUidInfo> list) {
        List<String> uids = list.stream().map(o -> o.getUid()).collect(Collectors.toList());
        // 根据用户编号，批量处理数据
        Map<String, String> cuidMap = bxmUserMappingService.getByUids(appid, uids);
        // An empty result leaves this chunk's cuids as they were. Otherwise, users missing from
        // the map get an empty cuid.
        if (MapUtils.isEmpty(cuidMap)) {
            return;
        }
        for (AppUidInfo appUidInfo : list) {
            String cuid = cuidMap.get(appUidInfo.getUid());
            appUidInfo.setCuid(Optional.ofNullable(cuid).orElse(""));
        }
    }

    /**
     * Same update as handleAppUidInfoForUid, but the cuids come from getAssetLastByIds.
     */
    protected void handleAppUidInfoForAsset(String appid, List<AppUidInfo> list) {
        List<String> uids = list.stream().map(o -> o.getUid()).collect(Collectors.toList());
        Map<String, String> cuidMap = bxmUserMappingService.getAssetLastByIds(appid, uids);
        if (MapUtils.isEmpty(cuidMap)) {
            return;
        }
        for (AppUidInfo appUidInfo : list) {
            String cuid = cuidMap.get(appUidInfo.getUid());
            appUidInfo.setCuid(Optional.ofNullable(cuid).orElse(""));
        }
    }

    @Override
    public int getRedisBachUidMin() {
        return REDIS_BACH_UID_MIN;
    }

    protected int getSqlBathLimit() {
        return SQL_BATH_LIMIT;
    }

    protected int getApiBathLimit() {
        return API_BATH_LIMIT;
    }

    /**
     * With false, users without asset data produce no snapshot rows.
     */
    protected boolean isSynSnapshotForNoAssetsUser(String appid) {
        return false;
    }

    @Override
    public String getAssetRedisKey(String appid, AppUidInfo appUidInfo) {
        // The key segments are game, namespace, "assets", appid and uid, in that order.
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "assets", appid, appUidInfo.getUid());
    }

    @Override
    public String getBoundAssetRedisKey(String appid, AppUidInfo appUidInfo, String anchor) {
        // The anchor segment comes before appid, so one user bound to different anchors reads
        // different hashes.
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "bound", anchor, appid, appUidInfo.getUid(), "asset");
    }

    /**
     * 获取用户和锚点关联的redis key
     */
    private String getBoundRedisKeyForAnchor(String appid, AppUidInfo appUidInfo) {
        // This key has no anchor segment. The string stored under it is the anchor used to build
        // getBoundAssetRedisKey.
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "bound", appid, appUidInfo.getUid(), "anchor");
    }

}
