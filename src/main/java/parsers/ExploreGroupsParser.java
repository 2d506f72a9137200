/*
 * Turns the explore groups socket reply into a call on ChatApi through one eagerly built instance
 * that get() hands to every request. parse reads the reply as an error, passes only its message to
 * postGroupName and returns the SCError. parseWithRequest decodes the "result" object with the
 * handler's client into a GroupChatListModel, posts it and returns it.
 */
package parsers;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import chat.ChatApi;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.SCError;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton parser of the explore groups page: "result" is read as a GroupChatListModel for postGroupList.
 */
public final class ExploreGroupsParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    private static final ExploreGroupsParser instance = new ExploreGroupsParser();

    private ExploreGroupsParser() {
    }

    @NotNull
    public static ExploreGroupsParser get() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull ChatApi service) {
        SCError error = ResponseUtils.getError(responseObject);
        // The error code is not forwarded, only the message.
        service.postGroupName(error.getMessage());
        return error;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull ChatApi service) {
        GroupChatListModel model = null;
        try {
            // Only a decode that does not throw reaches postGroupList. On an exception the service
            // hears nothing, the throwable is logged and null is returned.
            model = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), GroupChatListModel.class);
            service.postGroupList(model);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return model;
    }
}
