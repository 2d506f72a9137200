package com.garrivik.milestone.teldevia

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.teldevia.ui.TeldeViaAdapter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.teldevia.models.response.TeldeViaData

abstract class BaseTeldeViaFragment : BaseFragment() {

    var contentId: String? = null
    var pageToken: String? = null
    lateinit var channelId: String
    var recyclerView: RecyclerView? = null
        private set
    var adapter: TeldeViaAdapter? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    var filterType: String? = null

    /**
     * Add a progress item to the list.
     *
     * @param teldeViaDataList list receiving the progress item.
     */
    private fun addProgressItem(teldeViaDataList: MutableList<TeldeViaData>) {
        val data = TeldeViaData()
        data.setItemType(12)
        teldeViaDataList.add(data)
    }

    /**
     * Add progress item to the list when it is empty
     *
     * @param teldeViaDataList list to check.
     */
    fun addProgressIfEmpty(teldeViaDataList: MutableList<TeldeViaData>) {
        // Only an empty list gets the progress row, so repeated calls never add a second one.
        if (teldeViaDataList.isEmpty()) {
            addProgressItem(teldeViaDataList)
        }
    }

    /**
     * Attach a scroll listener that reports the last visible position on every scroll.
     *
     * @param channelId channel identifier passed on to [loadMore].
     */
    fun attachScrollListener(channelId: String) {
        scrollListener = object : RecyclerView.OnScrollListener() {
            private var firstVisibleItem = 0
            private var lastVisibleItem = 0

            private fun checkLoadMore() {
                // This uses the channelId passed to attachScrollListener, not the channelId
                // property.
                loadMore(lastVisibleItem, channelId)
            }

            // This fires for every scroll event in either direction, so loadMore sees many calls
            // for the same position and must decide itself whether a fetch is due.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (linearLayoutManager != null) {
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                }
                checkLoadMore()
            }
        }
        // Must run after initRecyclerView, since recyclerView is dereferenced here and must
        // already be set.
        recyclerView!!.addOnScrollListener(scrollListener as RecyclerView.OnScrollListener)
    }

    /**
     * Initialize the recycler view and its layout manager
     *
     * @param view view holding the list.
     */
    fun initRecyclerView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        // The layout manager is already set here; rv is null when the view has no matching id.
        onRecyclerViewReady(recyclerView)
    }

    abstract fun onRecyclerViewReady(rv: RecyclerView?)

    override fun onDestroyView() {
        // Only the view drops the adapter; the adapter property keeps it.
        recyclerView?.adapter = null
        recyclerView?.removeOnScrollListener(scrollListener!!)
        super.onDestroyView()
    }

    /**
     * Called on every scroll to load more data when needed.
     *
     * @param lastVisibleItem position of the last visible item.
     * @param channelId       channel identifier.
     */
    abstract fun loadMore(lastVisibleItem: Int, channelId: String)

    /**
     * Submit the list to the adapter
     *
     * @param teldeViaDataList list to display.
     */
    fun submitItems(teldeViaDataList: List<TeldeViaData>) {
        adapter?.setItems(teldeViaDataList)
    }
}
