/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.mq;

/**
 * A message-queue message: a topic and a body.
 */
public class Message {

    private final byte[] body;

    public Message(String topic, byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
