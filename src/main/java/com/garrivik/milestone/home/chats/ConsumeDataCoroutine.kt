package com.garrivik.milestone.home.chats

import app.chat.ChatEvent

/**
 * Any payload that is not a ChatEvent, null included, makes this cast throw.
 */
internal suspend fun ChatFragment.consumeDataCoroutine(data: Any?) {
    dispatchEvent(data as ChatEvent)
}
