/*
 * Tracks each user's lottery wins for the current date and issue in a cache, and pays them out.
 * insert copies a take log into the user's win-log hash. get derives the win count and money from
 * that hash and caches them in a per-user stat hash. accept runs only once the issue is marked
 * finished; it claims the win, removes the tickets from statistics, subtracts the assets and
 * credits the money. Every per-issue key embeds the current date and getIssue(), so incrementIssue
 * moves all later reads and writes to fresh hashes.
 */
package com.zennerix.game.mcat.common.ticket.winner;

import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.Key;
import com.zennerix.game.common.core.assets.AssetService;
import com.zennerix.game.common.core.prop.AcquiredPropLog;
import com.zennerix.game.common.core.prop.PropService;
import com.zennerix.game.mcat.common.Constants;
import com.zennerix.game.mcat.common.ErrCodes;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.money.MoneyService;
import com.zennerix.game.mcat.common.prop.AssetType;
import com.zennerix.game.mcat.common.ticket.statistics.MutableStatisticsService;
import com.zennerix.game.mcat.common.ticket.steps.StepDataTracker;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.NamedThreadFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Service
public class WinnerServiceImpl implements WinnerService {

    private static final Logger log = LoggerFactory.getLogger(WinnerServiceImpl.class);

    private final McatProperties properties;
    private final PropService propService;
    private final StepDataTracker stepDataTracker;
    private final MutableStatisticsService mutableStatisticsService;
    private final AssetService assetService;
    private final MoneyService moneyService;
    private final Fetcher fetcher;
    private final Updater updater;
    /**
     * Supplies the atomic increments for the issue number, the finished flag and the accepted
     * field.
     */
    private final Counter counter;
    private final Key key;

    public WinnerServiceImpl(McatProperties properties,
                                PropService propService,
                                StepDataTracker stepDataTracker,
                                MutableStatisticsService mutableStatisticsService,
                                AssetService assetService,
                                MoneyService moneyService,
                                Fetcher fetcher,
                                Updater updater,
                                Counter counter,
                                Key key) {
        this.properties = properties;
        this.propService = propService;
        this.stepDataTracker = stepDataTracker;
        this.mutableStatisticsService = mutableStatisticsService;
        this.assetService = assetService;
        this.moneyService = moneyService;
        this.fetcher = fetcher;
        this.updater = updater;
        this.counter = counter;
        this.key = key;
    }

    /**
     * Field names of the per-user stat hash, read and written through name().
     */
    public enum Field {
        count, money, accepted
    }

    @Override
    public long incrementIssue() {
        // The issue key carries no date, unlike the per-issue keys built from the number it holds.
        return counter.incrementAndGet(stringIssue());
    }

    @Override
    public long getIssue() {
        return Optional.ofNullable(fetcher.fetch(stringIssue(), Long.class)).orElse(0L);
    }

    @Override
    public void finished() {
        // Marks the current date and issue finished for 86400 seconds; isFinished only checks for
        // a value above zero, so repeated calls keep it finished.
        counter.incrementAndGet(stringFinished(), 86400);
    }

    @Override
    public boolean isFinished() {
        return Optional.ofNullable(fetcher.fetch(stringFinished(), Long.class)).orElse(0L) > 0;
    }

    /**
     * 查询中奖记录
     */
    @Override
    public Winner get(String uid) {
        LocalTime now = LocalTime.now();
        // Records are only visible between Constants.EIGHT and Constants.TWELVE; outside that
        // window null is returned, which accept turns into INTERNAL_SERVER_ERROR.
        if (now.isBefore(Constants.EIGHT) || now.isAfter(Constants.TWELVE)) {
            return null;
        }
        // 先通过缓存中获取数据
        Map<String, String> map = fetcher.hfetchall(hashWinnerStat(uid), String.class);
        // A missing stat hash starts as an empty map so the compute helpers can fill it.
        if (MapUtils.isEmpty(map)) {
            map = new HashMap<>();
        }
        Winner winner = Winner.builder()
                .uid(uid)
                .winCount(computeOrGetWinCount(map, uid))
                .winMoney(computeOrGetWinMoney(map, uid))
                .accepted(NumberUtils.toInt(map.get(Field.accepted.name())) > 0)
                .build();
        // Writes back whatever the helpers put into the map, with an 86400 second TTL, so later
        // calls read the cached count and money.
        updater.hmupdate(hashWinnerStat(uid), map, 86400);
        return winner;
    }

