package group.approvals;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;

import app.groups3.GroupsApi;

import hc.h_2;
import hc.k_2;
import hc.n_2;

import jm.v_2;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.g_2;
import app.util2.l_2;

/**
 * Singleton handler for the replace members responses of groups.
 */
public final class GroupMembersHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    /**
     * Volatile, so a thread reading outside the lock sees either null or a fully built handler.
     */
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
    public Object parse(@NotNull n_2 responseObject, @NotNull GroupsApi service) {
        // The error is returned for any path, but only the replace-members path tells the service.
        SCError errorResult = ResponseUtils.getError(responseObject);
        String path = ResponseUtils.getPath(responseObject);
        if (ObjectHelper.isSame(path, "/group/replace/members")) {
            service.onReplaceMembersError(errorResult.getMessage(), path);
        }

        return errorResult;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable n_2 request, @NotNull n_2 responseObject, @NotNull GroupsApi service) {
        String path = ResponseUtils.getPath(responseObject);
        if (ObjectHelper.isSame(path, "/group/replace/members")) {
            h_2 result = ExtensionsKt.optJsonArray(responseObject, "result");
            // A non-empty result reports just how many entries it holds, not the entries.
            if (result.size() > 0) {
                service.onMembersReplaced(result.size(), path);
            } else if (result.size() == 0) {
                // Nothing was replaced: report the first of the old users sent with the request
                k_2 requestData = ExtensionsKt.optJsonObject(request, "d");
                // If the request carried no old users, neither callback fires.
                h_2 oldUsers = ExtensionsKt.optJsonArray(requestData, "_oldUsers");
                if (oldUsers.size() > 0) {
                    service.onMembersNotReplaced(path, oldUsers.u(0).j());
                }
            }
        }
        // Always null; results reach the service only through callbacks.
        return null;

    }
    // companion object
    public static final class Companion {
        @NotNull
        public final GroupMembersHandler obtain() {
            // The double check means only one handler is built even under concurrent first calls.
            if (GroupMembersHandler.instance == null) {
                synchronized (GroupMembersHandler.class) {
                    if (GroupMembersHandler.instance == null) {
                        GroupMembersHandler.instance = new GroupMembersHandler();
                    }
                    v_2 unused = v_2.a;
                }
            }
            GroupMembersHandler handler = GroupMembersHandler.instance;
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
