/*
 * Builds the lobby snapshot from the local clock and several services. Constants.EIGHT and
 * Constants.TWELVE split the day, and the time of day picks both the phase and where the bonus
 * comes from. The online count comes from the session service, and supply comes from the step
 * tracker's unaccepted bonus.
 */
package com.zennerix.game.mcat.common.lobby;

import com.zennerix.game.mcat.common.Constants;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.session.OnlineService;
import com.zennerix.game.mcat.common.ticket.statistics.StatisticsService;
import com.zennerix.game.mcat.common.ticket.steps.StepDataTracker;
import com.zennerix.game.mcat.common.ticket.winner.WinnerService;

import java.math.BigDecimal;
import java.time.LocalTime;

import org.springframework.stereotype.Service;

@Service
public class LobbyServiceImpl implements LobbyService {

    private final McatProperties properties;
    private final StepDataTracker stepDataTracker;
    private final StatisticsService statisticsService;
    private final WinnerService winnerService;
    private final OnlineService onlineService;

    public LobbyServiceImpl(McatProperties properties, StepDataTracker stepDataTracker, StatisticsService statisticsService, WinnerService winnerService, OnlineService onlineService) {
        this.properties = properties;
        this.stepDataTracker = stepDataTracker;
        this.statisticsService = statisticsService;
        this.winnerService = winnerService;
        this.onlineService = onlineService;
    }

    @Override
    public Lobby get() {
        Lobby.LobbyBuilder builder = Lobby.builder();
        // The time is read once and passed to both helpers, so status and bonus describe the same
        // instant even if a boundary passes during the call.
        final LocalTime now = LocalTime.now();
        builder.status(getStatus(now));
        // longValue drops any fractional part of a scaled bonus.
        builder.bonus(getBonus(now).longValue());
        builder.online(onlineService.online());
        builder.supply(stepDataTracker.getNotAcceptBonus());
        return builder.build();
    }

    /**
     * Before TWELVE, the tracker's bonus is scaled by shamBonusMultiply, so a bonus of 1000 with
     * multiplier 3 gives 3000. From TWELVE on, today's summed bonus from statistics is used.
     */
    private BigDecimal getBonus(final LocalTime now) {
        if (now.isBefore(Constants.TWELVE)) {
            return BigDecimal.valueOf(stepDataTracker.getBonus()).multiply(BigDecimal.valueOf(properties.getShamBonusMultiply()));
        }
        return statisticsService.sumBonusOfToday();
    }

    /**
     * The checks run in order, and isBefore is strict. Before EIGHT the status is coming soon.
     * From EIGHT until just before TWELVE, the winner service decides between drawing and giving.
     * At TWELVE and later the status is end.
     */
    private int getStatus(final LocalTime now) {
        if (now.isBefore(Constants.EIGHT)) {
            return Lobby.STATUS_COME_SOON;
        }
        if (now.isBefore(Constants.TWELVE)) {
            return winnerService.isFinished() ? Lobby.STATUS_GIVING : Lobby.STATUS_DRAWING_LOTS;
        }
        return Lobby.STATUS_END;
    }
}
