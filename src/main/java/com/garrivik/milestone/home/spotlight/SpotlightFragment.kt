/*
 * Shows sticky posts from the fragment arguments in a bottom sheet dialog and keeps them in step
 * with SpotlightViewModel events. Each event dismisses the sheet, removes a post or replaces one.
 * Every list change copies the card's current list, edits the copy, and hands it to
 * stickyPostsCard in a StickyPayLoad whose name tells the card what kind of change it is.
 */
package com.garrivik.milestone.home.spotlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.spotlight.SpotlightViewModel
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.utils.ObjectHelper
import app.binding.StickyPostsBinding
import app.feed5.PostService
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpotlightFragment : BottomSheetDialogFragment(){
    private lateinit var spotlightBinding: StickyPostsBinding
    private lateinit var spotlightViewModel: SpotlightViewModel
    /**
     * Supplies the io and main contexts that consumeData uses, and is also passed to the view
     * model factory.
     */
    private val contextProvider: ICoroutineContextProvider = DefaultCoroutineContextProvider()

    companion object {
        fun newInstance(): SpotlightFragment = SpotlightFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        spotlightBinding = StickyPostsBinding.inflate(inflater, container, false)
        return spotlightBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val postService = PostService.getInstance()
        val viewModelFactory = SpotlightViewModelFactory(postService, contextProvider)
        spotlightViewModel = ViewModelProvider(this, viewModelFactory).get(SpotlightViewModel::class.java)
        // Must run after spotlightViewModel is assigned, because the launched coroutine reads that
        // lateinit field.
        consumeData()
        val args = arguments
        val postList = args?.getParcelableArrayList<Post>("extra_spotlight_posts")
        // Missing or empty arguments leave nothing to show, so the sheet dismisses itself.
        if (postList != null && !ObjectHelper.isEmpty(postList)) {
            if (dialog is BottomSheetDialog) {
                Logger.debugCaller("setting state expanded")
                val behavior = (dialog as BottomSheetDialog).behavior
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Added after expanding, so the callback sees later drags and answers each one by
                // re-expanding.
                behavior.addBottomSheetCallback(SheetCallback(behavior))
            }
            // The view model gets the list, and the card gets its own ArrayList copy through
            // setStickyPosts.
            spotlightViewModel.addPosts(postList)
            setStickyPosts(postList)
        } else {
            dismiss()
        }
    }

    /**
     * Maps each event to one card change, posted with runOnUiThread; nothing happens when the
     * fragment has no activity.
     */
    private fun dispatchEvent(data: SpotlightDataModel) {
        val event = data
        when (event) {
            SpotlightDataModel.Dismiss -> activity?.runOnUiThread {
                dismiss()
            }
            is SpotlightDataModel.PostRemoved -> activity?.runOnUiThread {
                removePost(event.postId)
            }
            is SpotlightDataModel.PostUpdated -> activity?.runOnUiThread {
                updatePostAtIndex(
                    event.index,
                    event.post,
                    event.payload
                )
            }
        }
    }

    private fun consumeData() {
        // Bound to lifecycleScope, so listening stops when the lifecycle is destroyed. Events are
        // read on io and handled on main. A value that is not a SpotlightDataModel throws
        // ClassCastException.
        lifecycleScope.launch(contextProvider.io) {
            spotlightViewModel.getEventFlow().consumeEach { value ->
                withContext(contextProvider.main) {
                    dispatchEvent(value as SpotlightDataModel)
                }
            }
        }
    }

    /**
     * Prepends a post: if the card holds [p1, p2], the payload carries [post, p1, p2] at index 0.
     */
    fun insertStickyPost(post: Post) {
        val payLoad = StickyPayLoad()
        val currentPostList = spotlightBinding.stickyPostsCard.getPostList()
        val updatedList = ArrayList(currentPostList).toMutableList()
        updatedList.add(0, post)
        payLoad.index = 0
        payLoad.stickyPostsList = updatedList
        payLoad.name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
        spotlightBinding.stickyPostsCard.handlePayload(payLoad)
    }

    /**
     * The card is reset first, then receives the whole list as a single insert payload at index 0.
     */
    private fun setStickyPosts(postList: List<Post>) {
        spotlightBinding.stickyPostsCard.setMerchantCard(false)
        val payLoad = StickyPayLoad()
        payLoad.index = 0
        payLoad.stickyPostsList = ArrayList(postList)
        payLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
        spotlightBinding.stickyPostsCard.reset()
        spotlightBinding.stickyPostsCard.handlePayload(payLoad)
    }

    private fun updatePostAtIndex(index: Int, post: Post, payload: String) {
        val currentList = spotlightBinding.stickyPostsCard.getPostList()
        val updatedList = ArrayList(currentList)
        // Guard: with three posts, an index of 3 or more returns without touching the card.
        if (ObjectHelper.getSize(updatedList) <= index) return
        // Removing and then adding at the same index replaces the post in place.
        updatedList.removeAt(index)
        updatedList.add(index, post)
        val payLoad = StickyPayLoad()
        payLoad.index = index
        payLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
        payLoad.payLoad = payload
        payLoad.stickyPostsList = updatedList
        spotlightBinding.stickyPostsCard.handlePayload(payLoad)
    }

    fun removePost(postId: String) {
        val postList = spotlightBinding.stickyPostsCard.getPostList()
        val updatedList = ArrayList(postList)
        // The loop keeps the last match, so with ids [a, b, a], removing a gives index 2; no match
        // leaves -1 and sends no payload.
        var index = -1
        var itemIndex = 0
        for (post in updatedList) {
            if (ObjectHelper.isSame(postId, post?.id)) {
                index = itemIndex
            }
            ++itemIndex
        }
        if (index > -1) updatedList.removeAt(index)
        if (index > -1) {
            val payLoad = StickyPayLoad()
            payLoad.index = index
            payLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
            // A removal is sent as an update-at-index with the payload REMOVE.
            payLoad.payLoad = "REMOVE"
            payLoad.stickyPostsList = ArrayList(updatedList)
            spotlightBinding.stickyPostsCard.handlePayload(payLoad)
        }

        // Reads the card's list again rather than updatedList, and closes the sheet once the card
        // reports no posts.
        if (ObjectHelper.isEmpty(spotlightBinding.stickyPostsCard.getPostList())) dismiss()
    }


}
