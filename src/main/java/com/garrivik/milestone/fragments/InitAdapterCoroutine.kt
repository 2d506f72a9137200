/*
 * Gives the chat list a new adapter for the given model and records the model on the fragment. It
 * then shows either the loading placeholder or the populated list. Finally it attaches a scroll
 * listener that asks for more pages at the bottom edge.
 */
package com.garrivik.milestone.fragments

import android.view.View
import app.chat.GroupChatListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.views.EndlessScrollListener

internal fun ChatListFragment.initAdapterCoroutine(model: GroupChatListModel) {
    adapter = GroupChatListAdapter(model, this)
    binding.recyclerView.adapter = adapter
    groupChatListModel = model
    // An empty model hides the list, shows progress and the content panel, and resets scroll state
    // so paging starts over.
    if (isEmptyModel(groupChatListModel)) {
        resetScrollState()
        setProgressVisibility(View.VISIBLE)
        binding.relativeContent.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    } else {
        binding.recyclerView.visibility = View.VISIBLE
        binding.relativeContent.visibility = View.GONE
        adapter?.setGroupChatList(groupChatListModel)
        adapter?.notifyDataSetChanged()
    }

    val layoutManager = binding.recyclerView.layoutManager

    // The paging listener is attached only when the list uses a linear layout manager.
    if (layoutManager is LinearLayoutManager) {
        endlessScrollListener = LoadMoreScrollListener(
            layoutManager,
            this,
            EndlessScrollListener.ScrollEdge.BOTTOM
        )
        endlessScrollListener?.let { binding.recyclerView.addOnScrollListener(it) }
    }
}
