package com.garrivik.milestone.fragments

import chat.ChatRepository
import com.garrivik.milestone.models.GroupChatListModel

internal class GetChatGroupsJobCoroutine(private val groupDetailFragment: GroupDetailFragment) {
    suspend operator fun invoke(): GroupChatListModel = groupDetailFragment.run {
        ChatRepository.getInstance().run {
            // The joined chats are stored per spot; the fragment scans them for its target id.
            getGroupChatList(groupDetailFragment.getChatId())
        }
    }
}
