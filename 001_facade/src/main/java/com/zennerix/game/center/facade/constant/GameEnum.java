/*
 * Lists the game scenes that template cache keys are built for. Each constant carries a namespace,
 * an activity type and a display name, all fixed at construction.
 */
package com.zennerix.game.center.facade.constant;

public enum GameEnum {

    /**
     * Only activityType feeds the cache keys in GameTemplateKey.
     */
    WITHDRAW("withdraw", "withdraw", "提现场景");

    /**
     * 命名空间
     */
    private final String namespace;

    /**
     * 场景类型
     */
    private final String activityType;

    /**
     * 场景名
     */
    private final String gameName;

    GameEnum(String namespace, String activityType, String gameName) {
        this.namespace = namespace;
        this.activityType = activityType;
        this.gameName = gameName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getGameName() {
        return gameName;
    }
}
