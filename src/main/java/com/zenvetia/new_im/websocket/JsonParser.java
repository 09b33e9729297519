package com.zenvetia.new_im.websocket;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;


/**
 * The IM packets' JSON: one Gson for writing requests and reading replies and pushes.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The object json holds, or null when json is not an object of that type. */
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
