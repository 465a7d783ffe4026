/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.mq.autoconfigure;

/**
 * Names the topic and consumer group a listener subscribes with.
 */
public interface SubscriberWrapper {

    String getTopic();

    String getConsumerId();
}
