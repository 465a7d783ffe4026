/*
 * Supplies the "comfort" archive field with one message picked at random from the configured
 * comfort list each time it is called.
 */
package com.zennerix.game.mcat.common.scene.comfort;

import com.zennerix.game.common.core.archives.CustomArchiveHandler;
import com.zennerix.game.mcat.common.McatProperties;

import java.util.List;

import org.apache.commons.lang3.RandomUtils;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ComfortCustomArchiveHandler implements CustomArchiveHandler<String> {

    private final McatProperties mcatProperties;

    public ComfortCustomArchiveHandler(McatProperties mcatProperties) {
        this.mcatProperties = mcatProperties;
    }

    public String getDisplayFieldName() {
        return "comfort";
    }

    @Override
    public String getArchiveObjects() {
        List<String> list = mcatProperties.getComfort();
        // The upper bound of nextInt is exclusive, so the index runs from 0 to size-1. With an
        // empty list the index is 0, and get throws IndexOutOfBoundsException.
        return list.get(RandomUtils.nextInt(0, list.size()));
    }
}
