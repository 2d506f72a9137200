/*
 * Ties chat-list scrolling to the fragment. Each load check compares the end of the visible window
 * with the item count, then sets the fragment's empty state or lowers its chatCount. Reaching
 * either end of the list makes the view model fetch chats "after" or "before".
 */
package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.logger.SCLogsManager
import pagination.EndlessScrollListener
import pagination.ScrollDirection

class ChatScrollListener (
    manager: LinearLayoutManager,
    private val fragment: ChatFragment,
    direction: ScrollDirection
) :
    EndlessScrollListener(manager, direction) {
    override fun onLoadCheck(
        firstVisibleItem: Int,
        totalItemCount: Int,
        visibleItemCount: Int
    ) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            SCLogsManager.getInstance().debugCaller("Chat Scroll Reached End")
            fragment.setEmptyState(false)
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount - fragment.chatCount + 1) {
            val scrollView = fragment.binding.scrollBottomView
            // With 50 items and chatCount 3, a window of first 40 plus 8 visible ends at 48. That
            // misses the end (50) but reaches 50 - 3 + 1 = 48, so the count drops to 2.
            fragment.chatCount = fragment.chatCount - 1
            scrollView.setChatCount(fragment.chatCount)
        } else if (!fragment.viewModel.isFetching && totalItemCount != 0) {
            fragment.setEmptyState(true)
        }
    }

    override fun onLoadBottom(currentPage: Int, view: RecyclerView?) {
        fragment.viewModel.fetchChats("after")
    }

    override fun onLoadTop(currentPage: Int, view: RecyclerView?) {
        fragment.viewModel.fetchChats("before")
    }
}
