/*
 * Lombok-generated accessors, equals and toString for a MongoDB document holding plfuid, an
 * Integer type and a key/value string pair.
 */
package com.zennerix.game.scene.common.mango.entity;

import lombok.Data;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 平台用户，按 plfuid 或 type/key/value 查找（见 UserPlatformDao）
 */
@Data
@Document
public class UserPlatform {

    private String plfuid;

    private Integer type;

    private String key;

    private String value;
}
