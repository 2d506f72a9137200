/*
 * Routes socket responses for group create, update and delete to the matching GroupsApi callbacks.
 * parse handles error responses, passing the error message to one callback per path and returning
 * the error. parseWithRequest deserializes the "result" object into Groups and hands it to the
 * matching result callback. Both skip responses whose data is empty. One shared instance comes
 * from Companion.obtain, built lazily under a class lock.
 */
package group.approvals;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;

import app.groups3.GroupsApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import kotlin.Unit;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton handler for the create, update and delete responses of groups.
 */
public final class GroupHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    @Nullable
    private static volatile GroupHandler instance = null;

    @NotNull
    public static final Companion companion = new Companion(null);

    private GroupHandler() {
    }

    @NotNull
    public static final GroupHandler getInstance() {
        return companion.obtain();
    }

    @Override
    @Nullable
    public Object parse(@NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        // A response without data is dropped before any path lookup, so no callback fires and null
        // is returned instead of the error.
        if (ObjectHelper.isEmpty(ResponseUtils.getData(responseObject)))
            return null;

        SCError errorResult = ResponseUtils.getError(responseObject);
        String path = ResponseUtils.getPath(responseObject);
        // Switching on the path's hash picks a case quickly; each case still checks the exact
        // string, so a different path sharing the hash calls nothing.
        switch (path.hashCode()) {
            case -1213448133:
                if (path.equals("/group/create")) {
                    service.onGroupCreated(errorResult.getMessage(), path);
                }
                break;
            case -1196612374:
                if (path.equals("/group/delete")) {
                    service.onGroupDeleted(errorResult.getMessage(), path);
                }
                break;
            // This is the last case, so no break is needed; paths matching no case fall through to
            // returning the error.
            case -700000248:
                if (path.equals("/group/update")) {
                    service.onGroupUpdateRequested(errorResult.getMessage(), path);
                }
        }

        return errorResult;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        if (ObjectHelper.isEmpty(ResponseUtils.getData(responseObject)))
            return null;

        JsonElement result = ExtensionsKt.optJsonObject(responseObject, "result");

        String path = ResponseUtils.getPath(responseObject);

        // The path is checked first, so result is deserialized only for the three group paths.
        if (ObjectHelper.isSame(path, "/group/create") ||
                ObjectHelper.isSame(path, "/group/update") ||
                ObjectHelper.isSame(path, "/group/delete")) {
            Type type = new GroupType().getType();
            // Deserializes with the client from the base handler using the Groups type token; the
            // following check fails fast if the result deserializes to null.
            Object parsed = GroupHandler.this.getClient().fromJson(result.toString(), type);
            Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(result.toString(), type)");
            Groups groups = (Groups) parsed;
            // Uses the same hash-then-equals dispatch as parse, here sending the parsed Groups to
            // the result callback for the path.
            switch (path.hashCode()) {
                case -1213448133:
                    if (path.equals("/group/create")) {
                        service.onGroupCreatedResult(groups, path);
                    }
                    break;
                case -1196612374:
                    if (path.equals("/group/delete")) {
                        service.onGroupDeleteResult(groups, path);
                    }
                    break;
                case -700000248:
                    if (path.equals("/group/update")) {
                        service.onGroupUpdated(groups, path);
                    }
            }
        }
        // Always null; the parsed group is delivered only through the service.
        return null;

    }
    // companion object
    public static final class Companion {
        @NotNull
        public final GroupHandler obtain() {
            // Double-checked locking on the volatile field: only the first callers take the lock,
            // and the inner test keeps racing threads from creating two handlers.
            if (GroupHandler.instance == null) {
                synchronized (GroupHandler.class) {
                    if (GroupHandler.instance == null) {
                        GroupHandler.instance = new GroupHandler();
                    }

                    Unit unused = Unit.INSTANCE;
                }
            }

            GroupHandler handler = GroupHandler.instance;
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
