/*
 * Handles socket responses for the path that replaces a group's members. parse reports the error
 * message to the service and returns the error. parseWithRequest reads the "result" array and
 * reports its entry count when it has entries. When the array is empty, it falls back to the
 * request's own "d" payload and reports the first old user id that was sent. One shared instance
 * is made lazily by Companion.obtain.
 */
package group.approvals;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;

import app.groups3.GroupsApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton handler for the replace members responses of groups.
 */
public final class GroupMembersHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    @Nullable
    private static volatile GroupMembersHandler instance = null;

    @NotNull
    public static final Companion companion = new Companion(null);

    private GroupMembersHandler() {
    }

    @NotNull
    public static final GroupMembersHandler getInstance() {
        return companion.obtain();
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        // Unlike GroupHandler, there is no empty-data check here, so the error is read and
        // returned for every response.
        SCError errorResult = ResponseUtils.getError(responseObject);
        String path = ResponseUtils.getPath(responseObject);
        if (ObjectHelper.isSame(path, "/group/replace/members")) {
            service.onMembersReplaceRequested(errorResult.getMessage(), path);
        }

        return errorResult;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        String path = ResponseUtils.getPath(responseObject);
        if (ObjectHelper.isSame(path, "/group/replace/members")) {
            JsonArray result = ExtensionsKt.optJsonArray(responseObject, "result");
            // Reports the number of result entries, so three entries lead to onMembersReplaced(3,
            // path).
            if (result.size() > 0) {
                service.onMembersReplaced(result.size(), path);
            } else if (result.size() == 0) {
                // Nothing was replaced: report the first of the old users sent with the request
                JsonObject requestData = ExtensionsKt.optJsonObject(request, "d");
                JsonArray oldUsers = ExtensionsKt.optJsonArray(requestData, "_oldUsers");
                // An empty old-user list reports nothing; otherwise the first entry must be a
                // string-valued JSON element for getAsString to succeed.
                if (oldUsers.size() > 0) {
                    service.onGroupMembersReplaced(path, oldUsers.get(0).getAsString());
                }
            }
        }
        // Always null; results go out only through the service callbacks.
        return null;

    }
    // companion object
    public static final class Companion {
        @NotNull
        public final GroupMembersHandler obtain() {
            // The outer test avoids locking once built, and the inner test under the class lock
            // prevents a second instance.
            if (GroupMembersHandler.instance == null) {
                synchronized (GroupMembersHandler.class) {
                    if (GroupMembersHandler.instance == null) {
                        GroupMembersHandler.instance = new GroupMembersHandler();
                    }
                    Unit unused = Unit.INSTANCE;
                }
            }
            GroupMembersHandler handler = GroupMembersHandler.instance;
            Intrinsics.checkNotNull(handler);
            return handler;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
