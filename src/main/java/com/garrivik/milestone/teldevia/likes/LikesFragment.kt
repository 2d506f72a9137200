/*
 * Shows the reactions left on a piece of content as a list, with five tabs that pick which
 * reaction type is listed and a count label on each tab. A tab click or a retry sends the chosen
 * type and channelId to TeldeViaViewModel. The view model answers through an event channel that
 * consumeData reads on the IO dispatcher. Each event is handed on the main thread to the list
 * update, the count labels or the empty-state toggle. Views are bound in onCreateView, and the
 * view model is created in onViewCreated before anything reads it. Every UI change is wrapped in
 * launchWhenStarted, so it waits until the fragment is at least STARTED.
 */
package com.garrivik.milestone.teldevia.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.teldevia.BaseTeldeViaFragment
import com.garrivik.milestone.teldevia.models.response.Reaction
import com.garrivik.milestone.teldevia.models.response.TeldeViaData
import app.res.ColorRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.feed5.PostService
import app.config2.AppContext
import app.theme.ThemeColors
import app.teldevia.TeldeViaEvents
import app.teldevia.TeldeViaViewModel
import app.teldevia.TeldeViaViewModelFactory
import app.teldevia.ui.TeldeViaAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consume

/**
 * This fragment displays list of Likes
 */
open class LikesFragment : BaseTeldeViaFragment(), View.OnClickListener {

    protected lateinit var noLikesYetTextView: SCTextView
    lateinit var noLikesYetRootLayout: RelativeLayout
    lateinit var mNoInternetLayout: RelativeLayout
    lateinit var tabLayout: LinearLayout
    lateinit var layoutLike: ConstraintLayout
    lateinit var layoutClap: ConstraintLayout
    lateinit var layoutHappy: ConstraintLayout
    lateinit var layoutSad: ConstraintLayout
    lateinit var layoutAngry: ConstraintLayout
    /**
     * Index of the selected tab: 0 like, 1 clap, 2 happy, 3 sad, 4 angry, as set in onClick. Every
     * refreshLikes call passes it, so a retry reloads the tab that is open.
     */
    private var reactionType = 0
    /**
     * Count labels, one per tab, written only by updateReactionCount.
     */
    lateinit var textLike: TextView
    lateinit var textClap: TextView
    lateinit var textLaugh: TextView
    lateinit var textSad: TextView
    lateinit var textAngry: TextView
    // Hidden unless a subclass shows it, as the comment likes screen does.
    lateinit var headerView: View
    lateinit var headerTextView: TextView
    /**
     * Assigned in createViewModel during onViewCreated. Reading it earlier, through onClick or
     * currentLikes, throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: TeldeViaViewModel
    /**
     * Kept so consumeData can tell whether a reader of the event channel is already running.
     */
    private var eventJob: Job? = null

    /**
     * Builds a new adapter on each call, replacing any adapter the list had before.
     */
    override fun onRecyclerViewReady(recyclerView: RecyclerView?) {
        adapter = TeldeViaAdapter()
        recyclerView?.adapter = adapter
    }

