/*
 * Carries a decryption token and key plus the signature, timestamp, nonce and encrypted payload of
 * a pushed customer message.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class BxmWxCustomerMessageDecryptRequest extends BaseBxmWxRequest {
    /**
     * The token and key are kept out of toString output so they do not appear in logs.
     */
    @ToString.Exclude
    private String cmToken;
    @ToString.Exclude
    private String cmKey;
    private String msg_signature;
    private String timestamp;
    private String nonce;
    private String encrypt;
}
