/*
 * A closed set of view states: Empty, a failure message, a loaded page of users with nullable
 * member details keyed by string, a count and a nullable page token, a wrapped member-deleted
 * event, a user id loaded or removed, a nullable text value and a boolean toggle. A when
 * expression over ViewState can cover every case without an else branch.
 */
package app.zalviza;

import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.ArrayList;
import java.util.HashMap;

import app.events.GroupMemberDeletedEvent;

@ExcludeGenerated
sealed class ViewState {
    @ExcludeGenerated
    object Empty : ViewState()

    @ExcludeGenerated
    class Failed(val error: String) : ViewState()

    @ExcludeGenerated
    class UsersLoaded(val users:ArrayList<SpotUser>?, val members: HashMap<String, GroupMemberResponse>?, val count: Int, val pageToken: String?) : ViewState()

    /**
     * Will be posted when a user deleted from member list
     */
    @ExcludeGenerated
    class UserDeletedEvent(val event: GroupMemberDeletedEvent) : ViewState()

    @ExcludeGenerated
    class UserLoaded(val userId: String) : ViewState()

    @ExcludeGenerated
    class UserRemoved(val userId: String) : ViewState()

    @ExcludeGenerated
    class TextValue(val value: String?) : ViewState()
    /**
     * Will contain boolean object
     */
    @ExcludeGenerated
    class ToggleState(val flag: Boolean) : ViewState()

}
