/*
 * Gives the customer-message DAO a shared decrypt path and a forwarding helper, leaving
 * transferMessage and the building of the decrypt request to subclasses. decrypt asks the subclass
 * for a decrypt request, passes it to the injected BxmWxMessageService, and parses the returned
 * plaintext JSON into WxMiniCustomerMessagePlaintextInfo. forwardMessage takes that parsed
 * plaintext, copies its users and create time into a forward body, and sends it through the same
 * service with the given app credentials.
 */
package com.zennerix.game.scene.common.core.fun.wxmini.dao;

import com.zennerix.game.scene.common.core.api.wechat.BxmWxMessageService;
import com.zennerix.game.scene.common.core.api.wechat.body.BxmWxCustomerMessageForwardBody;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageDecryptRequest;
import com.zennerix.game.scene.common.core.api.wechat.model.BxmWxCustomerMessageRequest;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessagePlaintextInfo;
import com.zennerix.game.scene.common.core.fun.wxmini.WxMiniCustomerMessageRequest;
import com.zennerix.warcar.utils.JsonHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description 微信小游戏消息默认实现
 */
public abstract class EmptyWxMiniCustomerMessageDao implements WxMiniCustomerMessageDao {

    private static final Logger log = LoggerFactory.getLogger(EmptyWxMiniCustomerMessageDao.class);

    @Autowired
    protected BxmWxMessageService bxmWxMessageService;

    @Override
    public WxMiniCustomerMessagePlaintextInfo decrypt(WxMiniCustomerMessageRequest request) {
        BxmWxCustomerMessageDecryptRequest bxmWxCustomerMessageDecryptRequest = getBxmWxCustomerMessageDecryptRequest(request);
        // When a subclass returns null, the request is treated as not decryptable, and the caller
        // gets null instead of a parsed message.
        if (null == bxmWxCustomerMessageDecryptRequest) {
            return null;
        }
        String plaintext = bxmWxMessageService.decryptCustomerMessage(bxmWxCustomerMessageDecryptRequest);
        return JsonHelper.convert(plaintext, WxMiniCustomerMessagePlaintextInfo.class);
    }

    protected abstract BxmWxCustomerMessageDecryptRequest getBxmWxCustomerMessageDecryptRequest(WxMiniCustomerMessageRequest request);

    protected void forwardMessage(String appId, String appSecret, WxMiniCustomerMessagePlaintextInfo plaintextInfo) {
        BxmWxCustomerMessageForwardBody forwardBody = new BxmWxCustomerMessageForwardBody();
        // The receiver is set from the plaintext's ToUserName and the sender from its
        // FromUserName, so the forwarded message keeps its original direction.
        forwardBody.setTouser(plaintextInfo.getToUserName());
        forwardBody.setFromuser(plaintextInfo.getFromUserName());
        // The create time must be non-null, because toString() is called on it directly.
        forwardBody.setCreateTime(plaintextInfo.getCreateTime().toString());

        BxmWxCustomerMessageRequest bxmRequest = new BxmWxCustomerMessageRequest();
        bxmRequest.setAppId(appId);
        bxmRequest.setAppSecret(appSecret);
        bxmRequest.setMode(2);
        bxmRequest.setForwardBody(forwardBody);

        bxmWxMessageService.sendCustomerMessage(bxmRequest);

    }
}
