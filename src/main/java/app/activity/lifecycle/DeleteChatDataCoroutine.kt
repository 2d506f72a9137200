package app.activity.lifecycle

import app.events.FetchChatDeleteEvent
import chat.ChatRepository

/**
 * Delete the data from chat repository by updating the isDelete flag for
 * the following chat.
 *
 * @param event FetchChatDeleteEvent event based on which delete will be performed.
 * @param chatId String specifies chatId to be deleted.
 */
internal suspend fun deleteChatDataCoroutine(event: FetchChatDeleteEvent, chatId: String) {
    // The event's text is stored with the delete flag set to true for this chatId.
    ChatRepository.getInstance()
            .updateChatTextAndIsDelete(event.chatDeleteData.text, true, chatId)
}
