/*
 * Converts user data (custom user details, chat notification settings, online status, user agent)
 * to and from JSON with one GsonHelper per mapper. Its list parser returns null for null input,
 * unlike the list parsers in the other mappers. None of its serializers substitute a fallback
 * string, so every method here is declared nullable.
 */
package json;

import app.network.FieldExclusionStrategy;

import com.google.gson.GsonBuilder;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.models.ChatNotifications;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.response.Online;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserJsonMapper {

    @NotNull
    private GsonHelper gson = new GsonHelper(new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            // registers the app's field exclusion strategy
            .setExclusionStrategies(new FieldExclusionStrategy())
            .create());

    /**
     * Returns null, not an empty list, when the input string is null, so callers must handle null.
     */
    @Nullable
    public final List<CustomUserdetails> parseCustomUserdetails(@Nullable String json) {
        Type type = (new CustomUserdetailsListType()).getType();
        return gson.fromJsonType(json, type);
    }

    @Nullable
    public final String chatNotificationsToJson(@Nullable ChatNotifications value) {
        return gson.toJson(value);
    }

    @Nullable
    public final String userdetailsListToJson(@Nullable List<? extends CustomUserdetails> values) {
        // A null list is written as the text "null" rather than "[]", and parseCustomUserdetails
        // reads that back as null.
        return gson.toJson(values);
    }

    @Nullable
    public final String onlineToJson(@Nullable Online online) {
        return gson.toJson(online);
    }

    @Nullable
    public final ChatNotifications parseChatNotifications(@Nullable String json) {
        return gson.fromJson(json, ChatNotifications.class);
    }

    @Nullable
    public final Online parseOnline(@Nullable String json) {
        return gson.fromJson(json, Online.class);
    }

    @Nullable
    public final UserAgent parseUserAgent(@Nullable String json) {
        // The result's fields follow the same exclusion rules as serialization, so fields skipped
        // when writing are also left at their defaults when reading.
        return gson.fromJson(json, UserAgent.class);
    }

    @Nullable
    public final String userAgentToJson(@Nullable  UserAgent userAgent) {
        return gson.toJson(userAgent);
    }


}
