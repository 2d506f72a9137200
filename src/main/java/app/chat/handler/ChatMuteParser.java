/*
 * Reacts to a chat mute reply by posting the muted chat's target to the ChatApi service, with one
 * shared parser handed out through a lazily built singleton. The target is read from the request
 * that was sent, not from the reply.
 */
package app.chat.handler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.ChatGenericRequest;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatMuteParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile ChatMuteParser instance;

    private ChatMuteParser() {
        super();
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // The request's "d" object is mapped to ChatGenericRequest. There is no try block here, so
        // a mapping failure reaches the caller instead of being logged.
        JsonObject jsonObj = ExtensionsKt.optJsonObject(request, "d");
        ChatGenericRequest chatMuteRequest = getClient().fromJson(jsonObj, ChatGenericRequest.class);
        service.postChatEvent(chatMuteRequest.getTarget());
        // The returned string is fixed and says nothing about the target.
        return "chat mute response received";
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi iChatService) {
        // The error path posts nothing to the service.
        return ResponseUtils.parseError(responseObject);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final ChatMuteParser getOrCreate() {
            if (instance == null) {
                synchronized (ChatMuteParser.class) {
                    if (instance == null) {
                        instance = new ChatMuteParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final ChatMuteParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final ChatMuteParser.InstanceHolder holder = new ChatMuteParser.InstanceHolder();
}
