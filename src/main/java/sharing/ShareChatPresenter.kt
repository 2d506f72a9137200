/*
 * Connects a ShareChatView to the shared event bus. attachView stores the view and registers the
 * presenter, fetchChats asks AlertsApi for the list, and the reply comes back as a
 * LiteChatListSuccess or LiteChatListFailure event for the @Subscribe methods. These turn it into
 * ShareFeedChatModel rows or a toast. detachView clears the view and unregisters. Calls on the
 * view are null-safe in case an event arrives while no view is attached.
 */
package sharing

import app.alerts2.AlertsApi
import app.events.LiteChatListFailure
import app.events.LiteChatListSuccess
import app.events.SharedComponentHolder
import app.share.ShareChatView
import attachment.AttachmentView
import attachment.BasePresenter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.share.model.ShareFeedChatModelKt
import com.squareup.otto.Subscribe

/**
 * Loads the chats and chat groups of the current spot that a share can be sent to.
 */
class ShareChatPresenter(
    private val spotService: AlertsApi,
    private val logger: SCLogsManager
) : BasePresenter() {

    private var view: ShareChatView? = null

    override fun attachView(attachmentView: AttachmentView?) {
        // A null argument or any other view type makes the cast throw before the presenter
        // registers.
        view = attachmentView as ShareChatView
        register()
    }

    override fun detachView() {
        view = null
        unregister()
    }

    override fun register() {
        try {
            // A failure here, such as a second registration on the bus, is logged instead of
            // thrown.
            SharedComponentHolder.getComponent().register(this)
        } catch (exception: Exception) {
            logger.warnThrowable(exception)
        }
    }

    override fun unregister() {
        try {
            // Unregistering when not registered is likewise only logged.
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
        // The view's postId is sent as the spot id.
        val spotId = view?.postId
        if (userId != null && spotId != null) {
            spotService.fetchChatList(userId, spotId)
        } else {
            logger.debugCaller("user id or spot id is null")
        }
    }

    /**
     * One-to-one chats come first (keyed by the other user's id), then the chat groups joined.
     */
    @Subscribe
    fun onChatListLoaded(event: LiteChatListSuccess) {
        val chatList = ArrayList<ShareFeedChatModel>()
        event.data.chats?.forEach {
            // Chats without a user are skipped. For example, three chats with one lacking a user
            // give two rows.
            val user = it.user ?: return@forEach
            // Each row takes the user's id, name and image even for a group-flagged chat, and its
            // type follows isGroupChat.
            chatList.add(
                ShareFeedChatModel(
                    user.id, user.name, it.isGroupChat, user.imageUrl,
                    type = if (it.isGroupChat) ShareFeedChatModelKt.TYPE_CHAT_GROUP else ShareFeedChatModelKt.TYPE_CHAT_INDIVIDUAL
                )
            )
        }
        // Groups are appended after all chats, in list order; nothing is de-duplicated.
        event.data.chatGroup?.forEach {
            chatList.add(ShareFeedChatModel(it.id, it.name, true, it.icon, type = ShareFeedChatModelKt.TYPE_CHAT_GROUP))
        }
        view?.hideProgress()
        // An empty list is still shown once progress is hidden.
        view?.showShareChats(chatList)
    }

    @Subscribe
    fun onChatListFailed(event: LiteChatListFailure) {
        view?.hideProgress()
        view?.showToast(event.message)
    }
}
