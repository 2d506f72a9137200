package com.garrivik.milestone.fragments

import android.widget.Toast
import chat.ChatRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import app.events.GroupEvent
import app.feed5.GroupFeedRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import res.StringIds

class GroupDetailFragment {

    private suspend fun groupMute() {
        coroutineScope {
            // The stored list is updated before the group info is read back.
            GroupFeedRepository.getInstance(coroutineContextProvider).updateStoredList(groupId)
            val groupInfo = findGroupInfoFor(groupId)
            withContext(coroutineContextProvider.main, {
                groupMuteUpdate(groupInfo)
            })
        }
    }

    private suspend fun groupExitOrDelete(userId: String) {
        coroutineScope {
            GroupFeedRepository.getInstance(coroutineContextProvider).deleteGroupFromDb(userId, groupId)
        }
    }

    private suspend fun groupExitOrDeleteOther(userId: String) {
        coroutineScope {
            GroupFeedRepository.getInstance(coroutineContextProvider).deleteGroupFromDb(userId, groupId)
        }
    }

    private suspend fun groupUpdatedText() {
        loadGroupIcon()
        binding.hintText.text = info.name
        binding.valueText.text = info.description
    }

    private suspend fun groupUpdated(eventObj: GroupEvent) {
        coroutineScope {
            val chatList = ChatRepository.getInstance().getGroupChatList(chatId)
            withContext(coroutineContextProvider.main, {
                if (chatList.chats != null) {
                    chatList.chats?.let {
                        for (feed in it) {
                            // Only chats for this exact group id whose owner matches userIdOf,
                            // ignoring case, take the group from the event; others keep their old
                            // group.
                            if (feed.group != null && ObjectHelper.isExactlySame(groupId, feed.group?.id) && feed.group?.owner != null && feed.group?.owner.equals(userIdOf, true)) {
                                feed.group = eventObj.group
                            }
                        }
                    }
                    // The list is stored back whenever chats is non-null, even if no entry
                    // matched.
                    ChatRepository.getInstance().storeJoinedChatData(chatList, chatId)
                }
            })
        }
    }

    private suspend fun viewCreated() {
        coroutineScope {
            // Any source other than "FROM_CHAT" is looked up as a group; only chat-opened screens
            // search the chat list.
            val groupInfo: GroupInfo? = if (!ObjectHelper.isSame(fromSource, "FROM_CHAT")) {
                findGroupInfoFor(groupId)
            } else {
                findGroupInfoFromChats(groupId)
            }

            withContext(coroutineContextProvider.main, {
                if (groupInfo == null) {
                    Toast.makeText(activity, StringIds.groupNotFound, Toast.LENGTH_SHORT).show()
                    SCLogsManager.getInstance().debugCaller("Not able to find any chat or group with id: " + groupId + " name: " + groupName + " from: " + fromSource)
                    // The toast is shown either way, but the back stack is popped only while an
                    // activity is attached.
                    if (activity != null) {
                        popBackStackSafely()
                    }
                } else {
                    info = groupInfo
                    bindGroupInfo()
                }
            })
        }
    }
}
