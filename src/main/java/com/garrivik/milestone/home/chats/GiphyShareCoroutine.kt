/*
 * Stores the chat through the repository on the calling context, then switches to the provider's
 * main context to update the list in giphyShareUiCoroutine.
 */
package com.garrivik.milestone.home.chats

import chat.ChatRepository
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import kotlinx.coroutines.withContext

internal suspend fun ChatFragment.giphyShareCoroutine(mChat: Chats, fragmentModel: FileUploaderModel){
    ChatRepository.getInstance().storeChat(mChat)
    withContext(coroutineContextProvider.main) {
        giphyShareUiCoroutine(fragmentModel, mChat)
    }
}
