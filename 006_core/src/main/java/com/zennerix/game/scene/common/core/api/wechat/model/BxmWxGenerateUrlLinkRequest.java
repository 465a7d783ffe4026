/*
 * Adds a body for URL link generation, reusing the scheme body type, to inherited request fields.
 */
package com.zennerix.game.scene.common.core.api.wechat.model;

import com.zennerix.game.scene.common.core.api.wechat.body.BxmWxGenerateSchemeBody;
import lombok.Data;

@Data
public class BxmWxGenerateUrlLinkRequest extends BaseBxmWxRequest  {
    private BxmWxGenerateSchemeBody requestBody;
}
