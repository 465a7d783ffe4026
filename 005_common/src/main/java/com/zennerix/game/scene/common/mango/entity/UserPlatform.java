package com.zennerix.game.scene.common.mango.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 平台用户，按 plfuid 或 type/key/value 查找（见 UserPlatformDao）
 */
@Data
@Accessors(chain = true)
@Document(collection = "user_platform")
public class UserPlatform {

    @Id
    private String id;

    @Field(value = PLFUID)
    private String plfuid;

    @Field(value = TYPE)
    private Integer type;

    @Field(value = KEY)
    private String key;

    @Field(value = VALUE)
    private String value;


    public static final String PLFUID = "plfuid";

    public static final String TYPE = "type";

    public static final String KEY = "key";

    public static final String VALUE = "value";
}
