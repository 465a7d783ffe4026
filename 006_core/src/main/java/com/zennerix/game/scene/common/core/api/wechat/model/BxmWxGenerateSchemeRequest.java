/*
 * Adds a scheme-generation body to the fields inherited from BaseBxmWxRequest.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import com.zennerix.game.scene.common.core.api.wechat.body.BxmWxGenerateSchemeBody;
import lombok.Data;

@Data
public class BxmWxGenerateSchemeRequest extends BaseBxmWxRequest  {
    private BxmWxGenerateSchemeBody requestBody;
}
