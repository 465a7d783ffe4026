/*
 * Registered only when the application provides a WxMiniCustomerMessageDao, which does both the
 * decryption and the forwarding. This class only orders the two calls and logs what it drops.
 */
package com.zennerix.game.scene.common.core.fun.wxmini;

import com.zennerix.game.scene.common.core.fun.wxmini.dao.WxMiniCustomerMessageDao;

import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;

/**
 * The game's dao decrypts the message and transfers it; a message it cannot decrypt (null
 * plaintext) is dropped.
 */
@Slf4j
@Service
@ConditionalOnBean(WxMiniCustomerMessageDao.class)
public class WxMiniCustomerMessageServiceImpl implements WxMiniCustomerMessageService {

    /**
     * Required injection; the ConditionalOnBean above keeps this class from being created when no
     * dao bean exists.
     */
    @Autowired
    private WxMiniCustomerMessageDao wxMiniCustomerMessageDao;

    @Override
    public void transferMessage(WxMiniCustomerMessageRequest request, HttpServletRequest httpRequest) {
        // Decryption must run first, because transferMessage receives the plaintext together with
        // the raw request.
        WxMiniCustomerMessagePlaintextInfo plaintextInfo = wxMiniCustomerMessageDao.decrypt(request);
        if (null == plaintextInfo) {
            // Logs only the URI and wxappid, never the ciphertext, then returns normally so the
            // caller sees no error.
            log.warn("wxmini message not decrypted: uri={}, wxappid={}", httpRequest.getRequestURI(), request.getWxappid());
            return;
        }
        wxMiniCustomerMessageDao.transferMessage(request, plaintextInfo);
    }
}
