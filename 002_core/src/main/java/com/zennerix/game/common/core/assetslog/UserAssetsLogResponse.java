/*
 * Chainable data holder for one asset-log entry, copied field by field from an AssetsLog entity.
 */
package com.zennerix.game.common.core.assetslog;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserAssetsLogResponse {

	private String assetType;

	private Integer assetNum;

	private Integer operateType;

	private Integer operateStatus;

	private String act;

	private LocalDateTime createTime;

}
