/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache.impls.redis;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;

/**
 * How values are written to and read from Redis: strings raw, other values as JSON (numbers as
 * decimal text, so INCR and HINCRBY work on them).
 */
public final class RedisValues {

    private RedisValues() {
    }

    public static String encode(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T decode(String text, Class<T> type) {
        if (text == null) {
            return null;
        }
        if (type == String.class) {
            return (T) text;
        }
        if (type == Long.class) {
            return (T) Long.valueOf(new BigDecimal(text.trim()).longValue());
        }
        if (type == Object.class) {
            return (T) decodeAny(text);
        }
        return JSON.parseObject(text, type);
    }

    /**
     * With no type given: a whole number reads as Long, a JSON object or array as parsed JSON,
     * anything else as the raw string.
     */
    private static Object decodeAny(String text) {
        String s = text.trim();
        if (s.matches("-?\\d{1,18}")) {
            return Long.valueOf(s);
        }
        if (s.startsWith("{") || s.startsWith("[")) {
            try {
                return JSON.parse(s);
            } catch (RuntimeException e) {
                return text;
            }
        }
        return text;
    }
}
