/*
 * Publishes each acquiring-or-multiplying prop event to the MQ acquired topic as QueueMessage
 * JSON. Failed sends go into a bounded in-memory queue, which one background thread started by
 * afterPropertiesSet polls and resends. Once shutdown is set, or when the full queue sheds its
 * oldest entry, messages go to the warn log instead. destroy sets the flag, flushes the queue once
 * and stops the thread.
 */
package com.zennerix.game.mcat.common.ticket.listener;

import com.zennerix.game.common.core.AppContext;
import com.zennerix.game.common.core.scene.AcquiringOrMultiplyPropEvent;
import com.zennerix.game.mcat.common.McatProperties;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendException;
import com.zennerix.warcar.utils.JsonHelper;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

@Deprecated
public class SendMessageEventListener implements EventListener<AcquiringOrMultiplyPropEvent>, InitializingBean, DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(SendMessageEventListener.class);

    private final McatProperties properties;
    private final Producer producer;
    /**
     * Bounded by the configured cache queue size; holds messages whose send failed until the retry
     * thread resends them.
     */
    private final LinkedBlockingQueue<QueueMessage> failQueue;
    private final ThreadPoolExecutor repeat;
    private final AtomicBoolean shutdown = new AtomicBoolean(false);

    public SendMessageEventListener(McatProperties properties, Producer producer) {
        this.properties = properties;
        this.producer = producer;
        this.failQueue = new LinkedBlockingQueue<>(properties.getMq().getCacheQueueSize());
        // A single thread that runs consumeQueue for the bean's whole lifetime.
        this.repeat = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("repeat"));
    }

    @Override
    public void afterPropertiesSet() {
        repeat.execute(this::consumeQueue);
    }

    @Override
    public void destroy() {
        // Set before draining, so a send that fails during the final flush is logged rather than
        // re-queued where no thread would retry it.
        shutdown.compareAndSet(false, true);
        List<QueueMessage> dest = Lists.newArrayList();
        failQueue.drainTo(dest);
        for (QueueMessage queueMessage : dest) {
            sendMessage(queueMessage);
        }
        repeat.shutdown();
        try {
            // The retry loop sees the flag within its one-second poll, so two seconds normally
            // gives it time to exit.
            if (!repeat.awaitTermination(2, TimeUnit.SECONDS)) {
                log.warn("awaitTermination timeOut!");
            }
        } catch (InterruptedException ignored) {

        }
    }

    @Override
    @Subscribe
    public void consume(AcquiringOrMultiplyPropEvent event) {
        // AppContext is read on the calling thread, so the message records the user and device of
        // the request that raised the event.
        QueueMessage queueMessage = QueueMessage.builder()
                .appId(AppContext.get().getAppId())
                .uid(AppContext.get().getUid())
                .device(AppContext.get().getDevice())
                .sceneRequest(event.getRequest())
                .sceneResponse(event.getResponse())
                .build();
        sendMessage(queueMessage);
    }

    private void sendMessage(QueueMessage message) {
        // 多个线程会并发执行这里的代码，这就导致了顺序打乱。但是，这个问题可以忽略不计
        try {
            producer.send(new Message(properties.getMq().getAcquiredTopic(), JsonHelper.convert2bytes(message)));
        } catch (SendException e) {
            log.error("send: ", e);
            if (shutdown.get()) {
                writeMessageToFile(message);
                return;
            }
            // 队列已满时移出最早的消息，腾出位置
            while (!failQueue.offer(message)) {
                QueueMessage take = null;
                try {
                    take = failQueue.take();
                    writeMessageToFile(take);
                } catch (InterruptedException ex) {
                    writeMessageToFile(take);
                }
            }
        }
    }

    private void writeMessageToFile(QueueMessage message) {
        log.warn("=:=:={}", JsonHelper.convert(message));
    }

    private void consumeQueue() {
        while (!shutdown.get()) {
            try {
                // The timed poll rechecks the shutdown flag at least once a second; a failed
                // resend goes back to the queue tail through sendMessage.
                QueueMessage take = failQueue.poll(1, TimeUnit.SECONDS);
                if (Objects.nonNull(take)) {
                    sendMessage(take);
                }
            } catch (InterruptedException e) {
                log.warn("take: ", e);
            }
        }
    }
}
