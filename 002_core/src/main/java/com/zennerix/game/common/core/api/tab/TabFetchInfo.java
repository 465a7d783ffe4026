/*
 * Declares an empty public class with no fields or methods.
 */
package com.zennerix.game.common.core.api.tab;

public class TabFetchInfo {
}
