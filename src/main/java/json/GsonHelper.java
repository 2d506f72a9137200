/*
 * Wraps a configured Gson so that parsing returns null for a null input string without calling
 * Gson, while serializing delegates straight to Gson.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GsonHelper {

    @NotNull
    private final Gson gson;

    public GsonHelper(@NotNull Gson gson) {
        super();
        this.gson = gson;
    }

    @Nullable
    public final <T> T fromJson(@Nullable String json, @NotNull Class<T> clazz) {
        return (json == null) ? null : gson.fromJson(json, clazz);
    }

    /**
     * Used with TypeToken-derived types for generic lists; the caller picks T, so the cast to T is
     * unchecked.
     */
    @Nullable
    public final <T> T fromJsonType(@Nullable String json, @NotNull Type type) {
        return (json == null) ? null : gson.fromJson(json, type);
    }

    @Nullable
    public final String toJson(@Nullable Object value) {
        return gson.toJson(value);
    }
}
