package com.zennerix.game.mcat.common.prop;

/**
 * The asset types of the four prize-slip levels, lowest first.
 */
public interface AssetType {

    String BRONZE = "bronze";
    String SILVER = "silver";
    String GOLD = "gold";
    String DIAMOND = "diamond";

    String[] ALL = {BRONZE, SILVER, GOLD, DIAMOND};
}
