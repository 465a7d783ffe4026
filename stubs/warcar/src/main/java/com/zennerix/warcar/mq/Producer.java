/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.mq;

/**
 * Sends messages to the message queue.
 */
public interface Producer {

    void send(Message message) throws SendException;
}
