package com.garrivik.milestone.fragments

import chat.ChatRepository
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.ObjectHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Updates the chat's unread label, reloads the room's chat list and applies the update
 * on the main context.
 */
internal class ChatUpdateCoroutine(private val chats: Chats, private val fragment: ChatListFragment, private val ref: Ref.ObjectRef<String>, private val position: Int, private val chatList: MutableList<Chats>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val unreadLabel = chats.unreadLabel
        if (unreadLabel != null) {
            fragment.chatListViewModel.updateUnreadLabel(ref.element, unreadLabel, fragment.roomId)
        }
        val chatRepository = ChatRepository.getInstance()
        val fetchedModel: GroupChatListModel
        fetchedModel = chatRepository.getGroupChatList(fragment.roomId)
        var updatedChat: Chats? = null
        if (ObjectHelper.isNotEmpty(fetchedModel.chats)) {
            // The displayed list's position indexes the fetched list; with a null or empty fetched
            // list, updatedChat stays null.
            updatedChat = fetchedModel.chats?.get(position)
        }
        // List and adapter changes run on the main dispatcher; the label update and fetch above
        // run in the caller's context.
        withContext(fragment.dispatcherProvider.main, ChatUpdateApplier(chats, updatedChat, chatList, position, fragment))
    }
}
