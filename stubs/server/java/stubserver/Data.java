package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shipped content (stubs/server/data.json): lists of the app's beans, JSON keys = field names,
 * plus a few keys only the server reads (a game's online date, featured flag and downloads).
 */
final class Data {
    private final JsonObject root;

    Data(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /**
     * The first entry of the list whose key has the value, or null.
     */
    static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject entry : list) {
            if (entry.get(key).getAsString().equals(value)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The objects as one JSON array.
     */
    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) {
            array.add(object);
        }
        return array;
    }

    JsonObject object(String name) {
        return root.getAsJsonObject(name);
    }

    /**
     * A shallow copy, to add reply-only fields without changing the data.
     */
    static JsonObject copy(JsonObject object) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            copy.add(entry.getKey(), entry.getValue());
        }
        return copy;
    }
}
