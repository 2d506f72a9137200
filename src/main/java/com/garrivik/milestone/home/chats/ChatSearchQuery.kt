package com.garrivik.milestone.home.chats

/**
 * A submitted query is searched in the chat's messages.
 */
internal fun chatSearchQuery(fragment: ChatFragment, query: String) {
    fragment.viewModel.searchChatMessage(query)
}
