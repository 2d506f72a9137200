/*
 * Turns a chat delete reply into ChatDeleteData, posts it to the ChatApi service and returns it,
 * with one shared parser handed out through a lazily built singleton. parseWithRequest maps the
 * reply's "result" object with the inherited JSON client; parse only converts the reply to an
 * SCError.
 */
package app.chat.handler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ChatDeleteData;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatDeleteParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile ChatDeleteParser instance;

    private ChatDeleteParser() {
        super();
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        ChatDeleteData data = null;
        // Any exception while reading or mapping "result" is logged as a warning and leaves data
        // null. postChatDeleted is then still called, with null, and null is returned.
        try {
            JsonObject jsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            data = getClient().fromJson(jsonObject, ChatDeleteData.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        service.postChatDeleted(data);
        return data;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        return ResponseUtils.parseError(responseObject);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final ChatDeleteParser getOrCreate() {
            // Checked once without the lock and again under it, so at most one instance is built
            // even when threads race here.
            if (instance == null) {
                synchronized (ChatDeleteParser.class) {
                    if (instance == null) {
                        instance = new ChatDeleteParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final ChatDeleteParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final ChatDeleteParser.InstanceHolder holder = new ChatDeleteParser.InstanceHolder();
}
