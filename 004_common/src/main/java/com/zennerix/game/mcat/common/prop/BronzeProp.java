/*
 * Bronze prop that inherits the next-midnight deadline and reports acquired as false.
 */
package com.zennerix.game.mcat.common.prop;

public class BronzeProp implements ExpiresOnTomorrowProp {

    @Override
    public String getAssetType() {
        return AssetType.BRONZE;
    }

    public boolean acquired() {
        return false;
    }
}
