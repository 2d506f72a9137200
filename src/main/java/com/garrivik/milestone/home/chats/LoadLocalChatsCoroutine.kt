/*
 * Shows locally loaded chats and scrolls to the last one, treating a missing chatInfo as not a
 * group chat; a null list changes nothing.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.Chats

internal suspend fun ChatFragment.loadLocalChatsCoroutine(mChatsModel: List<Chats>?){
    mChatsModel?.run {
        chatAdapter.setChats(this, chatInfo?.isGroupChat ?: false)
        refreshMenuState()
        viewModel.updateLoadingState(this)
        scrollToPosition(this.size - 1)
    }
}
