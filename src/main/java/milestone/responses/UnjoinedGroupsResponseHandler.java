/*
 * Lazily created singleton that turns socket responses for pages of groups into GroupsApi
 * callbacks. parseWithRequest takes the page number and optional search text from the request's
 * "d" then "options" objects. It deserializes the response "result" array into a list of Groups
 * through GroupListTypeToken, then reports either a search page or a plain page update. parse
 * reports a failed response's message and code through onPageRequested. obtain and
 * Companion.getInstance use double-checked locking over the volatile sInstance.
 */
package milestone.responses;

import app.groups3.GroupsApi;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnjoinedGroupsResponseHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {
    @Nullable
    private static volatile UnjoinedGroupsResponseHandler sInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject jsonResponse, @NotNull GroupsApi groupsApi) {
        Intrinsics.checkNotNullParameter(jsonResponse, "responseObject");
        Intrinsics.checkNotNullParameter(groupsApi, "service");
        SCError sCError = ResponseUtils.getError(jsonResponse);
        // Unlike GroupInfoResponseHandler.parse, the error code is passed on along with the
        // message.
        groupsApi.onPageRequested(sCError.getMessage(), sCError.getCode());
        return sCError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi groupsApi) {
        // Starts empty, so the search callback receives "" if reading the text fails.
        String searchText = "";
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(groupsApi, "service");
        JsonObject optJsonObject = ExtensionsKt.optJsonObject(ExtensionsKt.optJsonObject(request, "d"), "options");
        // A missing pageNumber becomes -1 and is passed on unchanged.
        int optInt = ExtensionsKt.optInt(optJsonObject, "pageNumber", -1);
        // The callback choice depends only on whether this key exists, and it is fixed before
        // parsing, so a failed parse still reaches the same callback.
        boolean hasSearchText = optJsonObject.has("searchText");
        List list = null;
        try {
            Type type = new GroupListTypeToken().getType();
            // The list is assigned before searchText is read, so if reading the text throws, the
            // parsed list is still delivered.
            list = (List) getClient().fromJson(ExtensionsKt.optJsonArray(responseObject, "result"), type);
            if (hasSearchText) {
                searchText = ExtensionsKt.optString(optJsonObject, "searchText", "");
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown; list may then stay null and is passed to the
            // callback as null.
            SCLogsManager.getInstance().warnThrowable(e);
        }
        // For example, options {"pageNumber":2,"searchText":"ab"} call onGroupsPageLoaded("ab", 2,
        // list), while {} calls onGroupsUpdated(-1, list).
        if (hasSearchText) {
            groupsApi.onGroupsPageLoaded(searchText, optInt, list);
        } else {
            groupsApi.onGroupsUpdated(optInt, list);
        }
        return "unjoined groups received: " + ObjectHelper.getSize(list);
    }

    private UnjoinedGroupsResponseHandler() {
    }

    public UnjoinedGroupsResponseHandler(DefaultConstructorMarker marker) {
        this();
    }

    public static final UnjoinedGroupsResponseHandler getInstance() {
        return sInstance;
    }

    public static final void setInstance(UnjoinedGroupsResponseHandler unjoinedGroupsResponseHandler) {
        sInstance = unjoinedGroupsResponseHandler;
    }

    @NotNull
    public static final UnjoinedGroupsResponseHandler obtain() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final UnjoinedGroupsResponseHandler getInstance() {
            // Same double-checked creation as the other handlers: the second check under the lock
            // prevents a second instance.
            if (UnjoinedGroupsResponseHandler.getInstance() == null) {
                synchronized (UnjoinedGroupsResponseHandler.class) {
                    if (UnjoinedGroupsResponseHandler.getInstance() == null) {
                        UnjoinedGroupsResponseHandler.setInstance(new UnjoinedGroupsResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            UnjoinedGroupsResponseHandler instance = UnjoinedGroupsResponseHandler.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
