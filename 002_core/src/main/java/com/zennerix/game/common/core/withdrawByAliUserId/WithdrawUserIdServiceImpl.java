/*
 * Handles withdrawals that are recorded as PrizeLog rows, along with the user's Alipay binding and
 * the feature's Redis settings. withdraw runs a fixed sequence of WithdrawUserIdDao hooks (check,
 * deduct, toYuan, handlePrizeLog, notifySuccess), all sharing one attach map per call. It saves
 * the PrizeLog between those hooks and calls rollback if saving fails. getChance and judgeAuthCode
 * report permission and bind state, and judgeAuthCode also writes the UserAlipayBindRecord through
 * recordData. upFunSwitch and upDailyLimitAmount write settings to Redis, and list reads PrizeLog
 * rows.
 */
package com.zennerix.game.common.core.withdrawByAliUserId;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.alisdk.AliSdkService;
import com.zennerix.game.common.core.alisdk.entity.OauthTokenResponse;
import com.zennerix.game.common.core.alisdk.entity.UserInfoShareResponse;
import com.zennerix.game.common.core.util.ActivityKeyV5Generator;
import com.zennerix.game.common.core.util.WhetherEnum;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.zennerix.game.common.core.withdraw.WithdrawResponse;
import com.zennerix.game.common.core.withdrawByAliUserId.dao.WithdrawUserIdDao;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;
import com.zennerix.game.scene.common.dal.entity.UserAlipayBindRecord;
import com.zennerix.game.scene.common.dal.mapper.UserAlipayBindRecordMapper;
import com.zennerix.game.scene.common.dal.service.IPrizeLogService;
import com.zennerix.warcar.cache.impls.redis.JedisCounter;
import com.zennerix.warcar.id.IdGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class WithdrawUserIdServiceImpl implements WithdrawUserIdService {
    /** Logger */
    private static final Logger log = LoggerFactory.getLogger(WithdrawUserIdServiceImpl.class);

    /**
     * Optional bean that only upFunSwitch borrows connections from; each connection is returned in
     * a finally block.
     */
    @Autowired(required = false)
    private JedisPool jedisPool;

    @Autowired
    private JedisCounter jedisCounter;

    /**
     * Status written on every PrizeLog that withdraw creates.
     */
    private final int STATUS_SUBMIT = 1;

    @Autowired
    private IPrizeLogService iPrizeLogService;

    @Autowired
    private AppConfigFetcher appConfigFetcher;

    @Autowired
    private IdGenerator idGenerator;

    @Autowired
    private WithdrawUserIdDao withdrawUserIdDao;

    @Autowired
    private AliSdkService aliSdkService;

    @Autowired
    private UserAlipayBindRecordMapper userAlipayBindRecordMapper;

    /**
     * 通过自定义参数实现提现
     */
    @Override
    public WithdrawUserIdResponse withdraw(WithdrawRequest request) {
        log.info("小额转账，request:{}", JSONObject.toJSONString(request));
        // Per-call scratch map passed to every DAO hook in this call so they can share values;
        // withdraw itself reads only F_1 from it, as the account to return.
        Map<Object,Object> attach = new HashMap<>();
        // A false check stops the call before anything is deducted.
        if (!withdrawUserIdDao.check(request, attach)) {
            throw new GameException(ErrCode.CONDITION_LIMIT);
        }
        // The deduction happens before the PrizeLog exists, which is why the catch below must call
        // rollback.
        withdrawUserIdDao.deduct(request, attach);
        final Double yuan = withdrawUserIdDao.toYuan(request, attach);
        // String.valueOf keeps the double's shortest decimal form, so 0.3 becomes BigDecimal 0.3
        // rather than its binary expansion; setScale(2, HALF_UP) then gives the prize name "0.30".
        BigDecimal  bd = new BigDecimal(String.valueOf(yuan));
        //数据库单位是分，这里存入的是元，简单乘以100，方便赋值,
        final Double fen = yuan * 100;
        AppContext ctx = AppContext.get();
        final PrizeLog prizeLog;
        // A false return and a thrown exception, from building the log on, both count as failure.
        // The deduction is rolled back and WITHDRAW_ERR is thrown.
        try {
            // (int) Math.round(fen) in this builder turns floating products such as 0.29 * 100 =
            // 28.999999999999996 into 29, where a plain cast would store 28.
            prizeLog = new PrizeLog()
                    .setOrderId(idGenerator.next())
                    .setAppId(ctx.getAppId())
                    .setUid(ctx.getUid())
                    .setAppUid(Optional.ofNullable(ctx.getCuid()).orElse(""))
                    .setStatus(STATUS_SUBMIT)
                    .setPrizeId(0L)
                    .setPrizeName(bd.setScale(2,RoundingMode.HALF_UP).toString())
                    .setPrizeNum(1)
                    .setName(request.getName())
                    .setMobile(request.getMobile())
                    .setAddress("")
                    .setActivityType(appConfigFetcher.activityType())
                    .setPayType(request.getPayType())
                    .setAccount(request.getAccount())
                    .setAmount((int) Math.round(fen))
                    .setUserId(request.getUserId())
                    .setCreateTime(LocalDateTime.now());
            // The DAO may adjust the log before it is saved; because this call is inside the try,
            // its failures also trigger rollback.
            withdrawUserIdDao.handlePrizeLog(prizeLog, attach);
            if (!iPrizeLogService.save(prizeLog)) {
                throw new GameException(ErrCode.WITHDRAW_ERR);
            }
            log.info("PrizeLog: {}", prizeLog);
        } catch (Exception e) {
            log.error("save: ", e);
            // 回滚处理
            withdrawUserIdDao.rollback(request, attach);
            throw new GameException(ErrCode.WITHDRAW_ERR);
        }
        // Runs only after the PrizeLog is saved; it sits outside the try, so an error here does
        // not roll back the deduction.
        withdrawUserIdDao.notifySuccess(request, attach, prizeLog);
        String account = (String) attach.get(DefaultConsts.Attach.F_1);
        // The response carries only the masked account, so an 11-character account keeps just its
        // first 3 and last 2 characters.
        final WithdrawUserIdResponse response = new WithdrawUserIdResponse().setAccount(tuoMin(account));
        log.info("小额转账，response:{}", JSONObject.toJSONString(response));
        return response;
    }

    @Override
    public WithDrawByUserIdVo getChance(WithdrawRequest request) {
        log.info("获取用户权限，request:{}", JSONObject.toJSONString(request));
        WithDrawByUserIdVo withDrawByUserIdVo = new WithDrawByUserIdVo();
        withDrawByUserIdVo.setFunSwitch(WhetherEnum.YES.getId());
        // The switch is reported off when the DAO's getFunSwitch returns true or isSptAliOA equals
        // NO; a null isSptAliOA leaves it on.
        if(withdrawUserIdDao.getFunSwitch() || (request.getIsSptAliOA() != null && request.getIsSptAliOA() == WhetherEnum.NO.getId())) {
            withDrawByUserIdVo.setFunSwitch(WhetherEnum.NO.getId());
        }
        // Withdrawal is offered only when getUserRandom is false and isSptAliOA is not NO, with
        // null counting as supported.
        if (!withdrawUserIdDao.getUserRandom() && (request.getIsSptAliOA() == null || request.getIsSptAliOA() != WhetherEnum.NO.getId())) {
            withDrawByUserIdVo.setIsWithdraw(WhetherEnum.YES.getId());
        } else {
            withDrawByUserIdVo.setIsWithdraw(WhetherEnum.NO.getId());
        }

        withDrawByUserIdVo.setBindStatus(WhetherEnum.NO.getId());
        // The user counts as bound when a UserAlipayBindRecord exists for the context uid with a
        // non-empty authCode, which is the field recordData writes.
        UserAlipayBindRecord userAlipayBindRecord = userAlipayBindRecordMapper.selectOne(new QueryWrapper<UserAlipayBindRecord>().lambda()
                .eq(UserAlipayBindRecord::getUid, AppContext.get().getUid()));
        if (userAlipayBindRecord != null && StringUtils.isNotEmpty(userAlipayBindRecord.getAuthCode())){
            withDrawByUserIdVo.setBindStatus(WhetherEnum.YES.getId());
        }
        log.info("获取用户权限，response:{}", JSONObject.toJSONString(withDrawByUserIdVo));
        return withDrawByUserIdVo;
    }

    @Override
    public WithDrawByUserIdVo judgeAuthCode(WithdrawRequest request) {
        log.info("根据authCode获取支付宝用户id，request:{}", JSONObject.toJSONString(request));
        // Blank covers null, empty and whitespace-only codes.
        if (StringUtils.isBlank(request.getAuthCode())) {
            throw new GameException(ErrCode.OPEN_API_PARAMS);
        }
        OauthTokenResponse userIdByAuthCode = null;
        try {
            // An Alipay API error is logged and leaves the response null, so the result reports
            // unbound instead of failing the call.
            userIdByAuthCode = aliSdkService.getUserIdByAuthCode(request.getAuthCode());
        } catch (AlipayApiException e) {
            log.error("访问支付宝出错，errorInfo:{}", ExceptionUtils.getFullStackTrace(e));
        }
        WithDrawByUserIdVo withDrawByUserIdVo = new WithDrawByUserIdVo();
        withDrawByUserIdVo.setBindStatus(WhetherEnum.NO.getId());
        // A non-null response with no subCode counts as a successful bind.
        if (userIdByAuthCode != null && StringUtils.isEmpty(userIdByAuthCode.getSubCode())) {
            withDrawByUserIdVo.setBindStatus(WhetherEnum.YES.getId());
        }
        //记录用户支付宝绑定记录
        recordData(userIdByAuthCode, request);
        log.info("根据authCode获取支付宝用户id，response:{}", JSONObject.toJSONString(withDrawByUserIdVo));
        return withDrawByUserIdVo;
    }

    @Override
    public void upFunSwitch(WithdrawRequest request) {
        log.info("修改功能开关，request:{}", JSONObject.toJSONString(request));
        // A null funSwitch makes this a no-op; otherwise the value is stored as a string under
        // DefaultConsts.FUN_SWITCH, replacing any earlier value.
        if (request.getFunSwitch() != null) {
            Jedis jedis = null;
            try {
                jedis = jedisPool.getResource();
                jedis.set(DefaultConsts.FUN_SWITCH,String.valueOf(request.getFunSwitch()));
            } finally {
                if (jedis != null) {
                    jedis.close();
                }
            }
        }
    }

    @Override
    public List<WithdrawResponse> list() {
        log.info("获取提现记录，request:{}");
        // A query supplied by the DAO takes precedence; the default below is built only when the
        // DAO returns null.
        QueryWrapper<PrizeLog> query = withdrawUserIdDao.getQuery();

        if (null == query) {
            AppContext ctx = AppContext.get();
            // Wrappers.query turns the entity's non-null fields into equality conditions, so rows
            // must match the context appId, uid and activity type; gt then adds amount > 0.
            query = Wrappers.query(new PrizeLog()
                    .setAppId(ctx.getAppId())
                    .setUid(ctx.getUid())
                    .setActivityType(appConfigFetcher.activityType()));
            query.gt("amount", 0);
        }
        return withdrawUserIdDao.getResponse(iPrizeLogService.list(query));
    }

    @Override
    public void upDailyLimitAmount(WithdrawRequest request) {
        log.info("修改小额提现功能每日限额，request:{}", JSONObject.toJSONString(request));
        // Overwrites the Redis counter for the daily limit with the request amount as an int; a
        // null amount throws here.
        jedisCounter.set(ActivityKeyV5Generator.getSdkActivityAmountDailyLimit(), request.getAmount().intValue());
    }


    /**
     * judgeAuthCode calls this directly on the same instance, so the call does not pass through a
     * Spring proxy and runs synchronously. It does nothing when the token response is null, and it
     * only logs when subCode is non-blank.
     */
    @Async
    public void recordData(OauthTokenResponse userIdByAuthCode, WithdrawRequest request){
        if (userIdByAuthCode != null) {
            if (StringUtils.isBlank(userIdByAuthCode.getSubCode())) {
                UserInfoShareResponse userInfoShare = null;
                try {
                    // A failed user-info call leaves userInfoShare null, so setData skips the
                    // profile fields but the binding is still saved.
                    userInfoShare = aliSdkService.getUserInfoShare(userIdByAuthCode.getAccessToken());
                } catch (AlipayApiException e) {
                    log.error("访问支付宝出错，errorInfo:{}", ExceptionUtils.getFullStackTrace(e));
                }
                String userId = userIdByAuthCode.getUserId();
                AppContext ctx = AppContext.get();
                String uid = ctx.getUid();
                // There is one record per uid: it is inserted on the first bind and otherwise
                // updated in place.
                UserAlipayBindRecord userAlipayBindRecord = userAlipayBindRecordMapper.selectOne(new QueryWrapper<UserAlipayBindRecord>().lambda()
                        .eq(UserAlipayBindRecord::getUid, uid));
                if(userAlipayBindRecord == null){
                    userAlipayBindRecord = new UserAlipayBindRecord();
                    userAlipayBindRecord.setUid(uid);
                    userAlipayBindRecord.setAppid(ctx.getAppId());
                    userAlipayBindRecord.setUserId(userId);
                    userAlipayBindRecord.setAuthCode(request.getAuthCode());
                    userAlipayBindRecord.setBindTime(LocalDateTime.now());
                    // A missing cuid is stored as an empty string, the same default withdraw uses
                    // for appUid.
                    userAlipayBindRecord.setAppUid(Optional.ofNullable(ctx.getCuid()).orElse(""));
                    setData(userInfoShare, userAlipayBindRecord);
                    userAlipayBindRecordMapper.insert(userAlipayBindRecord);
                }else{
                    // On update, the profile fields keep their old values whenever setData skips
                    // them.
                    userAlipayBindRecord.setAuthCode(request.getAuthCode());
                    userAlipayBindRecord.setUserId(userId);
                    userAlipayBindRecord.setBindTime(LocalDateTime.now());
                    setData(userInfoShare, userAlipayBindRecord);
                    userAlipayBindRecordMapper.updateById(userAlipayBindRecord);
                }
            }else{
                log.info("根据authCode获取支付宝userId失败，失败信息:{}", JSONObject.toJSONString(userIdByAuthCode));
            }
        }
    }

    private void setData(UserInfoShareResponse userInfoShare, UserAlipayBindRecord userAlipayBindRecord) {
        // Profile fields are copied only from a non-null response with an empty subCode.
        if (userInfoShare != null && StringUtils.isEmpty(userInfoShare.getSubCode())) {
            userAlipayBindRecord.setAvatar(userInfoShare.getAvatar());
            userAlipayBindRecord.setCity(userInfoShare.getCity());
            userAlipayBindRecord.setNickName(userInfoShare.getNickName());
            userAlipayBindRecord.setProvince(userInfoShare.getProvince());
            userAlipayBindRecord.setGender(userInfoShare.getGender());
        }
    }

    /**
     * Keeps a prefix and a suffix of the string and replaces each character between them with one
     * '*'; null or empty input is returned unchanged.
     */
    public static String tuoMin(String data){
        if(data == null || data.isEmpty()){
            return data;
        }
        int begin = 1;
        int end = 1;

        // Strings longer than 10 keep 3 and 2, so "abcdefghijk" becomes "abc******jk"; length 2
        // keeps only the first, so "ab" becomes "a*"; other lengths keep 1 and 1, so "abcde"
        // becomes "a***e".
        if(data.length()>10){
            begin = 3;
            end = 2;
        }else if(data.length()==2){
            end = 0;
        }

        StringBuffer sb = new StringBuffer(data.substring(0,begin));

        for(int i=begin;i<data.length()-end;i++){
            sb.append("*");
        }
        sb.append(data.substring(data.length()-end));
        return sb.toString();
    }
}
