/*
 * Turns in-game money into withdrawal orders for fixed package amounts, each stored as a pending
 * PrizeLog row. withdraw validates the package, deducts money through MoneyService, counts limited
 * packages in PermanentAtomicService, then saves the log with an order id from a Redis id
 * generator. Any refusal or failure after the deduction adds the money back. list pages the
 * current user's logs, and getPkg offers packages whose limit is not yet reached.
 */
package com.zennerix.game.mcat.common.withdraw;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.user.PermanentAtomicService;
import com.zennerix.game.common.core.vo.BasePage;
import com.zennerix.game.common.core.vo.Constructor;
import com.zennerix.game.common.core.vo.Extractor;
import com.zennerix.game.common.core.vo.PageHelper;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;
import com.zennerix.game.common.dal.enums.EPrizeLog;
import com.zennerix.game.scene.common.dal.service.IPrizeLogService;
import com.zennerix.game.mcat.common.ErrCodes;
import com.zennerix.game.mcat.common.McatKey;
import com.zennerix.game.mcat.common.money.MoneyService;
import com.zennerix.warcar.id.IdGenerator;
import com.zennerix.warcar.id.redis.RedisIdGenerator;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Service;

import redis.clients.jedis.JedisPool;

@Service
public class WithdrawServiceImpl implements WithdrawService {

    private static final Logger log = LoggerFactory.getLogger(WithdrawServiceImpl.class);

    private final MoneyService moneyService;
    private final PermanentAtomicService permanentAtomicService;
    private final McatKey mcatKey;
    /**
     * Not final because the withdraw bean method assigns it, so it stays null until Spring has
     * called that method.
     */
    private IdGenerator idGenerator;
    private final AppConfigFetcher appConfigFetcher;
    private final IPrizeLogService iPrizeLogService;


    /**
     * Builds the Redis-backed order id generator, registering it as a bean and also keeping it in
     * idGenerator for withdraw.
     */
    @Bean
    public IdGenerator withdraw(JedisPool jedisPool) {
        idGenerator = new RedisIdGenerator(24, mcatKey.stringWithdrawId().generateKey(), null, jedisPool);
        return idGenerator;
    }

    /**
     * Allowed withdrawal amounts in enum order, smallest first; limit 0 means unlimited, and a
     * positive limit caps the count kept for that amount in PermanentAtomicService.
     */
    enum WithdrawPackage {
        Jiao3(300, 1),
        Yuan1(1000, 0),
        Yuan3(3000, 0),
        Yuan5(5000, 0),
        Yuan10(10000, 0);

        private int amount;
        private int limit;

        WithdrawPackage(int amount, int limit) {
            this.amount = amount;
            this.limit = limit;
        }

        boolean isLimit() {
            return limit > 0;
        }

        public static WithdrawPackage of(int amount) {
            for (WithdrawPackage value : values()) {
                if (value.amount == amount) {
                    return value;
                }
            }

            return null;
        }

    }

    public WithdrawServiceImpl(MoneyService moneyService,
                               IPrizeLogService iPrizeLogService, PermanentAtomicService permanentAtomicService,
                               McatKey mcatKey, AppConfigFetcher appConfigFetcher) {
        this.moneyService = moneyService;
        this.iPrizeLogService = iPrizeLogService;
        this.permanentAtomicService = permanentAtomicService;
        this.mcatKey = mcatKey;
        this.appConfigFetcher = appConfigFetcher;
    }

