/*
 * Turns socket responses for the add and reject gated-group user paths into calls on a GroupsApi
 * service. parse handles an error response by passing only its message, and parseWithRequest
 * deserializes the "result" object into an ApproveRejectResponse. Both feed the same
 * onGatedGroupUsersApproved callback, with the argument they lack left null. One shared instance
 * is created lazily through Companion.obtain.
 */
package group.approvals;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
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
 * Singleton handler for the approve and reject responses of gated groups.
 */
public final class GatedGroupHandler extends BaseSocketHandler implements ResponseParser<GroupsApi> {

    /**
     * Volatile, so a thread that reads a non-null reference outside the lock also sees the fully
     * constructed handler.
     */
    @Nullable
    private static volatile GatedGroupHandler instance = null;

    @NotNull
    public static final Companion companion = new Companion(null);
    public static final class Companion { // companion object
        @NotNull
        public final GatedGroupHandler obtain() {
            // Double-checked locking: the outer test skips the lock once the handler exists, and
            // the inner test stops two racing threads from each creating one.
            if (instance == null) {
                synchronized (GatedGroupHandler.class) {
                    if (instance == null) {
                        instance = new GatedGroupHandler();
                    }
                    Unit unused = Unit.INSTANCE;
                }
            }
            GatedGroupHandler handler = instance;
            Intrinsics.checkNotNull(handler);
            return handler;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    private GatedGroupHandler() {
    }

    @NotNull
    public static final GatedGroupHandler getInstance() {
        return companion.obtain();
    }

    @Override
    @NotNull
    public Object parse(@Nullable JsonObject request, @NotNull GroupsApi service) {
        SCError errorResult = ResponseUtils.getError(request);
        String path = ResponseUtils.getPath(request);
        // Other paths trigger no callback, but the error is still returned to the caller.
        if (ObjectHelper.isSame(path, "/admin/add/gatedgroup/users") ||
                ObjectHelper.isSame(path, "/admin/reject/gatedgroup/users")) {
            service.onGatedGroupUsersApproved(null, errorResult.getMessage(), path);
        }
        return errorResult;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull GroupsApi service) {
        String path = ResponseUtils.getPath(responseObject);
        JsonElement result = ExtensionsKt.optJsonObject(responseObject, "result");
        if (ObjectHelper.isSame(path, "/admin/add/gatedgroup/users") ||
                ObjectHelper.isSame(path, "/admin/reject/gatedgroup/users")) {
            // When the result fails the isNotEmpty check, no callback is made at all.
            if (ObjectHelper.isNotEmpty(result)) {
                Type type = new ApproveRejectType().getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<Appro\u2026RejectResponse>() {}.type");
                ApproveRejectResponse response = null;
                String errorMessage = null;
                // A deserialization failure is logged and its text passed as the error with a null
                // response, so the service is called for every non-empty result either way.
                try {
                    Object parsed = GatedGroupHandler.this.getClient().fromJson(result.toString(), type);
                    response = (ApproveRejectResponse) parsed;
                } catch (Exception error) {
                    SCLogsManager.getInstance().errorThrowable(error);
                    errorMessage = error.toString();
                }

                service.onGatedGroupUsersApproved(response, errorMessage, path);
            }

        }
        // Always null; outcomes reach the caller only through the service callback.
        return null;
    }
}
