/*
 * Runs the daily user sync as a background job guarded by a distributed Redis lock. synUserDaily
 * takes the lock, then starts a new thread. That thread calls the DAO's before hook and submits
 * one pool task per game code and qualifying appid. It then waits for the pool to drain, calls the
 * after hook and frees the lock. Each task reads the appid's 1000 registered-user buckets from
 * Redis in pipelined batches and hands each batch's uid set to the DAO to filter and export; the
 * DAO also supplies the pool, score windows and batch target.
 */
package com.zennerix.game.scene.common.core.fun.job;

import com.zennerix.game.common.core.job.AppUidInfo;
import com.zennerix.game.common.core.job.JobRequest;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.util.CommonHelper;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.RedisLock;
import com.zennerix.warcar.utils.DateHelper;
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

public class UserDailyJobServiceImpl implements UserDailyJobService{

    private static final Logger log = LoggerFactory.getLogger(UserDailyJobServiceImpl.class);

    /**
     * Job name passed to Key.getJobLock to build the lock key, so every call of this job contends
     * for the same lock.
     */
    private final String JOB_SYN_USER_DAILY = "synUserDaily";

    /**
     * Default lock expiry in milliseconds, 10 * 60 * 1000 = 600000 (ten minutes), used when the
     * request gives no lock time.
     */
    private final int JOB_LOCK_TIMES = 10 * 60 * 1000;

    private final Fetcher fetcher;
    private final UserDailyJobDao userDailyDao;

    private final Key key;
    private final UserDailyKey userDailyKey;
    private final RedisLock redisLock;


    /**
     * The qualifiers pick the beans named jedisFetcher and distributedRedisLock; the fetcher is
     * the source of every Jedis pool used here, and the lock guards synUserDaily.
     */
    public UserDailyJobServiceImpl(@Qualifier("jedisFetcher") Fetcher fetcher,
                                   UserDailyJobDao userDailyDao,
                                   Key key, UserDailyKey userDailyKey,
                                   @Qualifier("distributedRedisLock") RedisLock redisLock) {
        this.fetcher = fetcher;
        this.userDailyDao = userDailyDao;

        this.key = key;
        this.userDailyKey = userDailyKey;
        this.redisLock = redisLock;
    }

    @Override
    public void synUserDaily(JobRequest request) {
        // 1.校验调用频率(任务锁)
        int expireTime = Optional.ofNullable(request.getLockTimes()).orElse(JOB_LOCK_TIMES);
        // All calls build the same key from the job name, and the lock lives for the request's
        // lock time, or 600000 ms when that is null.
        String lockKey = key.getJobLock(JOB_SYN_USER_DAILY).generateKey();
        // Each run locks with its own value, and unLock passes the same value, so a run that
        // outlasts the expiry cannot free a later run's lock. A second call while the lock is held
        // is rejected.
        String lockValue = UUID.randomUUID().toString();
        boolean isLock = redisLock.tryLock(lockKey, lockValue, expireTime);
        if (!isLock) {
            // Rejection happens in the caller's thread before any work starts; once the lock is
            // taken, the method returns as soon as the thread is started, without waiting for the
            // sync.
            throw new RuntimeException("请勿频繁操作");
        }

        // 2.开启新线程/任务异步执行
        new Thread(() -> {
            // Everything after locking runs on this thread; an exception from the hooks or the
            // fan-out is only logged, and finally releases the lock with this run's value.
            try {
                Date startDate = new Date();
                log.info("synUserDaily start: startTime={}", DateHelper.format(startDate, "yyyy-MM-dd HH:mm:ss"));

                // rptDate is the start day in yyyyMMdd form and is passed unchanged to every DAO
                // call of this run.
                String rptDate = DateHelper.format(startDate, "yyyyMMdd");
                // With the DAO's default, each call returns a new three-thread pool, so the drain
                // check below sees only this run's tasks.
                ThreadPoolExecutor threadPool = userDailyDao.getThreadPool();

                userDailyDao.beforeSynUserDaily(request, rptDate);
                // synUserDaily0 only submits tasks and returns; the reads and exports run on pool
                // threads.
                synUserDaily0(request, rptDate, threadPool);
                // Sleeps at least once, then polls every 3 s until no pool worker is active and no
                // task is queued, before afterSynUserDaily runs.
                do {
                    Thread.sleep(3000L);
                } while (threadPool.getActiveCount() >= 1 || !threadPool.getQueue().isEmpty());
                // Called only after the drain loop, so cleanup in the after hook comes once all
                // bucket exports have finished.
                userDailyDao.afterSynUserDaily(request, rptDate);

                Date endDate = new Date();
                log.info("synUserDaily end：endTime={},elapsed time {} ms", DateHelper.format(endDate, "yyyy-MM-dd HH:mm:ss"), endDate.getTime() - startDate.getTime());
            } catch (Exception e) {
                log.error("synUserDaily error:", e);
            } finally {
                redisLock.unLock(lockKey, lockValue);
            }
        }).start();
    }

