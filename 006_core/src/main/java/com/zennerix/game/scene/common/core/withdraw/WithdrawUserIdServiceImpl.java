/*
 * Implements user-id withdrawals through Alipay. A withdrawal is checked, deducted and converted
 * to yuan through WithdrawUserIdDao, then logged as a PrizeLog, and the DAO undoes it if recording
 * fails. All DAO calls for one request share a single attach map, so a value one step puts there,
 * such as the account read at the end, can be read by later steps. A user binds Alipay through
 * judgeAuthCode, which turns an auth code into a user id via AliSdkService and keeps one bind
 * record per uid; getChance then reports bind status from that record. Two setters write the
 * feature switch and the amount limit into Redis.
 */
package com.zennerix.game.scene.common.core.withdraw;

import com.zennerix.game.common.core.withdrawByAliUserId.WithdrawUserIdResponse;
import com.zennerix.game.common.core.withdraw.WithdrawResponse;
import com.zennerix.game.common.core.withdraw.WithdrawRequest;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.alisdk.AliSdkService;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.DefaultConsts;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.alisdk.entity.OauthTokenResponse;
import com.zennerix.game.common.core.alisdk.entity.UserInfoShareResponse;
import com.zennerix.game.common.core.util.WhetherEnum;
import com.zennerix.game.common.core.withdrawByAliUserId.WithDrawByUserIdVo;
import com.zennerix.game.scene.common.core.generator.ActivityKeyV5Generator;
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

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Created only when a WithdrawUserIdDao bean exists, since withdraw, getChance and list all
 * delegate to it.
 */
