/*
 * Turns the message-seen socket reply into a ChatApi callback. parseWithRequest reads the chat id
 * and user from the result and calls postChatUpdate, while parse returns the error without
 * notifying the service.
 */
package handler;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import chat.ChatApi;

import com.garrivik.core.extensions.ExtensionsKt;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton parser of "/chat/message/seen": the chat in "result" was seen by its other user.
 */
public final class ChatMessageSeenParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    /**
     * Eager single instance, reached through obtain.
     */
    private static final ChatMessageSeenParser instance = new ChatMessageSeenParser();

    private ChatMessageSeenParser() {
    }

    @NotNull
    public static ChatMessageSeenParser obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        JsonObject result = ExtensionsKt.optJsonObject(responseObject, "result");
        // result._id is the chat id; it is also the return value.
        String chatId = ExtensionsKt.optString(result, "_id");
        // The user comes from result._user, read from the same result object.
        service.postChatUpdate(chatId, ExtensionsKt.optString(result, "_user"));
        return chatId;
    }
}
