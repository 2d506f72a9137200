/*
 * Captures the generic type ApproveRejectResponse as a Gson Type so it can be passed to fromJson.
 */
package group.approvals;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;

public final class ApproveRejectType extends TypeToken<ApproveRejectResponse> {
    ApproveRejectType() {
    }
}