@Slf4j
@Service
@ConditionalOnBean(WithdrawUserIdDao.class)
public class WithdrawUserIdServiceImpl implements WithdrawUserIdService {
    /**
     * Optional injection; only upFunSwitch uses the pool, and it borrows one connection per call.
     */
    @Autowired(required = false)
    private JedisPool jedisPool;
    @Autowired
    private JedisCounter jedisCounter;
    /**
     * Status written on every new PrizeLog when it is submitted.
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

    @SuppressWarnings("all")
    @Override
    public WithdrawUserIdResponse withdraw(WithdrawRequest req) {
        log.info("小额转账，request:{}", JSONObject.toJSONString(req));
        // One untyped map shared by check, deduct, toYuan, handlePrizeLog, rollback and
        // notifySuccess, so a value placed by one DAO step can be read by later ones.
        Map attach = new HashMap();
        // 校验规则
        if (!withdrawUserIdDao.check(req, attach)) {
            // A failed check throws here, before deduct runs, so there is nothing to roll back.
            throw new GameException(DefaultErrGen.CONDITION_LIMIT);
        }
        // 扣除规则
        withdrawUserIdDao.deduct(req, attach);
        // 兑现
        Double yuan = withdrawUserIdDao.toYuan(req, attach);
        // Built from String.valueOf so the display text uses the double's short decimal form; for
        // yuan 0.3 the prize name becomes "0.30".
        BigDecimal bd = new BigDecimal(String.valueOf(yuan));
        // Cents as a double can land just below an integer: 0.29 * 100 gives 28.999999999999996,
        // and Math.round in setAmount turns it into 29 where a plain cast would give 28.
        Double fen = yuan*100;
        // Supplies the game code, app id, uid and cuid written into the record; a null cuid is
        // stored as an empty string.
        AppContext ctx = AppContext.get();
        // 记录兑现
        PrizeLog prizeLog;
        try {
            // The record holds the value twice: prizeName holds the yuan text at two decimals, and
            // amount holds integer cents, which list later filters with amount > 0.
            prizeLog = new PrizeLog()
                    .setOrderId(idGenerator.next())
                    .setGameCode(ctx.getGameCode())
                    .setAppId(ctx.getAppId())
                    .setUid(ctx.getUid())
                    .setAppUid(Optional.ofNullable(ctx.getCuid()).orElse(""))
                    .setStatus(STATUS_SUBMIT)
                    .setPrizeId(0L)
                    .setPrizeName(bd.setScale(2, RoundingMode.HALF_UP).toString())
                    .setPrizeNum(1)
                    .setName(req.getName())
                    .setMobile(req.getMobile())
                    .setAddress("")
                    .setActivityType(appConfigFetcher.activityType())
                    .setPayType(req.getPayType())
                    .setAccount(req.getAccount())
                    // 以分为单位
                    .setAmount((int) Math.round(fen))
                    .setUserId(req.getUserId())
                    .setCreateTime(LocalDateTime.now());
            // 处理对prizeLog的其它后续处理
            withdrawUserIdDao.handlePrizeLog(prizeLog, attach);
            // 持久化存储
            // A false return throws inside the try, so it also reaches the catch below. Any
            // save failure therefore undoes the deduction and surfaces as WITHDRAW_ERR, and
            // success notification happens only after a saved record.
            if (!iPrizeLogService.save(prizeLog)) {
                throw new GameException(DefaultErrGen.WITHDRAW_ERR);
            }
            log.info("PrizeLog: {}", prizeLog);
        } catch (Exception e) {
            // Any exception in this block, including one from idGenerator or handlePrizeLog, leads
            // to rollback with the same request and attach map and then to a generic WITHDRAW_ERR,
            // so the original cause shows only in this log.
            log.error("save: ", e);
            // 回滚
            withdrawUserIdDao.rollback(req, attach);
            throw new GameException(DefaultErrGen.WITHDRAW_ERR);
        }
        // 处理调用成功通知
        withdrawUserIdDao.notifySuccess(req, attach, prizeLog);
        // 账户
        String account = (String) attach.get(DefaultConsts.Attach.F_1);
        // notifySuccess runs only after a saved record and outside the try, so a failure there is
        // not rolled back. The account must have been put under F_1 by one of the DAO calls above;
        // if it is absent, tuoMin returns null unchanged.
        String maskedAccount = tuoMin(account);
        WithdrawUserIdResponse response =  new WithdrawUserIdResponse().setAccount(maskedAccount);
        log.info("小额转账，response:{}", JSONObject.toJSONString(response));
        return response;
    }

    @Override
    public WithDrawByUserIdVo getChance(WithdrawRequest req) {
        // funSwitch starts as YES and becomes NO when the DAO switch check returns true or the
        // request marks isSptAliOA as NO. isWithdraw is NO under that same request condition or
        // when getUserRandom returns true. For example, both DAO checks false and isSptAliOA null
        // give YES and YES, because a null isSptAliOA never forces NO.
        log.info("获取用户权限，request:{}", JSONObject.toJSONString(req));
        WithDrawByUserIdVo withDrawByUserIdVo = new WithDrawByUserIdVo();
        //功能开关
        withDrawByUserIdVo.setFunSwitch(WhetherEnum.YES.getId());
        if (withdrawUserIdDao.getFunSwitch()) {
            withDrawByUserIdVo.setFunSwitch(WhetherEnum.NO.getId());
        } else if (req.getIsSptAliOA() != null
                && req.getIsSptAliOA().intValue() == WhetherEnum.NO.getId()) {
            withDrawByUserIdVo.setFunSwitch(WhetherEnum.NO.getId());
        }
        //用户随机数
        if (withdrawUserIdDao.getUserRandom() || (req.getIsSptAliOA() != null
                && req.getIsSptAliOA().intValue() == WhetherEnum.NO.getId())) {
            withDrawByUserIdVo.setIsWithdraw(WhetherEnum.NO.getId());
        } else {
            withDrawByUserIdVo.setIsWithdraw(WhetherEnum.YES.getId());
        }

        // Bound means a record exists for the current uid and its auth code is non-empty; a row
        // with an empty auth code still counts as unbound. recordData keeps one row per uid by
        // updating an existing row instead of inserting.
        withDrawByUserIdVo.setBindStatus(WhetherEnum.NO.getId());
        //以uid为维度，是否绑定过支付宝
        UserAlipayBindRecord userAlipayBindRecord = userAlipayBindRecordMapper.selectOne(new QueryWrapper<UserAlipayBindRecord>().lambda()
                .eq(UserAlipayBindRecord::getUid, AppContext.get().getUid()));
        if (userAlipayBindRecord != null && StringUtils.isNotEmpty(userAlipayBindRecord.getAuthCode())) {
            withDrawByUserIdVo.setBindStatus(WhetherEnum.YES.getId());
        }
        log.info("获取用户权限，response:{}", JSONObject.toJSONString(withDrawByUserIdVo));
        return withDrawByUserIdVo;
    }


    /**
     * 授权成功后，通过authCode判断是否绑定过支付宝
     *
     * @param req 请求
     * @return WithDrawByUserIdVo对象
     */
    @Override
    public WithDrawByUserIdVo judgeAuthCode(WithdrawRequest req) {
        log.info("根据authCode获取支付宝用户id，request:{}", JSONObject.toJSONString(req));
        // A blank auth code is rejected before any database or Alipay access.
        if (StringUtils.isBlank(req.getAuthCode())) {
            throw new GameException(DefaultErrGen.OPEN_API_PARAMS);
        }
        WithDrawByUserIdVo withDrawByUserIdVo = new WithDrawByUserIdVo();
        List<UserAlipayBindRecord> userAlipayBindRecords = userAlipayBindRecordMapper.selectList(new QueryWrapper<UserAlipayBindRecord>().lambda()
                .eq(UserAlipayBindRecord::getAuthCode, req.getAuthCode()));
        // An auth code that is already stored skips the Alipay call and returns the stored user
        // id; bindStatus is not set on this path.
        if (CollectionUtils.isNotEmpty(userAlipayBindRecords)) {
            withDrawByUserIdVo.setUserId(userAlipayBindRecords.get(0).getUserId());
            return withDrawByUserIdVo;
        }
        OauthTokenResponse userIdByAuthCode = null;
        // An AlipayApiException is only logged and leaves the response null, which gives bind
        // status NO and a null user id rather than an error.
        try {
            userIdByAuthCode = aliSdkService.getUserIdByAuthCode(req.getAuthCode());
        } catch (AlipayApiException e) {
            log.error("访问支付宝出错，errorInfo:{}", ExceptionUtils.getFullStackTrace(e));
        }
        withDrawByUserIdVo.setBindStatus(WhetherEnum.NO.getId());
        // Only a non-null token response with an empty subCode counts as bound.
        if (userIdByAuthCode != null && StringUtils.isEmpty(userIdByAuthCode.getSubCode())) {
            withDrawByUserIdVo.setBindStatus(WhetherEnum.YES.getId());
        }
        // recordData is called directly on this instance, and its return value becomes the
        // response userId; it returns null whenever the token step did not succeed.
        String userId = recordData(userIdByAuthCode, req);
        withDrawByUserIdVo.setUserId(userId);
        log.info("根据authCode获取支付宝用户id，response:{}", JSONObject.toJSONString(withDrawByUserIdVo));
        return withDrawByUserIdVo;
    }


