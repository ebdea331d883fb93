/*
 * Converts objects to JSON strings and back through one shared Gson instance with default
 * settings.
 */
package net.sylazo.k12.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
