/*
 * Single entry point for a pushed message; the request bundles callback parameters and body.
 */
package com.zennerix.game.scene.common.core.fun.wxmini;

import javax.servlet.http.HttpServletRequest;

/**
 * @Description 微信小游戏消息转发
 */
public interface WxMiniCustomerMessageService {

    void transferMessage(WxMiniCustomerMessageRequest request, HttpServletRequest httpRequest);
}
