/*
 * Reads the unread-count reply and reports it to ChatApi through postUnreadCount, using one shared
 * instance from obtain(). parse only builds the SCError and returns it.
 */
package parsers;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import chat.ChatApi;

import com.garrivik.core.extensions.ExtensionsKt;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton parser of "/chats/unreadCount": the count in "result" goes to postUnreadCount.
 */
public final class UnreadCountParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    private static final UnreadCountParser instance = new UnreadCountParser();

    private UnreadCountParser() {
    }

    @NotNull
    public static UnreadCountParser obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // No service method is called on this path, so ChatApi is not told of the failure.
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // The count is posted even when "result" or "count" is absent, as whatever optInt yields
        // then. The same int, boxed, is the return value.
        int count = ExtensionsKt.optInt(ExtensionsKt.optJsonObject(responseObject, "result"), "count");
        service.postUnreadCount(count);
        return count;
    }
}
