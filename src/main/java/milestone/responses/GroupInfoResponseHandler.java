/*
 * Lazily created singleton that turns group socket responses into GroupsApi callbacks. On success,
 * parseWithRequest maps the response "result" object to Groups and reports it with the response
 * path and request id through onGroupMembershipChanged. On failure, parse reports the error
 * message and path through onGroupJoinRequested. Both methods return what they parsed. obtain and
 * Companion.getInstance create the shared instance with double-checked locking on the volatile
 * sInstance.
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
import com.garrivik.milestone.models.response.Groups;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupInfoResponseHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {
    @Nullable
    private static volatile GroupInfoResponseHandler sInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi groupsApi) {
        // Fails fast on a null response or service; the request argument is never read.
        Intrinsics.checkNotNullParameter(responseObject, "responseObject");
        Intrinsics.checkNotNullParameter(groupsApi, "service");
        // The path and request id are read before parsing, so they reach the callback even when
        // parsing fails.
        String responseCode = ResponseUtils.getPath(responseObject);
        String requestId = ResponseUtils.getRequestId(responseObject);
        Groups groups = null;
        // Any parse failure is logged as a warning and leaves groups null. The callback still runs
        // and receives null along with the path and id.
        try {
            groups = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), Groups.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        groupsApi.onGroupMembershipChanged(groups, responseCode, requestId);
        // Returns the same possibly null Groups that went to the callback, hence @Nullable here
        // unlike parse.
        return groups;
    }

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject jsonResponse, @NotNull GroupsApi groupsApi) {
        Intrinsics.checkNotNullParameter(jsonResponse, "responseObject");
        Intrinsics.checkNotNullParameter(groupsApi, "service");
        // The callback receives the response path with the error message.
        String responseCode = ResponseUtils.getPath(jsonResponse);
        // The whole error object is returned after the callback, which receives only its message.
        SCError sCError = ResponseUtils.getError(jsonResponse);
        groupsApi.onGroupJoinRequested(sCError.getMessage(), responseCode);
        return sCError;
    }

    private GroupInfoResponseHandler() {
    }

    public GroupInfoResponseHandler(DefaultConstructorMarker marker) {
        this();
    }

    public static final GroupInfoResponseHandler getInstance() {
        return sInstance;
    }

    public static final void setInstance(GroupInfoResponseHandler groupInfoResponseHandler) {
        sInstance = groupInfoResponseHandler;
    }

    @NotNull
    public static final GroupInfoResponseHandler obtain() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final GroupInfoResponseHandler getInstance() {
            // The unlocked check skips locking once created, and the check inside the lock keeps
            // racing threads from creating two instances.
            if (GroupInfoResponseHandler.getInstance() == null) {
                synchronized (GroupInfoResponseHandler.class) {
                    if (GroupInfoResponseHandler.getInstance() == null) {
                        GroupInfoResponseHandler.setInstance(new GroupInfoResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            GroupInfoResponseHandler instance = GroupInfoResponseHandler.getInstance();
            // Throws instead of returning null if sInstance was cleared through the public
            // setInstance.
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
