package com.zennerix.game.mcat.common.prop;

/**
 * Silver prop that inherits the next-midnight deadline and reports acquired as false.
 */
public class SilverProp implements ExpiresOnTomorrowProp {
    @Override
    public String getAssetType() {
        return AssetType.SILVER;
    }

    public boolean acquired() {
        return false;
    }
}