    @Override
    public WithdrawResponse withdraw(WithdrawRequest request) {
        Integer amount = request.getAmount();

        WithdrawPackage withdrawPackage = WithdrawPackage.of(amount);
        if (Objects.isNull(withdrawPackage)) {
            throw new GameException(ErrCodes.WITHDRAW_PACKAGE_ERR);
        }

        // This read only rejects early. The result of minus decides, and a negative remainder
        // means the balance changed meanwhile, so the amount is added back before refusing.
        long money = moneyService.get();

        if (money < amount) {
            throw new GameException(ErrCodes.WITHDRAW_NOT_ENOUGH);
        }

        if (moneyService.minus(amount) < 0) {
            moneyService.plus(amount);
            throw new GameException(ErrCodes.WITHDRAW_NOT_ENOUGH);
        }


        // The count is incremented first and the new value tested, e.g. Jiao3 with limit 1 passes
        // when the count goes 0 to 1 and is refused at 1 to 2.
        if (withdrawPackage.isLimit() && isAboveOfPkgLimitWithIncrement(withdrawPackage)) {
            moneyService.plus(amount);
            throw new GameException(ErrCodes.WITHDRAW_ABOVE_LIMIT);
        }

        try {
            // The prize name is the amount over 1000 at one decimal (300 gives "0.3", 10000 gives
            // "10.0"). The stored amount is the amount over 10, e.g. 300 is stored as 30.
            PrizeLog prizeLog = new PrizeLog()
                    .setOrderId(idGenerator.next())
                    .setAppId(AppContext.get().getAppId())
                    .setUid(AppContext.get().getUid())
                    .setAppUid("")
                    .setStatus(EPrizeLog.Status.GRANT_PENDING.getId())
                    .setPrizeId(0L)
                    .setPrizeName(new BigDecimal(amount / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toString())
                    .setPrizeNum(1)
                    .setName(request.getName())
                    .setMobile(request.getMobile())
                    .setAddress("")
                    .setActivityType(appConfigFetcher.activityType())
                    .setPayType(request.getPayType())
                    .setAccount(request.getAccount())
                    .setAmount(amount / 10);

            // A false save becomes an exception so it reaches the same refund path as thrown
            // errors.
            if(!iPrizeLogService.save(prizeLog)) {
                throw new GameException(ErrCodes.WITHDRAW_ERR);
            }

            log.info("PrizeLog: {}", prizeLog);
            return of(prizeLog);

        } catch (Exception e) {
            // Every failure here, including the WITHDRAW_ERR thrown above, refunds the money and
            // undoes this request's limit increment before being rethrown as WITHDRAW_ERR.
            log.error("save: ", e);
            moneyService.plus(amount);
            if (withdrawPackage.isLimit()) {
                rollbackLimit(withdrawPackage);
            }
            throw new GameException(ErrCodes.WITHDRAW_ERR);
        }
    }

    /**
     * The lambda compares the count after the increment, named after, with the package limit; true
     * means over the limit.
     */
    private boolean isAboveOfPkgLimitWithIncrement(WithdrawPackage withdrawPackage) {
        return permanentAtomicService.increment(Objects.toString(withdrawPackage.amount),
                after -> after > withdrawPackage.limit);
    }

    private void rollbackLimit(WithdrawPackage withdrawPackage) {
        permanentAtomicService.incrementBy(Objects.toString(withdrawPackage.amount), -1L);
    }

    /**
     * Read-only counterpart used by getPkg: with limit 1, Jiao3 stops being offered once its count
     * is 1.
     */
    private boolean isAboveOfPkgLimit(WithdrawPackage withdrawPackage) {
        return permanentAtomicService.get(Objects.toString(withdrawPackage.amount)) >= withdrawPackage.limit;
    }

    @Override
    public IPage<WithdrawResponse> list(BasePage basePage) {
        // Each page holds the PrizeLog rows matching the current app id, uid and activity type,
        // newest first, with every row converted by of.
        return PageHelper.selectForObject(basePage.getCurrent(), basePage.getSize(), new Extractor<PrizeLog>() {

            @Override
            public IPage<PrizeLog> extract(IPage<PrizeLog> page) {
                QueryWrapper<PrizeLog> query = Wrappers.query(new PrizeLog()
                        .setAppId(AppContext.get().getAppId())
                        .setUid(AppContext.get().getUid())
                        .setActivityType(appConfigFetcher.activityType()));
                query.orderByDesc("create_time");

                return iPrizeLogService.page(page, query);
            }
        }, new Constructor<PrizeLog, WithdrawResponse>() {
            @Override
            public WithdrawResponse construct(PrizeLog e) {
                return WithdrawServiceImpl.this.of(e);
            }
        });
    }

    @Override
    public List<Integer> getPkg() {
        // Amounts are gathered in enum order, so the cut below keeps the smallest ones still
        // available.
        List<Integer> amounts = Lists.newArrayList();
        for (WithdrawPackage p : WithdrawPackage.values()) {
            if (!(p.isLimit() && isAboveOfPkgLimit(p))) {
                amounts.add(p.amount);
            }
        }

        // At most four amounts are returned: while Jiao3 is available Yuan10 is dropped, and once
        // Jiao3 is used up all four Yuan packages fit.
        int max = 4;
        if (amounts.size() > max) {
            Integer[] dest = new Integer[max];
            System.arraycopy(amounts.toArray(new Integer[0]), 0, dest, 0, max);
            return Lists.newArrayList(dest);
        }

        return amounts;
    }

    /**
     * Multiplying the stored amount by 10 undoes the division in withdraw, e.g. a stored 30 is
     * shown as 300.
     */
    private WithdrawResponse of(PrizeLog e) {
        return new WithdrawResponse()
                .setId(e.getId())
                .setAppId(e.getAppId())
                .setUid(e.getUid())
                .setOrderId(e.getOrderId())
                .setName(e.getName())
                .setMobile(e.getMobile())
                .setAccount(e.getAccount())
                .setAmount(e.getAmount() * 10)
                .setStatus(e.getStatus())
                .setCreateTime(e.getCreateTime());
    }
}
