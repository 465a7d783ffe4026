/*
 * Adds nothing to CustomArchiveHandler; it gives handlers of plain T a distinct type.
 */
package com.zennerix.game.common.core.archives;

public interface ObjectCustomArchiveHandler<T> extends CustomArchiveHandler<T> {
}