    /**
     * 修改功能开关
     *
     * @param req 请求
     */
    @Override
    public void upFunSwitch(WithdrawRequest req) {
        log.info("修改功能开关，request:{}", JSONObject.toJSONString(req));
        // A null switch leaves Redis untouched. The value is stored as its string form under one
        // fixed key shared by all callers, and the connection is closed in finally even if set
        // throws.
        if (req.getFunSwitch() != null) {
            Jedis jedis = null;
            try {
                jedis = jedisPool.getResource();
                jedis.set(DefaultConsts.FUN_SWITCH, String.valueOf(req.getFunSwitch()));
            } finally {
                if (jedis != null) {
                    jedis.close();
                }
            }
        }
    }

    /**
     * 已领取列表
     *
     * @return List<WithdrawResponse>对象
     */
    @Override
    public List<WithdrawResponse> list() {
        log.info("获取提现记录，request:{}");
        // A non-null query from the DAO replaces the default entirely, including the amount
        // filter.
        QueryWrapper<PrizeLog> query = withdrawUserIdDao.getQuery();
        if (null == query) {
            AppContext ctx = AppContext.get();
            // Wrappers.query(entity) turns the entity's non-null fields into equality conditions,
            // so rows must match the current context's game code, app id, uid and activity type.
            query = Wrappers.query(new PrizeLog()
                    .setGameCode(ctx.getGameCode())
                    .setAppId(ctx.getAppId())
                    .setUid(ctx.getUid())
                    .setActivityType(appConfigFetcher.activityType()));
            // 只要红包计入兑换记录（有红包数额字段）
            query.gt("amount", 0);
        }
        // The DAO maps the raw PrizeLog rows into WithdrawResponse objects.
        return withdrawUserIdDao.getResponse(iPrizeLogService.list(query));
    }

    /**
     * 修改小额提现功能每日限额
     *
     * @param req 请求
     */
    @Override
    public void upDailyLimitAmount(WithdrawRequest req) {
        log.info("修改小额提现功能每日限额，request:{}", JSONObject.toJSONString(req));
        // Stores the request amount, converted with intValue, under the key built by
        // ActivityKeyV5Generator.
        jedisCounter.set(ActivityKeyV5Generator.getSdkActivityAmountDailyLimit(), req.getAmount().intValue());
    }

