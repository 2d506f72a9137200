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
        // Last item visible, e.g. first 10 + visible 5 >= total 15, hides the scroll-to-bottom
        // view.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            SCLogsManager.getInstance().debugCaller("Chat Scroll Reached End")
            fragment.setScrollBottomVisible(false)
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount - fragment.pendingCount + 1) {
            val scrollView = fragment.binding.scrollBottomView
            fragment.pendingCount = fragment.pendingCount - 1
            scrollView.setChatCount(fragment.pendingCount)
        } else if (!fragment.isRequestPending && totalItemCount != 0) {
            fragment.setScrollBottomVisible(true)
        }
    }

    override fun onLoadBottom(currentPage: Int, view: RecyclerView?) {
        // The bottom edge fetches "after" and the top edge fetches "before".
        fragment.mChatPresenter.fetchChats("after")
    }

    override fun onLoadTop(currentPage: Int, view: RecyclerView?) {
        fragment.mChatPresenter.fetchChats("before")
    }
}
