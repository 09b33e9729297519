package com.melsanor.melsanor_live_sdk.utils;

import com.google.gson.Gson;

/**
 * JSON of the live packets (Gson; field names as declared).
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
