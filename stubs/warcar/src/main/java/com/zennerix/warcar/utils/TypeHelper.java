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
     * A number gives its long value, a text is parsed; null gives 0.
     */
    public static long castToLong(Object o) {
        if (o == null) {
            return 0L;
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o instanceof byte[]) {
            return Long.parseLong(new String((byte[]) o).trim());
        }
        return Long.parseLong(o.toString().trim());
    }
}
