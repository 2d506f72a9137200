package com.garrivik.milestone.home.chats

/**
 * A submitted query is sent as a chat message, not searched.
 */
internal fun chatSearchQuery(fragment: ChatFragment, query: String) {
    fragment.viewModel.sendTextMessage(query)
}
