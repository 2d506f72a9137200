/*
 * Turns a groups reply into a typed list and hands it to the GroupsApi callbacks, using the
 * options of the request that produced it. parse only extracts the error from the response.
 * parseWithRequest reads the page number and search text from the request's d.options,
 * deserializes result with the base handler's client, and returns the list.
 */
package app.usergroups;

import app.groups3.GroupsApi;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.Groups;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton handler of "/v4/user/groups/meta": the user's groups in "result" go to
 * onGroupsSearched when the request searched, else to onGroupsLoaded, with the requested page.
 */
public final class GroupsMetaHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    /**
     * One shared instance, created when the class loads; the private constructor leaves obtain()
     * as the only way to reach it.
     */
    private static final GroupsMetaHandler instance = new GroupsMetaHandler();

    private GroupsMetaHandler() {
    }

    @NotNull
    public static GroupsMetaHandler obtain() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        return ResponseUtils.getError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        JsonObject options = ExtensionsKt.optJsonObject(ExtensionsKt.optJsonObject(request, "d"), "options");
        int pageNumber = ExtensionsKt.optInt(options, "pageNumber");
        String searchText = ExtensionsKt.optString(options, "searchText");
        List<Groups> groups = null;
        // A malformed result is only logged, so groups stays null and a callback below still runs
        // with null.
        try {
            groups = getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), new TypeToken<List<Groups>>() {}.getType());
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        // Empty search text means a plain page load, which also forwards the initiator option; any
        // other text goes to the search callback.
        if (searchText.isEmpty()) {
            service.onGroupsLoaded(groups, pageNumber, ExtensionsKt.optString(options, "initiator"));
        } else {
            service.onGroupsSearched(searchText, pageNumber, groups);
        }
        return groups;
    }
}
