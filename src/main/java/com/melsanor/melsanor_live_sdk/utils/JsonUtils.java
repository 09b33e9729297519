/*
 * Static JSON helpers built around one shared Gson instance: the fromJson variants turn strings or
 * parsed JsonElements into objects, arrays, maps and lists of a given class, and toJson turns
 * objects back into strings. Only toJson catches failures; the parsing helpers let Gson exceptions
 * reach the caller.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * Public and non-final, so any caller can replace it, and the replacement is then used by
     * every helper here.
     */
    public static Gson gson = new GsonBuilder().create();

    // 反序列化方法
    public static <T> T fromJson(String json, Class<T> classType) {
        return gson.fromJson(json, classType);
    }

    public static <T> T fromJsonElement(JsonElement element, Class<T> classType) {
        return gson.fromJson(element, classType);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] fromJsonArray(String json, Class<T> classType) {
        // concrete array class, so Gson builds an array of classType instead of Object[]
        Class<T[]> arrayType = (Class<T[]>) Array.newInstance(classType, 0).getClass();
        return gson.fromJson(json, arrayType);
    }

    public static <K, V> Map<K, V> fromJsonMap(String json, Class<K> keyClassType, Class<V> valueClassType) {
        // getParameterized builds the Map<K, V> type at runtime, so Gson converts keys and values
        // to the given classes instead of its default types.
        return gson.fromJson(json, TypeToken.getParameterized(Map.class, keyClassType, valueClassType).getType());
    }

    // 序列化方法
    public static String toJson(Object obj) {
        try {
            // A serialization failure is logged under the tag "JsonParser" and returns "{}", so a
            // caller cannot tell a failure apart from an empty object.
            return gson.toJson(obj);
        } catch (Exception e) {
            AppLog.errorTagged("JsonParser", e);
            return "{}";
        }
    }

    public static <T> List<T> fromJsonList(final String jsonStr, Class<T> type) {
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException if the top-level value is not an array, for
        // example "{}".
        JsonArray jsonArray = parser.parse(jsonStr).getAsJsonArray();
        final List<T> result = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            // Decoding each element with the concrete Class avoids erasure of List<T>, which would
            // otherwise leave elements as generic maps instead of T.
            result.add(gson.fromJson(element, type));
        }
        return result;
    }

    public static <T> List<T> fromJsonElementList(JsonArray jsonArray, Class<T> classType) {
        final List<T> result = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            // Uses the same per-element decoding as fromJsonList, but on an array the caller has
            // already parsed.
            result.add(fromJsonElement(element, classType));
        }
        return result;
    }
}
