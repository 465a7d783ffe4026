/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.integration.pair;

import org.springframework.core.env.Environment;

/**
 * Key/value settings, read from the Spring environment.
 */
public class Pair {

    private final Environment environment;

    public Pair(Environment environment) {
        this.environment = environment;
    }

    public Value get(String key) {
        return new Value(environment.getProperty(key));
    }

    /**
     * One setting's value; blank when missing.
     */
    public static class Value {

        private final String text;

        public Value(String text) {
            this.text = text;
        }

        /**
         * The value as a boolean ("true"/"false", case-insensitive); the fallback when missing or other.
         */
        public boolean ofBoolean(boolean defaultValue) {
            if (text == null) {
                return defaultValue;
            }
            String s = text.trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            return defaultValue;
        }
    }
}
