/*
 * Starts loading the next page of post search results once the list is scrolled to its last item.
 */
package com.garrivik.milestone.search

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.logger.SCLogsManager

class PaginationScrollListener(
    private val manager: LinearLayoutManager,
    private val fragment: SearchHomeFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = manager.childCount
        val totalItemCount = manager.getItemCount()
        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
        // Skips while a search is running or when no pages remain.
        if (!fragment.searching && fragment.hasMorePages)
            // Example: 5 visible children starting at position 15 of 20 items reach the end, since
            // 5 + 15 >= 20; position -1 means no item is visible, so nothing loads.
            if (firstVisibleItemPosition >= 0
                && visibleItemCount + firstVisibleItemPosition >= totalItemCount
            ) {
                fragment.loadingMore = true
                fragment.pageNumber++
                SCLogsManager.getInstance().debugCaller("starting search from pagination")
                fragment.searchPosts()
            }
    }
}
