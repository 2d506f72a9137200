/*
 * Drives a group member list screen by starting member, group and admin calls on the IO context
 * and turning events from the Otto bus into ViewState values posted to observers. Construction
 * registers the instance with the bus and onCleared unregisters it, so the subscribed handlers run
 * only while the view model is alive. The action methods ignore the calls' return values, so
 * outcomes reach the screen only through the handlers. Member pages become a sorted user list plus
 * a map from user id to member.
 */
package home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import app.events.GroupMemberDeletedEvent
import app.events.GroupMembersPage
import app.events.OnMakeGroupAdminFailureEvent
import app.events.OnRemoveGroupAdminFailureEvent
import app.events.OnRemoveGroupAdminSuccessEvent
import app.events.MakeGroupAdminSuccessEvent
import app.groups3.GroupsApi
import app.prefs.AppSettings
import app.zalviza.ViewState
import attachment.BaseViewModel
import chat.ChatApi
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class GroupMemberListViewModel(
    private val feedGroupService: GroupsApi,
    private val chatService: ChatApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * Registration happens during construction, so handlers can receive events before any fetch is
     * started.
     */
    init {
        subscribeEvents()
    }

    /**
     * Combines the caller's group and target ids with the current user id, the cached spot id and
     * the stored app token. These values are read at call time, so makeAdmin and removeAdmin use
     * whatever is current when their coroutine runs.
     */
    @ExcludeGenerated
    fun createMakeRemoveAdminRequest(
        groupId: String?,
        targetUserId: String
    ): MakeRemoveAdminRequest {
        val request = MakeRemoveAdminRequest()
        request.group = groupId
        request.targetUser = targetUserId
        request.user = UserRepository.instance.userId
        request.channel = CyroToUtilsMemoryCache.getInstance().spotId
        request.token = AppSettings.getAppToken()
        return request
    }

    fun subscribeEvents() {
        SCLogsManager.instance.debugCaller("subscribeEvents")
        this.register()
    }

    @Subscribe
    fun groupMemberList(event: GroupMembersPage) {
        // Empty is pushed first on every event, so observers see a reset before whichever
        // outcome follows, or alone if neither branch matches.
        postEvent(ViewState.Empty)
        // In case of success
        if (event.members != null && event.cursor == null) {
            // Only page 0 posts a ToggleState, carrying ObjectHelper.isEmpty of the members; later
            // pages skip it.
            if (event.pageNumber == 0) postEvent(
                ViewState.ToggleState(
                    ObjectHelper.isEmpty(
                        event.members
                    )
                )
            )

            // Each pass appends exactly one user, so userList[i] is the user of members[i] while
            // the map is filled; a repeated user id keeps the last member.
            val userMap = HashMap<String, GroupMemberResponse>()
            val userList = ArrayList<SpotUser>()
            for (i in 0 until ObjectHelper.getSize(event.members)) {
                userList.add(event.members!![i]._user)
                userMap[userList[i].id] = event.members!![i]
            }
            if (!ObjectHelper.isEmpty(userList))
                // Sorting uses SpotUser's natural ordering and runs after the map is built, so
                // reordering the list cannot misalign the map keys.
                userList.sort()
            // The page number and nextCursor are passed through unchanged alongside the list and
            // map.
            postEvent(
                ViewState.UsersLoaded(
                    userList,
                    userMap,
                    event.pageNumber,
                    event.nextCursor
                )
            )
        } else if (event.requestId == 11091) {
            // Reached only when members are null or cursor is set, and only for this fixed
            // requestId; the cursor is then forwarded as text. Any other event ends after Empty.
            postEvent(ViewState.TextValue(event.cursor))
        }
    }

    /**
     * Unregisters before the parent cleanup so the bus stops delivering to a cleared instance.
     */
    override fun onCleared() {
        this.unregister()
        super.onCleared()

    }

    /**
     * Sends the old member list and the ids to add in one call on the IO context; nothing here
     * waits for or reports the result.
     */
    fun addDeleteGroupMembers(
        groupId: String?,
        oldUsers: List<String>,
        memberIdsToAdd: List<String>?
    ) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.replaceGroupMembers(groupId, oldUsers, memberIdsToAdd)
        }
    }

    /**
     * pagination and cursor are forwarded as given, including a null cursor.
     */
    fun fetchMemberList(groupId: String, pagination: Int, cursor: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.fetchGroupMembers(groupId, pagination, cursor)
        }
    }

    /**
     * The request is built inside the coroutine, so the user, spot and token reads also run on the
     * IO context.
     */
    fun makeAdmin(groupId: String?, targetUserId: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val request = createMakeRemoveAdminRequest(groupId, targetUserId)
            chatService.makeGroupAdmin(request)
        }
    }

    fun removeAdmin(groupId: String?, targetUserId: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val request = createMakeRemoveAdminRequest(groupId, targetUserId)
            chatService.removeGroupAdmin(request)
        }
    }

    @Subscribe
    fun onGroupMemberDeleted(event: GroupMemberDeletedEvent) {
        postEvent(ViewState.UserDeletedEvent(event))
    }

    /**
     * Make and remove failures map to the same Failed state, so observers cannot tell them apart
     * by state type alone.
     */
    @Subscribe
    fun onMakeGroupAdminFailure(onMakeGroupAdminFailureEvent: OnMakeGroupAdminFailureEvent) {
        postEvent(ViewState.Failed(onMakeGroupAdminFailureEvent.message))
    }

    @Subscribe
    fun onMakeGroupAdminSuccess(onMakeGroupAdminSuccessEvent: MakeGroupAdminSuccessEvent) {
        postEvent(ViewState.UserLoaded(onMakeGroupAdminSuccessEvent.userId))
    }

    @Subscribe
    fun onRemoveGroupAdminFailure(onRemoveGroupAdminFailureEvent: OnRemoveGroupAdminFailureEvent) {
        postEvent(ViewState.Failed(onRemoveGroupAdminFailureEvent.message))
    }

    @Subscribe
    fun onRemoveGroupAdminSuccess(onRemoveGroupAdminSuccessEvent: OnRemoveGroupAdminSuccessEvent) {
        postEvent(ViewState.UserRemoved(onRemoveGroupAdminSuccessEvent.userId))
    }


}
