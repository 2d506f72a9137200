package com.garrivik.milestone.fragments

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.config2.AppContext
import chat.ChatRepository
import com.garrivik.milestone.utils.ObjectHelper
import datamodels.GroupDetailDataModel
import app.events.ChatMute
import app.events.ClearChatEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class GroupDetailFragment : Fragment() {
    private fun chatBlockUser() {
        // lifecycleScope cancels this work once the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            ChatRepository.getInstance().updateBlockStatus(getGroupIdOf(), true)
            // Group info is read only after the block status update returns, so the button is
            // drawn from the updated chat.
            val groupChat: GroupChat? = findGroupInfoFromChats(getGroupIdOf())
            withContext(coroutineProvider.main) {
                updateBlockButtonOf(groupChat, true)
                binding.timeText.alpha = 1.0f
                binding.timeText.isEnabled = true
            }
        }
    }

    private fun chatMute(event: ChatMute) {
        lifecycleScope.launch {
            ChatRepository.getInstance().muteChat(event.targetId)
            val groupChat: GroupChat? = findGroupInfoFromChats(getGroupIdOf())
            withContext(coroutineProvider.main) {
                updateMuteButtonOf(groupChat, true)
                binding.reactionRow.alpha = 1.0f
                binding.reactionRow.isEnabled = true
            }
        }
    }

    private fun chatUnBlockUser() {
        lifecycleScope.launch {
            ChatRepository.getInstance().updateBlockStatus(getGroupIdOf(), false)
            val groupChat: GroupChat? = findGroupInfoFromChats(getGroupIdOf())
            withContext(coroutineProvider.main) {
                updateBlockButtonOf(groupChat, true)
                binding.timeText.alpha = 1.0f
                binding.timeText.isEnabled = true
            }
        }
    }

    fun consumeData(`object`: Any?) {
        lifecycleScope.launch {
            // The received data is shown on the main thread
            withContext(coroutineProvider.main) {
                // The cast throws if the object is null or anything other than a
                // GroupDetailDataModel, so callers must pass only that type.
                populateGroupDetail(`object` as GroupDetailDataModel)
            }
        }
    }

    private fun clearChat(event: ClearChatEvent) {
        lifecycleScope.launch {
            if (event.isSuccess) {
                binding.nameText.alpha = 1.0f
                binding.nameText.isEnabled = true
                // Local chat data is deleted only when the event reports success.
                ChatRepository.getInstance().deleteChatFromDb(getChatIdOf(), getGroupIdOf())
            } else {
                // A failure with an empty message shows no toast; the user sees feedback only when
                // the event carries text.
                if (!ObjectHelper.isEmpty(event.message)) {
                    Toast.makeText(AppContext.getContext(), event.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
