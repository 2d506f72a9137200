/*
 * A card that shows pinned posts in a horizontal RecyclerView, one card per swipe, with a position
 * counter and a button that opens the full pinned list. Callers push changes through
 * handlePayload, which picks an adapter operation by the payload name and then recomputes the
 * counter from the first visible position. A nested scroll listener also updates the counter when
 * a swipe settles, and asks for the next page near the end of the list. The state shared across
 * calls is the collapsed flag, the merchant flag and the remembered pin and scroll positions,
 * which stay set until reset clears them.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.button.MaterialButton
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import app.res.ColorRes
import app.res.DimenRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.feed.adapter.PostCardAdapter
import app.spacing.GridSpacingDecoration
import app.events.RemoveStickyFeedsContainerEvent
import app.events.SharedComponentHolder
import app.events.StickyFeedsPaginationEvent
import app.theme.ThemeColors

class StickyPostsCardView : ConstraintLayout {

    private var icon: ImageView? = null
    private var titleView: SCTextView? = null
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned only in initRecyclerView, so a layout without the recycler view leaves it
     * uninitialised and any later payload throws on access.
     */
    private lateinit var mStickyPostsAdapter: PostCardAdapter
    private var pinCountView: SCTextView? = null
    private var actionButton: MaterialButton? = null

    /**
     * The adapter is built while this is still false, because constructors run before
     * setMerchantCard. A later value reaches the adapter only through setCompactMode in
     * insertPosts, and it also fills the fragment bundle and the empty-container event.
     */
    private var isMerchantCard = false
    /**
     * Set only by collapse; afterwards inserts keep the action button and counter hidden and no
     * empty-container event is posted.
     */
    private var isHidden = false
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Zero-based index the counter shows; -1 means nothing recorded, and setMerchantCard then
     * skips restoring the scroll.
     */
    private var currentPinPosition = -1
    /**
     * Last settled position the scroll listener handled, so settling again on the same card
     * neither repeats the counter update nor re-posts pagination.
     */
    private var lastScrolledPosition = -1

    /**
     * Inflating with this as root attaches the layout's children to this view, and the returned
     * root is the card itself.
     */
    constructor(context: Context) : super(context) {
        SCLogsManager.getInstance().debugCaller("Inflated Sticky Post Cards View")
        val inflatedView =
            LayoutInflater.from(getContext()).inflate(LayoutIds.stickyPostsCard, this) as ConstraintLayout
        setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        bindViews(inflatedView)
    }

    /**
     * Same setup as the single-argument constructor, for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        SCLogsManager.getInstance().debugCaller("Inflated Sticky Post Cards View")
        val inflatedView =
            LayoutInflater.from(getContext()).inflate(LayoutIds.stickyPostsCard, this) as ConstraintLayout
        setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
        bindViews(inflatedView)
    }

    /**
     * Views are looked up first because colouring, the click listener and the recycler setup all
     * read them. The snap helper makes each swipe settle on a single card.
     */
    private fun bindViews(inflatedView: View) {
        icon = inflatedView.findViewById(ViewIds.icon)
        titleView = inflatedView.findViewById(ViewIds.titleView)
        progressBar = inflatedView.findViewById(ViewIds.progressBar)
        recyclerView = inflatedView.findViewById(ViewIds.recyclerView)
        pinCountView = inflatedView.findViewById(ViewIds.pinCount)
        actionButton = inflatedView.findViewById(ViewIds.actionButton)
        applyColors()
        setupClickListener()
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        initRecyclerView()

    }

    //initialize recycler view with new adapter
    private fun initRecyclerView() {
        // Without a recycler view in the layout, no adapter, decoration or scroll listener is set
        // up.
        val recyclerView = recyclerView ?: return
        val animator = DefaultItemAnimator()
        // Lets in-place item changes from updateItem and changePost animate rather than jump.
        animator.supportsChangeAnimations = true
        recyclerView.itemAnimator = animator
        // The list's own size does not depend on its contents, so item changes need not relayout
        // the container.
        recyclerView.setHasFixedSize(true)
        mStickyPostsAdapter = PostCardAdapter(
            ArrayList(),
            isMerchantCard,
            context
        )
        recyclerView.adapter = mStickyPostsAdapter
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val spacing: Int = resources.getDimensionPixelSize(DimenRes.gridSpacing)
        recyclerView.addItemDecoration(GridSpacingDecoration(spacing, 0))
        layoutManager.isItemPrefetchEnabled = false
        layoutManager.isSmoothScrollbarEnabled = true
        recyclerView.layoutManager = layoutManager
        // The listener gets this card to read the adapter and update the counter.
        recyclerView.addOnScrollListener(ScrollListener(layoutManager, this))
    }

    /**
     * Not an inner class, so it reaches the card's private state through the explicit cardsView
     * reference.
     */
    private class ScrollListener(
        private val layoutManager: LinearLayoutManager,
        private val cardsView: StickyPostsCardView
    ) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    SCLogsManager.getInstance().debug("Swipe State", "SCROLL_STATE_IDLE")
                    // Returns NO_POSITION (-1) when no card is fully on screen; with snapping, an
                    // idle list normally shows exactly one.
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if(position != RecyclerView.NO_POSITION && cardsView.lastScrolledPosition != position){
                        if(position >= 0){
                            val adapter = cardsView.mStickyPostsAdapter
                            val itemCount = adapter.itemCount
                            SCLogsManager.getInstance().debugCaller("Current Position $position")
                            SCLogsManager.getInstance().debugCaller("Item Count $itemCount")
                            // request the next page once the position gets within 10 items of the end
                            if(position >= (itemCount-10)){
                                SCLogsManager.getInstance().debugCaller("Calling Pagination for Sticky Posts")
                                SharedComponentHolder.getComponent().post(StickyFeedsPaginationEvent(position))
                            }
                        }
                        cardsView.setPinCount(position)
                        cardsView.lastScrolledPosition = position
                    }
                }

            }
        }


    }

    /**
     * An empty list leaves the card as it was, progress bar included. Otherwise the whole adapter
     * content is replaced, and compact mode is set first so rows bind with it.
     */
    private fun insertPosts(stickyPosts: List<Post>) {
        if (ObjectHelper.isEmpty(stickyPosts)) {
            return
        }
        recyclerView?.let {
            it.visibility = View.VISIBLE
        }
        progressBar?.visibility = View.GONE
        actionButton?.visibility = if (isHidden) View.GONE else View.VISIBLE
        mStickyPostsAdapter.setCompactMode(isMerchantCard)
        mStickyPostsAdapter.replaceAll(stickyPosts,isHidden)
    }


    /**
     * A negative index is ignored. The scroll back to the first card is queued on the main looper
     * 200 ms ahead, so it runs after the insertion below.
     */
    private fun insertAtIndex(index:Int, stickyPosts: List<Post>,needToScrollToStart:Boolean) {
        if (index < 0) {
            return
        }
        if(needToScrollToStart){
            handler.postDelayed(object:Runnable{
                override fun run() {
                    recyclerView?.smoothScrollToPosition(0)
                    handler.removeCallbacksAndMessages(this)
                }
            },200)
        }
        mStickyPostsAdapter.insertPosts(stickyPosts,index)
    }
    /**
     * Both indices must be non-negative. The adapter moves the posts from removeIndex to
     * insertIndex, with the same optional delayed scroll to the start.
     */
    private fun removeAndInsertAtIndex(removeIndex:Int, insertIndex:Int, stickyPosts: List<Post>,needToScrollToStart:Boolean){
        if(removeIndex < 0 || insertIndex < 0){
            return
        }
        if(needToScrollToStart){
            handler.postDelayed(object:Runnable{
                override fun run() {
                    recyclerView?.smoothScrollToPosition(0)
                    handler.removeCallbacksAndMessages(this)
                }
            },200)
        }
        mStickyPostsAdapter.swapPosts(stickyPosts,removeIndex,insertIndex)
    }

    private fun applyColors() {
        ColoriseUtil.coloriseBackgroundView(
            recyclerView,
            ContextCompat.getColor(context, ColorRes.backgroundColor)
        )
        ColoriseUtil.coloriseProgressDrawable(
            progressBar,
            ThemeColors.getInstance(getContext()).primaryColor
        )
        ColoriseUtil.coloriseText(
            pinCountView,
            ContextCompat.getColor(context, ColorRes.textColor)
        )
        actionButton?.setTextColor(ThemeColors.getInstance(context).primaryColor)
        actionButton?.backgroundTintList = ColorStateList.valueOf(
            ThemeColors.getInstance(context).getTertiaryLightColor()
        )
    }

    /**
     * The payload string is passed to the adapter unchanged. After 200 ms the card checks whether
     * a "REMOVE" left the list empty.
     */
    private fun updatePostAtIndex(index: Int, payLoad: String) {
        if (index < 0) {
            return
        }
        mStickyPostsAdapter.updateItem(index,payLoad)
        handler.postDelayed({
            notifyIfEmptyAfterRemove(this,payLoad)
        },200)

    }

    /**
     * Posts only when not collapsed, the payload is exactly "REMOVE" and the adapter list is
     * empty. A merchant card sends (false, true) and any other card sends (true, false).
     */
    private  fun notifyIfEmptyAfterRemove(cardView: StickyPostsCardView, payLoad: String) {
        if(cardView.isHidden){
            return
        }
        if("REMOVE" == payLoad && ObjectHelper.isEmpty(cardView.stickyPostFromAdapter)){
            cardView.isMerchantCard.let {
                SharedComponentHolder.getComponent().post(RemoveStickyFeedsContainerEvent(!it,it))
            }
        }
    }

    /**
     * Clamps the index into the list. With 5 posts, 7 becomes 4 and -1 becomes 0, and the format
     * receives the 1-based position and total, here 5 and 5. With 0 posts the clamp gives -1, the
     * range check keeps the old position, and the counter is hidden.
     */
    private fun setPinCount(index: Int) {
        val count = ObjectHelper.getSize(stickyPostFromAdapter)
        var clampedIndex = index
        if (clampedIndex < 0) clampedIndex = 0
        else if (clampedIndex > count - 1) clampedIndex = count - 1
        SCLogsManager.getInstance().debugCaller("Current Sticky Post Position: $clampedIndex")
        if (clampedIndex in 0..<count) this.currentPinPosition = clampedIndex
        if (count == 0) pinCountView?.visibility =
            View.GONE
        else {
            pinCountView?.let {
                val message = context.getString(StringIds.pin_count)
                val text = String.format(message, this.currentPinPosition + 1, count)
                it.text = text
            }
            pinCountView?.visibility = if (isHidden) View.GONE else View.VISIBLE
        }
    }

    private fun setupClickListener() {
        actionButton?.setOnClickListener { v -> openPinFeed(this, v) }
    }

    /**
     * The adapter list is copied into an ArrayList for the bundle. The cast requires the card to
     * have been created with an Activity context.
     */
    private fun openPinFeed(cardView: StickyPostsCardView, v: View) {
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "BUNDLE_KEY_FEED_LIST",
            ArrayList(cardView.stickyPostFromAdapter)
        )
        bundle.putBoolean("BUNDLE_KEY_IS_GROUP_FEED", cardView.isMerchantCard)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            cardView.context as Activity, PinPostsFeedListFragment::class.java, bundle, true, true
        )
    }

    /**
     * Hides only the header and counter, leaving the list visible. The recycler's top margin
     * becomes 16 pixels, and the flag changes how later inserts and counter updates behave.
     */
    fun collapse() {
        icon?.visibility = View.GONE
        actionButton?.visibility = View.GONE
        titleView?.visibility = View.GONE
        pinCountView?.visibility = View.GONE
        isHidden = true
        (recyclerView?.layoutParams as LayoutParams?)?.setMargins(0, 16, 0, 0)
    }

    /**
     * A null adapter list reads as empty, so counts and the bundle copy work before any posts
     * arrive.
     */
    private val stickyPostFromAdapter: List<Post>
        get() = mStickyPostsAdapter.posts ?: emptyList()

    /**
     * A null payload does nothing. An unknown name returns from the whole method, so only handled
     * payloads reach the counter update.
     */
    fun handlePayload(stickyPayLoad: StickyPayLoad?) {
        SCLogsManager.getInstance().debugObject("Sticky Posts Update Payload called",stickyPayLoad)
        stickyPayLoad?.let{
            when (it.name) {
                "PAYLOAD_STICKY_POSTS_INSERT" ->
                    insertPosts(it.stickyPostsList)

                "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX" ->
                    updatePostAtIndex(it.index,it.payLoad)

                "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX" ->
                    insertAtIndex(it.index,it.stickyPostsList,it.needToScrollToStart)

                "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX" ->
                    refreshPostAtIndex(it.index,it.stickyPostsList)

                "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX" ->
                    removeAndInsertAtIndex(it.removeIndex,it.insertIndex,it.stickyPostsList,it.needToScrollToStart)

                // unknown payloads leave the pin count untouched
                else -> return
            }
            // When the payload asks to scroll to the start, the counter uses 0 to match the
            // delayed scroll. Otherwise it uses the first, possibly partly, visible position.
            recyclerView?.layoutManager?.let { layoutManager ->
                val firstPos = if(it.needToScrollToStart) 0 else (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                setPinCount(firstPos)
            }
        }

    }

    /**
     * Forgets the recorded pin and scroll positions, so a new list starts from its first card.
     */
    fun reset() {
        currentPinPosition = -1
        lastScrolledPosition = -1
    }

    fun getPostList(): List<Post> {
        return stickyPostFromAdapter
    }

    /**
     * Stores the flag for the next insert, fragment open and empty event. If a pin position is
     * recorded, the list jumps there and the counter is recomputed.
     */
    fun setMerchantCard(merchantCard: Boolean) {
        SCLogsManager.getInstance().debugCaller("Sticky Posts Set Merchant Card called")
        this.isMerchantCard = merchantCard
        if(currentPinPosition != -1){
            recyclerView?.layoutManager?.let{
                it.scrollToPosition(currentPinPosition)
                val firstPos = (it as LinearLayoutManager).findFirstVisibleItemPosition()
                setPinCount(firstPos)
            }
        }
    }

    /**
     * A negative index is ignored; otherwise the adapter replaces the post at that index from the
     * given list.
     */
    private fun refreshPostAtIndex(index:Int, stickyPosts: List<Post>) {
        if (index < 0) return
        mStickyPostsAdapter.changePost(stickyPosts,index)
    }

    companion object



}
