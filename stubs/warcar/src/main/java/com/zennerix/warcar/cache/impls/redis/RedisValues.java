/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.cache.impls.redis;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * How values are written to and read from Redis: strings raw, numbers as decimal text (so INCR and
 * HINCRBY work on them), other objects as JSON.
 */
public final class RedisValues {

    private RedisValues() {
    }

    public static String encode(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T decode(String text, Class<T> type) {
        if (text == null) {
            return null;
        }
        if (type == String.class || type == CharSequence.class) {
            return (T) text;
        }
        if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(new BigDecimal(text.trim()).longValue());
        }
        if (type == Integer.class || type == int.class) {
            return (T) Integer.valueOf(new BigDecimal(text.trim()).intValue());
        }
        if (type == Short.class || type == short.class) {
            return (T) Short.valueOf(new BigDecimal(text.trim()).shortValue());
        }
        if (type == Byte.class || type == byte.class) {
            return (T) Byte.valueOf(new BigDecimal(text.trim()).byteValue());
        }
        if (type == Double.class || type == double.class) {
            return (T) Double.valueOf(text.trim());
        }
        if (type == Float.class || type == float.class) {
            return (T) Float.valueOf(text.trim());
        }
        if (type == BigDecimal.class) {
            return (T) new BigDecimal(text.trim());
        }
        if (type == BigInteger.class) {
            return (T) new BigInteger(text.trim());
        }
        if (type == Boolean.class || type == boolean.class) {
            return (T) Boolean.valueOf(text.trim());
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
