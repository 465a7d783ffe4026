/*
 * Read-only asset view made of a type name and an int value.
 */
package com.zennerix.game.common.core.assets;

public interface Asset {

    String getType();

    int getValue();
}
