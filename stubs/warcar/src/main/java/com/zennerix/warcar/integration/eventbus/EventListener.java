/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.integration.eventbus;

/**
 * A listener of the event bus; its {@link com.zennerix.warcar.integration.eventbus.core.Subscribe}
 * methods receive the events posted whose type they accept.
 */
public interface EventListener<T> {

    void consume(T event);
}
