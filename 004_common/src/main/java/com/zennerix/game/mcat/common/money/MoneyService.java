/*
 * Declares reading and adjusting one stored money balance.
 */
package com.zennerix.game.mcat.common.money;

public interface MoneyService {

    long get();

    long plus(long amount);

    long minus(long amount);
}
