/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON through fastjson.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static String convert(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T convert(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T convert(byte[] json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static byte[] convert2bytes(Object obj) {
        return JSON.toJSONBytes(obj);
    }
}
