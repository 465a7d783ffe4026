/*
 * Redeems a prize in a fixed order: the DAO checks the request, then deducts, then a PrizeLog row
 * is built, adjusted by the DAO and saved, then the DAO sends a notice. Any failure after the
 * deduction makes the DAO roll back and ends in REDEEM_ERR. The attach map carries state between
 * the DAO calls of one redemption. Listing uses the DAO's query, or a default filter on app, uid,
 * activity type and amount.
 */
package com.zennerix.game.common.core.redeem;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.ErrCode;
import com.zennerix.game.common.core.GameException;
import com.zennerix.game.common.core.redeem.dao.RedeemDao;
import com.zennerix.game.scene.common.dal.entity.PrizeLog;
import com.zennerix.game.scene.common.dal.service.IPrizeLogService;
import com.zennerix.warcar.id.IdGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

@ConditionalOnBean(RedeemDao.class)
public class RedeemServiceImpl implements RedeemService {
    private static final Logger log = LoggerFactory.getLogger(RedeemServiceImpl.class);

    private final int STATUS_SUBMIT = 1;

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
    	// A scratch map passed to every DAO call of this redemption so the calls can share data.
    	Map<Object, Object> attach = new HashMap<Object, Object>();
        // A failed check returns quietly, with nothing deducted or logged.
        if (!redeemDao.check(request, attach)) {
            return;
        }
        // 扣除
        redeemDao.deduct(request, attach);
        // Declared outside the try so notifySuccess can use it; the catch always throws, so it is
        // always set when reached.
        PrizeLog prizeLog;
        try {
            // 名称
            String prizeName = redeemDao.getPrizeName(request, attach);
            // 添加中奖日志
            AppContext ctx = AppContext.get();
            // Saved with status 1, pay type 0, empty account and amount 0; a null cuid is stored
            // as an empty string.
            prizeLog = new PrizeLog().setOrderId(idGenerator.next()).setAppId(ctx.getAppId()).setUid(ctx.getUid())
                    .setAppUid(Optional.ofNullable(ctx.getCuid()).orElse("")).setStatus(STATUS_SUBMIT)
                    .setPrizeId(request.getPrizeId()).setPrizeName(prizeName).setPrizeNum(request.getPrizeNum())
                    .setName(request.getName()).setMobile(request.getMobile()).setAddress(request.getAddress())
                    .setActivityType(appConfigFetcher.activityType()).setPayType(0).setAccount("").setAmount(0);
            // 中奖日志处理
            redeemDao.handlePrizeLog(prizeLog, attach);
            // A false result is thrown here and caught below, so the rollback also runs when the
            // save is rejected.
            if (!iPrizeLogService.save(prizeLog)) {
                throw new GameException(ErrCode.REDEEM_ERR);
            }
			log.info("PrizeLog: {}", prizeLog);
        } catch (Exception e) {
			log.error("save: ", e);
			// 回滚
			redeemDao.rollback(request, attach);
            // The cause is only logged, so the caller sees just REDEEM_ERR.
            throw new GameException(ErrCode.REDEEM_ERR);
        }
        // 兑换成功通知
        redeemDao.notifySuccess(request, attach, prizeLog);
    }

	@Override
	public List<RedeemResponse> list() {
		QueryWrapper<PrizeLog> query = redeemDao.getQuery();
		// A null query from the DAO selects the default filter on the current context.
		if (null == query) {
			query = Wrappers.query(
					new PrizeLog().setAppId(AppContext.get().getAppId()).setUid(AppContext.get().getUid()).setActivityType(appConfigFetcher.activityType()));
			// Keeps rows with amount 0 or less, which includes the amount-0 rows that redeem
			// writes.
			query.le("amount", 0);
		}
		return redeemDao.getResponse(iPrizeLogService.list(query));
	}
}
