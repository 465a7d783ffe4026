/*
 * Draws the winning tickets. For each type in the stored ratio map, it walks the ticket ids that
 * StatisticsService.consumeTicketWithoutToday hands over in batches. Each ticket wins with that
 * type's ratio, and winners are written to the tracker's per-type set. At order 1, it stores the
 * total of winning tickets for the money step.
 */
package com.zennerix.game.mcat.common.ticket.steps;

import com.zennerix.game.mcat.common.Constants;
import com.zennerix.game.mcat.common.ticket.statistics.StatisticsService;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.RandomUtils;
import org.springframework.context.annotation.Configuration;

/**
 * 摇奖
 *
 */
@Configuration
@Slf4j
public class ShakeWinnerStepImpl implements Step {

    private final StatisticsService statisticsService;
    private final StepDataTracker stepDataTracker;

    public ShakeWinnerStepImpl(StatisticsService statisticsService, StepDataTracker stepDataTracker) {
        this.statisticsService = statisticsService;
        this.stepDataTracker = stepDataTracker;
    }

    @Override
    public int getOrder() {
        return 1;
    }

    /**
     * 摇奖，将中奖奖签明细记录至 set。
     */
    @Override
    public void compute() {
        // 获得各类奖签的中奖比例
        Map<String, String> ratios = stepDataTracker.getWinRatio();

        // Logs and returns without writing a winner count.
        if (MapUtils.isEmpty(ratios)) {
            log.warn("兑奖概率还没有计算完成，无法进行摇奖。");
            return;
        }

        long winner = 0L;
        // 开始摇奖
        for (Map.Entry<String, String> entry : ratios.entrySet()) {
            // E.g. with six places, a ratio of 0.185 becomes a threshold of 185000 out of 1000000.
            winner += shakeWinner(entry.getKey(),
                    // 将概率转换为百万分制的随机阈值
                    new BigDecimal(entry.getValue()).movePointRight(Constants.WIN_RATIO_POINT).intValue());
        }

        // 将本次的中奖数量保存
        stepDataTracker.setWinnerCount(winner);
    }

    /**
     * 随机取出可兑奖的奖签进行摇奖。摇中之后将数据写入中奖数据 set 中
     *
     * @param assetType 奖签类型
     * @param winRatio  该类型的奖签概率，百万分制
     */
    private long shakeWinner(String assetType, int winRatio) {
        // Returning here also skips cleanWinners, so an existing winner set for this type is left
        // as it is.
        if (winRatio == 0) {
            return 0;
        }

        // A mutable holder, so the lambda can keep a running hit count across all batches; the
        // flush check also uses it.
        AtomicInteger hits = new AtomicInteger();
        log.info("{} 开始摇奖", assetType);
        // 先将该类型的中奖数据清空
        stepDataTracker.cleanWinners(assetType);

        // 遍历该类型的未兑奖的所有奖签
        // 将中奖数据写入中奖数据队列
        statisticsService.consumeTicketWithoutToday(assetType, (grants) -> {
            int cursor = 1;
            // 随机数使用整型，避免 hit/random 时丢失精度
            int max = BigDecimal.ONE.movePointRight(Constants.WIN_RATIO_POINT).intValue();
            Set<String> winners = Sets.newHashSet();
            for (String id : grants) {
                int hit = RandomUtils.nextInt(0, max);  // 中奖随机值
                // hit is uniform in [0, max), so a ticket wins with probability winRatio/max. A
                // ratio of 1 makes the threshold equal max, and every ticket wins.
                if (winRatio > hit) {
                    winners.add(id);
                    hits.incrementAndGet();
                }

                // 减少循环中写入 redis 的操作，达到1000次或全部遍历完成之后，执行一次写入
                boolean batchOrLastIndex = hits.intValue() % Constants.MAXIMUM_SIZE_ON_BATCH_PROCESS == 0 || cursor == grants.size();

                // The hit-count test is also true at 0 hits, so the non-empty check prevents empty
                // writes. The last element of each batch flushes whatever winners remain.
                if (batchOrLastIndex && CollectionUtils.isNotEmpty(winners)) {
                    // 保存到中奖队列
                    stepDataTracker.addWinners(assetType, winners);
                    log.info("{} 已写入中奖奖签 {} 个", assetType, winners.size());
                    winners.clear();
                }

                cursor++;
            }
        });

        log.info("{} 类型的奖签一共摇中 {} 个", assetType, hits);
        log.info("{} 类型的奖签中奖明细已记录完成", assetType);

        return hits.intValue();
    }

}
