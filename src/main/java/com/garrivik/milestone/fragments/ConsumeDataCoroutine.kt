/*
 * Passes each chat action straight to the fragment's handleChatListData.
 */
package com.garrivik.milestone.fragments

import app.chat.ChatAction

internal fun ChatListFragment.consumeDataCoroutine(data: ChatAction) {
    handleChatListData(data)
}
