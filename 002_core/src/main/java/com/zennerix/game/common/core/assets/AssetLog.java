/*
 * Mutable record of one asset operation: the user and app identifiers, the asset type and amount,
 * the operation type and statuses, and an act label. Lombok @Data supplies the getters, equals,
 * hashCode and toString. Lombok does not generate a setter when a method of that name already
 * exists, so the setters below are used and each returns this.
 */
package com.zennerix.game.common.core.assets;

import lombok.Data;

@Data
public class AssetLog {

    private String assetsNo;
    private String appId;
    private String uid;
    private String appUid;
    private String activityType;
    private String assetType;
    /**
     * Integer rather than int, so an unset amount stays null instead of zero.
     */
    private Integer assetNum;
    private Integer operateType;
    private Integer operateStatus;
    private Integer apiStatus;
    private String act;

    /**
     * Returning this allows chains such as new
     * AssetLog().setUid(u).setAssetType(t).setAssetNum(n).
     */
    public AssetLog setAssetsNo(String assetsNo) {
        this.assetsNo = assetsNo;
        return this;
    }
    public AssetLog setAppId(String appId) {
        this.appId = appId;
        return this;
    }
    public AssetLog setUid(String uid) {
        this.uid = uid;
        return this;
    }
    public AssetLog setAppUid(String appUid) {
        this.appUid = appUid;
        return this;
    }
    public AssetLog setActivityType(String activityType) {
        this.activityType = activityType;
        return this;
    }
    public AssetLog setAssetType(String assetType) {
        this.assetType = assetType;
        return this;
    }
    public AssetLog setAssetNum(Integer assetNum) {
        this.assetNum = assetNum;
        return this;
    }
    public AssetLog setOperateType(Integer operateType) {
        this.operateType = operateType;
        return this;
    }
    public AssetLog setOperateStatus(Integer operateStatus) {
        this.operateStatus = operateStatus;
        return this;
    }
    public AssetLog setApiStatus(Integer apiStatus) {
        this.apiStatus = apiStatus;
        return this;
    }
    public AssetLog setAct(String act) {
        this.act = act;
        return this;
    }
}
