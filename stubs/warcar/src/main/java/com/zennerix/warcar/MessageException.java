/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar;

/**
 * Raised when a message (e.g. a DingTalk alert) can't be sent.
 */
public class MessageException extends Exception {
}
