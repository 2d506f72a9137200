/*
 * Drives a screen of blocked users. It reads the ids it needs from the attached
 * ChannelUserAdminView and sends fetch and unblock requests through UserRequestManager. The
 * outcomes come back as Otto events to the @Subscribe handlers. attachView must run before any
 * request, because the view supplies the ids and attaching registers the presenter for events.
 * After detachView the view is null, so the handlers skip all UI work.
 */
package app.blockedusers

import app.channel.users.ChannelUserAdminView
import app.events.OnBlockedUserListFailureEvent
import app.events.OnBlockedUserListSuccessEvent
import app.events.OnUnblockUserFailureEvent
import app.events.RefreshEvent
import app.events.SharedComponentHolder
import app.user.api.UserRequestManager
import attachment.BasePresenter
import attachment.AttachmentView
import com.squareup.otto.Subscribe
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper

class BlockedUsersPresenter(private val userService: UserRequestManager) : BasePresenter() {

    private var view: ChannelUserAdminView? = null
    /**
     * True from the moment a fetch is sent until a list success or failure event arrives; unblock
     * requests never change it.
     */
    private var loading = false

    override fun register() {
        // A failure to register is only logged as a warning, so attachView still finishes, but the
        // handlers below then get no events.
        try {
            SharedComponentHolder.getComponent().register(this)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    override fun attachView(view: AttachmentView?) {
        // A null view is stored as null; a non-null view of another type throws ClassCastException
        // here.
        this.view = view as ChannelUserAdminView?
        register()
    }

    override fun unregister() {
        try {
            SharedComponentHolder.getComponent().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    override fun detachView() {
        view = null
        unregister()
    }

    fun fetchBlockedUsers(page: Int, searchText: String) {
        val userId = view?.channelId
        val spotId = view?.channelName
        // If either id is empty, only a debug line is logged and no request is sent, so loading
        // keeps its previous value.
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getInstance().debugCaller("User id is empty")
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().debugCaller("Spot id is empty")
        } else {
            SCLogsManager.getInstance().debugCaller("Sending request to get blocked users for page $page | searchText $searchText")
            view?.hide()
            loading = true
            userService.fetchBlockedUsers(userId, spotId, page, searchText)
        }
    }

    @Subscribe
    fun onBlockedUserListFailure(failureEvent: OnBlockedUserListFailureEvent) {
        loading = false
        if (isViewAttached) {
            view?.hide()
            view?.showMessage(failureEvent.message)
        }
    }

    @Subscribe
    fun onBlockedUserListSuccess(successEvent: OnBlockedUserListSuccessEvent) {
        loading = false
        for (chatUser in successEvent.userList) {
            chatUser.isSelected = false
        }
        // The page is read back from the request's options. A request without options counts as
        // page 0, so its empty result takes the first-page branch below.
        var pageNumber = 0
        if (successEvent.requestObject.jsonObject.has("options")) {
            val options =
                successEvent.requestObject.jsonObject.optJsonObject("options")
            pageNumber = options.optInt("pageNumber")
        }
        val searchText = successEvent.requestObject.jsonObject.optString("searchText")
        if (isViewAttached) {
            view?.hide()
            // Only an empty first page refreshes the view. setLoading then gets false when there
            // was no search text and true when there was. Any non-empty page, or an empty later
            // page, goes to showUsers with setLoading(true).
            if (ObjectHelper.isEmpty(successEvent.userList) && pageNumber == 0) {
                view?.refresh()
                if (ObjectHelper.isEmpty(searchText)) {
                    view?.setLoading(false)
                } else {
                    view?.setLoading(true)
                }
            } else {
                view?.showUsers(successEvent.userList, searchText)
                view?.setLoading(true)
            }
        }
    }

    @Subscribe
    fun onUnblockUserFailureEvent(event: OnUnblockUserFailureEvent) {
        if (isViewAttached) {
            view?.hideLoading()
            view?.showError(event.message)
        }
    }

    @Subscribe
    fun onUnblockUserSuccessEvent(event: RefreshEvent) {
        if (isViewAttached) {
            view?.hideLoading()
            view?.showAdminActions()
        }
    }

    fun unblockSelectedUsers() {
        val userId = view?.channelId
        val spotId = view?.channelName
        val selectedUserIds = view?.selectedUserIds
        // The three checks run in order and only the first empty value is logged; showEmpty is
        // called only when a request is actually sent.
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getInstance().debugCaller("User id is empty")
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getInstance().debugCaller("Spot id is empty")
        } else if (ObjectHelper.isEmpty(selectedUserIds)) {
            SCLogsManager.getInstance().debugCaller("No users are selected")
        } else {
            SCLogsManager.getInstance().debugCaller("Sending request to unblock user | count: " + selectedUserIds?.size)
            view?.showEmpty()
            userService.unblockUsers(userId, spotId, selectedUserIds)
        }
    }

    val isViewAttached: Boolean
        get() = view != null

    fun isLoading(): Boolean {
        return loading
    }

}
