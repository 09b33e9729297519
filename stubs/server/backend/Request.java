package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One call to the local backend. The app sends its parameters as one JSON text in the form field
 * "data" (multipart or url-encoded); through SecurityInterceptor that text is AES-encrypted and
 * signed by an MD5 "token" field, and the reply's "resultMessage" must come back encrypted too.
 * {@link #data()} gives the parameters as JSON whichever way they came.
 */
public final class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, List<String>> headers;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final byte[] body;
    private JsonObject data = new JsonObject();
    private boolean encrypted;

    /** A file sent in a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Request(String method, String host, String path, String rawQuery, Map<String, List<String>> headers,
            byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseUrlEncoded(rawQuery, query);
        String contentType = header("Content-Type");
        String lower = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(contentType);
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (lower.contains("json") && body.length > 0) {
            try {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    data = json.getAsJsonObject();
                }
            } catch (com.google.gson.JsonParseException e) {
                // a body typed as JSON that is none (the data centre's AES text): only the raw body
            }
        }
    }

    /** Reads the "data" field: plain JSON, or AES text checked against its MD5 "token". */
    void readData(Crypto crypto) {
        String raw = form.containsKey("data") ? form.get("data") : query.get("data");
        if (raw == null) {
            return;
        }
        String token = form.get("token");
        if (token != null) {
            if (!token.equalsIgnoreCase(Crypto.md5(raw))) {
                throw new IllegalArgumentException("token does not sign data");
            }
            encrypted = true;
            raw = crypto.decrypt(raw);
        } else if (!raw.trim().startsWith("{") && !raw.trim().startsWith("[") && crypto.available()) {
            // an app-side AES text sent without the interceptor (e.g. the SSO login)
            raw = crypto.decrypt(raw);
        }
        JsonElement json = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
        if (json.isJsonObject()) {
            data = json.getAsJsonObject();
        } else {
            JsonObject wrapped = new JsonObject();
            wrapped.add("data", json);
            data = wrapped;
        }
    }

    /** The call's parameters. */
    public JsonObject data() {
        return data;
    }

    /** True when the call came through SecurityInterceptor; the reply is then encrypted too. */
    public boolean encrypted() {
        return encrypted;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** This server's base URL as the caller reached it, e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        String host = header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    /** A parameter from data, then the plain form fields, then the query; null when absent. */
    public String str(String key) {
        JsonElement value = data.get(key);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        if (form.containsKey(key)) {
            return form.get(key);
        }
        return query.get(key);
    }

    public String str(String key, String defaultValue) {
        String value = str(key);
        return value == null ? defaultValue : value;
    }

    public int integer(String key, int defaultValue) {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(Arrays.copyOfRange(body, start, Math.max(start, end)));
            pos = next;
        }
    }

    private int skipLineBreak(int at) {
        if (at < body.length && body[at] == '\r') {
            at++;
        }
        if (at < body.length && body[at] == '\n') {
            at++;
        }
        return at;
    }

    private void readPart(byte[] part) {
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(part, crlf2, 0);
        int skip = 4;
        if (split < 0) {
            split = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            skip = 2;
        }
        if (split < 0) {
            return;
        }
        String head = new String(part, 0, split, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, split + skip, part.length);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : head.split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, new Upload(fileName, type, content));
        } else {
            form.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String attribute) {
        Map<String, String> values = new HashMap<>();
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0) {
                values.put(piece.substring(0, eq).trim().toLowerCase(Locale.ROOT),
                        piece.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        return values.get(attribute);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
