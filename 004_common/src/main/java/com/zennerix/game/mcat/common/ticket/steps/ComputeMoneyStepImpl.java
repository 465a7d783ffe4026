/*
 * Turns the revenue settings into a prize pool and an equal share per winning ticket. It reads the
 * granted and winning ticket counts from the shared StepDataTracker and writes the pool and the
 * share back to it.
 */
package com.zennerix.game.mcat.common.ticket.steps;

import com.zennerix.game.mcat.common.McatProperties;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Configuration;

/**
 * 计算奖金。
 *
 */
@Slf4j
@Configuration
public class ComputeMoneyStepImpl implements Step {

    private final McatProperties properties;
    private final StepDataTracker stepDataTracker;

    public ComputeMoneyStepImpl(McatProperties properties, StepDataTracker stepDataTracker) {
        this.properties = properties;
        this.stepDataTracker = stepDataTracker;
    }

    @Override
    public int getOrder() {
        // Runs after the win-ratio step (order 0), which writes the grant count, and after the
        // draw step (order 1), which writes the winner count.
        return 2;
    }

    /**
     * 計算每張奖票多少分。
     */
    @Override
    public void compute() {
        long grantCount = stepDataTracker.getGrantCount();
        long winnerCount = stepDataTracker.getWinnerCount();

        if (grantCount <= 0 || winnerCount <= 0) {
            throw new RuntimeException("可中奖数量或中奖数量为 0");
        }

        // 总奖金 = 单次展示价（eCPM / 1000） x 奖签数 x 分成比例
        BigDecimal bonus = BigDecimal.valueOf(properties.getEcpm()).movePointLeft(3)
                .multiply(BigDecimal.valueOf(grantCount))
                .multiply(BigDecimal.valueOf(properties.getPercentOfEcpm()).movePointLeft(2))
                .movePointRight(3);
        // E.g. eCPM 2000, 500 granted, 30 percent: 2 x 500 x 0.30 = 300, shifted to 300000. Over 7
        // winners that is 42857.143, and longValue drops the fraction, leaving 42857. The pool is
        // also truncated when it is stored.
        long money = bonus.divide(BigDecimal.valueOf(winnerCount), 3, RoundingMode.HALF_UP)
                .longValue();    // 总奖金 / 中奖数量

        stepDataTracker.setBonus(bonus.longValue());
        stepDataTracker.setMoney(money);
        log.info("奖签单倍奖金计算完成：{}", money);
    }
}
