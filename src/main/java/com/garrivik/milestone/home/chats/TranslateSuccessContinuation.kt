/*
 * Applies a translation result to a cached chat. Events with an empty chat id or an unknown chat
 * are dropped. Otherwise the comment actions produce a translated chat, which is stored, swapped
 * into the list and announced through a payload event at its index.
 */
package com.garrivik.milestone.home.chats

import app.chat.ChatEvent
import com.garrivik.milestone.utils.ObjectHelper
import event.TranslateSuccessEvent

internal class TranslateSuccessContinuation(
    private val event: TranslateSuccessEvent,
    private val viewModel: ChatViewModel,
) {

    suspend fun invoke() {
        if (ObjectHelper.isEmpty(event.chatId)) {
            return
        }

        val chat = viewModel.findChatById(event.chatId) ?: return
        val index = viewModel.indexOfChat(chat.id)

        val chatToBeUpdated = viewModel.getCommentActions().getTranslatedChat(
            chat,
            event.target,
        )

        viewModel.chatRepository.storeSingleChat(chatToBeUpdated)

        val list = viewModel.chatList

        // The slot is replaced only when the index lies inside the list and
        // ObjectHelper.isExactlySame accepts both ids; a null result leaves it untouched.
        if (list.size > index && ObjectHelper.isExactlySame(list[index].id, chatToBeUpdated?.id)) {
            chatToBeUpdated?.let {
                list[index] = it
            }
        }

        viewModel.postEvent(
            ChatEvent.PayloadEvent(
                index,
                "UPLOAD_PROGRESS",
                chatToBeUpdated,
            )
        )
    }
}
