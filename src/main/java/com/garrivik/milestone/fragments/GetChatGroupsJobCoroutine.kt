package com.garrivik.milestone.fragments

import chat.ChatRepository
import com.garrivik.milestone.models.GroupChatListModel

internal class GetChatGroupsJobCoroutine(private val groupDetailFragment: GroupDetailFragment) {
    /**
     * groupId is read at each call, so the current fragment value is always used.
     */
    suspend operator fun invoke(): GroupChatListModel? = groupDetailFragment.run {
        ChatRepository.getInstance().run {
            val groupId = groupDetailFragment.groupId
            getGroupChatList(groupId)
        }
    }
}
