/*
 * Converts the spot, user, template, contact, config and web-app models kept as JSON text to and
 * from objects, using one GsonHelper per mapper instance. List and array parsers get their generic
 * type from this package's TypeToken subclasses and turn a null input into an empty list or array.
 * Single-object parsers return null for null input. Most serializers substitute an empty string
 * when the helper returns null, while four return its result as is. Two more methods convert
 * between Date and epoch milliseconds.
 */
package json;

import app.network.FieldExclusionStrategy;

import com.google.gson.GsonBuilder;
import com.garrivik.base.quilltospan.data.ProcessedText;
import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.core.spot.models.Config;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.core.webapps.model.WebAppInfo;
import com.garrivik.milestone.models.LocationDetails;
import com.garrivik.milestone.models.PostGroupInfo;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.SessionCookie;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.SpotGroupPreferences;
import com.garrivik.milestone.models.SpotPreferences;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.response.SCPermissions;
import com.garrivik.milestone.quick_action.model.ActionCards;
import com.garrivik.milestone.bramerio.models.TeldeRel;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotJsonMapper {
    /**
     * Fields marked final, transient or static are ignored when writing and reading, and
     * FieldExclusionStrategy may exclude more; all methods of this mapper share this instance.
     */
    @NotNull
    private GsonHelper gson = new GsonHelper(new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            // registers the app's field exclusion strategy
            .setExclusionStrategies(new FieldExclusionStrategy())
            .create());

    @NotNull
    public final List<WebAppInfo> parseWebApps(@Nullable String json) {
        // The TypeToken subclass keeps WebAppInfo as the element type at run time; with a raw List
        // type Gson would fill the list with generic maps instead of WebAppInfo objects.
        Type listType = (new WebAppInfoListType()).getType();
        List<WebAppInfo> list = gson.fromJsonType(json, listType);
        // A null JSON string gives null from the helper, replaced here by an empty read-only list;
        // malformed JSON still throws from Gson.
        return list != null ? list : CollectionsKt.emptyList();
    }

    @NotNull
    public final List<ActionCards> parseActionCards(@Nullable String json) {
        Type listType = (new ActionCardsListType()).getType();
        List<ActionCards> list = gson.fromJsonType(json, listType);
        return list != null ? list : CollectionsKt.emptyList();
    }

    @NotNull
    public final String[] parseStringArray(@Nullable String json) {
        // StringArrayType describes String[], so the JSON must be an array of strings and the
        // result is a real array; null input gives a zero-length array.
        Type listType = (new StringArrayType()).getType();
        String[] list = gson.fromJsonType(json, listType);
        return list != null ? list : new String[0];
    }

    @NotNull
    public final List<CustomFieldDetails> parseCustomFields(@Nullable String json) {
        Type listType = (new CustomFieldListType()).getType();
        List<CustomFieldDetails> list = gson.fromJsonType(json, listType);
        return list != null ? list : CollectionsKt.emptyList();
    }

    @NotNull
    public final List<String> parseStringList(@Nullable String json) {
        // Same pattern as parseWebApps with String elements, returning a List where
        // parseStringArray returns an array.
        Type listType = (new StringListType()).getType();
        List<String> list = gson.fromJsonType(json, listType);
        return list != null ? list : CollectionsKt.emptyList();
    }

    @NotNull
    public final String permissionsToJson(@Nullable SCPermissions value) {
        // Gson writes a null value as the text "null", so the empty-string fallback only applies
        // if the helper itself returns null; the same holds for every serializer below that has
        // it.
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String locationDetailsToJson(@Nullable LocationDetails value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String postGroupInfoToJson(@Nullable PostGroupInfo value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String processedTextToJson(@Nullable ProcessedText value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String richTextToJson(@Nullable RichText value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String sessionCookieToJson(@Nullable SessionCookie value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String sponsoredDataToJson(@Nullable SponsoredData value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    /**
     * Returns the helper's result with no fallback, which is why this method and
     * spotPreferencesToJson are declared nullable.
     */
    @Nullable
    public final String spotGroupPreferencesToJson(@Nullable SpotGroupPreferences value) {
        return gson.toJson(value);
    }

    @NotNull
    public final String templateDataToJson(@Nullable TemplateData value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @Nullable
    public final String spotPreferencesToJson(@Nullable SpotPreferences value) {
        return gson.toJson(value);
    }

    @NotNull
    public final String spotUserToJson(@Nullable SpotUser value) {
        String json = gson.toJson(value);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String tokensToJson(@Nullable Tokens tokens) {
        String json = gson.toJson(tokens);
        return json != null ? json : "";
    }

    @NotNull
    public final String webAppsToJson(@Nullable List<WebAppInfo> list) {
        // A null list is written as "[]" so it parses back to an empty list; actionCardsToJson and
        // customFieldsToJson follow the same rule.
        String json = list != null ? gson.toJson(list) : gson.toJson(CollectionsKt.emptyList());
        return (json != null) ? json : "";
    }

    @NotNull
    public final String actionCardsToJson(@Nullable List<? extends ActionCards> list) {
        String json = list != null ? gson.toJson(list) : gson.toJson(CollectionsKt.emptyList());
        return (json != null) ? json : "";
    }

    /**
     * A null array is written as "null", which Gson reads back as null and parseStringArray then
     * turns into a zero-length array.
     */
    @Nullable
    public final String stringArrayToJson(@Nullable String[] array) {
        return gson.toJson(array);
    }

    @NotNull
    public final String teldeRelToJson(@Nullable TeldeRel teldeRel) {
        String json = gson.toJson(teldeRel);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String contactModelToJson(@Nullable ContactModel contactModel) {
        String json = gson.toJson(contactModel);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String configToJson(@Nullable Config config) {
        String json = gson.toJson(config);
        return (json != null) ? json : "";
    }

    @NotNull
    public final String customFieldsToJson(@Nullable List<? extends CustomFieldDetails> customFields) {
        String json = customFields != null ? gson.toJson(customFields) : gson.toJson(CollectionsKt.emptyList());
        return (json != null) ? json : "";
    }

    /**
     * Null maps to 0, so dateToMillis(null) equals dateToMillis(new Date(0)).
     */
    public final long dateToMillis(@Nullable Date date) {
        return date != null ? date.getTime() : 0;
    }

    @Nullable
    public final String stringListToJson(@Nullable List<String> list) {
        // A null list produces "null", which parseStringList reads back as an empty list.
        return gson.toJson(list);
    }

    @Nullable
    public final LocationDetails parseLocationDetails(@Nullable String json) {
        // Null input returns null without reaching Gson; every single-object parser from here down
        // follows this pattern with its own target class.
        return gson.fromJson(json, LocationDetails.class);
    }

    @Nullable
    public final PostGroupInfo parsePostGroupInfo(@Nullable String json) {
        return gson.fromJson(json, PostGroupInfo.class);
    }

    @Nullable
    public final ProcessedText parseProcessedText(@Nullable String json) {
        return gson.fromJson(json, ProcessedText.class);
    }

    @Nullable
    public final RichText parseRichText(@Nullable String json) {
        return gson.fromJson(json, RichText.class);
    }


    @Nullable
    public final SCPermissions parseSCPermissions(@Nullable String json) {
        return gson.fromJson(json, SCPermissions.class);
    }

    @Nullable
    public final SessionCookie parseSessionCookie(@Nullable String json) {
        return gson.fromJson(json, SessionCookie.class);
    }

    @Nullable
    public final SponsoredData parseSponsoredData(@Nullable String json) {
        return gson.fromJson(json, SponsoredData.class);
    }

    @Nullable
    public final SpotGroupPreferences parseSpotGroupPreferences(@Nullable String json) {
        return gson.fromJson(json, SpotGroupPreferences.class);
    }

    @Nullable
    public final SpotPreferences parseSpotPreferences(@Nullable String json) {
        return gson.fromJson(json, SpotPreferences.class);
    }

    @Nullable
    public final SpotUser parseSpotUser(@Nullable String json) {
        return gson.fromJson(json, SpotUser.class);
    }

    @Nullable
    public final TemplateData parseTemplateData(@Nullable String json) {
        return gson.fromJson(json, TemplateData.class);
    }

    @Nullable
    public final Tokens parseTokens(@Nullable String json) {
        return gson.fromJson(json, Tokens.class);
    }

    @Nullable
    public final TeldeRel parseTeldeRel(@Nullable String json) {
        return gson.fromJson(json, TeldeRel.class);
    }

    @Nullable
    public final ContactModel parseContactModel(@Nullable String json) {
        return gson.fromJson(json, ContactModel.class);
    }

    @Nullable
    public final Config parseConfig(@Nullable String json) {
        return gson.fromJson(json, Config.class);
    }

    /**
     * Null gives the current time, not the epoch, so this does not mirror dateToMillis:
     * dateToMillis(null) is 0, millisToDate(0L) is the epoch, but millisToDate(null) is now.
     */
    @NotNull
    public final Date millisToDate(@Nullable Long millis) {
        return millis != null ? new Date(millis) : new Date();
    }


}
