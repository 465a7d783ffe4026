/*
 * Declares the two steps for a mini-game customer message: decrypt turns the incoming request into
 * parsed plaintext, and transferMessage receives both the request and that plaintext.
 */
package com.zennerix.game.scene.common.core.fun.wxmini.dao;

import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessagePlaintextInfo;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessageRequest;

/**
 * @Description 微信小游戏消息
 */
public interface WxMiniCustomerMessageDao {

    WxMiniCustomerMessagePlaintextInfo decrypt(WxMiniCustomerMessageRequest request);

    void transferMessage(WxMiniCustomerMessageRequest request,
                         WxMiniCustomerMessagePlaintextInfo plaintextInfo);
}
