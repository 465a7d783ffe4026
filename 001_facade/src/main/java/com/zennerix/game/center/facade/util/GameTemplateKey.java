/*
 * Builds cache key generators for game templates, split into all versus enabled templates and
 * game-wide versus per-app scope. Each returned lambda captures its arguments and calls KeyBuilder
 * only when the generator is invoked.
 */
package com.zennerix.game.center.facade.util;

import com.zennerix.game.center.facade.constant.GameEnum;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

public class GameTemplateKey {

    public static KeyGenerator getAllGameTemplate(GameEnum gameEnum, String gameCode) {
        return () -> KeyBuilder.build("game:config:game:all", gameEnum.getActivityType(), gameCode);
    }

    public static KeyGenerator getEnableGameTemplate(GameEnum gameEnum, String gameCode) {
        return () -> KeyBuilder.build("game:config:game:enable", gameEnum.getActivityType(), gameCode);
    }

    /**
     * Per-app keys append appid after the game code, giving one key for each app and game pair.
     */
    public static KeyGenerator getAllGameTemplateForApp(GameEnum gameEnum, String gameCode, String appid) {
        return () -> KeyBuilder.build("game:config:app:all", gameEnum.getActivityType(), gameCode, appid);
    }

    public static KeyGenerator getEnableGameTemplateForApp(GameEnum gameEnum, String gameCode, String appid) {
        return () -> KeyBuilder.build("game:config:app:enable", gameEnum.getActivityType(), gameCode, appid);
    }
}
