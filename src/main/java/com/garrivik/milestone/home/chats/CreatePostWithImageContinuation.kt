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

    /**
     * Only a chat not yet stored is emitted and saved. The upload model is built and emitted in
     * both cases.
     */
    suspend fun invoke() {
        if (!alreadyStored) {
            // Listeners see the chat before saveChat runs.
            viewModel.emit(ChatEvent.ChatsLoaded(chat))
            viewModel.chatRepository.saveChat(chat)
        }

        val model = viewModel.createFileUploaderModel(
            attachments = attachments,
            genericRequest = request,
        )

        viewModel.emit(ChatEvent.FileUploaded(model))
    }
}
