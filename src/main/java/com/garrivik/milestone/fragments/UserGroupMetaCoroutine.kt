/*
 * Merges one page of group chats from an event into the fragment's model and re-sorts the whole
 * list by modification date. It then refreshes the adapter and toggles the progress view. Page 0
 * first clears the existing chats and pending groups. When that page has data, the merged model is
 * saved on the IO dispatcher. finishLoading runs after every attempt, including early returns and
 * caught exceptions.
 */
package com.garrivik.milestone.fragments

import android.view.View
import app.events.GroupChatPageEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.DateTimeUtils
import java.util.Collections
import kotlinx.coroutines.withContext

/**
 * The dates go to compareDate swapped, which reverses its order. If either chat is null, the pair
 * compares as equal.
 */
private fun compareByModifiedAt(obj1: Chats?, obj2: Chats?): Int {
    if (obj1 != null && obj2 != null) {
        return DateTimeUtils.instance.compareDate(obj2.modifiedAt, obj1.modifiedAt)
    }
    return 0
}

internal suspend fun ChatListFragment.userGroupMetaCoroutine(subscriber: GroupChatPageEvent) {
    val pageNumber = subscriber.pageNumber

    // This clearing happens before the checks below, so a first-page event with no model still
    // empties the list.
    if (pageNumber == 0) {
        groupChatListModel?.chats?.clear()
        groupChatListModel?.groupsToJoin?.clear()
    }

    try {
        // A missing model or a detached view ends the call early; the finally block still ends the
        // loading state.
        val localGroupChatListModel: GroupChatListModel = subscriber.groupChatListModelList ?: return
        
        if (view == null) {
            return
        }
        if (isEmptyModel(localGroupChatListModel)) {
            // An empty later page changes nothing. Only an empty first page marks the last page
            // and shows progress.
            if (pageNumber == 0) {
                setLastPage(true)
                resetScrollState()
                setProgressVisibility(View.VISIBLE)
                binding.recyclerView.visibility = View.GONE
            }
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            setProgressVisibility(View.GONE)
            // Fewer than 200 chats counts as the final page. For example, 150 marks the last page,
            // while exactly 200 leaves paging open.
            if ((localGroupChatListModel.chats?.size ?: 0) < 200  ) {
                setLastPage(true)
            }
            
            if (groupChatListModel == null) {
                groupChatListModel = GroupChatListModel()
            }
            if (groupChatListModel?.chats == null) {
                groupChatListModel?.chats = mutableListOf()
            }

            // Appending and then sorting everything means chats from different pages mix by date,
            // not by arrival order.
            groupChatListModel?.chats?.addAll(localGroupChatListModel.chats ?: mutableListOf())
            val list: MutableList<Chats>? = groupChatListModel?.chats
            if ((list?.size ?: 0) > 0) {
                Collections.sort<Chats?>(
                    list
                ) { obj1: Chats?, obj2: Chats? -> compareByModifiedAt(obj1, obj2) }
            }
            
            adapter?.setGroupChatList(groupChatListModel)
            adapter?.notifyDataSetChanged()
            if (pageNumber == 0) {
                // Only the first page triggers a save, and the repository write runs off the
                // calling dispatcher.
                withContext(dispatchers.io) { saveGroupMetaCoroutine() }
            }
        }
    } catch (e: Exception) {
        // Exceptions are logged and not rethrown.
        SCLogsManager.getInstance().warnThrowable(e)
    } finally {
        finishLoading()
    }
}
