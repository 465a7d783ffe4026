/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.mq;

/**
 * A message could not be sent.
 */
public class SendException extends Exception {
}
