/*
 * Loads one page of the group chat list: the page number comes from the request that was sent and
 * the list from the reply, and both go to the ChatApi service together. parseWithRequest maps the
 * reply's "result" object to GroupChatListModel, logs it and posts it; one shared parser is handed
 * out through a lazily built singleton.
 */
package app.chat.handler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.GroupChatListModel;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupChatListParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile GroupChatListParser instance;

    private GroupChatListParser() {
        super();
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        JsonObject jsonObject = ExtensionsKt.optJsonObject(request, "d");
        JsonObject jsonObj = ExtensionsKt.optJsonObject(jsonObject, "options");
        // The page number sits at d.options.pageNumber in the request, with -1 passed as the
        // fallback. For a request {"d":{"options":{"pageNumber":3}}}, the model is posted with
        // page 3.
        int pageNumber = ExtensionsKt.optInt(jsonObj, "pageNumber", -1);
        GroupChatListModel groupChatListModel = null;
        // A mapping failure is only logged as a warning, so the model is then logged, posted and
        // returned as null, still paired with the page number.
        try {
            JsonObject optJsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            groupChatListModel = getClient().fromJson(optJsonObject, GroupChatListModel.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        SCLogsManager.getInstance().debugObject("ChatUserList", groupChatListModel);
        service.postGroupChatPage(groupChatListModel, pageNumber);
        return groupChatListModel;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        return ResponseUtils.parseError(responseObject);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final GroupChatListParser getOrCreate() {
            if (instance == null) {
                synchronized (GroupChatListParser.class) {
                    if (instance == null) {
                        instance = new GroupChatListParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final GroupChatListParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final GroupChatListParser.InstanceHolder holder = new GroupChatListParser.InstanceHolder();
}
