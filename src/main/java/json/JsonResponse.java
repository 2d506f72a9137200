package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The JSON object that requests are built in and responses are read from. It is a view of a Gson
 * {@link JsonObject}: objects read from it or added to it share their members, as in Gson.
 */
@JsonAdapter(JsonResponse.Adapter.class)
public final class JsonResponse {

    @NotNull
    private final JsonObject json;

    public JsonResponse() {
        this(new JsonObject());
    }

    public JsonResponse(@NotNull JsonObject json) {
        this.json = json;
    }

    /**
     * A null or non-object element gives null.
     */
    public static JsonResponse from(JsonElement element) {
        return (element == null || !element.isJsonObject()) ? null : new JsonResponse(element.getAsJsonObject());
    }

    public static JsonResponse parse(String text) {
        return from(JsonParser.parseString(text));
    }

    @NotNull
    public JsonObject getJsonObject() {
        return json;
    }

    public void add(String key, JsonElement value) {
        json.add(key, value);
    }

    public void add(String key, JsonResponse value) {
        json.add(key, value == null ? null : value.json);
    }

    public void addProperty(String key, String value) {
        json.addProperty(key, value);
    }

    public void addProperty(String key, Number value) {
        json.addProperty(key, value);
    }

    public void addProperty(String key, Boolean value) {
        json.addProperty(key, value);
    }

    public void addString(String key, String value) {
        json.addProperty(key, value);
    }

    public void addNumber(String key, Number value) {
        json.addProperty(key, value);
    }

    public void addBoolean(String key, Boolean value) {
        json.addProperty(key, value);
    }

    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    public void putNumber(String key, Number value) {
        json.addProperty(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        json.addProperty(key, value);
    }

    public void putElement(String key, JsonElement value) {
        json.add(key, value);
    }

    public void putElement(String key, JsonResponse value) {
        add(key, value);
    }

    /**
     * Strings, numbers, booleans, elements and objects are stored as they are; any other value as
     * its string form.
     */
    public JsonResponse put(String key, Object value) {
        if (value instanceof JsonResponse) {
            add(key, (JsonResponse) value);
        } else if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            json.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else {
            json.addProperty(key, value == null ? null : value.toString());
        }
        return this;
    }

    public JsonElement get(String key) {
        return json.get(key);
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public JsonElement remove(String key) {
        return json.remove(key);
    }

    public Set<String> keySet() {
        return json.keySet();
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return json.entrySet();
    }

    public String getString(String key) {
        return json.get(key).getAsString();
    }

    /**
     * An absent key gives 0.
     */
    public int optInt(String key) {
        return json.has(key) ? json.get(key).getAsInt() : 0;
    }

    /**
     * A missing member gives null; a member that is not an object throws.
     */
    public JsonResponse getAsJsonObject(String key) {
        JsonObject member = json.getAsJsonObject(key);
        return member == null ? null : new JsonResponse(member);
    }

    public JsonResponse getObject(String key) {
        return getAsJsonObject(key);
    }

    public JsonArray getAsJsonArray(String key) {
        return json.getAsJsonArray(key);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof JsonResponse && ((JsonResponse) other).json.equals(json));
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Lets Gson write and read the object as plain JSON, as request bodies and response types.
     */
    static final class Adapter extends TypeAdapter<JsonResponse> {

        @Override
        public void write(JsonWriter out, JsonResponse value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JsonResponse read(JsonReader in) throws IOException {
            return from(JsonParser.parseReader(in));
        }
    }
}
