/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache;

/**
 * A non-blocking distributed lock.
 */
public interface RedisLock {

    /**
     * Takes the lock when nobody holds it; the expiry is in milliseconds (zero or less sets none).
     *
     * @return false at once when the lock is held
     */
    boolean tryLock(String key, String value, int expireMillis);

    /**
     * Releases the lock only when it still holds the given value.
     */
    void unLock(String key, String value);
}
