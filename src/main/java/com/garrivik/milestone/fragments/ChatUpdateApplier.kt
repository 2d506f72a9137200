package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Chats
import kotlinx.coroutines.CoroutineScope

/**
 * Moves the updated chat to the top of the chat list and refreshes the list.
 */
internal class ChatUpdateApplier(private val chats: Chats, private val updatedChat: Chats?, private val chatList: MutableList<Chats>, private val position: Int, private val fragment: ChatListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null reloaded chat clears the blocked flag rather than keeping the old value.
        chats.isBlocked = (updatedChat != null && updatedChat.isBlocked)
        // Removing before inserting at 0 keeps position pointing at the chat's old index.
        chatList.removeAt(position)
        chatList.add(0, chats)
        // Adapter positions are shifted by one against the list positions.
        if (position == 0) {
            // A chat already at the top stays in place, so only a change is signalled.
            fragment.chatListAdapter?.notifyItemChanged(1)
        } else {
            fragment.chatListAdapter?.notifyItemRemoved(position + 1)
            fragment.chatListAdapter?.notifyItemInserted(1)
        }
        if (fragment.startPosition == 0) {
            fragment.binding.recyclerView.scrollToPosition(0)
        }
        val groupChatListModel = fragment.chatListAdapter?.groupChatList
        if (groupChatListModel != null) {
            fragment.cacheChatRoomList(groupChatListModel)
        }
    }
}
