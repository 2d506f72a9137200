/*
 * Converts chat data (attachment lists, blocked-by lists, chats, groups) to and from JSON text
 * through one GsonHelper per mapper instance. List parsers get their element type from this
 * package's TypeToken subclasses and turn a null input string into an empty read-only list. List
 * serializers write a null list as an empty JSON array, so it reads back as an empty list. The
 * single-object parsers return null for a null string.
 */
package json;

import app.network.FieldExclusionStrategy;

import com.google.gson.GsonBuilder;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BlockedBy;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.response.Groups;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatJsonMapper {

    /**
     * Final, transient and static fields are skipped in both directions, and
     * FieldExclusionStrategy can drop more fields or classes; every method here shares this
     * instance.
     */
    @NotNull
    private GsonHelper gson = new GsonHelper(new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            // registers the app's field exclusion strategy
            .setExclusionStrategies(new FieldExclusionStrategy())
            .create());

    @NotNull
    public final List<Attachment> parseAttachments(@Nullable String json) {
        Type type = (new AttachmentListType()).getType();
        List<Attachment> list = gson.fromJsonType(json, type);
        // A null string gives null from the helper, replaced here by an empty list; malformed JSON
        // still throws from Gson.
        return list != null ? list : CollectionsKt.emptyList();
    }

    @NotNull
    public final String attachmentsToJson(@Nullable List<Attachment> attachments) {
        // For example, attachmentsToJson(null) writes "[]", and parseAttachments("[]") then
        // returns an empty list. Without the substitution Gson would write "null".
        String json = attachments != null ? gson.toJson(attachments) : gson.toJson(CollectionsKt.emptyList());
        return (json != null) ? json : "";
    }

    @NotNull
    public final String blockedByToJson(@Nullable List<BlockedBy> blockedBy) {
        String json = blockedBy != null ? gson.toJson(blockedBy) : gson.toJson(CollectionsKt.emptyList());
        return (json != null) ? json : "";

    }

    @NotNull
    public final List<BlockedBy> parseBlockedBy(@Nullable String json) {
        Type type = (new BlockedByListType()).getType();
        List<BlockedBy> list = gson.fromJsonType(json, type);
        return (list != null) ? list : CollectionsKt.emptyList();
    }

    @Nullable
    public final String chatsToJson(@Nullable Chats chats) {
        // There is no fallback here: Gson writes the text "null" for a null Chats, and parseChats
        // reads that back as null.
        return gson.toJson(chats);
    }

    @NotNull
    public final String groupsToJson(@Nullable Groups groups) {
        String json = gson.toJson(groups);
        return (json != null) ? json : "";
    }

    @Nullable
    public final Chats parseChats(@Nullable String json) {
        return gson.fromJson(json, Chats.class);
    }

    @Nullable
    public final Groups parseGroups(@Nullable String json) {
        return gson.fromJson(json, Groups.class);
    }
}
