/*
 * Feeds the joined groups screen through LiveData: stored joined groups come from
 * GroupFeedRepository on the io context, server pages are requested through GroupsApiClient and
 * arrive later as bus events, and other bus events drive scrolling, selection and navigation. The
 * model registers on the bus when built and unregisters when cleared, so its handlers run only
 * during its life. A fetch sets isFetchInProgress and loading, and a page or a failure event
 * clears them.
 */
package app.groupfeed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.events.GroupEvent
import app.events.GroupInfoEvent
import app.events.GroupLeaveEventToJoin
import app.events.GroupWithText
import app.events.IntValueHolder
import app.events.JoinedFeedGroupFailureEvent
import app.feed5.GroupFeedRepository
import app.groups3.GroupsApiClient
import attachment.BaseViewModel
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.models.response.Groups
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

/**
 * The joined feed groups screen: stored groups first, then the server's pages of the user's
 * groups (tagged with its own initiator), the unread count and the group changes from the bus.
 */
class JoinedFeedGroupViewModel(
    private val groupFeedRepository: GroupFeedRepository,
    private val feedGroupService: GroupsApiClient,
    private val contextProvider: ICoroutineContextProvider,
    private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache
) : BaseViewModel() {

    val joinedGroups = MutableLiveData<List<Groups>>()
    val joinedGroupsList = MutableLiveData<List<Groups>>()
    val groupsList = MutableLiveData<List<Groups>>()
    val selectedGroup = MutableLiveData<Groups>()
    val scrollEvent = MutableLiveData<Boolean>()
    val navigation = MutableLiveData<Pair<Groups, Bundle>>()
    val loading = MutableLiveData<Boolean>()

    var isFetchInProgress = false
        private set

    /** Page number of the last page received; 0 means the list starts afresh. */
    var totalCount = 0
        private set

    init {
        register()
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    fun getAllJoinedGroupsFromDb(spotId: String?) {
        viewModelScope.launch(contextProvider.io) {
            // A null spot id becomes an empty string rather than skipping the query.
            joinedGroups.postValue(groupFeedRepository.getJoinGroupListFromDB(spotId ?: "", true))
        }
    }

    fun fetchUnreadFeedGroupCount(spotId: String?) {
        viewModelScope.launch(contextProvider.io) {
            feedGroupService.fetchUnreadGroupCount(spotId)
        }
    }

    fun fetchJoinedGroupsList(pageNumber: Int) {
        isFetchInProgress = true
        loading.postValue(true)
        viewModelScope.launch(contextProvider.io) {
            // The SOURCE_TAG initiator lets onGroupInfoEvent tell replies to this request from
            // pages asked for elsewhere.
            feedGroupService.fetchGroupsMetaForUser(pageNumber, null, SOURCE_TAG)
        }
    }

    @Subscribe
    fun onGroupInfoEvent(event: GroupInfoEvent) {
        if (event.initiator != SOURCE_TAG) return
        isFetchInProgress = false
        loading.postValue(false)
        // The event's page number is kept as totalCount, for example 3 after the third page
        // arrives.
        totalCount = event.pageNumber
        val groups = event.userGroupMetaList ?: emptyList()
        // The write is launched and returns at once, so the page is posted to joinedGroupsList
        // without waiting for the database.
        groupFeedRepository.saveGroupListIntoDb(groups)
        joinedGroupsList.postValue(groups)
    }

    @Subscribe
    fun onJoinedFeedGroupFailure(event: JoinedFeedGroupFailureEvent) {
        // Failure events get no initiator check here, so a failure from any fetch clears the flag
        // and the spinner.
        isFetchInProgress = false
        loading.postValue(false)
    }

    @Subscribe
    fun onUnreadCount(event: IntValueHolder) {
        cyroToUtilsMemoryCache.setTotalCount(event.value)
    }

    @Subscribe
    fun onGroupCreated(event: GroupWithText) {
        // Events without a group are ignored; otherwise the list is asked to scroll and the group
        // becomes the selection.
        val group = event.group ?: return
        scrollEvent.postValue(true)
        selectedGroup.postValue(group)
    }

    @Subscribe
    fun onGroupUpdated(event: GroupEvent) {
        val group = event.group ?: return
        navigation.postValue(Pair(group, Bundle()))
    }

    @Subscribe
    fun onGroupLeft(event: GroupLeaveEventToJoin) {
        viewModelScope.launch(contextProvider.io) {
            groupsList.postValue(
                groupFeedRepository.getJoinGroupListFromDB(cyroToUtilsMemoryCache.getSpotId() ?: "", true)
            )
        }
    }

    companion object {
        private const val SOURCE_TAG = "FEED_GROUPS_JOINED"
    }
}
