/*
 * Serves a group or chat detail screen by starting group and chat requests on the IO context
 * without waiting for their results. Those results are expected to arrive through the event bus
 * instead. Each @Subscribe handler wraps its event unchanged in a GroupChatAction and posts it,
 * with no filtering or state of its own. Registration in init and unregistration in onCleared
 * bound the period in which these handlers can run.
 */
package home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.squareup.otto.Subscribe
import app.events.ChatBlockUser
import app.events.ChatMute
import app.events.ChatUnblockUser
import app.events.ClearChatEvent
import app.events.GroupLeaveEvent
import app.events.GroupSelectionEvent
import app.events.PendingMemberCountSuccessEvent
import app.events.TargetIdEvent
import app.groups3.GroupsApi
import app.zalviza.GroupChatAction
import attachment.BaseViewModel
import chat.ChatApi
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ChatGenericRequest
import kotlinx.coroutines.launch

/**
 * @file : GroupDetailViewModel.kt
 * @brief Contains the viewmodel for group details
 */

class GroupDetailViewModel(
    private val feedGroupService: GroupsApi,
    private val chatService: ChatApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * Like every handler here, this forwards the event without reading it, so any check on its
     * contents is left to the receiver of the GroupChatAction.
     */
    @Subscribe
    fun groupMute(groupMute: TargetIdEvent) {
        postEvent(GroupChatAction.GroupMuted(groupMute))
    }

    @Subscribe
    fun onGroupDeleted(groupDeleteEvent: GroupSelectionEvent) {
        postEvent(GroupChatAction.GroupDeleted(groupDeleteEvent))
    }

    @Subscribe
    fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        postEvent(GroupChatAction.GroupLeft(groupLeaveEvent))
    }

    @Subscribe
    fun chatUnBlockUser(chatUnblockUser: ChatUnblockUser) {
        postEvent(GroupChatAction.ChatUserUnblocked(chatUnblockUser))
    }

    @Subscribe
    fun chatBlockUser(chatBlockUser: ChatBlockUser) {
        postEvent(GroupChatAction.ChatUserBlocked(chatBlockUser))
    }

    @Subscribe
    fun chatMute(chatMute: ChatMute) {
        postEvent(GroupChatAction.ChatMuted(chatMute))
    }

    @Subscribe
    fun clearChat(clearChatEvent: ClearChatEvent) {
        postEvent(GroupChatAction.ChatCleared(clearChatEvent))
    }

    /**
     * The pending-member count is posted as a generic ChatEvent rather than a dedicated action, so
     * the receiver must tell it apart by the wrapped event type.
     */
    @Subscribe
    fun pendingApprovalMembersReceived(event: PendingMemberCountSuccessEvent) {
        postEvent(GroupChatAction.ChatEvent(event))
    }

    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getInstance().debugCaller("subscribeEvents")
        register()
    }

    /**
     * Unregistering first keeps bus handlers from posting during teardown; the jobs launched in
     * viewModelScope are cancelled when the view model is cleared.
     */
    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    /**
     * Group notification settings go through GroupsApi, while chatNotificationSetting sends the
     * same request type through ChatApi.
     */
    fun groupNotificationSetting(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.setGroupNotifications(chatGenericRequest)
        }
    }

    fun chatNotificationSetting(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.setNotifications(chatGenericRequest)
        }
    }

    /**
     * Fire-and-forget, like every request method below: the launched job's result is discarded, so
     * the count can reach the screen only through a bus event.
     */
    fun fetchPendingGroupApprovalCount(
        groupId: String
    ) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.fetchPendingApprovalCount(groupId)
        }
    }

    fun deleteGroup(
        groupId: String,
        ownerId: String
    ) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.deleteGroup(groupId, ownerId)
        }
    }

    /**
     * The two strings are passed to leaveGroup in the same order they are received.
     */
    fun userGroupLeave(
        groupId: String,
        spotId: String
    ) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.leaveGroup(groupId, spotId)
        }
    }

    fun sendChatUserBlock(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.blockUser(chatGenericRequest)
        }
    }

    fun sendChatUnblockUser(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.unblockUser(chatGenericRequest)
        }
    }

    /**
     * everyoneMedia is passed through unchanged; any meaning it has is applied by
     * ChatApi.clearChat.
     */
    fun sendClearChatRequest(targetId: String, everyoneMedia: Boolean) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.clearChat(targetId, everyoneMedia)
        }
    }

}
