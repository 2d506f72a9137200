package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

/**
 * The JSON object that requests are built in and responses are read from. It is a view of a Gson
 * {@link JsonObject}: members added to it land in that object, as in Gson.
 */
public final class JsonResponse {

    @NotNull
    private final JsonObject json;

    public JsonResponse() {
        this(new JsonObject());
    }

    public JsonResponse(@NotNull JsonObject json) {
        this.json = json;
    }

    @NotNull
    public JsonObject getJsonObject() {
        return json;
    }

    public void addProperty(String key, Boolean value) {
        json.addProperty(key, value);
    }

    /**
     * Strings, numbers, booleans and elements are stored as they are; any other value as its
     * string form.
     */
    public JsonResponse put(String key, Object value) {
        if (value instanceof JsonElement) {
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
}
