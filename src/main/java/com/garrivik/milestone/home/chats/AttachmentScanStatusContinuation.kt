/*
 * Applies an attachment scan-status event to a cached chat: the chat found by the event's post id
 * gets the event's two state values and URL on its matching attachment, is stored, then is written
 * back at its list index.
 */
package com.garrivik.milestone.home.chats

import app.events.OnAttachmentScanStatusUpdateEvent

internal class AttachmentScanStatusContinuation(
    private val event: OnAttachmentScanStatusUpdateEvent,
    private val viewModel: ChatViewModel,
) {

    suspend fun invoke() {
        val fileState = event.attachmentIndex
        val thumbnailFileState = event.attachmentCount

        // An unknown post id ends the update with nothing stored or changed.
        val chat = viewModel.findChatById(event.postId) ?: return
        val index = viewModel.indexOfChat(chat.id)

        // A state of 308 on the file or its thumbnail marks the chat for review
        if (fileState == 308 || thumbnailFileState == 308) {
            chat.isForReview = true
        }

        // When no attachment id matches, the chat is still stored and written back unchanged.
        chat.attachments.firstOrNull { it.id == event.attachmentId }?.let { attach ->
            attach.fileState = fileState
            attach.thumbnailFileState = thumbnailFileState
            attach.attachmentUrl = event.attachmentUrl
        }

        viewModel.chatRepository.storeChat(chat)

        viewModel.chatList[index] = chat
    }
}
