package com.zennerix.game.common.core.user.redis;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * Reads values stored as text in Redis: strings as they are, numbers and objects as JSON.
 */
final class RedisValueHelper {

    private RedisValueHelper() {
    }

    @SuppressWarnings("unchecked")
    static <T> T decode(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }
        if (clazz == String.class) {
            return (T) text;
        }
        if (clazz == Object.class) {
            // Whole numbers come back as Long, JSON parsed, any other text as the string itself.
            if (text.matches("-?\\d{1,18}")) {
                return (T) Long.valueOf(text);
            }
            try {
                return (T) JSON.parse(text);
            } catch (RuntimeException e) {
                return (T) text;
            }
        }
        return JSON.parseObject(text, clazz);
    }

    static <T> Map<String, T> decode(Map<String, String> map, Class<T> clazz) {
        Map<String, T> result = new HashMap<>();
        map.forEach((k, v) -> result.put(k, decode(v, clazz)));
        return result;
    }

    static long toLong(String text, long defaultValue) {
        return text == null ? defaultValue : Long.parseLong(text);
    }
}
