package com.zennerix.game.common.core.user;

/**
 * 同一APP 过期时间
 */
public interface TemporaryAtomicService extends AtomicService {
}
