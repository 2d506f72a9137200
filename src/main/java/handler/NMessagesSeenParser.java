/*
 * Turns the /chat/Nmessages/seen socket reply into a ChatApi callback. parseWithRequest reads the
 * modification time and user from the result and passes them to postUserChannel, while parse
 * returns the error and notifies nothing.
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
 * Singleton parser of "/chat/Nmessages/seen": the other user in "result" has seen every message up to its time.
 */
public final class NMessagesSeenParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    /**
     * Eager single instance; the private constructor prevents others.
     */
    private static final NMessagesSeenParser instance = new NMessagesSeenParser();

    private NMessagesSeenParser() {
    }

    @NotNull
    public static NMessagesSeenParser obtain() {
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
        // result.modifiedAt is taken as a string, passed on unparsed and returned.
        String time = ExtensionsKt.optString(result, "modifiedAt");
        // Time comes first, then result._user.
        service.postUserChannel(time, ExtensionsKt.optString(result, "_user"));
        return time;
    }
}
