/*
 * Keeps in Redis the state that the ticket computation steps hand to one another. Flags, counts
 * and money sums are fields of one compute-cache hash, written with a seven-day expiry; the win
 * ratios sit in a separate hash, and the getters return 0 for a missing field. Winning ticket ids
 * go into one set per ticket type. addWinners fills each set, and removeWinners drains it in
 * batches through a raw Jedis connection taken from the fetcher's client.
 */
package com.zennerix.game.mcat.common.ticket.steps;

import com.zennerix.game.mcat.common.Constants;
import com.zennerix.game.mcat.common.McatKey;
import com.zennerix.game.mcat.common.McatKey.Field.ComputeCache;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Configuration
public class RedisStepDataTrackerImpl implements StepDataTracker {

    private final McatKey mcatKey;
    private final Fetcher fetcher;
    private final Updater updater;
    private final Counter counter;

    public RedisStepDataTrackerImpl(McatKey mcatKey, Fetcher fetcher, Updater updater, Counter counter) {
        this.mcatKey = mcatKey;
        this.fetcher = fetcher;
        this.updater = updater;
        this.counter = counter;
    }

    @Override
    public void setSyncState() {
        // Each call increments the field, so the flag counts calls. isSyncCompleted only checks
        // that it is above 0, and a missing field reads as 0.
        counter.hincrementAndGet(mcatKey.hashComputeCache(), ComputeCache.SYNC_STATE, getExpireTimeOfDays(7));
    }

    @Override
    public boolean isSyncCompleted() {
        return Optional.ofNullable(counter.hget(mcatKey.hashComputeCache(), ComputeCache.SYNC_STATE))
                .orElse(0L) > 0L;
    }

    @Override
    public void setWinRatio(Map<String, String> ratio) {
        updater.hmupdate(mcatKey.hashWinnerRatio(), ratio, getExpireTimeOfDays(7));
    }

    @Override
    public void setWinnerProcessingState() {
        counter.hincrementAndGet(mcatKey.hashComputeCache(), ComputeCache.WINNER_PROCESSING_STATE, getExpireTimeOfDays(7));
    }

    @Override
    public boolean isWinnerProcessCompleted() {
        return Optional.ofNullable(counter.hget(mcatKey.hashComputeCache(), ComputeCache.WINNER_PROCESSING_STATE))
                .orElse(0L) > 0L;
    }

    @Override
    public Map<String, String> getWinRatio()  {
        // Returns every field of the ratio hash as a map from type to ratio string. The draw step
        // treats an empty map as not yet computed.
        return fetcher.hfetchall(mcatKey.hashWinnerRatio(), String.class);
    }

    @Override
    public void setGrantCount(long grantCount) {
        updater.hupdate(mcatKey.hashComputeCache(), ComputeCache.GRANT_COUNT,
                grantCount, getExpireTimeOfDays(7));
    }

    @Override
    public long getGrantCount() {
        // Reads back the sum of yesterday's drops stored by the win-ratio step. It is 0 when
        // absent, which makes the money step throw.
        return Optional.ofNullable(fetcher.hfetch(mcatKey.hashComputeCache(),
                ComputeCache.GRANT_COUNT, Long.class))
                .orElse(0L);
    }

    @Override
    public void cleanWinners(String assetType) {

        // A blank type is ignored, so no key is built from it.
        if (StringUtils.isBlank(assetType)) {
            return;
        }
        updater.remove(mcatKey.setWinners(assetType));
    }

    @Override
    public void addWinners(String assetType, Set<String> winners) {
        // Nothing is written for a blank type or an empty set. Otherwise the ids are added to that
        // type's set, passing a one-day (86400 s) expiry.
        if (StringUtils.isBlank(assetType) || CollectionUtils.isEmpty(winners)) {
            return;
        }
        // 保存数据只保留一天，取出之后自动消费掉数据了
        updater.supdate(mcatKey.setWinners(assetType), 24 * 60 * 60, winners.toArray(new String[0]));
    }

    @Override
    public List<String> removeWinners(String assetType) {
        JedisPool jedisPool = getJedisPool();
        try(Jedis jedis = jedisPool.getResource()) {
            // SRANDMEMBER with a positive count returns up to that many distinct members without
            // removing them, and an empty list for a missing set. SREM then deletes exactly those
            // members, so repeated calls drain the set one batch at a time until it comes back
            // empty.
            List<String> srandmember = jedis.srandmember(mcatKey.setWinners(assetType).generateKey(), Constants.MAXIMUM_SIZE_ON_BATCH_PROCESS);
            if (CollectionUtils.isNotEmpty(srandmember)) {
                jedis.srem(mcatKey.setWinners(assetType).generateKey(), srandmember.toArray(new String[]{}));
            }
            return srandmember;
        }
    }

    /**
     * Throws when the fetcher's underlying client is not a JedisPool, because removeWinners needs
     * raw set commands.
     */
    private JedisPool getJedisPool() {
        Object clientOriginal = fetcher.getClientOriginal();
        if (!(clientOriginal instanceof JedisPool)) {
            throw new RuntimeException("clientOriginal is not JedisPool!");
        }
        return (JedisPool) clientOriginal;
    }

    @Override
    public void setWinnerCount(long winner) {
        updater.hupdate(mcatKey.hashComputeCache(), ComputeCache.WINNER_COUNT,
                winner, getExpireTimeOfDays(7));
    }

    @Override
    public long getWinnerCount() {
        return Optional.ofNullable(fetcher.hfetch(mcatKey.hashComputeCache(),
                ComputeCache.WINNER_COUNT, Long.class))
                .orElse(0L);
    }

    @Override
    public void setBonus(long money) {
        updater.hupdate(mcatKey.hashComputeCache(), ComputeCache.BONUS,
                money, getExpireTimeOfDays(7));
    }

    @Override
    public long getBonus() {
        return Optional.ofNullable(fetcher.hfetch(mcatKey.hashComputeCache(),
                ComputeCache.BONUS, Long.class))
                .orElse(0L);
    }

    @Override
    public void setMoney(long money) {
        updater.hupdate(mcatKey.hashComputeCache(), ComputeCache.MONEY,
                money, getExpireTimeOfDays(7));
    }

    @Override
    public long getMoney() {
        return Optional.ofNullable(fetcher.hfetch(mcatKey.hashComputeCache(),
                ComputeCache.MONEY, Long.class))
                .orElse(0L);
    }

    @Override
    public void plusAcceptBonus(long amount) {
        // Adds amount to the running sum of prizes already claimed, which getNotAcceptBonus
        // subtracts from the stored pool.
        counter.hincrementByAndGet(mcatKey.hashComputeCache(), ComputeCache.ACCEPT_BONUS, amount,
                getExpireTimeOfDays(7));
    }

    /**
     * The result is negative when the accepted sum exceeds the stored bonus, e.g. after a smaller
     * bonus overwrites the field.
     */
    @Override
    public long getNotAcceptBonus() {

        // 总奖金包
        long total = getBonus();
        // 已领奖金
        long accepted = Optional.ofNullable(counter.hget(mcatKey.hashComputeCache(), ComputeCache.ACCEPT_BONUS))
                .orElse(0L);

        // 总奖金包 - 已领奖金 = 未领之后会被销毁的奖金
        return total - accepted;
    }

    /**
     * Converts days to seconds: 7 gives 604800, the expiry used for every compute-cache and ratio
     * write.
     */
    private int getExpireTimeOfDays(int days) {
        return 24 * 60 * 60 * days;
    }
}
