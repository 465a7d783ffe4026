/*
 * Builds Redis key names for the register sets the daily sync reads and for per-user asset and
 * anchor data, each starting with "game" and the configured namespace.
 */
package com.zennerix.game.scene.common.core.fun.job;

import com.zennerix.game.common.core.AppConfigFetcher;
import com.zennerix.warcar.utils.KeyBuilder;

 public class UserDailyKey {

    /**
     * namespace() is called on every build, so keys follow the namespace value at call time.
     */
    private final AppConfigFetcher appConfigFetcher;

    public UserDailyKey(AppConfigFetcher appConfigFetcher) {
        this.appConfigFetcher = appConfigFetcher;
    }

    public String getRegisterGames(int bucket){
        // 注册过游戏的游戏简称分值列表 game:{namespace}:register:games:{bucket}
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "register", "games", bucket);

    }

    public String getRegisterApps(int bucket){
        // 注册过游戏的媒体编号分值列表 game:{namespace}:register:apps:{bucket}
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "register", "apps", bucket);
    }

    /**
     * The same appid with buckets 0 to 999 gives the 1000 keys the sync reads for that media.
     */
    public String getRegisterUsers(String appid, int bucket){
        // 媒体下注册过游戏的用户ID分值列表 game:{namespace}:register:users:{appid}:{bucket}
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "register", "users", appid, bucket);
    }

    public String getPermanentAsset(String gcode, String appid, String uid){
        // 用户(永久)资产 game:{namespace}:user:0:{gcode}:{appid}:{uid}:asset
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "user", "0", gcode, appid, uid, "asset");
    }

    public String getBoundAnchor(String gcode, String appid, String uid){
        // 用户绑定主播(uid) game:{namespace}:bound:{gcode}:{appid}:{uid}:anchor
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "bound", gcode, appid, uid, "anchor");
    }

    /**
     * Unlike getBoundAnchor, the anchor follows the bound segment here, so each anchor keeps its
     * own asset key per user.
     */
    public String getBoundAsset(String anchor, String gcode, String appid, String uid){
        // 主播下用户资产 game:{namespace}:bound:{anchor}:{gcode}:{appid}:{uid}:asset
        return KeyBuilder.build("game", appConfigFetcher.namespace(), "bound", anchor, gcode, appid, uid, "asset");
    }

}
