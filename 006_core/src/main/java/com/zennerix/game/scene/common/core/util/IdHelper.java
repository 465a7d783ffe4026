/*
 * Adds and strips the BXM_ and PLF_ prefixes of the two user id forms. The simple methods remove
 * every occurrence of the prefix anywhere in the string, not only at its start, so BXM_42 becomes
 * 42.
 */
package com.zennerix.game.scene.common.core.util;

import org.apache.commons.lang3.StringUtils;

public class IdHelper {


    private static String PREFIX_BXMUID = "BXM_";
    private static String PREFIX_PLFUID = "PLF_";

    /**
     * 生成bxmuid
     */
    public static String genBxmuid(String bxmuid) {
        return StringUtils.join(PREFIX_BXMUID, bxmuid);
    }

    public static String simpleBxmuid(String bxmuid) {
        return bxmuid.replace(PREFIX_BXMUID, "");
    }

    /**
     * 生成plfuid
     */
    public static String genPlfuid(String plfuid) {
        return StringUtils.join(PREFIX_PLFUID, plfuid);
    }

    public static String simplePlfuid(String plfuid) {
        return plfuid.replace(PREFIX_PLFUID, "");
    }


}
