/*
 * Adds a stored giphy chat to the screen: it reports the upload, appends the chat at the end,
 * notifies the adapter and scrolls to that new last index, then hides the reply preview and resets
 * pending state.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

internal suspend fun ChatFragment.giphyShareUiCoroutine(fragmentModel: FileUploaderModel, mChat: Chats){
    onFileUpload(fragmentModel)
    chatAdapter.chats.add(chatAdapter.chats.size, mChat)
    chatAdapter.notifyItemInserted(chatAdapter.chats.size - 1)
    binding.chatRecyclerView.smoothScrollToPosition(chatAdapter.chats.size - 1)
    binding.replyPreviewCard.hideCard()
    resetPending()
}