    private long computeOrGetWinCount(Map<String, String> map, String uid) {
        long count = NumberUtils.toLong(map.get(Field.count.name()));
        // A missing or zero count is treated as not cached, so a user with no wins triggers HLEN
        // on every call.
        if(count > 0) {
            return count;
        }
        JedisPool jedisPool = getJedisPool();
        // HLEN runs on a raw pooled Jedis connection, which try-with-resources returns to the
        // pool; three take logs in the win-log hash give a count of 3.
        try(Jedis jedis = jedisPool.getResource()) {
            count = jedis.hlen(hashWinnerLog(uid).generateKey());
            map.put(Field.count.name(), Objects.toString(count));
            return count;
        }
    }

    private long computeOrGetWinMoney(Map<String, String> map, String uid) {
        String storedMoney = map.get(Field.money.name());
        // Unlike the count, a stored "0" counts as cached, since only blankness is checked.
        if(StringUtils.isNotBlank(storedMoney)) {
            return NumberUtils.toLong(storedMoney);
        }
        long money = 0;
        Map<String, AcquiredPropLog> logs = fetcher.hfetchall(hashWinnerLog(uid), AcquiredPropLog.class);
        // With no logs, 0 is returned without being stored, so the next call looks at the logs
        // again.
        if (MapUtils.isEmpty(logs)) {
            return money;
        }
        for (Map.Entry<String, AcquiredPropLog> entry : logs.entrySet()) {
            AcquiredPropLog log = entry.getValue();
            // Each log adds the tracker's current money base times its asset type's multiplier,
            // whatever its propNum; one BRONZE and one GOLD log add both products.
            money += computeMoney(log.getAssetType());
        }
        map.put(Field.money.name(), Objects.toString(money));
        return money;
    }

    /**
     * 对中奖记录进行合并
     */
    @Override
    public void accept(String uid) {

        // Before the issue is marked finished, the call does nothing and raises no error.
        if (!isFinished()) {
            return;
        }

        if (LocalTime.now().isAfter(Constants.TWELVE)) {
            throw new GameException(ErrCodes.WINNER_TIMEOUT);
        }

        Map<String, AcquiredPropLog> logs = fetcher.hfetchall(hashWinnerLog(uid), AcquiredPropLog.class);
        if(MapUtils.isEmpty(logs)) {
            throw new GameException(ErrCodes.NOT_WINNER);
        }
        // get may return money cached in the stat hash by an earlier call rather than a sum over
        // the logs just fetched.
        Winner winner = get(uid);
        if(Objects.isNull(winner)) {
            throw new GameException(ErrCode.INTERNAL_SERVER_ERROR);
        }
        long winMoney = winner.getWinMoney();
        if (winMoney <= 0) {
            throw new GameException(ErrCodes.NOT_WINNER);
        }

        // The flag is set once the checks above pass. Only the first such call per user and issue
        // sees 1, and every later call throws BONUS_ACQUIRED.
        if (counter.hincrementAndGet(hashWinnerStat(uid), Field.accepted.name(), 86400) > 1) {
            throw new GameException(ErrCodes.BONUS_ACQUIRED);
        }

        for (Map.Entry<String, AcquiredPropLog> entry : logs.entrySet()) {
            String id = entry.getKey();
            AcquiredPropLog log = entry.getValue();

            // Each winning ticket id is removed from the statistics for its asset type.
            mutableStatisticsService.removeTicketOnWithoutToday(log.getAssetType(), id);

            int value = log.getPropNum();
            // A completed multiple subtracts propNum times multipleNum; 2 props at multiple 3
            // remove 6 of that asset.
            if (log.isCompletedMultiple()) {
                value *= log.getMultipleNum();
            }
            assetService.minus(log.getAssetType(), value);
        }

        // The total is credited once, after every log is processed, and is also recorded in the
        // step data tracker.
        moneyService.plus(winMoney);

        stepDataTracker.plusAcceptBonus(winMoney);
    }

    /**
     * 把领取的红包插入到中奖用的表中
     */
    @Override
    public boolean insert(String id) {
        try {
            // The take log's uid selects the hash and the take-log id is the field, so inserting
            // the same id twice overwrites one entry rather than counting it twice.
            AcquiredPropLog takeLog = propService.getTakeLog(id);
            String uid = takeLog.getUid();
            // 中奖记录只在每天8点到12点之间可查询，所以在12点之后过期
            updater.hupdate(hashWinnerLog(uid), id, takeLog, getExpireTimeInSeconds(Constants.TWELVE));
            return true;
        } catch (Exception e) {
            // Any failure while reading the take log or writing is logged and reported as false.
            log.error("", e);
            return false;
        }

    }

