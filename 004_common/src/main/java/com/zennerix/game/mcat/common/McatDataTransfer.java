/*
 * Rewrites a user data map in place and returns the same map. A PLAY_VIDEO count becomes a boolean
 * telling whether the user has reached the daily play limit from McatProperties, and all other
 * keys pass through unchanged.
 */
package com.zennerix.game.mcat.common;

import com.zennerix.game.common.core.vo.DataTransfer;
import com.zennerix.game.common.core.vo.DataTypeEnum;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Configuration;

@Configuration
public class McatDataTransfer implements DataTransfer {

    private final McatProperties properties;

    public McatDataTransfer(McatProperties properties) {
        this.properties = properties;
    }

    @Override
    public Map<String, Object> transfer(DataTypeEnum type, Map<String, Object> source) {
        // A null or empty map is returned as is.
        if (MapUtils.isEmpty(source)) {
            return source;
        }
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            switch (key) {
                case Field.PLAY_VIDEO:
                    // Non-numeric or null values parse to 0; e.g. "3" against a limit of 3 gives
                    // true, "2" gives false.
                    source.put(key, NumberUtils.toInt(String.valueOf(value)) >= properties.getMaximumPlayVideoPerUserOfDaily());
                    break;
                default:
                    break;
            }
        }
        return source;
    }
}
