/*
 * Contract for producing a Prop from an AcquiredPropLog entry; implementations supply the logic.
 */
package com.zennerix.game.common.core.prop;

public interface PropRebuilder {

    Prop rebuild(AcquiredPropLog log);
}
