package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend's data: named tables of JSON objects. A table starts from the data set shipped as
 * server/&lt;name&gt;.json on the classpath (stubs/server/data/&lt;name&gt;.json in the source tree), or
 * empty; what a call writes stays in memory for the life of the server and is read back by later
 * calls. Handlers lock on the store while they read and write.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    /** The rows of a table; the list is live. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = load(name);
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JsonObject find(String table, Predicate<JsonObject> test) {
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> test) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The first row whose key holds value (compared as text). */
    public synchronized JsonObject find(String table, String key, String value) {
        return find(table, row -> value != null && value.equals(text(row, key)));
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> test) {
        return table(table).removeIf(test);
    }

    /** One more than the largest numeric value of key in the table (1 for an empty table). */
    public synchronized long nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(text(row, key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** The value of key as text, or null. */
    public static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static List<JsonObject> load(String name) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement json = read(name);
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (element.isJsonObject()) {
                    rows.add(element.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private static JsonElement read(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("server/" + name + ".json")) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server/" + name + ".json", e);
        }
        File file = new File("stubs/server/data", name + ".json");
        if (file.isFile()) {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return null;
    }
}
