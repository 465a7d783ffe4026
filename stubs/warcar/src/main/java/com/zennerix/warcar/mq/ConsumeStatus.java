/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.mq;

/**
 * What a consumer answers for a message.
 */
public enum ConsumeStatus {
    CONSUME_SUCCESS
}
