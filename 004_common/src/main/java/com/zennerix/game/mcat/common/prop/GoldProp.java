package com.zennerix.game.mcat.common.prop;

/**
 * Gold prop that inherits the next-midnight deadline and reports acquired as false.
 */
public class GoldProp implements ExpiresOnTomorrowProp {
    @Override
    public String getAssetType() {
        return AssetType.GOLD;
    }

    public boolean acquired() {
        return false;
    }
}
