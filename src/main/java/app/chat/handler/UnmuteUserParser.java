/*
 * Handles the reply to an unmute-user request, with one shared parser handed out through a lazily
 * built singleton. parse converts the reply to an SCError and posts its message and code through
 * postChatsPage. parseWithRequest posts the request's top-level "_targetUser" string through
 * postNotice and returns true.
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

public final class UnmuteUserParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile UnmuteUserParser instance;

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        SCError error = ResponseUtils.parseError(responseObject);
        service.postChatsPage(error.getMessage(), error.getCode());
        return error;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // As in the mute parser, the target user is taken from the request that was sent; the
        // reply body is not read.
        service.postNotice(ExtensionsKt.getString(request, "_targetUser"));
        return true;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final UnmuteUserParser getOrCreate() {
            if (instance == null) {
                // MuteUserParser's getOrCreate also locks on this class, so the first-time
                // creation of the two parsers can briefly wait on each other.
                synchronized (UnmuteUserParser.class) {
                    if (instance == null) {
                        instance = new UnmuteUserParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final UnmuteUserParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final UnmuteUserParser.InstanceHolder holder = new UnmuteUserParser.InstanceHolder();
}
