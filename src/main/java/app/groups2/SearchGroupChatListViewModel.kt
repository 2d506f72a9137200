/*
 * Runs group searches by name and reacts to group-join results for a search screen, turning them
 * into GroupEvent posts for the view. Each search call posts a loading event, sets the searching
 * flag and fires the request on the IO context. The Otto @Subscribe handlers receive the outcome,
 * clear the flag and post results. The class registers on the bus when constructed and unregisters
 * in onCleared. The items list, supplied through setItems, is read only when a join succeeds, to
 * find the joined group's position.
 */
package app.groups2

import androidx.lifecycle.viewModelScope
import app.events.UnjoinedFeedGroupSearchFailureEvent
import app.events.JoinedFeedGroupSearchSuccessEvent
import app.events.NoDataMarker
import app.events.OnUserJoinedGroupSuccessEvent
import app.events.UnjoinedFeedGroupSearchSuccessEvent
import app.feed5.GroupFeedRepository
import app.groups3.GroupsApi
import attachment.BaseViewModel
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

/**
 * searchIn is compared exactly against three literal strings in onUserGroupJoinedSuccess. Any
 * other value still updates the group's status there but posts no event.
 */
class SearchGroupChatListViewModel(
    searchIn: String, // search_in_chat / search_in_chat_GROUP / search_in_group_unjoined
    private val groupFeedRepository: GroupFeedRepository,
    private val feedGroupService: GroupsApi,
    private val coroutineContextProvider: ICoroutineContextProvider,
) : BaseViewModel() {
    private val searchIn: String = searchIn
    /**
     * True from the moment a search request is launched until a success or failure handler runs;
     * exposed through isSearching.
     */
    private var searching: Boolean = false
    private var items: List<FeedItem?>? = null

    init {
        // Registration happens at construction so the @Subscribe handlers below receive search and join
        // results. onCleared undoes it.
        init()
    }

    /**
     * Linear scan that returns the first position whose item id equals 101 and whose group id
     * equals the given group's id. It returns -1 for a null or empty list or when nothing matches.
     */
    private fun indexOfGroup(group: Groups): Int {
        if (items.isNullOrEmpty()) {
            return -1
        }
        for (i in items!!.indices) {
            if (items!![i]!!.id == 101 &&
                items!![i]!!.group.id == group.id
            ) {
                return i
            }
        }
        return -1
    }

    fun init() {
        register()
    }

    /**
     * A name rejected by ObjectHelper.isNotEmpty returns without posting or searching. Page 0
     * posts VisibilityChange(true) and page 3 posts ActiveChange(true). A negative page posts
     * neither, but the request is still sent.
     */
    fun getJoinedGroupWithName(name: String, page: Int, spotId: String) {
        if (!ObjectHelper.isNotEmpty(name)) {
            return
        }
        if (page > 0) {
            postEvent(GroupEvent.ActiveChange(true))
        } else if (page == 0) {
            postEvent(GroupEvent.VisibilityChange(true))
        }
        searching = true
        // The return value is not used here; the subscribed handlers below react to the resulting
        // search events.
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.searchGroupsMeta(name, spotId, page)
        }
    }

    /**
     * Same flow as getJoinedGroupWithName, but its success arrives in onUnjoinedSearchSuccess and
     * is posted as SearchPage.
     */
    fun getUnjoinedGroupWithName(name: String, page: Int, spotId: String) {
        if (!ObjectHelper.isNotEmpty(name)) {
            return
        }
        if (page > 0) {
            postEvent(GroupEvent.ActiveChange(true))
        } else if (page == 0) {
            postEvent(GroupEvent.VisibilityChange(true))
        }
        searching = true
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.searchUnjoinedGroups(name, spotId, page)
        }
    }

    /**
     * The outcome is handled in onUserGroupJoinedSuccess.
     */
    fun joinGroup(groupId: String, channelId: String) {
        feedGroupService.joinGroup(groupId, channelId)
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    @Subscribe
    fun onJoinedFeedGroupSearchFailure(event: NoDataMarker) {
        // A failure clears both indicators, because it cannot tell whether the request was for
        // page 0 or a later page.
        searching = false
        postEvent(GroupEvent.ActiveChange(false))
        postEvent(GroupEvent.VisibilityChange(false))
    }

    @Subscribe
    fun onJoinedSearchSuccess(event: JoinedFeedGroupSearchSuccessEvent) {
        searching = false
        // Mirrors the start call: pageNumber 2 posts ActiveChange(false), and pageNumber 0 posts
        // VisibilityChange(false). The results are posted afterwards.
        if (event.pageNumber > 0) {
            postEvent(GroupEvent.ActiveChange(false))
        } else {
            postEvent(GroupEvent.VisibilityChange(false))
        }
        postEvent(GroupEvent.SearchResults(event.searchText, event.pageNumber, event.groupsList))
    }

    @Subscribe
    fun onUnjoinedFeedGroupSearchFailure(event: UnjoinedFeedGroupSearchFailureEvent) {
        searching = false
        postEvent(GroupEvent.ActiveChange(false))
        postEvent(GroupEvent.VisibilityChange(false))
    }

    @Subscribe
    fun onUnjoinedSearchSuccess(event: UnjoinedFeedGroupSearchSuccessEvent) {
        searching = false
        if (event.pageNumber > 0) {
            postEvent(GroupEvent.ActiveChange(false))
        } else {
            postEvent(GroupEvent.VisibilityChange(false))
        }
        postEvent(GroupEvent.SearchPage(event.searchText, event.pageNumber, event.groupsList))
    }

    @Subscribe
    fun onUserGroupJoinedSuccess(event: OnUserJoinedGroupSuccessEvent) {
        // Join events without a request response id are ignored entirely.
        if (!ObjectHelper.isNotEmpty(event.requestResponseId)) {
            return
        }
        // Computed once before branching; -1 is passed unchanged in GroupAtPosition when the group
        // is not in items.
        val index = indexOfGroup(event.group)
        // PUBLIC sets the status to joined. In unjoined-search mode the group is also marked
        // member and notify and stored through the repository. The chat modes only mark it member
        // and post GroupWithFlag(true).
        if (ObjectHelper.isSame(event.group.security, "PUBLIC")) {
            event.group.status = "joined"
            if (ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined")) {
                // search from unjoined groups
                postEvent(GroupEvent.GroupAtPosition(event.group, index))
                postEvent(GroupEvent.GroupSelected(event.group))
                event.group.isMember = true
                event.group.isNotify = true
                groupFeedRepository!!.storeSingleGroup(event.group)
            } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat")
                || ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP")
            ) {
                postEvent(GroupEvent.GroupWithFlag(event.group, true))
                postEvent(GroupEvent.GroupSelected(event.group))
                event.group.isMember = true
            }
        } else if (ObjectHelper.isSame(event.group.security, "GATED")) {
            event.group.status = "pending"
            if (ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined")) {
                // search from unjoined groups
                postEvent(GroupEvent.GroupAtPosition(event.group, index))
                postEvent(GroupEvent.GroupSelected(event.group))
            } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat")
                || ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP")
            ) {
                postEvent(GroupEvent.GroupAtPosition(event.group, index))
                postEvent(GroupEvent.GroupWithFlag(event.group, false))
                postEvent(GroupEvent.GroupSelected(event.group))
            }
        }
    }

    fun isSearching(): Boolean {
        return searching
    }

    fun setItems(items: List<FeedItem?>?) {
        this.items = items
    }
}
