/*
 * Finishes creating a post with images. A chat not yet stored is first announced and stored, then
 * an uploader model built from the attachments and request goes out as a file-upload event.
 */
package com.garrivik.milestone.home.chats

import app.chat.ChatEvent
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.request.ImageFilePaths

internal class CreatePostWithImageContinuation(
    private val alreadyStored: Boolean,
    private val viewModel: ChatViewModel,
    private val chat: Chats,
    private val attachments: MutableList<ImageFilePaths>,
    private val request: ChatGenericRequest,
) {

    suspend fun invoke() {
        if (!alreadyStored) {
            // Listeners see the chat before storeChat runs.
            viewModel.postEvent(ChatEvent.UpdateChat(chat))
            viewModel.chatRepository.storeChat(chat)
        }

        // The upload event is posted even when alreadyStored is true, so a stored chat skips only
        // the first two steps.
        val model = viewModel.buildFileUploaderModel(
            attachments,
            request,
        )

        viewModel.postEvent(ChatEvent.FileUploadEvent(model))
    }
}
