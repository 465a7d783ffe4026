/*
 * Runs a daily user sync in the background. A call takes a Redis lock and starts a thread. That
 * thread asks the DAO to prepare, submits one pool task per active app id, waits for the DAO's
 * thread pool to drain, then asks the DAO to finish. App ids come from ten Redis sorted-set
 * buckets and each app's users from a thousand, both optionally limited to a score range the DAO
 * supplies. Each app task reads its buckets in pipelined batches and passes each batch's merged
 * uid set to the DAO.
 */
package com.zennerix.game.common.core.job;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.RedisLock;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.KeyBuilder;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * 缺省实现
 */
public class UserDailyJobServiceImpl implements UserDailyJobService{
	private static final Logger log = LoggerFactory.getLogger(UserDailyJobServiceImpl.class);
	private final String JOB_SYN_USER_DAILY = "synUserDaily";
	/**
	 * Default lock expiry used when the request gives no lock time: 10 minutes in milliseconds,
	 * that is 600000.
	 */
	private final int JOB_LOCK_TIMES = 10 * 60 * 1000;
	private final Fetcher fetcher;
	private final UserDailyJobDao userDailyDao;
	private final AppConfigFetcher appConfigFetcher;
	private final Key key;
	private final RedisLock redisLock;
	
	public UserDailyJobServiceImpl(@Qualifier("jedisFetcher") Fetcher fetcher, UserDailyJobDao userDailyDao,
			 AppConfigFetcher appConfigFetcher, Key key, @Qualifier("distributedRedisLock") RedisLock redisLock) {
		this.fetcher = fetcher;
		this.userDailyDao = userDailyDao;
		this.appConfigFetcher = appConfigFetcher;
		this.key = key;
		this.redisLock = redisLock;
	}

	@Override
	public void synUserDaily(JobRequest request) {
		// A null lock time in the request falls back to 600000 ms.
		int expireTime = Optional.ofNullable(request.getLockTimes()).orElse(JOB_LOCK_TIMES);
		String lockKey = key.getJobLock(JOB_SYN_USER_DAILY).generateKey();
		// The lock is released only in the worker thread's finally block, so it covers the whole
		// async run. If a run outlasts expireTime, another call can start; each run locks with its
		// own value, so the first run's unlock cannot free the second run's lock.
		String lockValue = UUID.randomUUID().toString();
		boolean isLock = redisLock.tryLock(lockKey, lockValue, expireTime);
		if (!isLock) {
			// Fails the caller at once while another run holds the lock, so no thread is started.
			throw new RuntimeException("请勿频繁操作");
		}
		// The caller returns as soon as the thread starts, and errors inside the run are only
		// logged, never passed back.
		new Thread(()->{
			try {
				Date startDate = new Date();
				log.info("synUserDaily start: startTime={}",
						DateHelper.format(startDate, "yyyy-MM-dd HH:mm:ss"));
				// The report date comes from the start time, so a run that crosses midnight keeps
				// the start day for both the before and after hooks.
				String rptDate = DateHelper.format(startDate, "yyyyMMdd");
				ThreadPoolExecutor threadPool = userDailyDao.getThreadPool();
				// beforeSynUserDaily runs before any app task is submitted, and afterSynUserDaily
				// only once the drain loop below ends.
				userDailyDao.beforeSynUserDaily(request, rptDate);
				synUserDaily0(request, rptDate, threadPool);
				// 线程全部执行完成
				do {
					// Waits at least 3 s, then polls every 3 s, until no thread runs a task and no
					// task waits in the queue.
					Thread.sleep(3 * 1000);
				} while (threadPool.getActiveCount() >= 1 || !threadPool.getQueue().isEmpty());
				userDailyDao.afterSynUserDaily(request, rptDate);
				Date endDate = new Date();
				log.info("synUserDaily end：endTime={},elapsed time {} ms",
						DateHelper.format(endDate, "yyyy-MM-dd HH:mm:ss"),
						endDate.getTime() - startDate.getTime());
			} catch (Exception e) {
				log.error("synUserDaily error:", e);
			} finally {
				redisLock.unLock(lockKey, lockValue);
			}
		}).start();
	}

