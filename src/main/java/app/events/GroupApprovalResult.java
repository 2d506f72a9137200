/*
 * Immutable holder for a nullable ApproveRejectResponse, an optional message and a required path,
 * each read through a getter. It keeps identity equality, since equals is not overridden.
 */
package app.events;

import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GroupApprovalResult {
    @Nullable
    private final ApproveRejectResponse approvalResponse;

    @Nullable
    private final String message;

    @NotNull
    private final String path;

    public GroupApprovalResult(@Nullable ApproveRejectResponse approvalResponse,
                               @Nullable String message, @NotNull String path) {
        // path is the only argument checked: a null here throws before any field is set, while the
        // other two may be null.
        Intrinsics.checkNotNullParameter(path, "path");
        this.approvalResponse = approvalResponse;
        this.message = message;
        this.path = path;
    }

    @Nullable
    public final ApproveRejectResponse getApprovalResponse() {
        return approvalResponse;
    }

    @Nullable
    public final String getMessage() {
        return message;
    }

    @NotNull
    public final String getPath() {
        return path;
    }
}