    /**
     * Loads the game codes and appids registered within their score windows and returns early if
     * either set is empty. Otherwise it submits one pool task per (gcode, appid) pair whose appid
     * passes hasApp; with the DAO's default, appids shorter than 32 characters are skipped.
     * Example: 2 gcodes and 3 qualifying appids give 6 tasks.
     */
    private void synUserDaily0(JobRequest request, String rptDate, ThreadPoolExecutor threadPool){

        // Target number of uids per pipelined batch, used below to pick how many bucket keys go in
        // one batch.
        int redisBachUidMin = userDailyDao.getRedisBachUidMin();

        // 注册过游戏的游戏简称
        Set<String> gcodes = getGcodes();
        if (CollectionUtils.isEmpty(gcodes)) {
            log.warn("synUserDaily0 'gcodes' is empty");
            return;
        }

        // 注册过游戏的媒体编号
        Set<String> appids = getAppIds();
        if (CollectionUtils.isEmpty(appids)) {
            log.warn("synUserDaily0 'appids' is empty");
            return;
        }

        for(String gcode : gcodes) {
            for (String appid : appids) {
                if(!userDailyDao.hasApp(appid)){
                    continue;
                }

                // 按媒体编号首个桶的注册用户数估算分片大小(注册用户分布的维度:媒体编号,大小1000的一维桶(0~999),此处拆分循环中的任务)
                double[] scores = userDailyDao.getConditionForUserScore(appid);
                // The user score window is computed per appid before submitting; the DAO default
                // spans the last 30 days up to now. The task builds all 1000 bucket keys of this
                // appid, buckets 0 to 999.
                threadPool.execute(()->{

                    List<String> keys = new ArrayList<>();
                    for (int bucket = 0; bucket < 1000; bucket++) {
                        keys.add(userDailyKey.getRegisterUsers(appid, bucket));
                    }

                    int bachSize;
                    long zcards;
                    JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
                    try (Jedis jedis = jedisPool.getResource()) {
                        // Only bucket 0 is counted, as a sample of one bucket's size; zcard
                        // ignores the score window, so batches are sized on the full bucket.
                        zcards = jedis.zcard(keys.get(0));
                    }
                    // An empty first bucket gives no basis for an estimate, so all 1000 keys go
                    // into one batch.
                    if(zcards < 1){
                        bachSize = keys.size();
                    } else{
                        // Long division, then a cast. With redisBachUidMin 5000 and 200 members in
                        // bucket 0, sections is 25, so 1000 keys split into 40 batches of 25. With
                        // 8000 members it is 0 and becomes 1, giving one key per batch.
                        int sections = (int)(redisBachUidMin / zcards);
                        bachSize = sections < 1 ? 1 : sections;
                    }

                    // 按数量分片,从Redis批量获取注册用户的用户ID
                    List<List<String>> bachList = Lists.partition(keys, bachSize);

                    // gcode, appid and scores are captured per iteration, so each task works on
                    // its own pair.
                    doBachMember(request, rptDate, gcode, appid, bachList, scores);
                });
            }
        }
    }

