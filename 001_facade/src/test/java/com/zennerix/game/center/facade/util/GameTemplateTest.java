/*
 * Checks the key strings GameTemplateKey builds for game-level and app-level templates, and the
 * day counts GameTemplateHelper.getBoundDays returns for each cycle.
 */
package com.zennerix.game.center.facade.util;

import com.zennerix.game.center.facade.constant.GameConstant;
import com.zennerix.game.center.facade.constant.GameEnum;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GameTemplateTest {

    @Test
    void templateKeysCarryTypeGameAndApp() {
        // GameEnum.WITHDRAW appears as withdraw, after the all or enable segment and before the
        // game code; the app-level keys add the app id a1 as the last segment.
        assertEquals("game:config:game:all:withdraw:g1",
                GameTemplateKey.getAllGameTemplate(GameEnum.WITHDRAW, "g1").generateKey());
        assertEquals("game:config:game:enable:withdraw:g1",
                GameTemplateKey.getEnableGameTemplate(GameEnum.WITHDRAW, "g1").generateKey());
        assertEquals("game:config:app:all:withdraw:g1:a1",
                GameTemplateKey.getAllGameTemplateForApp(GameEnum.WITHDRAW, "g1", "a1").generateKey());
        assertEquals("game:config:app:enable:withdraw:g1:a1",
                GameTemplateKey.getEnableGameTemplateForApp(GameEnum.WITHDRAW, "g1", "a1").generateKey());
    }

    @Test
    void cycleDays() {
        assertEquals(7, GameTemplateHelper.getBoundDays(GameConstant.GameCycle.DAYS_7));
        assertEquals(30, GameTemplateHelper.getBoundDays(GameConstant.GameCycle.DAYS_30));
        // PERMANENT and an unknown cycle such as 99 both give -1, so the result alone can't tell
        // them apart.
        assertEquals(-1, GameTemplateHelper.getBoundDays(GameConstant.GameCycle.PERMANENT));
        assertEquals(-1, GameTemplateHelper.getBoundDays(99));
    }
}
