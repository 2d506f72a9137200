package com.garrivik.milestone.home.chats

import android.view.View
import android.widget.Toast
import app.res.ViewIds
import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatFragment.onClickCoroutine(view: View, scope: CoroutineScope){
    when (view.id) {
        ViewIds.sendButton -> {
            if(!showBlockedMessageIfNeeded()) {
                // Text and mentions are read before the field is cleared below.
                val text = messageInput?.text.toString()
                val sendText = viewModel.formatMentions(text, mentionsHelper.mentions)
                binding.replyPreviewCard.hideCard()
                // With a selection, sending waits 2 seconds after the list reload; otherwise it
                // goes out at once.
                if(hasSelection()) {
                    viewModel.refreshChatList()
                    uiHandler.postDelayed({
                        viewModel.sendTextMessage(sendText?.trim())
                        uiHandler.removeCallbacksAndMessages(scope)
                    }, 2000L)
                }else{
                    viewModel.sendTextMessage(sendText?.trim())
                }
                messageInput?.setText("")
                // Send state resets 2 seconds later whether or not the send itself was delayed.
                uiHandler.postDelayed({
                    onCloseClicked()
                    uiHandler.removeCallbacksAndMessages(scope)
                }, 2000L)
            }

        }
        ViewIds.searchButton -> {
            if(!showBlockedMessageIfNeeded()){
                // The sheet opens once the chat's page has been fetched; the search bar's state
                // (hasSelection) has no bearing on it.
                if(!viewModel.isFetching) {
                    resetSearch()
                }else{
                    Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show()

                }
            }
        }
    }
}
