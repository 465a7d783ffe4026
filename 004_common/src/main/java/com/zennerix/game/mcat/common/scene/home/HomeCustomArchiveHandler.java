/*
 * Builds the "home" archive field from today's bonus statistics, the winner service's payout per
 * asset type, and the stored count of each asset. The total bonus yields a single-share amount.
 * Each asset type's payout for that amount is weighted by how many of that asset are held, and the
 * weighted payouts are summed. The attendee count is scaled by a configured multiplier.
 */
package com.zennerix.game.mcat.common.scene.home;

import com.zennerix.game.common.core.archives.ObjectCustomArchiveHandler;
import com.zennerix.game.common.core.assets.AssetService;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.prop.AssetType;
import com.zennerix.game.mcat.common.ticket.statistics.StatisticsService;
import com.zennerix.game.mcat.common.ticket.winner.WinnerService;

import java.math.BigDecimal;

import org.springframework.context.annotation.Configuration;

@Configuration
public class HomeCustomArchiveHandler implements ObjectCustomArchiveHandler<HomeArchive> {

    private final StatisticsService statisticsService;

    private final AssetService assetService;

    private final WinnerService winnerService;

    private final McatProperties mcatProperties;

    public HomeCustomArchiveHandler(StatisticsService statisticsService, AssetService assetService, WinnerService winnerService, McatProperties mcatProperties) {
        this.statisticsService = statisticsService;
        this.assetService = assetService;
        this.winnerService = winnerService;
        this.mcatProperties = mcatProperties;
    }


    public String getDisplayFieldName() {
        return "home";
    }

    @Override
    public HomeArchive getArchiveObjects() {
        final BigDecimal total = statisticsService.sumBonusOfToday();
        final BigDecimal oneMoney = statisticsService.getOnceMoneyOfToday(total);
        BigDecimal money = BigDecimal.ZERO;
        for (String assetType : AssetType.ALL) {
            // oneMoney is truncated to a long before the payout per asset type is computed.
            long assetMoney = winnerService.computeMoney(oneMoney.longValue(), assetType);
            money = money.add(BigDecimal.valueOf(assetMoney).multiply(BigDecimal.valueOf(assetService.get(assetType))));
        }

        // Anticipate takes the smaller of the summed payout and the total. For example, a total of
        // 5000 and a summed payout of 6200 give 5000, while a summed payout of 4200 gives 4200.
        return HomeArchive.builder().bonus(total.longValue()).anticipate(money.compareTo(total) > 0 ? total.longValue() : money.longValue()).attenders(getAttenders().longValue()).build();
    }

    private BigDecimal getAttenders() {
        // Scales the real attendee count by shamAttenderMultiply, so 40 attenders with a
        // multiplier of 3 give 120.
        return BigDecimal.valueOf(statisticsService.getAttenders()).multiply(BigDecimal.valueOf(mcatProperties.getShamAttenderMultiply()));
    }
}
