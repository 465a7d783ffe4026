package com.zennerix.game.common.core.api.wallet;

public interface BxmWalletService {

    /**
     * 获取默认的Header
     *
     * @return header
     */
    WalletHeaderRequest getDefaultHeaderRequest();

    /**
     * 兑换
     *
     * @param request 兑换请求参数
     */
    default void exchangeMoney(WalletExchangeRequest request) {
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
    void exchangeMoney(WalletExchangeRequest request, WalletHeaderRequest headerRequest);

    /**
     * 获取兑换信息
     *
     * @return 拉取到的活动列表
     */
    default WalletFetchInfo fetchInfo() {
        // Same delegation to the default header as exchangeMoney.
        return fetchInfo(getDefaultHeaderRequest());
    }

    /**
     * 获取兑换信息
     *
     * @param headerRequest 请求头参数
     * @return 拉取到的活动列表
     */
    WalletFetchInfo fetchInfo(WalletHeaderRequest headerRequest);

}
