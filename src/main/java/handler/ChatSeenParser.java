/*
 * Turns the chat-seen socket reply into a ChatApi callback. parseWithRequest reads the target id
 * from the result and passes it to postChatRemoved, while parse returns the error and notifies
 * nothing.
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
 * Singleton parser of "/chat/seen": the conversation named by "_target" in "result" was seen.
 */
public final class ChatSeenParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    private static final ChatSeenParser instance = new ChatSeenParser();

    private ChatSeenParser() {
    }

    @NotNull
    public static ChatSeenParser obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // Failures reach no service callback; only the error object is returned.
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // The request is ignored; only result._target is used and returned.
        String target = ExtensionsKt.optString(ExtensionsKt.optJsonObject(responseObject, "result"), "_target");
        service.postChatRemoved(target);
        return target;
    }
}