    @Override
    public void asyncInsert(String id, Consumer<Boolean> callback) {
        // The task runs on the batch pool; the callback receives insert's result on that pool
        // thread, and the returned Future is not kept.
        batch.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean inserted = insert(id);
                callback.accept(inserted);
                return inserted;
            }
        });
    }

    @Override
    public long computeMoney(long money, String assetType) {
        // Switching on a null assetType throws NullPointerException; any other unlisted type
        // throws IllegalStateException.
        switch (assetType) {
            case AssetType.BRONZE: {
                // Multiplies money by the BRONZE multiplier and rounds half-up to a whole number;
                // with a multiplier of 1.5, money 3 gives 4.5, which rounds to 5. The other cases
                // differ only in the multiplier.
                return BigDecimal.valueOf(money)
                        .multiply(BigDecimal.valueOf(properties.getProp().getMultipleMoneyBronze()))
                        .setScale(0, RoundingMode.HALF_UP)
                        .longValue();
            }
            case AssetType.SILVER: {
                return BigDecimal.valueOf(money)
                        .multiply(BigDecimal.valueOf(properties.getProp().getMultipleMoneySilver()))
                        .setScale(0, RoundingMode.HALF_UP)
                        .longValue();
            }
            case AssetType.GOLD: {
                return BigDecimal.valueOf(money)
                        .multiply(BigDecimal.valueOf(properties.getProp().getMultipleMoneyGold()))
                        .setScale(0, RoundingMode.HALF_UP)
                        .longValue();
            }
            case AssetType.DIAMOND: {
                return BigDecimal.valueOf(money)
                        .multiply(BigDecimal.valueOf(properties.getProp().getMultipleMoneyDiamond()))
                        .setScale(0, RoundingMode.HALF_UP)
                        .longValue();
            }
            default:
                throw new IllegalStateException("Unsupported assetType: " + assetType);
        }
    }

    private JedisPool getJedisPool() {
        // Unwraps the cache client; anything other than a JedisPool fails with RuntimeException.
        Object clientOriginal = fetcher.getClientOriginal();
        if (!(clientOriginal instanceof JedisPool)) {
            throw new RuntimeException("clientOriginal is not JedisPool!");
        }
        return (JedisPool) clientOriginal;
    }

    private long computeMoney(String assetType) {
        // The base is the tracker's money at call time, not a value stored with the log.
        long money = stepDataTracker.getMoney();
        return computeMoney(money, assetType);
    }

    private KeyGenerator stringIssue() {
        return key.generator("winner", "issue");
    }

    private KeyGenerator stringFinished() {
        // The finished flag is keyed by date and issue, so a new issue or a new date starts
        // unfinished.
        return key.generator("winner", "finished", DateHelper.getDate(), Objects.toString(getIssue()));
    }

    private KeyGenerator hashWinnerLog(String uid) {
        // Each build calls getIssue, so the per-user keys change as soon as incrementIssue runs.
        return key.generator("winner", "log", DateHelper.getDate(), Objects.toString(getIssue()), uid);
    }

    private KeyGenerator hashWinnerStat(String uid) {
        return key.generator("winner", "stat", DateHelper.getDate(), Objects.toString(getIssue()), uid);
    }

    private static int getExpireTimeInSeconds(LocalTime expireTime) {
        // Seconds until expireTime, rounded half-up from milliseconds; at 11:00 with expireTime
        // 12:00 this is 3600.
        Duration duration = Duration.between(LocalTime.now(), expireTime);
        // 过期秒数再加上随机的秒数
        int seconds = BigDecimal.valueOf(duration.toMillis())
                .divide(BigDecimal.valueOf(1000L), 0, RoundingMode.HALF_UP)
                .intValue();
        // Adds 5 to 599 random seconds, so the 3600 above becomes 3605 to 4199.
        int time = (seconds + RandomUtils.nextInt(5, 600));
        // After expireTime the duration is negative; if the sum is still zero or below, 86400 is
        // used instead.
        return time <= 0 ? 86400 : time;
    }

    /**
     * 1000 fixed threads over an unbounded queue: tasks beyond 1000 running ones wait in the queue
     * rather than being rejected, and since core equals max, the 1 second keep-alive never shrinks
     * the pool.
     */
    private final ThreadPoolExecutor batch = new ThreadPoolExecutor(1000, 1000, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("batch-insert"));

}
