/*
 * Serves a ShareChatListView. attachView registers the presenter on the shared bus, fetchChats
 * calls fetchGroupList, and the answer arrives as a LiteFeedGroupListSuccessEvent or
 * LiteFeedGroupListFailure. Each group becomes one row of TYPE_FEED_GROUP marked as a group, and a
 * failure shows its message through showError. detachView drops the view and unregisters.
 */
package sharing

import app.alerts2.AlertsApi
import app.events.LiteFeedGroupListFailure
import app.events.LiteFeedGroupListSuccessEvent
import app.events.SharedComponentHolder
import app.share.ShareChatListView
import attachment.AttachmentView
import attachment.BasePresenter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.share.model.ShareFeedChatModelKt
import com.squareup.otto.Subscribe

/**
 * Loads the feed groups of the current spot that a post can be shared into.
 */
class ShareFeedGroupPresenter(
    private val spotService: AlertsApi,
    private val logger: SCLogsManager
) : BasePresenter() {

    private var view: ShareChatListView? = null

    override fun attachView(attachmentView: AttachmentView?) {
        // A null argument or another view type makes the cast throw before the presenter
        // registers.
        view = attachmentView as ShareChatListView
        register()
    }

    override fun detachView() {
        view = null
        unregister()
    }

    override fun register() {
        try {
            // A bus failure such as a second registration is logged instead of thrown.
            SharedComponentHolder.getComponent().register(this)
        } catch (exception: Exception) {
            logger.warnThrowable(exception)
        }
    }

    override fun unregister() {
        try {
            SharedComponentHolder.getComponent().unregister(this)
        } catch (exception: Exception) {
            logger.warnThrowable(exception)
        }
    }

    /**
     * Without a user or spot id nothing is requested.
     */
    fun fetchChats() {
        val userId = view?.userId
        val spotId = view?.postId
        // Nothing is requested until the view has both ids, and its postId is sent as the spot id.
        if (userId != null && spotId != null) {
            spotService.fetchGroupList(userId, spotId)
        } else {
            logger.debugCaller("user id or spot id is null")
        }
    }

    @Subscribe
    fun onGroupListLoaded(event: LiteFeedGroupListSuccessEvent) {
        // map keeps order and size: three groups give three rows, all with the group flag set; an
        // empty list gives an empty list.
        val groupList = event.data.map {
            ShareFeedChatModel(it.id, it.name, true, it.icon, type = ShareFeedChatModelKt.TYPE_FEED_GROUP)
        }
        view?.hideProgress()
        view?.showChatList(groupList)
    }

    @Subscribe
    fun onGroupListFailed(event: LiteFeedGroupListFailure) {
        view?.hideProgress()
        // The failure goes to showError, not a toast.
        view?.showError(event.message)
    }
}
