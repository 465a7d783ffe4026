/*
 * Derives, for each ticket type, the chance that each unredeemed ticket wins in the coming draw.
 * Yesterday's drop count times the configured percent gives a target number of winners. That
 * target is divided by the count from countTicketWithoutToday. The step refuses to run until the
 * tracker's sync flag is set. It runs first (order 0) and writes the type-to-ratio map and the
 * total of yesterday's drops, which the draw and money steps read.
 */
package com.zennerix.game.mcat.common.ticket.steps;

import com.zennerix.game.mcat.common.Constants;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.prop.AssetType;
import com.zennerix.game.mcat.common.ticket.statistics.StatisticsService;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Configuration;

/**
 * 计算中奖概率
 *
 */
@Configuration
@Slf4j
public class ComputeWinRatioStepImpl implements Step {

    private final McatProperties properties;
    private final StepDataTracker stepDataTracker;
    private final StatisticsService statisticsService;

    public ComputeWinRatioStepImpl(McatProperties properties, StepDataTracker stepDataTracker,
                                   StatisticsService statisticsService) {

        this.properties = properties;
        this.stepDataTracker = stepDataTracker;
        this.statisticsService = statisticsService;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    /**
     * 計算中奖概率存入 redis。
     */
    @Override
    public void compute() {
        // 等待奖票同步完成之后开始计算权重
        if (!stepDataTracker.isSyncCompleted()) {
            // Fails rather than computing from an incomplete ticket table. The flag counts as set
            // when the tracker hash holds any positive value for it.
            throw new RuntimeException("奖签同步未完成，不能计算中奖率。");
        }

        // 统计昨日掉落的各类奖券数
        long bronze = statisticsService.computeCountTicketOnYesterday(AssetType.BRONZE);
        long silver = statisticsService.computeCountTicketOnYesterday(AssetType.SILVER);
        long gold = statisticsService.computeCountTicketOnYesterday(AssetType.GOLD);
        long diamond = statisticsService.computeCountTicketOnYesterday(AssetType.DIAMOND);

        // 中奖券概率
        // 从配置中取出概率来计算中奖用户数量
        McatProperties.PropConfig propConfig = properties.getProp();

        // The configured values are whole percents, shifted two places left below.
        int ratioWinBronze = propConfig.getRatioWinBronze();
        int ratioWinSilver = propConfig.getRatioWinSilver();
        int ratioWinGold = propConfig.getRatioWinGold();
        int ratioWinDiamond = propConfig.getRatioWinDiamond();

        // 计算出理论上的中奖人数
        long winsBronze = BigDecimal.valueOf(bronze).multiply(BigDecimal.valueOf(ratioWinBronze).movePointLeft(2)).longValue();
        long winsSilver = BigDecimal.valueOf(silver).multiply(BigDecimal.valueOf(ratioWinSilver).movePointLeft(2)).longValue();
        long winsGold = BigDecimal.valueOf(gold).multiply(BigDecimal.valueOf(ratioWinGold).movePointLeft(2)).longValue();
        long winsDiamond = BigDecimal.valueOf(diamond).multiply(BigDecimal.valueOf(ratioWinDiamond).movePointLeft(2))
                .longValue();

        // 历史未兑付奖签数(精确时间至日)(排除掉今天新增)
        long notWinBronze = statisticsService.countTicketWithoutToday(AssetType.BRONZE);
        long notWinSilver = statisticsService.countTicketWithoutToday(AssetType.SILVER);
        long notWinGold = statisticsService.countTicketWithoutToday(AssetType.GOLD);
        long notWinDiamond = statisticsService.countTicketWithoutToday(AssetType.DIAMOND);

        // A target above the pool would need a ratio over 1. Throwing here leaves untouched any
        // ratio map and grant count written by an earlier run.
        if (winsBronze > notWinBronze || winsSilver > notWinSilver || winsGold > notWinGold || winsDiamond > notWinDiamond) {
            // 这里处于保底机制，直接得出结果说明预期设置的拟中签率太高。
            throw new RuntimeException("可中奖的奖签数不能大于历史未兑奖的奖签数。");
        }

        // 计算出实际中奖率
        BigDecimal ratioWinOfBronze = divide(winsBronze, notWinBronze);
        BigDecimal ratioWinOfSilver = divide(winsSilver, notWinSilver);
        BigDecimal ratioWinOfGold = divide(winsGold, notWinGold);
        BigDecimal ratioWinOfDiamond = divide(winsDiamond, notWinDiamond);

        log.info("===统计奖签及兑现概率===\n"
                        + "昨日获奖签统计：bronze={}\tsilver={}\tgold={}\tdiamond={}\n"
                        + "拟中签概率配置：bronze={}\tsilver={}\tgold={}\tdiamond={}\n"
                        + "拟中奖奖签统计：bronze={}\tsilver={}\tgold={}\tdiamond={}\n"
                        + "总未中奖签统计：bronze={}\tsilver={}\tgold={}\tdiamond={}\n"
                        + "最终可中奖概率：bronze={}\tsilver={}\tgold={}\tdiamond={}",
                bronze, silver, gold, diamond,
                ratioWinBronze, ratioWinSilver, ratioWinGold, ratioWinDiamond,
                winsBronze, winsSilver, winsGold, winsDiamond,
                notWinBronze, notWinSilver, notWinGold, notWinDiamond,
                ratioWinOfBronze, ratioWinOfSilver, ratioWinOfGold, ratioWinOfDiamond);

        // The keys are the AssetType constants, which the draw step passes back as the type when
        // it reads ticket pools and fills winner sets.
        Map<String, String> value = Maps.newHashMap();
        value.put(AssetType.BRONZE, ratioWinOfBronze.toString());
        value.put(AssetType.SILVER, ratioWinOfSilver.toString());
        value.put(AssetType.GOLD, ratioWinOfGold.toString());
        value.put(AssetType.DIAMOND, ratioWinOfDiamond.toString());

        // 写入可中奖概率记录
        stepDataTracker.setWinRatio(value);
        // 写入可中奖的数量和
        stepDataTracker.setGrantCount(bronze + silver + gold + diamond);
        log.info("最终可中奖概率已保存");
    }

    /**
     * Returns the ratio rounded half-up to Constants.WIN_RATIO_POINT places, e.g. 185 over 1000
     * gives 0.185 at that scale. When there are no unredeemed tickets, the earlier check forces
     * wins to 0, and ONE is returned instead of dividing by zero.
     */
    private BigDecimal divide(long wins, long notWin) {
        if (notWin == 0) {
            return BigDecimal.ONE;
        }
        return BigDecimal.valueOf(wins)
                .divide(BigDecimal.valueOf(notWin), Constants.WIN_RATIO_POINT, RoundingMode.HALF_UP);
    }
}
