/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.mq;

/**
 * Consumes one message at a time.
 */
public interface SingleMessageListener {

    ConsumeStatus consume(Message message, Object context);
}
