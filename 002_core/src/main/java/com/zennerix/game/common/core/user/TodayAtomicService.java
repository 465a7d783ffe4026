/*
 * Extends the AtomicService counters with an operation that deletes a key.
 */
package com.zennerix.game.common.core.user;

public interface TodayAtomicService extends AtomicService {

    /**
     * 删除redis中该key的数据
     */
    void delete(String key);
}
