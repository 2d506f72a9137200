package home.groups.viewmodels

import app.zalviza.GroupListAction
import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.logger.SCLogsManager
import app.events.GroupInfoEvent
import app.events.JoinedFeedGroupFailureEvent
import app.events.JoinedFeedGroupSearchSuccessEvent
import app.events.NoDataMarker
import app.groups3.GroupsApi
import kotlinx.coroutines.launch

class GroupBottomSheetViewModel(private val feedGroupService: GroupsApi,
                                private val coroutineContextProvider: ICoroutineContextProvider) : BaseViewModel() {
    var isLoading = false
        private set
    /**
     * This tag is sent with fetchJoinedGroups and compared in onGroupInfoEvent, so replies to
     * other initiators are ignored here.
     */
    private var sourceTag = "FEED_GROUPS_BOTTOM_SHEET"

    init {
        subscribeEvents()
    }

    /**
     * <h1>loadGroups</h1>
     * load user joined group
     *
     * @param position the paging position
     */
    fun loadGroups(position: Int) {
        isLoading = true
        // Only pages after the first raise the flag. Page 0 dispatches no flag.
        if (position > 0) {
            postEvent(GroupListAction.GroupsFlag(true))
        }
        // A null search text makes this a plain load rather than a search.
        this.fetchGroups(position, null)
    }

    /**
     * Idle is dispatched before the flag is cleared. Both failure handlers use this, and it leaves
     * isLoading as it was.
     */
    fun resetGroups() {
        postEvent(GroupListAction.GroupsIdle.instance)
        postEvent(GroupListAction.GroupsFlag(false))
    }

    /**
     * <h1>searchGroups</h1>
     * search the user joined group
     *
     * @param pageNo the page number
     * @param searchText the search text
     */
    fun searchGroups(pageNo: Int, searchText: String) {
        isLoading = true
        if (pageNo > 0) {
            postEvent(GroupListAction.GroupsFlag(true))
        }
        this.fetchGroups(pageNo, searchText)
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().d("subscribeEvents")
        register()
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    /**
     * <h1>onGroupInfoEvent</h1>
     * user joined group list success
     *
     * @param groupInfoEvent the event
     */
    @Suppress("UNUSED")
    @Subscribe
    fun onGroupInfoEvent(groupInfoEvent: GroupInfoEvent) {
        // An event from another initiator returns before any state change, so it neither clears
        // isLoading nor pushes pages into this sheet.
        if (groupInfoEvent.initiator != sourceTag) return
        postEvent(GroupListAction.GroupsFlag(false))
        isLoading = false
        // A null list becomes empty, so GroupsPage always receives a list.
        val groupsList = groupInfoEvent.userGroupMetaList ?: emptyList()
        postEvent(GroupListAction.GroupsPage(groupsList, groupInfoEvent.pageNumber))
    }

    /**
     * <h1>onJoinedFeedGroupSearchSuccess</h1>
     * user joined group search list success
     *
     * @param onJoinedFeedGroupSearchSuccessEvent the event
     */
    @Subscribe
    fun onJoinedFeedGroupSearchSuccess(onJoinedFeedGroupSearchSuccessEvent: JoinedFeedGroupSearchSuccessEvent) {
        // Unlike onGroupInfoEvent, this handler applies no initiator check.
        postEvent(GroupListAction.GroupsFlag(false))
        isLoading = false
        // A null list becomes empty, so GroupsSearch always receives a list together with its page
        // number and search text.
        val groupsList = onJoinedFeedGroupSearchSuccessEvent.groupsList ?: emptyList()
        postEvent(GroupListAction.GroupsSearch(groupsList,
            onJoinedFeedGroupSearchSuccessEvent.pageNumber,
            onJoinedFeedGroupSearchSuccessEvent.searchText))
    }

    /**
     * <h1>fetchGroups</h1>
     * fetch user joined groups
     *
     * @param pageNumber the paging position
     * @param searchText the search text
     */
    private fun fetchGroups(pageNumber: Int, searchText: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.fetchGroupsMetaForUser(pageNumber, searchText, sourceTag)
        }
    }

    /**
     * <h1>onJoinedFeedGroupFailure</h1>
     * user joined group fetch failure
     *
     * @param joinedFeedGroupFailureEvent the event
     */
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onJoinedFeedGroupFailure(joinedFeedGroupFailureEvent: JoinedFeedGroupFailureEvent) {
        resetGroups()
    }

    /**
     * <h1>onJoinedFeedGroupSearchFailure</h1>
     * user joined group search fetch failure
     *
     * @param onJoinedFeedGroupSearchFailureEvent the event
     */
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onJoinedFeedGroupSearchFailure(onJoinedFeedGroupSearchFailureEvent: NoDataMarker) {
        resetGroups()
    }
}
