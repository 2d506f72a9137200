/*
 * A view model that sends user-group requests through the injected services on the IO context and
 * gets their results back as Otto bus events, not as return values. Subscribed handlers turn those
 * events into SpotUserAction posts for observers. Bus registration runs from the constructor
 * through subscribeEvents and is undone in onCleared, so handlers are live for the view model's
 * whole lifetime.
 */
package home.groups.viewmodels

import app.zalviza.SpotUserAction
import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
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
        // Registering during construction means bus events are delivered before any caller invokes
        // a method.
        subscribeEvents()
    }

    fun addUsers(groupId: String, newUsers: MutableList<String>) {
        // An empty list launches nothing, so no request is sent.
        if (newUsers.isNotEmpty()) {
            viewModelScope.launch(coroutineContextProvider.io) {
                // The second argument is passed as null, and the members to add come only from
                // newUsers.
                feedGroupService.replaceGroupMembers(groupId, null, newUsers)
            }
        }
    }

    fun loadNonGroupMembers(groupId: String, index: Int, searchText: String?) {
        // The index is posted at once, before the fetch starts, so observers see it before results
        // arrive through onGroupNonMemberList.
        postEvent(SpotUserAction.SelectedUserIndex(index))
        viewModelScope.launch(coroutineContextProvider.io) {
            userService.fetchNonMembers(groupId, index, searchText)
        }
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().d("subscribeEvents")
        register()
    }

    override fun onCleared() {
        // Unregistering stops bus handlers from posting to a view model that has been cleared.
        unregister()
        super.onCleared()
    }

    @Subscribe
    fun onGroupNonMemberList(event: GroupNonMemberListEvent) {
        // Idle is dispatched first, then the result. The users are copied into a new list of
        // the action's element type.
        postEvent(SpotUserAction.UserIdle.instance)
        val userList = ArrayList<SpotUser>()
        for (user in event.userList) {
            userList.add(user)
        }
        postEvent(SpotUserAction.UserSearchResult(userList, event.pageNumber, event.searchText))
    }

    @Subscribe
    fun onUsersAddedToGroup(groupMemberAddedEvent: IntTextPair) {
        // A non-null label posts UserQuery with that label and the count is ignored; a null label
        // with count 3 posts UserTotal(3).
        if (groupMemberAddedEvent.label != null) {
            postEvent(SpotUserAction.UserQuery(groupMemberAddedEvent.label))
        } else {
            postEvent(SpotUserAction.UserTotal(groupMemberAddedEvent.count))
        }
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun onGroupNonMemberError(event: ResumeEvent) {
        throw NullPointerException()
    }
}
