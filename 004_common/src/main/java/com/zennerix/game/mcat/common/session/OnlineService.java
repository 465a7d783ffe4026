package com.zennerix.game.mcat.common.session;

/**
 * 在线离线服务
 */
public interface OnlineService {

    /**
     * 上线
     *
     * @param uid uid
     */
    void online(String uid);

    /**
     * 下线
     *
     * @param uid uid
     */
    void offline(String uid);

    /**
     * 在线人数
     *
     * @return 在线人数
     */
    long online();
}
