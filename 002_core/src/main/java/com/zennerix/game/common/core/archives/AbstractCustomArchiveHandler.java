package com.zennerix.game.common.core.archives;

/**
 * Base of the scene archive handlers.
 */
public abstract class AbstractCustomArchiveHandler<T> implements SceneCustomArchiveHandler<T> {
}
