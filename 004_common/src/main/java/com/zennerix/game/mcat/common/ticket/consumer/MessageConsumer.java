/*
 * Consumes the acquired topic, the same topic SendMessageEventListener publishes QueueMessage JSON
 * to, and adds a ticket to the statistics for each message. The topic and consumer id both come
 * from the MQ section of McatProperties.
 */
package com.zennerix.game.mcat.common.ticket.consumer;

import com.zennerix.game.common.core.scene.SceneResponse;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.game.mcat.common.ticket.listener.QueueMessage;
import com.zennerix.game.mcat.common.ticket.statistics.MutableStatisticsService;
import com.zennerix.warcar.mq.ConsumeStatus;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.SingleMessageListener;
import com.zennerix.warcar.mq.autoconfigure.SubscriberWrapper;
import com.zennerix.warcar.utils.JsonHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class MessageConsumer implements SingleMessageListener, SubscriberWrapper {
    private static final Logger log = LoggerFactory.getLogger(MessageConsumer.class);

    private final McatProperties properties;
    private final MutableStatisticsService mutableStatisticsService;

    public MessageConsumer(McatProperties properties, MutableStatisticsService mutableStatisticsService) {
        this.properties = properties;
        this.mutableStatisticsService = mutableStatisticsService;
    }

    @Override
    public ConsumeStatus consume(Message message, Object context) {
        byte[] body = message.getBody();
        // The body is parsed as QueueMessage JSON and only its scene response is used; its asset
        // type and id go to addTicket, as GrantEventListener does in-process.
        QueueMessage event = JsonHelper.convert(body, QueueMessage.class);
        SceneResponse sceneResponse = event.getSceneResponse();
        mutableStatisticsService.addTicket(sceneResponse.getAssetType(), sceneResponse.getId());
        // Reached only if parsing and addTicket return normally; an exception from either
        // propagates instead.
        return ConsumeStatus.CONSUME_SUCCESS;
    }

    @Override
    public String getTopic() {
        return properties.getMq().getAcquiredTopic();
    }

    @Override
    public String getConsumerId() {
        return properties.getMq().getAcquiredConsumerId();
    }
}
