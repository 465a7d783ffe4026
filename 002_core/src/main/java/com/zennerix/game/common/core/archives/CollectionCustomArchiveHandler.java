/*
 * Narrows the archive handler so that its archive objects are a Collection of T.
 */
package com.zennerix.game.common.core.archives;

import java.util.Collection;

public interface CollectionCustomArchiveHandler<T> extends CustomArchiveHandler<Collection<T>> {

}
