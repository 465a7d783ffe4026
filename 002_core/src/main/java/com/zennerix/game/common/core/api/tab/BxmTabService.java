package com.zennerix.game.common.core.api.tab;

import org.springframework.stereotype.Component;

@Component
public interface BxmTabService {

    /**
     * 获取默认的Header
     *
     * @return header
     */
    TabHeaderRequest getDefaultHeaderRequest();

    /**
     * 兑换
     *
     * @param request 兑换请求参数
     */
    default void exchangeMoney(TabExchangeRequest request) {
        // Takes the header from getDefaultHeaderRequest on every call; use the two-argument form
        // for other headers.
        exchangeMoney(request, getDefaultHeaderRequest());
    }

    /**
     * 兑换
     *
     * @param request       兑换请求参数
     * @param headerRequest 请求头参数
     */
    void exchangeMoney(TabExchangeRequest request, TabHeaderRequest headerRequest);

    /**
     * 获取兑换信息
     *
     * @return 拉取到的活动列表
     */
    default TabFetchInfo fetchInfo() {
        // Same delegation to the default header as exchangeMoney.
        return fetchInfo(getDefaultHeaderRequest());
    }

    /**
     * 获取兑换信息
     *
     * @param headerRequest 请求头参数
     * @return 拉取到的活动列表
     */
    TabFetchInfo fetchInfo(TabHeaderRequest headerRequest);

}
