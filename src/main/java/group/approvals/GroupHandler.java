package group.approvals;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;

import app.groups3.GroupsApi;

import hc.k_2;
import hc.n_2;

import java.lang.reflect.Type;

import jm.v_2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.g_2;
import app.util2.l_2;

/**
 * Singleton handler for the create, update and delete responses of groups.
 */
public final class GroupHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    /**
     * Volatile, so the unlocked read in obtain never sees a half-built handler.
     */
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
    public Object parse(@NotNull n_2 responseObject, @NotNull GroupsApi service) {
        // A response with empty data is dropped: no callback runs and null is returned.
        if (ObjectHelper.isEmpty(ResponseUtils.getData(responseObject)))
            return null;

        SCError errorResult = ResponseUtils.getError(responseObject);
        String path = ResponseUtils.getPath(responseObject);
        // Each case value pairs with one path's String hash. The equals check does the real match.
        // An unlisted path, or one that only shares a hash, reaches no callback, and the error is
        // still returned.
        switch (path.hashCode()) {
            case -1213448133:
                if (path.equals("/group/create")) {
                    service.onGroupCreateError(errorResult.getMessage(), path);
                }
                break;
            case -1196612374:
                if (path.equals("/group/delete")) {
                    service.onGroupDeleteError(errorResult.getMessage(), path);
                }
                break;
            case -700000248:
                if (path.equals("/group/update")) {
                    service.onGroupUpdateError(errorResult.getMessage(), path);
                }
        }

        return errorResult;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable n_2 request, @NotNull n_2 responseObject, @NotNull GroupsApi service) {
        if (ObjectHelper.isEmpty(ResponseUtils.getData(responseObject)))
            return null;

        k_2 result = ExtensionsKt.optJsonObject(responseObject, "result");

        String path = ResponseUtils.getPath(responseObject);

        // Only these three paths read the result. Any other path returns null with no callback.
        if (ObjectHelper.isSame(path, "/group/create") ||
                ObjectHelper.isSame(path, "/group/update") ||
                ObjectHelper.isSame(path, "/group/delete")) {
            Type type = new GroupType().getType();
            // Parsed once into Groups and handed to whichever of the three callbacks the path
            // selects.
            Object parsed = GroupHandler.this.getClient().k(result.toString(), type);
            l_2.e(parsed, "gson.fromJson(result.toString(), type)");
            Groups groups = (Groups) parsed;
            // Same hash-then-equals dispatch as in parse. A new path needs both its case value and
            // its equals check.
            switch (path.hashCode()) {
                case -1213448133:
                    if (path.equals("/group/create")) {
                        service.onGroupCreated(groups, path);
                    }
                    break;
                case -1196612374:
                    if (path.equals("/group/delete")) {
                        service.onGroupDeleted(groups, path);
                    }
                    break;
                case -700000248:
                    if (path.equals("/group/update")) {
                        service.onGroupUpdated(groups, path);
                    }
            }
        }
        return null;

    }
    // companion object
    public static final class Companion {
        @NotNull
        public final GroupHandler obtain() {
            // Checked before and inside the lock, so two racing callers still end up with one
            // instance.
            if (GroupHandler.instance == null) {
                synchronized (GroupHandler.class) {
                    if (GroupHandler.instance == null) {
                        GroupHandler.instance = new GroupHandler();
                    }

                    v_2 unused = v_2.a;
                }
            }

            GroupHandler handler = GroupHandler.instance;
            l_2.c(handler);
            return handler;
        }

        private Companion() {
        }

        public Companion(g_2 constructorMarker) {
            this();
        }
    }
}
