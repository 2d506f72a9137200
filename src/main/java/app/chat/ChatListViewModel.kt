package app.chat

import app.events.GroupChatPageEvent
import app.events.GroupPositionEvent
import app.events.SendersChatRecievedChild
import attachment.BaseViewModel
import chat.ChatApi
import chat.ChatRepository
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.squareup.otto.Subscribe

/**
 * The chat inbox's view model: requests pages of the joined chat list and hands the bus events of
 * the list (pages, a newly created group chat, a received message) to the screen as ChatActions.
 */
class ChatListViewModel(
    private val chatService: ChatApi,
    private val chatRepository: ChatRepository,
    private val coroutineContextProvider: ICoroutineContextProvider,
) : BaseViewModel() {

    init {
        register()
    }

    /**
     * The page arrives later as a GroupChatPageEvent.
     */
    fun fetchChats(channelId: String?, pageNumber: Int) {
        chatService.fetchGroupChats(channelId, pageNumber)
    }

    suspend fun updateUnreadLabel(chatId: String?, unreadLabel: String?, roomId: String?) {
        chatRepository.updateChatUnreadLabel(chatId, unreadLabel, roomId)
    }

    @Subscribe
    fun onGroupInfo(event: GroupChatPageEvent) {
        postEvent(ChatAction.GroupInfo(event))
    }

    @Subscribe
    fun onNavigateToGroupChat(event: GroupPositionEvent) {
        postEvent(ChatAction.NavigateToGroupChat(event))
    }

    @Subscribe
    fun onSenderChat(event: SendersChatRecievedChild) {
        postEvent(ChatAction.FetchSenderChat(event))
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }
}
