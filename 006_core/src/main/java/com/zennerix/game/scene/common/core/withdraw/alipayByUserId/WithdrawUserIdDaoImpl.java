/*
 * Runs the small-amount Alipay withdrawal channel, with daily limits kept in Redis. abCheck gates
 * each request: it checks the feature switch, the amount cap and the per-user frequency, then
 * counts the request against daily per-account or per-user-id hashes keyed by date, and writes the
 * chosen account or nickname into attach. abNotifySuccess runs asynchronously after a payout. It
 * raises the user frequency and the daily total, and when the total passes a stored limit it turns
 * today's switch off and sends a DingTalk alert. abGetFunSwitch reads that daily switch together
 * with a global one.
 */
package com.zennerix.game.scene.common.core.withdraw.alipayByUserId;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.util.WhetherEnum;
import com.zennerix.game.scene.common.core.generator.ActivityKeyV5Generator;
import com.zennerix.game.scene.common.core.user.TodayAtomicService;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.common.core.withdrawByAliUserId.dao.WithdrawUserIdDao;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;
import com.zennerix.game.scene.common.dal.entity.UserAlipayBindRecord;
import com.zennerix.game.scene.common.dal.mapper.UserAlipayBindRecordMapper;
import com.zennerix.warcar.MessageException;
import com.zennerix.warcar.cache.impls.redis.JedisCounter;
import com.zennerix.warcar.message.Message;
import com.zennerix.warcar.message.MessageSender;
import com.zennerix.warcar.message.dingding.DingDingMessageSender;
import com.zennerix.warcar.utils.DateHelper;
import com.google.common.collect.Lists;

import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 提现渠道(支付宝-小额转账)
 *
 */
public abstract class WithdrawUserIdDaoImpl implements WithdrawUserIdDao {

    private static final Logger log = LoggerFactory.getLogger(WithdrawUserIdDaoImpl.class);
    @Autowired
    private TodayAtomicService todayAtomicService;
    @Autowired
    private UserAlipayBindRecordMapper userAlipayBindRecordMapper;
    @Autowired(required = false)
    private JedisPool jedisPool;
    @Autowired
    private JedisCounter jedisCounter;
    /**
     * DING_DING_PATH is a compile-time constant, so this field initializer can use it although it
     * is declared further down.
     */
    private MessageSender sender = new DingDingMessageSender(DING_DING_PATH);
    /**
     * 172800 seconds, so each date-keyed counter lives through the following day as well.
     */
    public static final Integer DAILY_COUNT_EXPIRE_TIME = 2 * 24 * 3600;
    /**
     * hincrementAndGet returns the count after incrementing, so the first request of the day gives
     * 1 and passes, and a second gives 2 and is rejected.
     */
    public static final Integer DAILY_COUNT_WITHDRAW = 1;
    public static final String DING_DING_PATH="https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN";

    @Override
    public boolean abCheck(final WithdrawRequest request, final Map<Object, Object> attach) {
        if (getFunSwitch()) {
            throw new GameException(DefaultErrGen.FUN_SWITCH_ERROR);
        }
        //最多0.3元
        if (request.getAmount() > 30) {
            throw new GameException(DefaultErrGen.AMOUNT_ERROR);
        }
        // 用户提现频次
        if (getUserRandom()) {
            throw new GameException(DefaultErrGen.USER_FREQ_ERROR);
        }
        //过滤支付宝账号频次
        String date = DateHelper.format("yyyy-MM-dd");
        if (StringUtils.isNotEmpty(request.getAccount())) {
            // The counter is raised here, before any transfer, so a request that later fails or is
            // rejected still uses up that account's slot for the day.
            Long accountCount = jedisCounter.hincrementAndGet(ActivityKeyV5Generator.getSdkActivityAccountTDailyFrequency(date), request.getAccount(), DAILY_COUNT_EXPIRE_TIME);
            if (accountCount > DAILY_COUNT_WITHDRAW) {
                throw new GameException(DefaultErrGen.ACCOUNT_FREQ_ERROR);
            }
            attach.put(DefaultConsts.Attach.F_1, request.getAccount());
        }
        // Only requests with no account, name and mobile fall back to the bound Alipay user id.
        if (StringUtils.isBlank(request.getAccount()) && StringUtils.isBlank(request.getName()) && StringUtils.isBlank(request.getMobile())) {
            UserAlipayBindRecord userAlipayBindRecord = null;
            //判断是否为用户ID调取接口
            if (StringUtils.isNotBlank(request.getUserId())) {
                // A caller-supplied user id is used as is with no bind lookup, so the nickname
                // written to F_1 below stays unset.
                userAlipayBindRecord = new UserAlipayBindRecord();
                userAlipayBindRecord.setUserId(request.getUserId());
            } else {
                // Finds the bind record for the uid of the current request context; a missing
                // record or empty user id ends the check.
                userAlipayBindRecord = userAlipayBindRecordMapper.selectOne(new QueryWrapper<UserAlipayBindRecord>().lambda().eq(UserAlipayBindRecord::getUid, AppContext.get().getUid()));
                if (userAlipayBindRecord == null || StringUtils.isEmpty(userAlipayBindRecord.getUserId())) {
                    //未获取到绑定支付宝用户信息
                    throw new GameException(DefaultErrGen.OPEN_API_PARAMS);
                }
            }
            //过滤用户维度提现频次
            Long userIdCount = jedisCounter.hincrementAndGet(ActivityKeyV5Generator.getSdkActivityUserDailyFrequency(date), userAlipayBindRecord.getUserId(), DAILY_COUNT_EXPIRE_TIME);
            if (userIdCount > DAILY_COUNT_WITHDRAW) {
                throw new GameException(DefaultErrGen.USER_FREQ_ERROR);
            }
            attach.put(DefaultConsts.Attach.F_1, userAlipayBindRecord.getNickName());
            // The resolved user id is written back so later stages of the withdrawal see it on the
            // request.
            request.setUserId(userAlipayBindRecord.getUserId());
        }
        return true;
    }