	private void synUserDaily0(JobRequest request, String rptDate, ThreadPoolExecutor threadPool) {
		// 每批查询的用户数量
		int redisBachUidMin = userDailyDao.getRedisBachUidMin();
		// 查询活跃媒体ID
		Set<String> appids = getAppIds();
		// With no app ids nothing is submitted, and the drain loop then waits only on other work
		// in the shared pool.
		if (CollectionUtils.isEmpty(appids)) {
			log.warn("synUserDaily0 'appids' is empty");
			return;
		}
		for (String appid : appids) {
			if (!userDailyDao.hasApp(appid)) {
				continue;
			}
			// The score range is read on the job thread before submitting, and the task captures
			// it.
			double[] scores = userDailyDao.getConditionForUserScore(appid);
			// 每个媒体一个任务
			threadPool.execute(() -> {
				// 构建用户桶的key
				List<String> keys = new ArrayList<>();
				// Builds one key for each bucket from 0 to 999 for this app.
				for (int bucket = 0; bucket < 1000; bucket++) {
					keys.add(KeyBuilder.build("game", appConfigFetcher.namespace(), "register", "users", appid, bucket));
				}
				// 计算一次查询桶的数量
				int bachSize;
				JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
				try (Jedis jedis = jedisPool.getResource()) {
					// The size of bucket 0 is used as the estimate for every bucket.
					long zcards = jedis.zcard(keys.get(0));
					// For example, redisBachUidMin 5000 with 200 members in bucket 0 gives 25 keys
					// per batch, so 40 batches. If bucket 0 holds more than 5000, the integer
					// division gives 0 and the batch size becomes 1. If bucket 0 is empty, all
					// 1000 keys go in one batch.
					if (zcards < 1) {
						bachSize = keys.size();
					} else {
						int sections = (int) (redisBachUidMin / zcards);
						bachSize = sections < 1 ? 1 : sections;
					}
				}
				List<List<String>> bachList = Lists.partition(keys, bachSize);
				doBachMember(request, rptDate, appid, bachList, scores);
			});
		}
	}

	private void doBachMember(JobRequest request, String rptDate, String appid, List<List<String>> bachList,
			double[] scores) {
		// With fewer than two scores each set is read in full; otherwise only members scored from
		// scores[0] to scores[1] inclusive are read.
		boolean unLimit = null == scores || scores.length < 2;
		List<Set<String>> uidsList = new ArrayList<>();
		JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
		// One connection serves every batch of this app, and the DAO is called only after it is
		// closed, so every uid set stays in memory until then.
		try(Jedis jedis = jedisPool.getResource()) {
			for (List<String> subKeys : bachList) {
				List<Response<Set<String>>> memberRsList = new ArrayList<>();
				Pipeline pipeline = jedis.pipelined();
				for (String subKey : subKeys) {
					if (unLimit) {
						memberRsList.add(pipeline.zrange(subKey, 0, -1));
					} else {
						memberRsList.add(pipeline.zrangeByScore(subKey, scores[0], scores[1]));
					}
				}
				// Responses can only be read after this sync.
				pipeline.syncAndReturnAll();
				// The set merges a uid found in several buckets of one batch; duplicates across
				// batches remain.
				Set<String> uids = new HashSet<>();
				for (Response<Set<String>> memberRs : memberRsList) {
					Set<String> set = memberRs.get();
					if (null == set) {
						continue;
					}
					uids.addAll(set);
				}
				// Empty batches are dropped, so the DAO never receives an empty uid set.
				if (uids.size() > 0) {
					uidsList.add(uids);
				}
			}
		}
		for (Set<String> uidSet : uidsList) {
			doBachMember0(request, rptDate, uidSet, appid);
		}
	}

	private void doBachMember0(JobRequest request, String rptDate, Set<String> uids, String appid) {
		// Resolves per-uid info for this app, then has the DAO sync it for the report date.
		List<AppUidInfo> appUidInfos = userDailyDao.getBucketAppUidInfos(appid, uids);
		userDailyDao.doBucketSynUserDaily(request, rptDate, appid, appUidInfos);
	}

	/**
	 * 查询每日活跃媒体id
	 * 
	 * @return 返回媒体Id列表
	 */
	private Set<String> getAppIds() {
		Set<String> appids = new HashSet<>();
		JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
		double[] scores = userDailyDao.getConditionForAppScore();
		boolean unLimit = null == scores || scores.length < 2;
		try (Jedis jedis = jedisPool.getResource()) {
			// Merges buckets 0 to 9 into one set, so an app listed in several buckets is handled
			// once.
			for (int bucket = 0; bucket < 10; bucket++) {
				String key = KeyBuilder.build("game", appConfigFetcher.namespace(), "register", "apps", bucket);
				Set<String> members;
				if (unLimit) {
					members = jedis.zrange(key, 0, -1);
				} else {
					members = jedis.zrangeByScore(key, scores[0], scores[1]);
				}
				if (null != members) {
					appids.addAll(members);
				}
			}
		}
		return appids;
	}
}
