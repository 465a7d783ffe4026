/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache;

/**
 * Builds a Redis key; called each time the key is needed, so the key is built lazily.
 */
@FunctionalInterface
public interface KeyGenerator {

    String generateKey();
}