    /**
     * For each batch, pipelines one range read per bucket key and merges the replies into a uid
     * set, dropping empty sets. The Jedis connection is held for all reads and closed before any
     * export. The sets are then exported one after another on this pool thread.
     */
    private void doBachMember(JobRequest request, String rptDate, String gcode, String appid, List<List<String>> bachList, double[] scores){

        // A null or short scores array reads whole sorted sets; otherwise only members scored from
        // scores[0] to scores[1], both inclusive.
        boolean unLimit = null == scores || scores.length < 2;

        List<Set<String>> uidsList = new ArrayList<>();

        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);
        try (Jedis jedis = jedisPool.getResource()) {
            for (List<String> subKeys : bachList) {

                List<Response<Set<String>>> memberRsList = new ArrayList<>();
                Pipeline pipeline = jedis.pipelined();
                for (String subKey : subKeys) {
                    if(unLimit){
                        memberRsList.add(pipeline.zrange(subKey, 0, -1));
                    } else {
                        memberRsList.add(pipeline.zrangeByScore(subKey, scores[0], scores[1]));
                    }
                }
                // The pipeline must be synced before Response.get is called, since replies are
                // filled in only then.
                pipeline.syncAndReturnAll();

                // 聚合获得的用户ID
                Set<String> uids = new HashSet<>();
                for(Response<Set<String>> memberRs : memberRsList){
                    Set<String> set = memberRs.get();
                    if(null == set){
                        continue;
                    }
                    uids.addAll(set);
                }

                if(uids.size() > 0){
                    uidsList.add(uids);
                }
            }
        }

        // 分别执行
        for(Set<String> uidSet : uidsList){
            // Each uid set becomes one filter-and-export pass, in batch order.
            doBachMember0(request, rptDate, gcode, uidSet, appid);
        }
    }

    /**
     * The DAO filters the uids into AppUidInfo entries first, then exports that list; the list is
     * passed on even when the filter leaves it empty.
     */
    private void doBachMember0(JobRequest request, String rptDate, String gcode, Set<String> uids, String appid){

        // 批量获取有效的AppUidInfo(如:移除白名单里面的)
        List<AppUidInfo> appUidInfos = userDailyDao.getBucketAppUidInfos(appid, uids);

        // 同步导出用户日数据
        userDailyDao.doBucketSynUserDaily(request, rptDate, gcode, appid, appUidInfos);
    }



    /**
     * Unions the members of ten game register buckets, 0 to 9, into one set of game codes. With
     * the DAO's default window, only entries scored within the last 7 days count; a null or short
     * window reads every member. A null reply for a bucket is skipped.
     */
    private Set<String> getGcodes(){

        Set<String> gcodes = new HashSet<>();

        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);

        double[] scores = userDailyDao.getConditionForGameScore();
        boolean unLimit = null == scores || scores.length < 2;
        try (Jedis jedis = jedisPool.getResource()) {

            for(int bucket = 0; bucket < 10; bucket ++){
                String key = userDailyKey.getRegisterGames(bucket);
                Set<String> members;
                if(unLimit){
                    members = jedis.zrange(key, 0, -1);
                }else{
                    members = jedis.zrangeByScore(key,  scores[0], scores[1]);
                }
                if(null == members){
                    continue;
                }
                gcodes.addAll(members);
            }

        }

        return gcodes;
    }

    /**
     * Same scheme as getGcodes over the ten app register buckets with the app score window, so an
     * appid found in several buckets is returned once.
     */
    private Set<String> getAppIds(){
        Set<String> appids = new HashSet<>();
        JedisPool jedisPool = CommonHelper.getJedisPool(fetcher);

        double[] scores = userDailyDao.getConditionForAppScore();
        boolean unLimit = null == scores || scores.length < 2;
        try (Jedis jedis = jedisPool.getResource()) {
            for(int bucket = 0; bucket < 10; bucket ++){
                String key = userDailyKey.getRegisterApps(bucket);
                Set<String> members;
                if(unLimit){
                    members = jedis.zrange(key, 0, -1);
                }else{
                    members = jedis.zrangeByScore(key,  scores[0], scores[1]);
                }
                if(null == members){
                    continue;
                }
                appids.addAll(members);
            }
        }
        return appids;
    }

}
