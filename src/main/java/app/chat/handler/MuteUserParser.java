/*
 * Handles the reply to a mute-user request, with one shared parser handed out through a lazily
 * built singleton. parse converts the reply to an SCError and posts its message and code through
 * postChatPage. parseWithRequest posts the request's top-level "_targetUser" string through
 * postGroupDeleted.
 */
package app.chat.handler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MuteUserParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile MuteUserParser instance;

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        SCError error = ResponseUtils.parseError(responseObject);
        service.postChatPage(error.getMessage(), error.getCode());
        return error;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // The user comes from the request that was sent, not from the reply, and the method always
        // returns true.
        service.postGroupDeleted(ExtensionsKt.getString(request, "_targetUser"));
        return true;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final MuteUserParser getOrCreate() {
            // Only the lock object is shared; the field and the instance built belong to this
            // class, and the inner check still keeps it to one instance.
            if (instance == null) {
                // Shares its lock with UnmuteUserParser
                synchronized (UnmuteUserParser.class) {
                    if (instance == null) {
                        instance = new MuteUserParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final MuteUserParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final MuteUserParser.InstanceHolder holder = new MuteUserParser.InstanceHolder();
}
