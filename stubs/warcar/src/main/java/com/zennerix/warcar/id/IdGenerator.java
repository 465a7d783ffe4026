/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.id;

/**
 * Hands out unique ids (order ids, take-log ids).
 */
public interface IdGenerator {

    String next();
}
