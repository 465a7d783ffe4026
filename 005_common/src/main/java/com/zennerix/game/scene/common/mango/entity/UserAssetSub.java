/*
 * MongoDB document for the user_asset_sub collection, keyed by bxmuid together with activity,
 * gcode, medium, appid, plfuid and phone; Lombok generates accessors, equals and hashCode, with
 * setters returning this so they chain.
 */
package com.zennerix.game.scene.common.mango.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = "user_asset_sub")
public class UserAssetSub {

    /**
     * Maps to Mongo's _id; Spring Data can generate it on save when left null.
     */
    @Id
    private String id;

    @Field(value = BXMUID)
    private String bxmuid;

    @Field(value = ACTIVITY_TYPE)
    private String activityType;

    @Field(value = GCODE)
    private String gcode;

    @Field(value = MEDIUM)
    private String medium;

    @Field(value = APPID)
    private String appid;

    @Field(value = PLFUID)
    private String plfuid;

    @Field(value = PHONE)
    private String phone;


    public static final String BXMUID = "bxmuid";

    public static final String ACTIVITY_TYPE = "activity_type";

    public static final String GCODE = "gcode";

    public static final String MEDIUM = "medium";

    public static final String APPID = "appid";

    public static final String PLFUID = "plfuid";

    public static final String PHONE = "phone";

}
