package com.garrivik.milestone.home.chats

/**
 * Any payload that is not a ChatScreenDataModel, null included, makes this cast throw.
 */
internal suspend fun ChatFragment.consumeDataCoroutine(data: Any?) {
    renderScreenData(data as ChatScreenDataModel)
}
