package home.groups.viewmodels

import app.zalviza.SpotUserAction
import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import cl.h_2
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import app.events.GroupNonMemberListEvent
import app.events.IntTextPair
import app.events.ResumeEvent
import app.groups3.GroupsApi
import kotlinx.coroutines.launch
import app.user.api.UserRequestContract

class AddGroupUsersViewModel(
    private val feedGroupService: GroupsApi,
    private val userService: UserRequestContract,
    private val coroutineContextProvider: ICoroutineContextProvider
) :
    BaseViewModel() {
    init {
        subscribeEvents()
    }

    fun addUsers(groupId: String, newUsers: MutableList<String>) {
        // An empty list returns here, so no request is started for an empty selection.
        if (newUsers.isNotEmpty()) {
            viewModelScope.launch(coroutineContextProvider.io) {
                feedGroupService.addUsersToGroup(groupId = groupId, removeSet = null, newUsers = newUsers)
            }
        }
    }

    fun loadNonGroupMembers(groupId: String, index: Int, searchText: String?) {
        // The selected index is dispatched before the fetch starts, so it is recorded even while
        // results are still pending.
        dispatch(SpotUserAction.SelectedUserIndex(index))
        viewModelScope.launch(coroutineContextProvider.io) {
            userService.fetchNonGroupMembers(groupId, index, searchText)
        }
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().d("subscribeEvents")
        register()
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    @h_2
    fun onGroupNonMemberList(event: GroupNonMemberListEvent) {
        // Idle is dispatched first, then the result. The users are copied into a new list of
        // nullable SpotUser that matches the action's element type.
        dispatch(SpotUserAction.UserIdle)
        val userList: MutableList<SpotUser?> = mutableListOf()
        for (user in event.userList) {
            userList.add(user)
        }
        dispatch(SpotUserAction.UserSearchResult(userList, event.pageNumber, event.searchText))
    }

    @h_2
    fun onUsersAddedToGroup(groupMemberAddedEvent: IntTextPair) {
        // A non-null label is dispatched as a query. Otherwise the count is dispatched as the
        // total.
        if (groupMemberAddedEvent.label != null) {
            dispatch(SpotUserAction.UserQuery(groupMemberAddedEvent.label))
        } else {
            dispatch(SpotUserAction.UserTotal(groupMemberAddedEvent.count))
        }
    }

    @h_2
    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun onGroupNonMemberError(event: ResumeEvent) {
        throw NullPointerException()
    }
}
