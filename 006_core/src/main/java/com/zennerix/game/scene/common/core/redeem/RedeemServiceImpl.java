/*
 * Handles prize redemption records stored as PrizeLog rows, with the game-specific rules delegated
 * to RedeemDao. redeem runs check and deduct, then builds and saves the record, rolls back if that
 * fails, and finally notifies success. list returns the current user's records, using the dao's
 * query when it supplies one. updateInfo fills in contact details on an existing record. Records
 * are tied to the game code, app id and uid from AppContext.
 */
package com.zennerix.game.scene.common.core.redeem;

import com.zennerix.game.common.core.redeem.RedeemResponse;
import com.zennerix.game.common.core.redeem.RedeemRequest;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.scene.common.core.DefaultErrGen;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.scene.common.core.redeem.dao.RedeemDao;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;
import com.zennerix.game.scene.common.dal.service.IPrizeLogService;
import com.zennerix.warcar.id.IdGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

/**
 * 中奖卡密申领
 *
 */
@ConditionalOnBean(RedeemDao.class)
public class RedeemServiceImpl implements RedeemService {

    private static final Logger log = LoggerFactory.getLogger(RedeemServiceImpl.class);

    private final int STATUS_SUBMIT = 1;

    private final int STATUS_INFO = 5;

    private final IPrizeLogService iPrizeLogService;

    private final AppConfigFetcher appConfigFetcher;

    private final IdGenerator idGenerator;

    private final RedeemDao redeemDao;

    public RedeemServiceImpl(IPrizeLogService iPrizeLogService, AppConfigFetcher appConfigFetcher, IdGenerator idGenerator,
                             RedeemDao redeemDao) {
        this.iPrizeLogService = iPrizeLogService;
        this.appConfigFetcher = appConfigFetcher;
        this.idGenerator = idGenerator;
        this.redeemDao = redeemDao;
    }

    @Override
    public void redeem(RedeemRequest request) {
        // attach is a scratch map shared by every dao call in one redemption, so data found during
        // check can be reused by deduct, the name, description and icon lookups, rollback and
        // notifySuccess.
        Map<Object, Object> attach = new HashMap<>();
        if (!redeemDao.check(request, attach)) {
            // A failed check returns silently, with nothing deducted or saved.
            return;
        }
        // The deduction comes first, so a failure in building or saving the record must be undone
        // through rollback below.
        redeemDao.deduct(request, attach);

        Integer status = STATUS_SUBMIT;
        // Status becomes 5 only when name, mobile and address are all blank. Giving any one of
        // them keeps status 1; for example, a mobile number alone still counts as submitted.
        if (StringUtils.isBlank(request.getName()) && StringUtils.isBlank(request.getMobile())
                && StringUtils.isBlank(request.getAddress())) {
            status = STATUS_INFO;
        }

        AppContext ctx = AppContext.get();
        PrizeLog prizeLog;
        try {
            prizeLog = new PrizeLog().setOrderId(this.idGenerator.next())
                    .setGameCode(ctx.getGameCode()).setAppId(ctx.getAppId()).setUid(ctx.getUid())
                    .setAppUid(Optional.ofNullable(ctx.getCuid()).orElse("")).setStatus(status)
                    .setPrizeId(request.getPrizeId()).setPrizeName(redeemDao.getPrizeName(request, attach))
                    .setPrizeNum(request.getPrizeNum()).setPrizeDescription(redeemDao.getPrizeDescription(request, attach))
                    .setName(request.getName()).setMobile(request.getMobile())
                    .setAddress(request.getAddress()).setActivityType(this.appConfigFetcher.activityType())
                    .setPayType(0).setAccount("")
                    .setAmount(0)
                    .setPrizeIcon(redeemDao.getIcon(request, attach));
            // The dao may adjust the record here, before it is saved.
            redeemDao.handlePrizeLog(prizeLog, attach);
            // A false result from save is turned into an exception so that it also goes through
            // the rollback below.
            if (!iPrizeLogService.save(prizeLog)) {
                throw new GameException(DefaultErrGen.REDEEM_ERR);
            }
            log.info("PrizeLog: {}", prizeLog);
        } catch (Exception e) {
            log.error("save: ", e);
            redeemDao.rollback(request, attach);
            // Every failure after the deduction reaches the caller as REDEEM_ERR, with the cause only
            // in the log.
            throw new GameException(DefaultErrGen.REDEEM_ERR);
        }
        // notifySuccess runs outside the try block, so an error here does not roll back the
        // deduction or the saved record.
        redeemDao.notifySuccess(request, attach, prizeLog);
    }

    @Override
    public List<RedeemResponse> list() {
        QueryWrapper<PrizeLog> query = redeemDao.getQuery();
        // When the dao gives no query, the default matches this user's game, app, uid and activity
        // type, with amount at most 0, which includes the zero amount that redeem writes.
        if (null == query) {
            AppContext ctx = AppContext.get();
            query = Wrappers.query(new PrizeLog().setGameCode(ctx.getGameCode()).setAppId(ctx.getAppId())
                    .setUid(ctx.getUid()).setActivityType(this.appConfigFetcher.activityType()));
            query.le("amount", 0);
        }
        return redeemDao.getResponse(iPrizeLogService.list(query));
    }

    @Override
    public void updateInfo(RedeemRequest request) {
        // Unlike redeem, which accepts blank contact details, this method requires all three
        // fields and the record id.
        if (StringUtils.isBlank(request.getName()) || StringUtils.isBlank(request.getMobile())
                || StringUtils.isBlank(request.getAddress()) || ObjectUtils.isEmpty(request.getId())) {
            throw new GameException(DefaultErrGen.INFO_NOT_EMPTY);
        }

        // 修改信息
        AppContext ctx = AppContext.get();
        // Matching on game code, app id and uid as well as on the id limits the update to the
        // caller's own record. If no row matches, nothing changes and no error is raised. A
        // successful update moves the record to status 1.
        iPrizeLogService.update(new UpdateWrapper<PrizeLog>().lambda()
                .eq(PrizeLog::getId, request.getId())
                .eq(PrizeLog::getGameCode, ctx.getGameCode())
                .eq(PrizeLog::getAppId, ctx.getAppId())
                .eq(PrizeLog::getUid, ctx.getUid())
                .set(PrizeLog::getName, request.getName())
                .set(PrizeLog::getMobile, request.getMobile())
                .set(PrizeLog::getAddress, request.getAddress())
                .set(PrizeLog::getStatus, STATUS_SUBMIT));
    }
}
