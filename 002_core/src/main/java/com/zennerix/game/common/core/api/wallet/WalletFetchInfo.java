/*
 * Declares an empty public class with no fields or methods.
 */
package com.zennerix.game.common.core.api.wallet;

public class WalletFetchInfo {
}
