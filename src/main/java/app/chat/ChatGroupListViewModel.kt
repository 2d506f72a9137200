/*
 * Pages through explorable chat groups for the current spot and turns bus events into GroupState
 * posts for the view. fetchExploreGroups only starts a request on the io context; the result comes
 * back later as a GroupChatSelection event, which onExploreGroupsResponse appends to
 * groupListModel. shouldLoadMore gates scroll-driven paging on three pieces of shared state:
 * isFetching, lastPageSize and isJoinPending. A GroupToggle event sets isJoinPending until a join
 * success or failure event clears it. Leaving a group, and some joins, reset paging state and
 * reload the list; bus registration happens in init and ends in onCleared.
 */
package app.chat

import app.events.GroupLeaveEvent
import app.events.OnUserJoinedGroupFailureEvent
import app.events.OnUserJoinedGroupSuccessEvent
import app.events.ScrollToTopEvent
import app.groups.GroupChatSelection
import app.groups.GroupState
import app.groups.GroupToggle
import app.res.ResourceIds
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
import chat.ChatApi
import chat.ChatRepository
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatGroupListViewModel(
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val chatRepository: ChatRepository,
    private val chatService: ChatApi,
) : BaseViewModel() {

    var groupListModel: GroupChatListModel? = null
        private set

    /**
     * Null while more pages may exist; any non-null value stops shouldLoadMore. It holds either a
     * short page's size or 0 after an empty response.
     */
    private var lastPageSize: Int? = null

    /**
     * Only onExploreGroupsResponse clears this flag, so paging stays blocked until a response
     * event arrives.
     */
    private var isFetching = false
    private var isJoinPending = false

    var page: Int = 0
    /**
     * Lowered by one for each newly joined group id in onUserGroupJoinedSuccess, and set back to
     * 10 by reset.
     */
    var pageSize: Int = 10
    val joinedGroupIds: MutableSet<String> = HashSet()

    init {
        subscribeEvents()
    }

    fun shouldLoadMore(pastVisiblesItems: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        // The scroll test passes when the last visible row reaches the end, e.g. 5 scrolled past
        // plus 5 visible against 10 total.
        val shouldLoadMore =
            !isFetching
                    && lastPageSize == null
                    && !isJoinPending
                    && (pastVisiblesItems + visibleItemCount >= (totalItemCount) && visibleItemCount >= 0)
        if (shouldLoadMore) {
            if (NetworkUtils.instance.isNetworkConnected()) {
                // Pre-increment advances the page field before the request; an empty response
                // later undoes it with page--.
                fetchExploreGroups(++page)
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    fun reset() {
        page = 0
        pageSize = 10
        groupListModel = null
        lastPageSize = null
        joinedGroupIds.clear()
    }

    fun fetchExploreGroups(page: Int) {
        // Calls made while a fetch or a join is pending are dropped, not queued. Page 0 wipes the
        // list, paging state and joined ids first.
        if (isFetching || isJoinPending) return
        if (page == 0) {
            reset()
        }
        isFetching = true
        val spotId = cyroToUtilsMemoryCache.spotId
        // Nothing is returned here; the result is delivered through the GroupChatSelection
        // subscriber.
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.fetchExploreGroups(spotId, page, pageSize)
        }
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().debugCaller("subscribeEvents")
        register()
    }

    @Subscribe
    fun onExploreGroupsResponse(event: GroupChatSelection) {
        isFetching = false
        if (event.isChatSelected) {
            if (event.chat != null && ObjectHelper.getSize(event.chat!!.groupsToJoin) > 0) {
                // The first page replaces the model and later pages append to it, but Loaded
                // always carries only the newly received groups.
                if (groupListModel == null) {
                    groupListModel = event.chat
                    postEvent(GroupState.Loaded(event.chat!!.groupsToJoin))
                } else {
                    groupListModel!!.groupsToJoin?.addAll(event.chat!!.groupsToJoin ?: arrayListOf())
                    postEvent(GroupState.Loaded(event.chat!!.groupsToJoin))
                }
                val responseSize = ObjectHelper.getSize(event.chat!!.groupsToJoin)
                // A page shorter than pageSize marks the end, e.g. 7 results set lastPageSize to 7 and
                // shouldLoadMore then stays false.
                if (responseSize < pageSize) {
                    lastPageSize = responseSize
                }
            } else {
                // An empty page ends paging. On the first page the view shows the empty-state
                // resource; otherwise the page number rolls back and Toggle(false) is posted.
                lastPageSize = 0
                if (groupListModel == null) {
                    postEvent(GroupState.Count(ResourceIds.emptyExploreGroups))
                } else {
                    page--
                    postEvent(GroupState.Toggle(false))
                }
            }
        } else {
            // A non-chat selection only forwards the event's name as text.
            postEvent(GroupState.Text(event.name))
        }
    }

    @Subscribe
    fun onUserGroupJoinedFailure(event: OnUserJoinedGroupFailureEvent) {
        isJoinPending = false
        postEvent(GroupState.ErrorMessage(event.message))
    }

    @Subscribe
    fun onUserGroupJoinedSuccess(event: OnUserJoinedGroupSuccessEvent) {
        isJoinPending = false
        event.group?.let {
            val index = indexOfGroup(it)
            // A group not in the current list is ignored, and no Selected event is posted for it.
            if (index > -1) {
                viewModelScope.launch {
                    // Count each joined group once and shrink the page size accordingly
                    if (!joinedGroupIds.contains(it.id)) {
                        joinedGroupIds.add(it.id)
                        // Each distinct join shrinks the page size, e.g. three joins from 10 give
                        // 7. A join at 1 wraps the size to 10 and steps page back by one.
                        if (pageSize == 1) {
                            pageSize = 10
                            page--
                        } else pageSize--
                    }
                    when {
                        (ObjectHelper.isSame(it.security, "PUBLIC")
                                || ObjectHelper.isSame(it.security, "GATED"))
                                && (ObjectHelper.isSame(groupListModel?.groupsToJoin?.get(index)?.status, "pending")
                                || ObjectHelper.isSame(it.owner, userRepository.userId)) -> {
                            // reset sets page to 0, pageSize to 10 and clears joinedGroupIds, so
                            // this branch reloads from the first page and discards the size change
                            // made just above.
                            it.isMember = true
                            reset()
                            fetchExploreGroups(page)
                        }

                        // For a gated group that is neither pending nor owned by the user, it is
                        // marked pending in memory and in the stored explore list. The stored list
                        // is written once for each matching id.
                        ObjectHelper.isSame(it.security, "GATED") -> {
                            it.status = "pending"
                            withContext(coroutineContextProvider.io) {
                            val spotId = cyroToUtilsMemoryCache.spotId
                            val chatListModel = chatRepository.getExploreChatListFromDb(spotId)
                            chatListModel.groupsToJoin?.forEach { chatGroup ->
                                if (ObjectHelper.isExactlySame(chatGroup.id, it.id)) {
                                    chatGroup.status = "pending"
                                    chatRepository.storeExploreChatData(chatListModel)
                                }
                            }
                            }
                        }

                        else -> {}
                    }

                    // Selected is posted in every branch with the index found before any reload.
                    postEvent(GroupState.Selected(it, index))
                }
            }
        }
    }

    @Subscribe
    fun scrollToTopEvent(scrollToTopEvent: ScrollToTopEvent) {
        // 28 is the fragment type this list reacts to
        if (scrollToTopEvent.fragmentType == 28) {
            postEvent(GroupState.Cleared.INSTANCE)
        }
    }

    override fun onCleared() {
        // The subscriber is unregistered before the base cleanup, so no bus event reaches a
        // cleared model.
        unregister()
        super.onCleared()
    }

    private fun indexOfGroup(group: Groups): Int {
        // When several entries share an id, the last match wins; a missing model or list yields
        // -1.
        return groupListModel?.groupsToJoin?.indexOfLast {
            ObjectHelper.isSame(it.id, group.id)
        } ?: -1
    }

    fun getGroupList(): List<Groups> {
        // Gives a new empty list when no page has loaded, so callers never get null.
        return groupListModel?.groupsToJoin ?: arrayListOf()
    }

    @Subscribe
    fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        viewModelScope.launch {
            withContext(coroutineContextProvider.io) {
            val spotId = cyroToUtilsMemoryCache.spotId
            val response = chatRepository.getGroupChatList(spotId)
            if (ObjectHelper.isNotEmpty(response)) {
                response.chats?.let { chats ->
                    chats.toList().forEach {
                        if (ObjectHelper.isEmpty(it.group) && ObjectHelper.isExactlySame(it.id, groupLeaveEvent.group.id)) {
                            chats.remove(it)
                            chatRepository.storeJoinedChatData(response, cyroToUtilsMemoryCache.spotId)
                        }
                    }
                }
            }
            }
            // This runs after the io block completes, and because reset zeroes page, the fetch
            // reloads from the first page.
            reset()
            fetchExploreGroups(page)
        }
    }

    @Subscribe
    fun onJoinRequestSent(joinRequestEvent: GroupToggle) {
        // Paging stays blocked from this point until a join success or failure event arrives.
        isJoinPending = true
    }

}
