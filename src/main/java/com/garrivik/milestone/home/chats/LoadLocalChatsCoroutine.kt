package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.Chats

internal suspend fun ChatFragment.loadLocalChatsCoroutine(mChatsModel: List<Chats>?){
    // A null list leaves the screen as it is; an empty list passes -1 as position.
    mChatsModel?.run {
        chatAdapter.setChats(this, mArgs?.isGroupChat() ?: false)
        refreshEmptyView()
        mChatPresenter.onLocalChatsLoaded(this)
        onPositionChanged(this.size - 1)
    }
}
