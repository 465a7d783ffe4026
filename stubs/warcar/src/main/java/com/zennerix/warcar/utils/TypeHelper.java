/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.utils;

/**
 * Type conversions.
 */
public final class TypeHelper {

    private TypeHelper() {
    }

    /**
     * A number gives its long value.
     */
    public static long castToLong(Object o) {
        return ((Number) o).longValue();
    }
}
