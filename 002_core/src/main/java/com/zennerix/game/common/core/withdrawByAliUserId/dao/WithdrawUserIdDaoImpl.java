/*
 * Implements a small-amount Alipay withdrawal flow on top of Redis counters. abCheck rejects a
 * request when getFunSwitch() reports the feature closed, when the amount is over 3 cents, when
 * getUserRandom() reports too many successes, or when the daily count for the account or the bound
 * Alipay user id passes one. abToYuan converts cents to yuan. abNotifySuccess runs asynchronously,
 * adds the paid amount to a daily total, and closes the feature for the day with an alarm once
 * that total exceeds the stored limit. abGetFunSwitch reads that daily flag together with a global
 * flag, and abGetUserRandom peeks at the "randomGoldField" counter that abNotifySuccess
 * increments.
 */
package com.zennerix.game.common.core.withdrawByAliUserId.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.user.TodayAtomicService;
import com.zennerix.game.common.core.util.ActivityKeyV5Generator;
import com.zennerix.game.common.core.util.WhetherEnum;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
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
	private MessageSender sender = new DingDingMessageSender(DING_DING_PATH);
	/**
	 * 48 hours in seconds, so a date-keyed counter outlives its own day and is then removed by
	 * Redis.
	 */
	public static final Integer DAILY_COUNT_EXPIRE_TIME = 48 * 60 * 60;
	/**
	 * Daily allowance per account or user id. The counter is incremented before the comparison, so
	 * the first request reads 1 and passes, and the second reads 2 and is rejected.
	 */
	public static final Integer DAILY_COUNT_WITHDRAW = 1;
	public static final String DING_DING_PATH = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN";

	@Override
	public boolean abCheck(WithdrawRequest request, Map<Object, Object> attach) {
		//检查是否有小额转账开关
		if(getFunSwitch()){
			throw new GameException(ErrCode.FUN_SWITCH_ERROR);
		}
		//检查金额是否大于3分钱
		if(request.getAmount() > 3) {
			throw new GameException(ErrCode.AMOUNT_ERROR);
		}
		//金额不大于3分钱，进行用户频率校验
		if(getUserRandom()){
			throw new GameException(ErrCode.USER_FREQ_ERROR);
		}
		String date=DateHelper.format("yyyy-MM-dd");
		if(StringUtils.isNotEmpty(request.getAccount())){
			//小额检查同账号是否超过限制次数
			Long accountCount = jedisCounter.hincrementAndGet(ActivityKeyV5Generator.getSdkActivityAccountTDailyFrequency(date), request.getAccount(), DAILY_COUNT_EXPIRE_TIME);
			// The increment has already happened when this throws, so a rejected or later-failing
			// attempt still uses up the day's allowance.
			if (accountCount > DAILY_COUNT_WITHDRAW) {
				throw new GameException(ErrCode.ACCOUNT_FREQ_ERROR);
			}
			attach.put(DefaultConsts.Attach.F_1,request.getAccount());
		}
		//检测同一用户(支付宝账户实名认证)是否超过限制次数
		if(StringUtils.isBlank(request.getAccount())
				&&StringUtils.isBlank(request.getName())
				&&StringUtils.isBlank(request.getMobile())){
			UserAlipayBindRecord userAlipayBindRecord = userAlipayBindRecordMapper.selectOne(new QueryWrapper<UserAlipayBindRecord>().lambda()
					.eq(UserAlipayBindRecord::getUid, AppContext.get().getUid()));
			if(userAlipayBindRecord == null || StringUtils.isEmpty(userAlipayBindRecord.getUserId())){
				throw new GameException(ErrCode.OPEN_API_PARAMS);
			}
			Long userIdCount = jedisCounter.hincrementAndGet(ActivityKeyV5Generator.getSdkActivityUserDailyFrequency(date), userAlipayBindRecord.getUserId(), DAILY_COUNT_EXPIRE_TIME);
			if (userIdCount > DAILY_COUNT_WITHDRAW) {
				throw new GameException(ErrCode.USER_FREQ_ERROR);
			}
			attach.put(DefaultConsts.Attach.F_1,userAlipayBindRecord.getNickName());
			// Writes the resolved user id back onto the request so that later withdrawal steps use
			// the bound account.
			request.setUserId(userAlipayBindRecord.getUserId());
		}
		return true;
	}

	@Override
	public Double abToYuan(WithdrawRequest request, Map<Object, Object> attach) {
		// The amount is in cents, so 3 becomes 0.03 yuan.
		return request.getAmount() * 0.01;
	}

	@Async
	@Override
	public void abNotifySuccess(WithdrawRequest request, Map<Object, Object> attach, PrizeLog prizeLog) {
		//自增随机金币频率
		todayAtomicService.incrementBy("randomGoldField", 1L);
		//将当日转账总金额自增处理
		Long amount = jedisCounter.incrementByAndGet(ActivityKeyV5Generator.getSdkActivityAmountDailyTotal(DateHelper.format("yyyy-MM-dd")), prizeLog.getAmount(), DAILY_COUNT_EXPIRE_TIME);
		//当日转账总限制
		Long amountLimit = jedisCounter.get(ActivityKeyV5Generator.getSdkActivityAmountDailyLimit());
		// Both values are in cents. For example, a limit of 10000 and a new total of 10003 closes
		// the switch, and the log reports 100.03 against 100.
		if (amount > amountLimit) {
			//超过了转账总限制的情况下，小额转账关闭
			String date = DateHelper.format("yyyy-MM-dd");
			// Writing NO under today's date-keyed switch makes abGetFunSwitch return true for the
			// rest of the day. The next day reads a fresh key, which is how the feature reopens.
			jedisCounter.set(ActivityKeyV5Generator.getSdkActivityAmountDailyFunSwitch(date), WhetherEnum.NO.getId());
			//两天后自动过期删除
			jedisCounter.expire(ActivityKeyV5Generator.getSdkActivityAmountDailyFunSwitch(date), DAILY_COUNT_EXPIRE_TIME);
			log.info("小额转账功能今日转帐总金额：{},已到达阈值 {} 开关已关闭", amount * 0.01, amountLimit / 100);
			String alarmText = String.format("支付宝转账业务\n截止到  %s，今日转账总额已达到%s元，小额转账功能已关闭，次日零点自动开启。请检查当前是否存在运营风险。",
					DateHelper.format("yyyy-MM-dd HH:mm:ss"), amount / 100.0);
			// A failed alarm is only logged, so the switch stays closed even when the message
			// cannot be sent.
			try {
				sender.send2(new Message(alarmText, Lists.newArrayList("10000000001", "10000000002")));
			} catch (MessageException e) {
				log.error("小额转账报警失败，异常信息：{}", ExceptionUtils.getFullStackTrace(e));
				log.error("小额转账报警失败，报警信息：{}", alarmText);
			}
		}
	}

	@Override
	public boolean abGetFunSwitch() {
		Jedis jedis = null;
		try{
			jedis = jedisPool.getResource();
			// 判断小额开关，全局开关和当日开关两种方式进行判断
			String funSwitch = jedis.get(DefaultConsts.FUN_SWITCH);
			Long dailyAmountSwitch = jedisCounter.get(ActivityKeyV5Generator.getSdkActivityAmountDailyFunSwitch(DateHelper.format("yyyy-MM-dd")));
			// A true result means closed: the global flag or today's flag equals NO. Missing keys
			// count as open.
			return (StringUtils.isNotEmpty(funSwitch) && (Integer.valueOf(funSwitch) == WhetherEnum.NO.getId())) || (dailyAmountSwitch != null && dailyAmountSwitch == WhetherEnum.NO.getId());
		}finally {
			if(null != jedis){
				jedis.close();
			}
		}
	}

	@Override
	public boolean abGetUserRandom() {
		//自增取当前频率，和频率比较，超过频率则返回true
		long times = todayAtomicService.incrementBy("randomGoldField", 1L);
		//仅做检查，回退本次自增
		todayAtomicService.incrementBy("randomGoldField", -1L);
		return times > DefaultConsts.USER_RANDOM_GOLD_FREQ;
	}
}
