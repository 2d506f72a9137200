/*
 * Maps a chat block or unblock reply to a refresh notice on the ChatApi service, choosing the
 * notice from the reply's URL. One shared parser is handed out: obtain goes through the static
 * holder, whose getOrCreate builds the instance at most once under a class lock.
 */
package app.chat.handler;

import com.garrivik.milestone.utils.ObjectHelper;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlockUserParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile BlockUserParser instance;

    private BlockUserParser() {
        super();
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        // Only the two exact URLs trigger a post. Any other URL gets no call but still receives
        // the success string. For example, "/chat/blockuser" calls postChatsRefresh and returns
        // "parsing success for /chat/blockuser".
        String url = ResponseUtils.getUrl(responseObject);
        if (ObjectHelper.isSame(url, "/chat/unblockuser")) {
            service.postRefreshEvent();
        } else if (ObjectHelper.isSame(url, "/chat/blockuser")) {
            service.postChatsRefresh();
        }
        return "parsing success for " + url;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi iChatService) {
        // Posts nothing to the service; the reply is only turned into an SCError.
        return ResponseUtils.parseError(responseObject);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final BlockUserParser getOrCreate() {
            if (instance == null) {
                synchronized (BlockUserParser.class) {
                    if (instance == null) {
                        instance = new BlockUserParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final BlockUserParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final BlockUserParser.InstanceHolder holder = new BlockUserParser.InstanceHolder();
}
