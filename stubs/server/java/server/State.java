package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data for one run, in memory. It starts from seed.json: each array of objects there becomes a
 * table that the actions read and change; the rest (catalogues such as the hobby suggestions) is read as it stands.
 */
class State {

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by their path under /Uploads/. */
    final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 10000;

    private State(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray() && entry.getValue().getAsJsonArray().size() > 0
                    && entry.getValue().getAsJsonArray().get(0).isJsonObject()) {
                List<JsonObject> rows = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    static State load(File file) throws IOException {
        return new State(new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject());
    }

    /** A catalogue of the seed, as it stands. */
    JsonElement seed(String name) {
        return seed.get(name);
    }

    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            tables.put(name, rows = new ArrayList<>());
        }
        return rows;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** The first row of the table whose field holds the value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }
}
