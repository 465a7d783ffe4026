/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.utils;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Builds Redis keys by joining the parts with ":".
 */
public final class KeyBuilder {

    private static final String SEPARATOR = ":";

    private KeyBuilder() {
    }

    public static String build(Object... parts) {
        return Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(SEPARATOR));
    }
}
