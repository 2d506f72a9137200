/*
 * Gson type token for Groups, used by GroupHandler to deserialize a group result.
 */
package group.approvals;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.models.response.Groups;

public final class GroupType extends TypeToken<Groups> {
    GroupType() {
    }
}
