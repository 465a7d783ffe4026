/*
 * Contract for reward archive handlers: a display field name plus archive objects of type T.
 */
package com.zennerix.game.common.core.archives;

/**
 * 奖励归档处理
 */
public interface CustomArchiveHandler<T> {

    String getDisplayFieldName();

    T getArchiveObjects();
}
