/*
 * Turns paged chat-message socket replies into ChatApi callbacks. A failure goes to
 * postChatFailure with the error code and message. A success is decoded into a list of Chats and
 * passed to postChatsList along with the paging direction read back from the original request.
 * Unlike ChatMessagesParser, it keeps no start id and passes null in its place, so the shared
 * instance carries no state between requests.
 */
package handler;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import chat.ChatApi;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton parser of "/v2/chat/messages": the page of chats in "result" goes to postChatsList with the
 * direction the request paged in ("before", "after" or "").
 */
public final class ChatMessagesV2Parser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    private static final ChatMessagesV2Parser instance = new ChatMessagesV2Parser();

    private ChatMessagesV2Parser() {
    }

    @NotNull
    public static ChatMessagesV2Parser obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        SCError error = ResponseUtils.getError(responseObject);
        service.postChatFailure(error.getCode(), error.getMessage());
        return error;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        JsonObject options = ExtensionsKt.optJsonObject(ExtensionsKt.optJsonObject(request, "d"), "options");
        // before wins over after: options {before: 5, after: 3} yields "before", {after: 2} yields
        // "after", and neither above zero yields "".
        String direction = ExtensionsKt.optInt(options, "before") > 0 ? "before"
                : ExtensionsKt.optInt(options, "after") > 0 ? "after" : "";
        List<Chats> chats = null;
        // A Gson failure is logged, chats stays null, and postChatsList still runs with null.
        try {
            chats = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"),
                    new TypeToken<List<Chats>>() {}.getType());
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        service.postChatsList(chats, direction, null);
        return chats;
    }
}