    /**
     * 保存用户授权的结果数据
     *
     * @param userIdByAuthCode 用户信息
     * @param req              请求入参
     * @return userId
     */
    @Async
    public String recordData(OauthTokenResponse userIdByAuthCode, WithdrawRequest req) {
        // A bind is saved only when the token response exists and its subCode is blank; otherwise
        // this logs and returns null. The profile lookup is best effort: after an
        // AlipayApiException or an unsuccessful share response the record is still saved, just
        // without profile data.
        if (userIdByAuthCode != null) {
            if (StringUtils.isBlank(userIdByAuthCode.getSubCode())) {
                UserInfoShareResponse userInfoShare = null;
                try {
                    userInfoShare = aliSdkService.getUserInfoShare(userIdByAuthCode.getAccessToken());
                } catch (AlipayApiException e) {
                    log.error("访问支付宝出错，errorInfo:{}", ExceptionUtils.getFullStackTrace(e));
                }
                String userId = userIdByAuthCode.getUserId();
                AppContext ctx = AppContext.get();
                String uid = ctx.getUid();
                // A new uid inserts a full record. An existing uid is updated in place with the
                // new auth code, user id and bind time and keeps its original appid and appUid. A
                // later judgeAuthCode with this auth code then finds the stored row instead of
                // calling Alipay.
                UserAlipayBindRecord userAlipayBindRecord = userAlipayBindRecordMapper.selectOne(new QueryWrapper<UserAlipayBindRecord>().lambda()
                        .eq(UserAlipayBindRecord::getUid, uid));
                if (userAlipayBindRecord == null) {
                    userAlipayBindRecord = new UserAlipayBindRecord();
                    userAlipayBindRecord.setUid(uid);
                    userAlipayBindRecord.setAppid(ctx.getAppId());
                    userAlipayBindRecord.setUserId(userId);
                    userAlipayBindRecord.setAuthCode(req.getAuthCode());
                    userAlipayBindRecord.setBindTime(LocalDateTime.now());
                    userAlipayBindRecord.setAppUid(Optional.ofNullable(ctx.getCuid()).orElse(""));
                    setData(userInfoShare, userAlipayBindRecord);
                    userAlipayBindRecordMapper.insert(userAlipayBindRecord);
                } else {
                    userAlipayBindRecord.setAuthCode(req.getAuthCode());
                    userAlipayBindRecord.setUserId(userId);
                    userAlipayBindRecord.setBindTime(LocalDateTime.now());
                    setData(userInfoShare, userAlipayBindRecord);
                    userAlipayBindRecordMapper.updateById(userAlipayBindRecord);
                }
                return userId;
            } else {
                log.info("根据authCode获取支付宝userId失败，失败信息:{}", JSONObject.toJSONString(userIdByAuthCode));
            }
        }
        return null;
    }

    private void setData(UserInfoShareResponse userInfoShare, UserAlipayBindRecord userAlipayBindRecord) {
        // Profile fields are copied only from a successful share response; otherwise the record
        // keeps whatever profile values it already had.
        if (userInfoShare != null && StringUtils.isEmpty(userInfoShare.getSubCode())) {
            userAlipayBindRecord.setAvatar(userInfoShare.getAvatar());
            userAlipayBindRecord.setCity(userInfoShare.getCity());
            userAlipayBindRecord.setNickName(userInfoShare.getNickName());
            userAlipayBindRecord.setProvince(userInfoShare.getProvince());
            userAlipayBindRecord.setGender(userInfoShare.getGender());
        }
    }

    /**
     * Masks an account for display by keeping a clear prefix and suffix and replacing each
     * character between them with '*'; null is returned as is.
     */
    public static String tuoMin(String data) {
        if (data==null||data.trim()==null) {
            return data;
        }
        int afterLen=2; //后面的明文长度
        int forwardLen=3; //前面的明文长度
        // Lengths above 10 keep the defaults of 3 and 2, so 13812345678 becomes 138******78.
        // Length 2 keeps only the first character, so "ab" becomes "a*". Any other length keeps
        // one character at each end, so "abcde" becomes "a***e".
        if (data.length() > 10) {
        } else if (data.length() == 2) {
            forwardLen=1;
            afterLen=0;
        } else {
            afterLen=1;
            forwardLen=1;
        }
        StringBuffer sb = new StringBuffer(data.substring(0, forwardLen));
        for (int i = forwardLen; i < data.length() - afterLen; i++) {
            sb.append("*");
        }
        sb.append(data.substring(data.length() - afterLen));
        return sb.toString();
    }
}