    @Override
    public Double abToYuan(final WithdrawRequest request, final  Map<Object, Object> attach){
        // Converts fen to yuan, so 30 becomes 0.3 (as a double).
        return request.getAmount() * 0.01;
    }

    @Async
    @Override
    public void abNotifySuccess(final WithdrawRequest request, final Map<Object, Object> attach, final PrizeLog prizeLog) {
        // 提现用户频次
        todayAtomicService.hIncrBy("freq", "randomGoldField", 1L);
        // The account and user counters were already raised by abCheck.
        // 统计今日转账总金额
        Long amount = jedisCounter.incrementByAndGet(ActivityKeyV5Generator.getSdkActivityAmountDailyTotal(DateHelper.format("yyyy-MM-dd")), prizeLog.getAmount().intValue(), DAILY_COUNT_EXPIRE_TIME);
        // 总额超出控制范围则关闭功能开关
        Long amountLimit = jedisCounter.get(ActivityKeyV5Generator.getSdkActivityAmountDailyLimit());
        // A strict comparison: with a limit of 10000 (100 yuan), a total of exactly 10000 leaves
        // the switch on and 10001 closes it.
        if (amount > amountLimit) {
            String date = DateHelper.format("yyyy-MM-dd");
            // Writing NO here is what abGetFunSwitch reads as closed for the rest of the day; the
            // expiry then removes the key.
            jedisCounter.set(ActivityKeyV5Generator.getSdkActivityAmountDailyFunSwitch(date), WhetherEnum.NO.getId());
            jedisCounter.expire(ActivityKeyV5Generator.getSdkActivityAmountDailyFunSwitch(date), DAILY_COUNT_EXPIRE_TIME);
            // amountLimit / 100 is Long division and drops any fraction, while the total is
            // printed as amount * 0.01.
            log.info("小额转账功能今日转帐总金额：{},已到达阀值 {} 开关已关闭", amount *0.01, amountLimit / 100);

            //发送钉钉通知
            String content = String.format("支付宝转账业务\n截止到  %s，今日转账总额已达到%s元，小额转账功能已关闭，次日零点自动开启。请检查当前是否存在运营风险。", DateHelper.format("yyyy-MM-dd HH:mm:ss"), amount / 100.0);
            // A failed send is only logged, and the switch stays closed either way.
            try {
                sender.send2(new Message(content, Lists.newArrayList("13800000001","13800000002")));
            } catch (MessageException e) {
                log.error("小额转账报警失败，异常信息：{}" , ExceptionUtils.getFullStackTrace(e));
                log.error("小额转账报警失败，报警信息：{}" , content);
            }
        }
    }

    /**
     * 判断是否关闭提现功能 true:关闭
     */
    @Override
    public boolean abGetFunSwitch() {
        Jedis jedis = null;
        try {
            jedis = jedisPool.getResource();
            // 全局功能开关
            String value = jedis.get(DefaultConsts.FUN_SWITCH);

            // 今日转账总额开关
            Long dailyAmountSwitch = jedisCounter.get(ActivityKeyV5Generator.getSdkActivityAmountDailyFunSwitch(DateHelper.format("yyyy-MM-dd")));
            // Reports closed if the global switch or today's amount switch equals NO. A
            // non-numeric global value makes Integer.valueOf throw NumberFormatException.
            return (StringUtils.isNotEmpty(value) && Integer.valueOf(value) == WhetherEnum.NO.getId())
                    || (dailyAmountSwitch != null && dailyAmountSwitch == WhetherEnum.NO.getId());

        } finally {
            if (null != jedis) {
                // Returns the connection to the pool even when the read throws.
                jedis.close();
            }
        }
    }

    @Override
    public boolean abGetUserRandom() {
        // Increments and then decrements, which reads the counter as its current value plus one
        // and leaves it unchanged. With USER_RANDOM_GOLD_FREQ set to 3, after three successes the
        // read gives 4, which is greater than 3, so the user is blocked.
        long randomGold = todayAtomicService.hIncrBy("freq", "randomGoldField", 1L);
        todayAtomicService.hIncrBy("freq", "randomGoldField", -1L);
        return randomGold > DefaultConsts.USER_RANDOM_GOLD_FREQ;
    }
}
