package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer of the local backend. The app reads two envelopes: {"flag":"1","error":...,
 * "resultMessage":...} (ZenvetiaBaseResult and the EHR calls) and {"rs":1,"rsdesp":...,
 * "resultMessage":...} (the JSON*Callback classes); ok() carries both success markers.
 */
public final class Reply {
    static final Gson GSON = new Gson();

    final int status;
    final String contentType;
    final byte[] bytes;
    final JsonObject json;
    /** Further response headers, name to value. */
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] bytes, JsonObject json) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
        this.json = json;
    }

    /** This reply with the response header name set to value. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Success carrying result under "resultMessage" (left out when result is null). */
    public static Reply ok(Object result) {
        JsonObject body = new JsonObject();
        body.addProperty("rs", 1);
        body.addProperty("flag", "1");
        if (result != null) {
            body.add("resultMessage", toJson(result));
        }
        return json(body);
    }

    public static Reply ok() {
        return ok(null);
    }

    /** A refusal as the flag envelope reads it: flag 0 and the message under "error". */
    public static Reply error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("rs", 0);
        body.addProperty("flag", "0");
        body.addProperty("error", message);
        return json(body);
    }

    /** A refusal as the rs envelope reads it: rs 0 and the message as "resultMessage". */
    public static Reply rsError(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("rs", 0);
        body.addProperty("flag", "0");
        body.addProperty("error", message);
        body.addProperty("resultMessage", message);
        return json(body);
    }

    public static Reply json(JsonObject body) {
        return new Reply(200, "application/json;charset=UTF-8", null, body);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes, null);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    /** The body to send; with encrypt, "resultMessage" goes out as AES text. */
    byte[] body(boolean encrypt, Crypto crypto) {
        if (json == null) {
            return bytes;
        }
        JsonObject out = json;
        if (encrypt && json.has("resultMessage") && !json.get("resultMessage").isJsonNull()) {
            out = json.deepCopy();
            JsonElement result = json.get("resultMessage");
            String plain = result.isJsonPrimitive() ? result.getAsString() : result.toString();
            out.addProperty("resultMessage", crypto.encrypt(plain));
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }
}
