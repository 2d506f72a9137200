/*
 * Turns socket replies about pending group approvals into GroupsApi callbacks. A failed reply goes
 * through parse, which reports the error message and the reply path. A successful one goes through
 * parseWithRequest, which decodes the members and pairs them with the page number taken from the
 * original request. The private constructor leaves one shared instance.
 */
package group.approvals;

import app.groups3.GroupsApi;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton handler of the pending-approval count and list replies: "result" is read as a
 * PendingApprovalMembersResponse and goes, with the requested page, to onPendingApprovalsLoaded.
 */
public final class PendingApprovalHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    /**
     * Created eagerly when the class loads; the handler keeps no per-request fields.
     */
    private static final PendingApprovalHandler instance = new PendingApprovalHandler();

    private PendingApprovalHandler() {
    }

    @NotNull
    public static PendingApprovalHandler provideInstance() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        SCError error = ResponseUtils.getError(responseObject);
        service.onPendingApprovalRequested(error.getMessage(), ResponseUtils.getPath(responseObject));
        return error;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        // The page comes from the request, not the reply: request.d.options.pageNumber.
        int pageNumber = ExtensionsKt.optInt(ExtensionsKt.optJsonObject(ExtensionsKt.optJsonObject(request, "d"), "options"), "pageNumber");
        PendingApprovalMembersResponse members = null;
        // If Gson fails on the result, the error is logged, members stays null, and
        // onPendingApprovalsLoaded is still called with null.
        try {
            members = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), PendingApprovalMembersResponse.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        service.onPendingApprovalsLoaded(members, ResponseUtils.getPath(responseObject), pageNumber);
        return members;
    }
}
