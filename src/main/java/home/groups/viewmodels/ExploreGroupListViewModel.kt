/*
 * Pages through the groups a spot's user has not joined: a fetch is launched on the IO context,
 * and its result arrives later as a bus event. The success handler clears the loading flag,
 * persists page 0 through the repository and posts GroupAction updates, while the failure handler
 * only resets the loading state. Join-success events also store the joined group and announce it.
 * Bus registration lasts from construction until onCleared.
 */
package home.groups.viewmodels

import app.zalviza.GroupAction
import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import app.events.OnUserJoinedGroupSuccessEvent
import app.events.UnjoinedFeedGroupFailureEvent
import app.events.UnjoinedFeedGroupSuccessEvent
import app.groups3.GroupsApi
import kotlinx.coroutines.launch
import app.feed5.GroupFeedRepository

class ExploreGroupListViewModel(private val feedGroupService: GroupsApi,
                                private val coroutineContextProvider: ICoroutineContextProvider,
                                private val groupFeedRepository: GroupFeedRepository,
                                private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache) : BaseViewModel() {
    /**
     * Set when a fetch is started and cleared only by the success or failure handler, so it stays
     * true while a request is outstanding.
     */
    private var loading = false
    fun isLoading(): Boolean {
        return this.loading
    }

    init {
        subscribeEvents()
    }

    /**
     * <h1>fetchFeedGroupUnjoinedData</h1>
     * to fetch unjoined group data
     *
     * @param spotId the spot id
     * @param position the padging position
     */
    fun fetchFeedGroupUnjoinedData(spotId: String?, position: Int) {
        // An empty spot id returns before loading is set or any request is launched.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().d("Spot id is empty | $spotId")
            return
        }
        loading = true
        // Page 0 shows no paging indicator; a later page posts GroupFlag(true), which either
        // result handler turns off with GroupFlag(false).
        if (position > 0) {
            postEvent(GroupAction.GroupFlag(true))
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.fetchUnjoinedGroups(spotId, position)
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

    /**
     * <h1>onGroupJoin</h1>
     * On user joined group success
     *
     * @param event the event
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onGroupJoin(event: OnUserJoinedGroupSuccessEvent) {
        val group = event.group
        // Only a group whose status is null gets joined, member and notify defaults; a group that
        // already has a status is stored unchanged.
        if (group.status == null) {
            group.status = "joined"
            group.isMember = true
            group.isNotify = true
        }
        groupFeedRepository.storeSingleGroup(group)
        postEvent(GroupAction.GroupJoined(group))
    }

    /**
     * <h1>onUnjoinedGroupListSuccess</h1>
     * unjoined group list success
     *
     * @param event the unjoined feed success event
     */
    @Subscribe
    fun onUnjoinedGroupListSuccess(event: UnjoinedFeedGroupSuccessEvent) {
        loading = false
        // Page 0 replaces the stored list. It deletes by the cached spot id, or by an empty string
        // when none is cached, then saves the new list if one came back. Later pages are posted
        // but not saved.
        if (event.pageNumber == 0) {
            groupFeedRepository.deleteGroupsFromDb(this.cyroToUtilsMemoryCache!!.getSpotId() ?: "",
                false)
            event.groupsList?.let { groupFeedRepository.saveGroupListIntoDb(it) }
        }
        postEvent(GroupAction.GroupsLoaded(event.pageNumber, event.groupsList))
        postEvent(GroupAction.GroupFlag(false))
    }

    /**
     * <h1>onUnjoinedFeedGroupFailureEvent</h1>
     * unjoined group list failure
     *
     * @param event the unjoined feed error event
     */
    @Subscribe
    fun onUnjoinedFeedGroupFailureEvent(event: UnjoinedFeedGroupFailureEvent) {
        // On failure, no GroupsLoaded is posted, so observers keep the pages they already have.
        loading = false
        postEvent(GroupAction.GroupFlag(false))
    }
}
