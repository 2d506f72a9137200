/*
 * Builds a chat entry for the group in the event. Unless a chat with that id is already listed, it
 * stores the entry and puts it first in the model's list. It then pushes the model to the fragment
 * and opens the chat screen for the group. The model comes through a reference, so a null model is
 * replaced in place and the caller sees the new instance.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import app.events.GroupPositionEvent
import chat.ChatRepository
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import kotlin.jvm.internal.Ref

internal fun ChatListFragment.navigateToGroupCoroutine(modelRef: Ref.ObjectRef<GroupChatListModel>, event: GroupPositionEvent) {
    if (modelRef.element == null) {
        modelRef.element = GroupChatListModel()
    }
    val chats = Chats()
    val groupMeta = event.group
    // A group without an id gives an empty chat id.
    chats.id = groupMeta?.id ?: ""
    chats.channel = channelId
    chats.group = groupMeta
    chats.isNotify = true
    var matchFound = false
    chats.isBlocked = false
    var list: MutableList<Chats>? = modelRef.element?.chats
    if (list != null) {
        // The loop does not stop at the first hit; it only records whether any entry has the
        // group's id.
        for (c in list) {
            if (ObjectHelper.isExactlySame(groupMeta?.id, c?.id)) {
                matchFound = true
            }
        }
        if (!matchFound) {
            ChatRepository.getInstance().storeChat(chats)
            // Index 0 makes the new group appear at the top of the list.
            list?.add(0, chats)
        }
    }

    // A model without a list gets a new one holding only this chat, stored just like a new entry.
    if (list == null) {
        list = mutableListOf()
        ChatRepository.getInstance().storeChat(chats)
        list.add(chats)
    }
    modelRef.element?.chats = list

    updateModel(modelRef.element)

    val groupId = groupMeta?.id
    val groupName = groupMeta?.name
    // Without both an id and a name, the model is still updated, but no screen opens.
    if(groupId != null && groupName != null) {
        val bundle = Bundle()
        bundle.putString("groupId", groupId)
        bundle.putString("groupName", groupName)
        bundle.putString("groupIcon", groupMeta?.icon)
        bundle.putBoolean("showGroupCreationSuccessfulLayout", true)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, ChatFragment::class.java, bundle, true, true)
    }
}
