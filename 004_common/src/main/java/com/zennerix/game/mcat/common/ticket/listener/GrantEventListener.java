/*
 * Adds a ticket record to the statistics for each acquiring-or-multiplying prop event, keyed by
 * the asset type and id of the event's scene response. It does in-process the same work
 * MessageConsumer does for messages read from the queue.
 */
package com.zennerix.game.mcat.common.ticket.listener;

import com.zennerix.game.common.core.scene.AcquiringOrMultiplyPropEvent;
import com.zennerix.game.common.core.scene.SceneResponse;
import com.zennerix.game.mcat.common.ticket.statistics.MutableStatisticsService;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * 抽奖券统计
 */
@Configuration
public class GrantEventListener implements EventListener<AcquiringOrMultiplyPropEvent> {
    private static final Logger log = LoggerFactory.getLogger(GrantEventListener.class);

    private final MutableStatisticsService mutableStatisticsService;

    public GrantEventListener(MutableStatisticsService mutableStatisticsService) {
        this.mutableStatisticsService = mutableStatisticsService;
    }

    @Override
    @Subscribe
    public void consume(AcquiringOrMultiplyPropEvent event) {
        SceneResponse sceneResponse = event.getResponse();
        // Only the response is read; neither the request nor the caller's context is used here.
        mutableStatisticsService.addTicket(sceneResponse.getAssetType(), sceneResponse.getId());
    }
}
