// A stand-in for the BaiJia live SDK's JSON helper, not the SDK itself: hands on to Gson.
package com.baijiahulian.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

public class LPJsonUtils {
    public static final Gson gson = new Gson();

    public static <T> T parseString(String json, Class<T> clazz) throws IOException {
        try {
            T result = gson.fromJson(json, clazz);
            if (result == null) {
                throw new IOException("empty json");
            }
            return result;
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
