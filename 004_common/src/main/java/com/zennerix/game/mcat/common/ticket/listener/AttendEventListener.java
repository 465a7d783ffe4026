/*
 * On each acquiring-or-multiplying prop event, passes the current request's uid to the attender
 * statistics, reading it from AppContext rather than from the event.
 */
package com.zennerix.game.mcat.common.ticket.listener;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.scene.AcquiringOrMultiplyPropEvent;
import com.zennerix.game.mcat.common.ticket.statistics.MutableStatisticsService;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import org.springframework.context.annotation.Configuration;

/**
 * 参加抽奖的人数统计
 */
@Configuration
public class AttendEventListener implements EventListener<AcquiringOrMultiplyPropEvent> {

    private final MutableStatisticsService mutableStatisticsService;

    public AttendEventListener(MutableStatisticsService mutableStatisticsService) {
        this.mutableStatisticsService = mutableStatisticsService;
    }

    @Override
    @Subscribe
    public void consume(AcquiringOrMultiplyPropEvent event) {
        // Because the uid comes from the thread's AppContext, the event must be handled where
        // AppContext still holds the requesting user.
        String uid = AppContext.get().getUid();
        mutableStatisticsService.incrementAttender(uid);
    }
}
