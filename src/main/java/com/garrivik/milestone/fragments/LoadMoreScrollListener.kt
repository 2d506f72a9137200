/*
 * Adapts the generic endless-scroll listener so that reaching the bottom makes the chat list
 * fragment load its next page.
 */
package com.garrivik.milestone.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.EndlessScrollListener

class LoadMoreScrollListener(
    manager: LinearLayoutManager,
    private val fragment: ChatListFragment,
    scrollEdge: EndlessScrollListener.ScrollEdge
) : EndlessScrollListener(manager, scrollEdge) {

    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        // The page number from the base class is ignored. Nothing loads while a load is running or
        // the paginator is finished.
        if (!fragment.paginator.isFinished() && !fragment.isLoading) {
            // Post-increment: if currentPage is 2, page 2 is requested and the counter becomes 3.
            val pageNumber = fragment.currentPage++
            fragment.loadChatPage(pageNumber)
        }
    }
}
