/*
 * Keeps daily ticket and attendance statistics in Redis, borrowing a Jedis connection from the
 * pool exposed by the Fetcher for each operation. Attendance is a bitmap for today, indexed by
 * numeric user id. Tickets sit in Redis sets keyed by asset type plus either a ticket id or a
 * bucket index, with separate sets for today, yesterday and days before today. Count methods
 * pipeline SCARD over bucket indices 0 to TICKET_BUCKETS-1 and sum the replies, scan methods walk
 * the same buckets with SSCAN in batches, and the bonus methods combine today's ticket count with
 * configured ECPM figures.
 */
package com.zennerix.game.mcat.common.ticket.statistics;

import com.zennerix.game.mcat.common.Constants;
import com.zennerix.game.mcat.common.McatKey;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.prop.AssetType;
import com.zennerix.game.mcat.common.user.UserService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.TypeHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

@Service
public class RedisMutableStatisticsServiceImpl implements MutableStatisticsService {
    private static final Logger log = LoggerFactory.getLogger(RedisMutableStatisticsServiceImpl.class);

    private final McatProperties properties;
    private final McatKey mcatKey;
    /**
     * Supplies the underlying Redis client; getJedisPool requires it to be a JedisPool.
     */
    @Autowired
    private Fetcher fetcher;

    @Autowired
    private UserService userService;

    public RedisMutableStatisticsServiceImpl(McatProperties properties, McatKey mcatKey) {
        this.properties = properties;
        this.mcatKey = mcatKey;
    }

    @Override
    public long incrementAttender(String uid) {
        // Maps the uid to a numeric id and sets that bit in today's bitmap; setting an already-set
        // bit changes nothing, so repeat calls for one user still count once in getAttenders.
        try (Jedis jedis = getJedisPool().getResource()) {
            long userId = userService.getUserId(uid);
            String key = mcatKey.bitmapAttendedOfToday().generateKey();
            jedis.setbit(key, userId, true);
        }
        return -1;
    }

    @Override
    public long getAttenders() {
        try (Jedis jedis = getJedisPool().getResource()) {
            String key = mcatKey.bitmapAttendedOfToday().generateKey();
            // Each read pushes the bitmap's expiry out to seven days (86400 * 7 seconds); BITCOUNT
            // returns the number of set bits, i.e. distinct user ids marked.
            jedis.expire(key, 86400 * 7);
            return jedis.bitcount(key);
        }
    }


    @Override
    public void addTicket(String assetType, String id) {
        try (Jedis jedis = getJedisPool().getResource()) {
            // The set here is picked from the ticket id, while the count methods address today's
            // sets by bucket index; the two-day expiry is reset on every add.
            String key = mcatKey.setForTicketOfToday(assetType, id).generateKey();
            jedis.sadd(key, id);
            jedis.expire(key, 86400 * 2);
        }
    }

