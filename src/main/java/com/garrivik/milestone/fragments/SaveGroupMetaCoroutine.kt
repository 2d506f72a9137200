/*
 * Persists the fragment's chat list model for its channel through the chat repository.
 */
package com.garrivik.milestone.fragments

import chat.ChatRepository

internal suspend fun ChatListFragment.saveGroupMetaCoroutine() {
    ChatRepository.getInstance().storeJoinedChatListData(groupChatListModel, channelId)
}