    /**
     * Retry clicks do nothing while offline, so the no-internet layout stays up. Tab clicks send a
     * request without checking the network.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == ViewIds.iv_retry || viewId == ViewIds.tv_retry) {
            if (NetworkUtils.instance.isNetworkConnected()) {
                // The current list goes through addProgressIfEmpty and is then submitted again, so
                // the display is updated before the refresh request goes out.
                addProgressIfEmpty(currentLikes())
                updateLikes(currentLikes())
                mViewModel.refreshLikes(reactionType, channelId)
            }
        } else if (viewId == ViewIds.button_like) {
            reactionType = 0
            mViewModel.pageSize = reactionType
            highlightTab(layoutLike)
            mViewModel.refreshLikes(reactionType, channelId)
        } else if (viewId == ViewIds.button_clap) {
            reactionType = 1
            mViewModel.pageSize = reactionType
            highlightTab(layoutClap)
            mViewModel.refreshLikes(reactionType, channelId)
        } else if (viewId == ViewIds.button_happy) {
            reactionType = 2
            mViewModel.pageSize = reactionType
            highlightTab(layoutHappy)
            mViewModel.refreshLikes(reactionType, channelId)
        } else if (viewId == ViewIds.button_sad) {
            reactionType = 3
            mViewModel.pageSize = reactionType
            highlightTab(layoutSad)
            mViewModel.refreshLikes(reactionType, channelId)
        } else if (viewId == ViewIds.button_angry) {
            reactionType = 4
            mViewModel.pageSize = reactionType
            highlightTab(layoutAngry)
            mViewModel.refreshLikes(reactionType, channelId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(LayoutIds.fragment_likes, container, false)

        headerView = view.findViewById(ViewIds.likes_header)
        headerTextView = view.findViewById(ViewIds.likes_header_text)
        noLikesYetRootLayout = view.findViewById(ViewIds.rl_no_likes_yet_root)
        noLikesYetTextView = view.findViewById(ViewIds.textview_no_likes_yet)
        mNoInternetLayout = view.findViewById(ViewIds.rl_no_internet)
        tabLayout = view.findViewById(ViewIds.tabs)
        layoutLike = view.findViewById(ViewIds.button_like)
        // Each tab holds the same children, an icon and a title. Its animation loops forever and
        // is drawn with software rendering. The four blocks below differ from this one only in the
        // asset path and the label field.
        val lottieAnimationLike = layoutLike.findViewById<LottieAnimationView>(ViewIds.icon)
        lottieAnimationLike.setAnimation("reactions/like.json")
        lottieAnimationLike.playAnimation()
        lottieAnimationLike.loop(true)
        lottieAnimationLike.setRenderMode(RenderMode.SOFTWARE)
        textLike = layoutLike.findViewById(ViewIds.title)

        layoutClap = view.findViewById(ViewIds.button_clap)
        val lottieAnimationClap = layoutClap.findViewById<LottieAnimationView>(ViewIds.icon)
        lottieAnimationClap.setAnimation("reactions/clap.json")
        lottieAnimationClap.playAnimation()
        lottieAnimationClap.loop(true)
        lottieAnimationClap.setRenderMode(RenderMode.SOFTWARE)
        textClap = layoutClap.findViewById(ViewIds.title)

        layoutHappy = view.findViewById(ViewIds.button_happy)
        val lottieAnimationHappy = layoutHappy.findViewById<LottieAnimationView>(ViewIds.icon)
        lottieAnimationHappy.setAnimation("reactions/happy.json")
        lottieAnimationHappy.playAnimation()
        lottieAnimationHappy.loop(true)
        lottieAnimationHappy.setRenderMode(RenderMode.SOFTWARE)
        textLaugh = layoutHappy.findViewById(ViewIds.title)

        layoutSad = view.findViewById(ViewIds.button_sad)
        val lottieAnimationSad = layoutSad.findViewById<LottieAnimationView>(ViewIds.icon)
        lottieAnimationSad.setAnimation("reactions/sad.json")
        lottieAnimationSad.playAnimation()
        lottieAnimationSad.loop(true)
        lottieAnimationSad.setRenderMode(RenderMode.SOFTWARE)
        textSad = layoutSad.findViewById(ViewIds.title)

        layoutAngry = view.findViewById(ViewIds.button_angry)
        val lottieAnimationAngry = layoutAngry.findViewById<LottieAnimationView>(ViewIds.icon)
        lottieAnimationAngry.setAnimation("reactions/angry.json")
        lottieAnimationAngry.playAnimation()
        lottieAnimationAngry.loop(true)
        lottieAnimationAngry.setRenderMode(RenderMode.SOFTWARE)
        textAngry = layoutAngry.findViewById(ViewIds.title)

        // Sets the empty-state text in code rather than leaving it to the layout.
        noLikesYetTextView.text = resources.getString(StringIds.no_likes_yet)
        layoutClap.setOnClickListener(this)
        layoutLike.setOnClickListener(this)
        layoutHappy.setOnClickListener(this)
        layoutSad.setOnClickListener(this)
        layoutAngry.setOnClickListener(this)
        // Starts with the like tab highlighted, which matches the default reactionType of 0.
        highlightTab(layoutLike)
        initRecyclerView(view)
        attachScrollListener(channelId)
        applyThemeColors(view)

        // The retry icon and the retry text both lead to the same onClick branch.
        view.findViewById<View>(ViewIds.iv_retry).setOnClickListener(this)
        view.findViewById<View>(ViewIds.tv_retry).setOnClickListener(this)

        return view
    }

    /**
     * createViewModel must run before consumeData, because both the event reader and currentLikes
     * read mViewModel. When online, fetchTotals requests the tab counts and refreshLikes requests
     * the list. When offline, no request is made and only the no-internet layout is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModel()
        consumeData()
        if (NetworkUtils.instance.isNetworkConnected()) {
            addProgressIfEmpty(currentLikes())
            updateLikes(currentLikes())
            mViewModel.fetchTotals(channelId)
            mViewModel.refreshLikes(reactionType, channelId)
        } else {
            showNoInternetLayout()
        }
        // Colours the status bar with the theme's primary dark colour, looked up from the host
        // activity.
        applyStatusBarColor(
            ThemeColors.getInstance(
                activity
            ).primaryDarkColor
        )
    }

    /**
     * Hides both the list and the empty-state layout, so only the no-internet message is left.
     */
    private fun showNoInternetLayout() {
        lifecycleScope.launchWhenStarted {
            noLikesYetRootLayout.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            mNoInternetLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The factory builds the view model from the shared PostService and the base class's contentId
     * and filterType. Because the provider is scoped to this fragment, get returns the existing
     * instance when one is already stored.
     */
    private fun createViewModel() {
        val teldeViaService = PostService.getInstance()
        mViewModel = ViewModelProvider(
            this,
            TeldeViaViewModelFactory(teldeViaService, contentId, filterType)
        ).get(
            TeldeViaViewModel::class.java
        )
    }

    /**
     * The guard stops a second reader from starting while the first is still active. The for loop
     * suspends on each receive. consume cancels the channel once the loop ends, fails or is
     * cancelled, which happens when lifecycleScope is destroyed.
     */
    private fun consumeData() {
        if (eventJob?.isActive == true) return
        eventJob = lifecycleScope.launch(coroutineContextProvider.getIo()) {
            mViewModel.getEventFlow().consume {
                for (event in this) {
                    withContext(coroutineContextProvider.getMain()) {
                        when (event) {
                            is TeldeViaEvents.ReactionCountEvent -> updateReactionCount(event.reactionMessage.reactionCount.reactionsCount)
                            is TeldeViaEvents.ListEvent -> updateLikes(event.teldeViaDataList)
                            is TeldeViaEvents.EmptyStateEvent -> hideShowViews(event.show)
                        }
                    }
                }
            }
        }
    }

    /**
     * Tints the retry icon and paints all five tab backgrounds with the theme's primary colour.
     * The tab layouts must already be bound, which is why onCreateView calls this after finding
     * them.
     */
    fun applyThemeColors(rootView: View) {
        ColoriseUtil.coloriseImageView(rootView.findViewById<ImageView>(ViewIds.iv_retry),
            ContextCompat.getColor(rootView.findViewById<View>(ViewIds.iv_retry).context, ColorRes.retry_icon))
        layoutLike.setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutClap.setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutAngry.setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutHappy.setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutSad.setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
    }

    /**
     * Every indicator is reset to the primary colour first, then the chosen one is painted with
     * tab_selected. Doing it in the other order would overwrite the highlight, so exactly one tab
     * stands out.
     */
    private fun highlightTab(layout: ConstraintLayout) {
        applyTabBackgrounds()
        layout.findViewById<View>(ViewIds.tab_indicator)
            .setBackgroundColor(resources.getColor(ColorRes.tab_selected))
    }

    private fun applyTabBackgrounds() {
        layoutLike.findViewById<View>(ViewIds.tab_indicator)
            .setBackgroundColor(ThemeColors.getInstance(AppContext.getContext()).primaryColor)
        layoutClap.findViewById<View>(ViewIds.tab_indicator).setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutHappy.findViewById<View>(ViewIds.tab_indicator).setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutSad.findViewById<View>(ViewIds.tab_indicator).setBackgroundColor(
            ThemeColors.getInstance(
                AppContext.getContext()
            ).primaryColor
        )
        layoutAngry.findViewById<View>(ViewIds.tab_indicator)
            .setBackgroundColor(ThemeColors.getInstance(AppContext.getContext()).primaryColor)
    }

    /**
     * Returns the view model's own list, the same one that retry and onViewCreated resubmit.
     */
    private fun currentLikes(): MutableList<TeldeViaData> {
        return mViewModel.getLikes()
    }

    /**
     * Hands paging straight to the view model, passing the type and channel it was given.
     */
    override fun loadMore(type: Int, channelId: String) {
        mViewModel.loadMoreIfNeeded(type, channelId)
    }

    /**
     * The submit waits until the fragment is STARTED, so lists that arrive while it is stopped are
     * applied later.
     */
    fun updateLikes(teldeViaDataList: List<TeldeViaData>) {
        lifecycleScope.launchWhenStarted { submitItems(teldeViaDataList) }
    }

    /**
     * Only positive counts overwrite a label. For example, reaction1 = 12 sets the clap label to
     * "12", while reaction2 = 0 leaves the happy label showing whatever it had before.
     */
    fun updateReactionCount(reactionCount: Reaction) {
        lifecycleScope.launchWhenStarted {
            val count0 = reactionCount.reaction0
            if (count0 > 0) {
                textLike.text = "" + count0
            }
            val count1 = reactionCount.reaction1
            if (count1 > 0) {
                textClap.text = "" + count1
            }
            val count2 = reactionCount.reaction2
            if (count2 > 0) {
                textLaugh.text = "" + count2
            }
            val count3 = reactionCount.reaction3
            if (count3 > 0) {
                textSad.text = "" + count3
            }
            val count4 = reactionCount.reaction4
            if (count4 > 0) {
                textAngry.text = "" + count4
            }
        }
    }

    /**
     * true shows the empty-state layout and hides the list; false does the reverse. The
     * no-internet layout is hidden in both cases.
     */
    fun hideShowViews(show: Boolean) {
        lifecycleScope.launchWhenStarted {
            if (show) {
                noLikesYetRootLayout.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
                mNoInternetLayout.visibility = View.GONE
            } else {
                noLikesYetRootLayout.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                mNoInternetLayout.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null but holds no keys.
         */
        fun newInstance(): LikesFragment {
            val likesFragment = LikesFragment()
            val args = Bundle()
            likesFragment.arguments = args
            return likesFragment
        }
    }
}
