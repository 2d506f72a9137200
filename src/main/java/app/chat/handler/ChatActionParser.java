/*
 * Reports the outcome of a group role change to the ChatApi service, with one shared parser handed
 * out through a lazily built singleton. parse sends the failure side and parseWithRequest the
 * success side, both through postGroupRoleChanged, told apart by its last flag.
 */
package app.chat.handler;

import com.garrivik.milestone.models.SCError;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatActionParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile ChatActionParser instance;

    private ChatActionParser() {
        super();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        SCError error = ResponseUtils.parseError(responseObject);
        // Forwards the parsed error's message and code with the flag false, and returns that same
        // SCError.
        service.postGroupRoleChanged(error.getMessage(), error.getCode(), false);
        return error;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // Success carries no message, code 0 and the flag true; neither the request nor the
        // response is read.
        service.postGroupRoleChanged(null, 0, true);
        return true;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final ChatActionParser getOrCreate() {
            // The volatile field lets this unlocked check see an instance made by another thread.
            // The second check under the lock stops two threads that both saw null from each
            // building one.
            if (instance == null) {
                synchronized (ChatActionParser.class) {
                    if (instance == null) {
                        instance = new ChatActionParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final ChatActionParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final ChatActionParser.InstanceHolder holder = new ChatActionParser.InstanceHolder();
}
