/*
 * Finishes creating a post with a video as the image continuation does, except that storeChat
 * completes before the update event is posted, so listeners hear of the chat only after storage.
 */
package com.garrivik.milestone.home.chats

import app.chat.ChatEvent
import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.request.ImageFilePaths

internal class CreatePostWithVideoContinuation(
    private val alreadyStored: Boolean,
    private val viewModel: ChatViewModel,
    private val chat: Chats,
    private val attachments: MutableList<ImageFilePaths>,
    private val request: ChatGenericRequest,
) {

    suspend fun invoke() {
        if (!alreadyStored) {
            viewModel.chatRepository.storeChat(chat)
            viewModel.postEvent(ChatEvent.UpdateChat(chat))
        }

        // With alreadyStored true, only the upload event is posted.
        val model = viewModel.buildFileUploaderModel(
            attachments,
            request,
        )

        viewModel.postEvent(ChatEvent.FileUploadEvent(model))
    }
}
