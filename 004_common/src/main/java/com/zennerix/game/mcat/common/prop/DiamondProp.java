package com.zennerix.game.mcat.common.prop;

/**
 * Diamond prop that inherits the next-midnight deadline and reports acquired as false.
 */
public class DiamondProp implements ExpiresOnTomorrowProp {
    @Override
    public String getAssetType() {
        return AssetType.DIAMOND;
    }

    public boolean acquired() {
        return false;
    }
}
