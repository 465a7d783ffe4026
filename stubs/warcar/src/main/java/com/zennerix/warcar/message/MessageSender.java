/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.message;

import com.zennerix.warcar.MessageException;

/**
 * Sends alert messages.
 */
public interface MessageSender {

    void send2(Message message) throws MessageException;
}
