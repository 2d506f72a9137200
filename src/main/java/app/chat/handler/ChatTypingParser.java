/*
 * Turns a typing-indicator message into a ChatTypingRequest, posts it to the ChatApi service and
 * returns it, with one shared parser handed out through a lazily built singleton. The data comes
 * from the reply's "result" object, mapped by the inherited JSON client.
 */
package app.chat.handler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ChatTypingRequest;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatTypingParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile ChatTypingParser instance;

    private ChatTypingParser() {
        super();
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        ChatTypingRequest chatTypingRequest = null;
        // Failures are logged at error level, unlike the warning used by the delete parser. The
        // typing event is still posted, carrying null, and null is returned.
        try {
            JsonObject jsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            chatTypingRequest = getClient().fromJson(jsonObject, ChatTypingRequest.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
        service.postTypingEvent(chatTypingRequest);
        return chatTypingRequest;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        return ResponseUtils.parseError(responseObject);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final ChatTypingParser getOrCreate() {
            if (instance == null) {
                // Locks on this class so threads racing past the first null check build the
                // instance only once; the volatile field makes the finished instance visible to
                // later unlocked reads.
                synchronized (ChatTypingParser.class) {
                    if (instance == null) {
                        instance = new ChatTypingParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final ChatTypingParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final ChatTypingParser.InstanceHolder holder = new ChatTypingParser.InstanceHolder();
}
