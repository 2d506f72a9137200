/*
 * Holds user list, search, block and admin-permission state for observers as LiveData. Requests go
 * out through userService and spotService, and results come back as event-bus events handled by
 * the @Subscribe methods. The model registers on the bus at construction and unregisters in
 * onCleared. Users from network list events are written to userRepository on the io dispatcher,
 * and getAllUserList reads stored users back from it.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsCallback
import app.events.BlockUserSuccessEvent
import app.events.OnBlockUserFailure
import app.events.OnSearchUserListEvent
import app.events.OnSpotAdminDetailFailureEvent
import app.events.OnSpotAdminDetailSuccessEvent
import app.events.OnUserListReceivedEvent
import app.events.SharedComponentHolder
import app.user.api.UserRequestContract
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.launch

class UserViewModel(
    private val spotService: AlertsCallback,
    private val userService: UserRequestContract,
    private val dispatchers: ICoroutineContextProvider,
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * The Int holds the page number carried by the search event, next to that page's users.
     */
    private val mutableSearchResult: MutableLiveData<Pair<List<SpotUser>, Int>> = MutableLiveData()
    val searchResult: LiveData<Pair<List<SpotUser>, Int>> get() = mutableSearchResult

    /**
     * The Boolean tells observers where the list came from: onUserList posts false and
     * getAllUserList posts true.
     */
    private val mutableUserListResult: MutableLiveData<Pair<Boolean, List<SpotUser>>> = MutableLiveData()
    val userListResult: LiveData<Pair<Boolean, List<SpotUser>>> get() = mutableUserListResult

    private val canBlock: MutableLiveData<Boolean> = MutableLiveData()
    fun getCanBlock(): LiveData<Boolean> = canBlock

    private val canShowUsers: MutableLiveData<Boolean> = MutableLiveData()
    fun getCanShowUsers(): LiveData<Boolean> = canShowUsers

    private val mutableBlockSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val blockSuccess: LiveData<Boolean> get() = mutableBlockSuccess

    private val mutableBlockError: MutableLiveData<String> = MutableLiveData()
    val blockError: LiveData<String> get() = mutableBlockError

    /**
     * Only fetchAdminDetails sets this, and whichever admin event arrives first clears it. Admin
     * events that arrive while it is false are ignored, so permissions change only after a request
     * from this model.
     */
    private var awaitingAdminDetail = false

    init {
        initialize()
    }

    /**
     * The ids are checked in this order: blockId, spotId, currentUserId. The first null or empty
     * one is logged and stops the call before any request. The outcome comes back through
     * onBlockUserSuccess or onBlockUserFailure.
     */
    fun blockUser(blockId: String?, currentUserId: String?, spotId: String?) {
        if (blockId == null || ObjectHelper.isEmpty(blockId)) {
            SCLogsManager.getInstance()
                .debugCaller("block id is $blockId empty/null")
            return
        }

        if (spotId == null || ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance()
                .debugCaller("spot id is $spotId empty/null")
            return
        }

        if (currentUserId == null || ObjectHelper.isEmpty(currentUserId)) {
            SCLogsManager.getInstance()
                .debugCaller("current user id is $currentUserId empty/null")
            return
        }

        userService.blockUsers(currentUserId, spotId, listOf(blockId))
    }

    fun fetchAdminDetails(spotId: String?, userId: String?) {
        if (spotId == null || ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().warnCaller("Spot id is \"$spotId\" empty/null")
            return
        }

        if (userId == null || ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getInstance().warnCaller("User id is \"$userId\" empty/null")
            return
        }

        SCLogsManager.getInstance().debugCaller("getting spot admin details")
        // The flag is set before the request, so the admin handlers accept the reply.
        awaitingAdminDetail = true
        spotService.fetchSpotAdminDetails(spotId, userId)
    }

    /**
     * A null searchText requests a channel user page; any non-null text goes to searchUsers with
     * the same page.
     */
    fun loadUserPage(page: Int, searchText: String? = null) {
        if (searchText == null) {
            userService.fetchChannelUsers(page)
        } else {
            userService.searchUsers(searchText, page)
        }
    }

    @Subscribe
    fun onAdminDetailFailure(event: OnSpotAdminDetailFailureEvent) {
        if (awaitingAdminDetail) {
            awaitingAdminDetail = false
            // On failure users are hidden, but canBlock keeps its previous value.
            canShowUsers.value = false
        }
    }

    @Subscribe
    fun onAdminDetailSuccess(onAdminSuccess: OnSpotAdminDetailSuccessEvent) {
        if (awaitingAdminDetail) {
            awaitingAdminDetail = false

            // Any missing link in the permission chain gives false. For example, null users yields
            // show false and block false.
            val canShowUsers = onAdminSuccess.spotAdminDetail.consolidatedPermissions
                ?.users?.show ?: false
            val canBlockSpotUser = onAdminSuccess.spotAdminDetail.consolidatedPermissions
                ?.users?.active?.block ?: false
            val canDeleteSpotUser = onAdminSuccess.spotAdminDetail.consolidatedPermissions
                ?.users?.active?.delete ?: false
            val canCreateAction = onAdminSuccess.spotAdminDetail.consolidatedPermissions
                ?.spot?.permissions?.update

            this.canShowUsers.value = canShowUsers
            this.canBlock.value = canBlockSpotUser
        }
    }

    @Subscribe
    fun onBlockUserFailure(event: OnBlockUserFailure) {
        SCLogsManager.getInstance()
            .debugCaller("OnBlockUserFailure ${event.message}")
        // The failure message is passed on unchanged as the error text.
        mutableBlockError.value = event.message
    }

    @ExcludeGenerated
    override fun onCleared() {
        // Unregistering first stops events from reaching the model once it is cleared.
        unregisterEventBus()
        super.onCleared()
    }

    @Subscribe
    fun onUserList(event: OnUserListReceivedEvent) {
        // This runs in viewModelScope, so the write is cancelled if the model is cleared before it
        // finishes.
        viewModelScope.launch(dispatchers.io) {
            userRepository.saveUsers(event.userList)
        }
        // The flag is false here to mark a list from the network event; getAllUserList posts true
        // for the stored list. The LiveData is updated without waiting for the background
        // repository write.
        mutableUserListResult.postValue(Pair(false, event.userList))
    }

    /**
     * Stored users are read on the io dispatcher and a null result becomes an empty list. The
     * value is set on the main dispatcher, and then page 0 is requested without search text. The
     * inner launch is not awaited, so the page request can start before the stored list is
     * published.
     */
    fun getAllUserList(spotId: String) {
        viewModelScope.launch(dispatchers.io) {
            val userList = userRepository.fetchUsers(spotId)
            viewModelScope.launch(dispatchers.main) {
                mutableUserListResult.value = Pair(true, userList.orEmpty())
            }
            loadUserPage(0)
        }
    }

    private fun registerEventBus() {
        SharedComponentHolder.getComponent().register(this)
    }

    @ExcludeGenerated
    private fun unregisterEventBus() {
        SharedComponentHolder.getComponent().unregister(this)
    }

    private fun initialize() {
        registerEventBus()
    }

    @Subscribe
    fun onBlockUserSuccess(event: BlockUserSuccessEvent) {
        mutableBlockSuccess.value = false
    }

    @Subscribe
    fun onSearchUserList(event: OnSearchUserListEvent) {
        // postValue accepts events from any thread; several posts before the main thread runs may
        // leave only the last pair.
        mutableSearchResult.postValue(Pair(event.userList, event.pageNumber))
    }
}
