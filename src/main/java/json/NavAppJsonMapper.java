/*
 * Converts NavigationApps and RecentPost objects to and from JSON through a GsonHelper set up like
 * the other mappers. That setup skips final, transient and static fields. Serializers return the
 * helper's result with no fallback string, and parsers return null for a null string.
 */
package json;

import app.network.FieldExclusionStrategy;

import com.google.gson.GsonBuilder;
import com.garrivik.milestone.models.RecentPost;
import com.garrivik.milestone.models.response.NavigationApps;

import java.lang.reflect.Modifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NavAppJsonMapper {

    @NotNull
    private GsonHelper gson = new GsonHelper(new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            // registers the app's field exclusion strategy
            .setExclusionStrategies(new FieldExclusionStrategy())
            .create());

    @Nullable
    public final String navigationAppsToJson(@Nullable NavigationApps value) {
        // A null value is written as the text "null", which parseNavigationApps reads back as
        // null.
        return gson.toJson(value);
    }

    @Nullable
    public final String recentPostToJson(@Nullable RecentPost value) {
        return gson.toJson(value);
    }


    @Nullable
    public final NavigationApps parseNavigationApps(@Nullable String json) {
        return gson.fromJson(json, NavigationApps.class);
    }

    @Nullable
    public final RecentPost parseRecentPost(@Nullable String json) {
        return gson.fromJson(json, RecentPost.class);
    }
}
