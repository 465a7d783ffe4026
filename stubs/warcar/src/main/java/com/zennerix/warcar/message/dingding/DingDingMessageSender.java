/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.message.dingding;

import com.zennerix.warcar.MessageException;
import com.zennerix.warcar.message.Message;
import com.zennerix.warcar.message.MessageSender;

import lombok.extern.slf4j.Slf4j;

/**
 * The DingTalk robot sender. This stand-in makes no network call: it writes the alert to the log.
 */
@Slf4j
public class DingDingMessageSender implements MessageSender {

    private final String webhookUrl;

    public DingDingMessageSender(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    @Override
    public void send2(Message message) throws MessageException {
        log.warn("DingTalk alert (not sent, logged only) to {}: {} @{}", webhookUrlWithoutToken(),
                message.getContent(), message.getAtMobiles());
    }

    private String webhookUrlWithoutToken() {
        if (webhookUrl == null) {
            return null;
        }
        int query = webhookUrl.indexOf('?');
        return query >= 0 ? webhookUrl.substring(0, query) : webhookUrl;
    }
}