    @Override
    public long computeCountTicketOnYesterday(String assetType) {
        try (Jedis jedis = getJedisPool().getResource()) {
            // One SCARD per bucket is queued and sent in a single round trip; replies come back in
            // queue order and a missing key yields 0, so empty buckets add nothing. Example:
            // bucket sizes 3, 0 and 5 sum to 8.
            Pipeline pipelined = jedis.pipelined();
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketOfYesterday(assetType, i);
                pipelined.scard(key.generateKey());
            }
            List<Object> returnAll = pipelined.syncAndReturnAll();
            // 求和计算总数
            long count = 0L;
            for (Object o : returnAll) {
                count += TypeHelper.castToLong(o);
            }
            return count;
        }
    }

    @Override
    public long countTicketOnToday() {
        long count = 0L;
        // Sums over every type in AssetType.ALL; each per-type call borrows its own connection.
        for (String assetType : AssetType.ALL) {
            count += countTicketOnToday(assetType);
        }
        return count;
    }

    @Override
    public long countTicketOnToday(String assetType) {
        try (Jedis jedis = getJedisPool().getResource()) {
            Pipeline pipelined = jedis.pipelined();
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketOfToday(assetType, i);
                pipelined.scard(key.generateKey());
            }
            List<Object> returnAll = pipelined.syncAndReturnAll();
            // 求和计算总数
            long count = 0L;
            for (Object o : returnAll) {
                count += TypeHelper.castToLong(o);
            }
            return count;
        }
    }

    @Override
    public long countTicketWithoutToday() {
        long count = 0L;
        for (String assetType : AssetType.ALL) {
            count += countTicketWithoutToday(assetType);
        }
        return count;
    }

    @Override
    public long countTicketWithoutToday(String assetType) {
        try (Jedis jedis = getJedisPool().getResource()) {
            Pipeline pipelined = jedis.pipelined();
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketWithoutToday(assetType, i);
                pipelined.scard(key.generateKey());
            }
            List<Object> returnAll = pipelined.syncAndReturnAll();
            // 求和计算总数
            long count = 0L;
            for (Object o : returnAll) {
                count += TypeHelper.castToLong(o);
            }
            return count;
        }
    }

    @Override
    public void consumeTicketOnYesterday(String assetType, Consumer<Collection<String>> consumer) {
        try (Jedis jedis = getJedisPool().getResource()) {
            // One connection serves all buckets; the consumer runs once per non-empty SSCAN batch,
            // so it may be called many times or not at all.
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketOfYesterday(assetType, i);
                sscanToConsume(consumer, jedis, key);
            }
        }
    }

    @Override
    public void consumeTicketWithoutToday(String assetType, Consumer<Collection<String>> consumer) {
        try (Jedis jedis = getJedisPool().getResource()) {
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketWithoutToday(assetType, i);
                sscanToConsume(consumer, jedis, key);
            }
        }
    }

    @Override
    public void removeTestTicketWithoutToday(String assetType) {
        try (Jedis jedis = getJedisPool().getResource()) {
            log.info("开始删除 {} 类型的测试奖签", assetType);
            // AtomicLong gives the anonymous consumer a mutable total while the captured variable
            // stays final.
            AtomicLong deleted = new AtomicLong(0);
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketWithoutToday(assetType, i);
                sscanToConsume(new Consumer<Collection<String>>() {
                    @Override
                    public void accept(Collection<String> strings) {
                        if (CollectionUtils.isEmpty(strings)) {
                            return;
                        }
                        // Test tickets are members starting with "T"; distinct drops duplicates
                        // within one batch, and SREM reports only members actually removed, so a
                        // member seen again in a later batch is not counted twice.
                        Stream<String> filtered = strings.stream().filter(s -> StringUtils.startsWith(s, "T")).distinct();
                        String[] array = filtered.toArray(String[]::new);
                        if (ArrayUtils.isNotEmpty(array)) {
                            // Removing members mid-scan on the same connection is allowed: SSCAN
                            // still returns every member that stays in the set for the whole
                            // iteration.
                            Long removed = jedis.srem(key.generateKey(), array);
                            deleted.addAndGet(removed);
                        }
                    }
                }, jedis, key);
            }
            log.info("成功删除了 {} 个 {} 类型的测试奖签", deleted.get(), assetType);
        }
    }

    private void sscanToConsume(Consumer<Collection<String>> consumer, Jedis jedis, KeyGenerator key) {
        String cursor = "0";
        // The configured batch size is only a COUNT hint to Redis, so batches can be larger or
        // smaller.
        ScanParams scanParams = new ScanParams().count(properties.getMaximumMembersOnceOnGrantRemovalScheduler());
        // Starts at cursor "0" and stops when Redis returns "0" again, which ends one full pass
        // over the set.
        do {
            ScanResult<String> scanResult = jedis.sscan(key.generateKey(), cursor, scanParams);
            cursor = scanResult.getStringCursor();
            List<String> result = scanResult.getResult();
            // SSCAN may return an empty page with a non-zero cursor and may repeat members, so
            // empty pages are skipped and consumers must tolerate duplicates.
            if (CollectionUtils.isNotEmpty(result)) {
                consumer.accept(result);
            }
        } while (!"0".equals(cursor));
    }

    @Override
    public Collection<String> listTicketWithoutToday(String assetType) {
        try (Jedis jedis = getJedisPool().getResource()) {
            List<Response<Set<String>>> responses = Lists.newArrayList();
            Pipeline pipelined = jedis.pipelined();
            for (int i = 0; i < Constants.TICKET_BUCKETS; i++) {
                KeyGenerator key = mcatKey.setForTicketWithoutToday(assetType, i);
                responses.add(pipelined.smembers(key.generateKey()));
            }
            Set<String> all = Sets.newHashSet();
            // Response values are readable only after sync; calling get earlier throws. The
            // HashSet merges all buckets and drops duplicates.
            pipelined.sync();
            for (Response<Set<String>> response : responses) {
                all.addAll(response.get());
            }
            return all;
        }
    }

    @Override
    public void removeTicketOnWithoutToday(String assetType, String id) {
        // The key is chosen from the id, the same way addTicketToWithoutToday places it; removing
        // an absent id changes nothing.
        KeyGenerator key = mcatKey.setForTicketWithoutToday(assetType, id);
        try (Jedis jedis = getJedisPool().getResource()) {
            jedis.srem(key.generateKey(), id);
        }
    }

    /**
     * 求奖金总额
     */
    @Override
    public BigDecimal sumBonusOfToday() {
        // Worked example: ecpm 20 becomes 0.020, times 1000 tickets is 20, times percent 50 (0.50)
        // is 10, times multiplier 1 is 10, then movePointRight(3) gives 10000.
        return BigDecimal.valueOf(properties.getEcpm())
                .movePointLeft(3)
                .multiply(BigDecimal.valueOf(countTicketOnToday()))
                .multiply(BigDecimal.valueOf(properties.getPercentOfEcpm()).movePointLeft(2))
                .multiply(BigDecimal.valueOf(properties.getShamBonusMultiply()))
                .movePointRight(3);
    }

    @Override
    public BigDecimal getOnceMoneyOfToday(BigDecimal bonus) {
        // intValue truncates, so any bonus below 1, such as 0.9, is also treated as zero.
        if (Objects.isNull(bonus) || bonus.intValue() <= 0) {
            // 奖金总额为零，则奖金为零
            return BigDecimal.ZERO;
        }
        long countGrantOnToday = countTicketOnToday();
        BigDecimal sum = BigDecimal.valueOf(countGrantOnToday);
        // Zero tickets returns zero instead of dividing by zero. Otherwise the result keeps three
        // decimals, rounded half up: 10000 over 3 tickets gives 3333.333.
        if (sum.equals(BigDecimal.ZERO)) {
            return BigDecimal.ZERO;
        }
        return bonus.divide(sum, 3, RoundingMode.HALF_UP);
    }

    @Override
    public BigDecimal getOnceMoneyOfToday() {
        // Today's tickets are counted twice, once inside sumBonusOfToday and once in the divisor,
        // so the two reads can differ if tickets are added between them.
        return getOnceMoneyOfToday(sumBonusOfToday());
    }

    @Override
    public void addTicketToWithoutToday(String assetType, String... members) {
        try (Jedis jedis = getJedisPool().getResource()) {
            // All SADDs go out in one pipeline; each member's key is chosen from the member
            // itself, so one call may fill several sets, and no expiry is set here.
            Pipeline pipelined = jedis.pipelined();
            for (String member : members) {
                String key = mcatKey.setForTicketWithoutToday(assetType, member).generateKey();
                pipelined.sadd(key, member);
            }
            pipelined.sync();
        }
    }

    private JedisPool getJedisPool() {

        // The pool is looked up on every call rather than cached; any client other than a
        // JedisPool fails with a RuntimeException before a connection is taken.
        Object clientOriginal = fetcher.getClientOriginal();
        if (!(clientOriginal instanceof JedisPool)) {
            throw new RuntimeException("clientOriginal is not JedisPool!");
        }
        return (JedisPool) clientOriginal;
    }
}
