package home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import cl.h_2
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

    init {
        subscribeEvents()
    }

    @ExcludeGenerated
    fun createMakeRemoveAdminRequest(
        groupId: String?,
        targetUserId: String
    ): MakeRemoveAdminRequest {
        val request = MakeRemoveAdminRequest()
        request.group = groupId
        request.targetUser = targetUserId
        request.user = UserRepository.instance.userId
        request.channel = CyroToUtilsMemoryCache.instance.spotId
        request.token = AppSettings.appToken
        return request
    }

    fun subscribeEvents() {
        SCLogsManager.instance.debugCaller("subscribeEvents")
        this.register()
    }

    @h_2
    fun groupMemberList(event: GroupMembersPage) {
        // EmptyState is pushed first on every event, so observers see a reset before whichever
        // outcome follows, or alone if neither branch matches.
        updateState(ViewState.EmptyState)
        // In case of success
        if (event.members != null && event.cursor == null) {
            // Only the first page reports whether the list is empty; later pages never toggle it.
            if (event.pageNumber == 0) updateState(
                ViewState.Toggled(
                    ObjectHelper.isEmpty(
                        event.members
                    )
                )
            )

            val userMap = HashMap<String, GroupMemberResponse>()
            val userList = ArrayList<SpotUser>()
            for (i in 0 until ObjectHelper.getSize(event.members)) {
                userList.add(event.members!![i]._user)
                // Index i of userList matches member i because exactly one user is added per
                // iteration. A repeated user id keeps the later member in the map.
                userMap[userList[i].id] = event.members!![i]
            }
            if (!ObjectHelper.isEmpty(userList))
                // Sorting after the map is built is harmless because the map is keyed by id, not
                // position. The order comes from SpotUser's own comparison.
                userList.sort()
            updateState(
                ViewState.MembersLoaded(
                    userList,
                    userMap,
                    event.pageNumber,
                    event.nextCursor
                )
            )
        } else if (event.requestId == 11091) {
            updateState(ViewState.TextValue(event.cursor))
        }
    }

    override fun onCleared() {
        // Unregister before super.onCleared so no handler fires on a cleared model.
        this.unregister()
        super.onCleared()

    }

    fun addDeleteGroupMembers(
        groupId: String?,
        oldUsers: List<String>,
        memberIdsToAdd: List<String>?
    ) {
        // Nothing is returned here; the outcome reaches the view only through the event handlers
        // below.
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.updateGroupMembers(groupId, oldUsers, memberIdsToAdd)
        }
    }

    fun fetchMemberList(groupId: String, pagination: Int, cursor: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.fetchGroupMembers(groupId, pagination, cursor)
        }
    }

    fun makeAdmin(groupId: String?, targetUserId: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            // The request reads the current user, spot and token inside the IO coroutine, so it
            // uses the values at send time.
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

    @h_2
    fun onGroupMemberDeleted(event: GroupMemberDeletedEvent) {
        updateState(ViewState.ViewReceivedEvent(event))
    }

    @h_2
    fun onMakeGroupAdminFailure(onMakeGroupAdminFailureEvent: OnMakeGroupAdminFailureEvent) {
        updateState(ViewState.Failed(onMakeGroupAdminFailureEvent.message))
    }

    @h_2
    fun onMakeGroupAdminSuccess(onMakeGroupAdminSuccessEvent: MakeGroupAdminSuccessEvent) {
        updateState(ViewState.UserLoaded(onMakeGroupAdminSuccessEvent.userId))
    }

    @h_2
    fun onRemoveGroupAdminFailure(onRemoveGroupAdminFailureEvent: OnRemoveGroupAdminFailureEvent) {
        updateState(ViewState.Failed(onRemoveGroupAdminFailureEvent.message))
    }

    @h_2
    fun onRemoveGroupAdminSuccess(onRemoveGroupAdminSuccessEvent: OnRemoveGroupAdminSuccessEvent) {
        updateState(ViewState.UserRemoved(onRemoveGroupAdminSuccessEvent.userId))
    }


}
