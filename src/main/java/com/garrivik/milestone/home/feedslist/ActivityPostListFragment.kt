/*
 * Shows the home activity feed as a list of post cards in a RecyclerView, with a view model that
 * also serves as the presenter through getPresenter. The view model is built lazily by a factory
 * fed from app-wide singletons. It owns postList, pinnedPosts and uiEventFlow, whose events are
 * handed to two collectors together with this fragment. The fragment pushes rows into a
 * HeaderFeedAdapter. It sends pinned-post changes as StickyPayLoad objects, applied at once when
 * the home tab is active and otherwise queued in pendingStickyPayloads. Event-bus subscriptions
 * are registered on resume or unhide and dropped on pause or hide, and a spotlight dialog of
 * highlighted posts is shown, updated and dismissed from the same class.
 */
package com.garrivik.milestone.home.feedslist

import activityfeed.ActivityPostListViewModel
import app.alerts2.AlertsApi
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ChannelJoinCallback
import callback.FeedRefreshCallback
import com.squareup.otto.Subscribe
import kotlin.jvm.internal.Ref
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FeedTabFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.base.BasePostListFragment
import com.garrivik.milestone.home.spotlight.SpotlightFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.InternetChangeEvents
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import app.spacing.CardSpacingDecoration
import events.BotButtonColorEvent
import app.events.BottomNavDoubleClickEvent
import events.BranchLinkEvent
import events.ChannelBootEvent
import events.ChannelResumeEvent
import app.events.EmptyPlaceholderEvent
import app.events.PostClickEvent
import events.ProfileDetails
import app.events.ScrollToTopEvent
import app.events.SharedComponentHolder
import app.events.SpamTypesResult
import app.events.UrlInfo
import app.events.AttachmentUrlsEvent
import app.events.VoidEvent
import app.feed.adapter.FeedCallbacks
import app.feed.adapter.HeaderFeedAdapter
import app.feed.state.GroupPostListStateManager
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import postlisting.PostListingProcessor
import app.prefs.AppSettings
import app.res.ColorRes
import app.res.LayoutIds
import app.res.MenuIds
import res.StringIds
import app.res.ViewIds
import app.feed5.PostService
import app.cyroto.TabBuilder
import app.theme.ThemeColors
import translate.CommentActions
import feed.viewmodel.FeedViewModelFactory
import screentype.HiddenToolbarScreen

class ActivityPostListFragment : BasePostListFragment(), InternetChangeEvents, FeedRefreshCallback, ChannelJoinCallback, HiddenToolbarScreen {
    /**
     * Set in initRecyclerView from onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException, so view-bound methods and onDestroyView depend on that
     * order.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Created in setupRecyclerView and force-unwrapped in onDestroyView, so the view must have
     * gone through setupRecyclerView before it is destroyed.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Read from AppSettings in onCreateView; when it equals "MICROAPPS", the scroll listener skips
     * repositioning the update banner.
     */
    private var feedType: String? = null
    /**
     * Captured in onViewCreated; the banner-margin logic in onScrolled runs only while this is
     * non-null.
     */
    private var currentSpot: Spot? = null
    /**
     * Built in initStickyHelper only when a spot is cached; it stays null otherwise.
     */
    private var stickyHelper: TabBuilder? = null
    /**
     * Tracks the last visible hint and gates channelJoinOnResumeOrInternetChange, so channel
     * resume events reload only the tab the user is looking at.
     */
    private var isTabActive = false
    @JvmField
    var spotlightPosts: MutableList<Post>? = null
    /**
     * The last dialog shown; showSpotlight dismisses it before creating a new one, so at most one
     * instance is tracked.
     */
    private var spotlightFragment: SpotlightFragment? = null
    /**
     * Throttle flag for showSpotlightOnResume; it is cleared on a show and set back to true 1000
     * ms after each call.
     */
    var isFirstLoad = true
    /**
     * Sticky payloads built while the home tab is inactive are appended here instead of being
     * applied; onDestroy clears them.
     */
    val pendingStickyPayloads = ArrayList<StickyPayLoad>()
    /**
     * Holds the first visible position from one scroll event earlier, and seeds a new scroll
     * listener so it continues from there.
     */
    private var lastFirstVisibleIndex = 0
    /**
     * The factory lambda runs only on first access and force-unwraps the cached spot, so a spot
     * must already be in CyroToUtilsMemoryCache by then. Otherwise creation fails with a
     * NullPointerException.
     */
    val viewModel: ActivityPostListViewModel by viewModels {
        val spot = CyroToUtilsMemoryCache.ensureInstance().getSpot()!!
        val postService = PostService.getInstance()
        // Provided by the base class and shared with reloadSpotlightPost, which uses its io and
        // main contexts.
        val cp = coroutineContextProvider
        val processor = PostListingProcessor.getInstance(
            TalkDatabase.getInstance(),
            CoroutineDispatchers.getInstance()
        )
        val logger = SCLogsManager.getSCLogger()
        val repo = UserRepository.getInstance()
        val api = AlertsApi.getInstance()
        val dtu = DateTimeUtils.instance
        val comp = SharedComponentHolder.getComponent()
        val fu = FeedUtils.getInstance()
        // Positional constructor: the ten dependencies must stay in this order to match
        // FeedViewModelFactory's parameters.
        FeedViewModelFactory(spot, postService, cp, processor, logger, repo, api, dtu, comp, fu)
    }

    /**
     * Casting a null or different adapter fails here, so use this only after setupRecyclerView has
     * installed the HeaderFeedAdapter.
     */
    open val feedAdapter: HeaderFeedAdapter
        get() = adapter as HeaderFeedAdapter

    /**
     * The resume work runs only for the visible tab, but the presenter is told about feed updates
     * and the bus is registered on every resume; onPause undoes the registration.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onFragmentResumed()
        }
        getPresenter()?.onFeedUpdated()
        registerEventBus()
    }

    /**
     * Called when a pager parent selects or leaves this tab. A hidden or detached fragment is
     * marked inactive and returns early. A visible one resumes, redraws its rows and schedules a
     * reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.logDebugCaller("---$isVisibleToUser")
        if (!isAdded || !isVisibleToUser) {
            isTabActive = false
            onTabStateChanged(false)
            return
        }
        isTabActive = true
        onTabStateChanged(true)
        onFragmentResumed()
        // Redraws every row so items bound while the tab was off screen pick up current state.
        if (requireView().findViewById<View>(ViewIds.post_list_recyler_view) != null && adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        logScreenView("home_tab_click")
        SCLogsManager.getSCLogger().infoCaller("On PostListFragment tab")
        if (getPresenter() != null) {
            // One second after the tab becomes visible, the presenter callback chosen depends on
            // the list: onPostHidden(null) when posts exist, onPostDeleted(0) when it is empty.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!ObjectHelper.isEmpty(getPresenter()?.postList)) {
                    getPresenter()?.onPostHidden(null)
                } else {
                    getPresenter()?.onPostDeleted(0)
                }
            }, 1000)
        }
    }

    /**
     * Fragment-transaction hide and show are routed into the same path as tab switches.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onTabVisibilityChanged(hidden)
    }

    /**
     * Showing registers the bus and resumes. Hiding unregisters the bus and dismisses the
     * spotlight, so a hidden tab neither receives events nor keeps its dialog up.
     */
    fun onTabVisibilityChanged(isHidden: Boolean) {
        if (!isHidden) {
            onTabStateChanged(true)
            registerEventBus()
            onFragmentResumed()
        } else {
            onTabStateChanged(false)
            unregisterEventBus()
            dismissSpotlight()
        }
    }

    protected fun onTabStateChanged(isVisible: Boolean) {
    }

    /**
     * Only tab type 15 reacts; it re-posts a ScrollToTopEvent(15) on the shared bus rather than
     * scrolling directly, and other tab types are ignored.
     */
    @Subscribe
    fun bottomNavDoubleTapEvent(bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) {
        if (bottomNavDoubleClickEvent.tabType == 15) {
            SharedComponentHolder.getComponent().post(ScrollToTopEvent(15))
        }
    }

    /**
     * When attached visible to HomeActivity with groups disabled, the app bar is expanded without
     * animation so the feed starts with the full header.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is HomeActivity && userVisibleHint && !CyroToUtilsMemoryCache.ensureInstance().isGroupsEnabled()) {
            val appBar = requireActivity().findViewById<AppBarLayout>(ViewIds.appBar)
            appBar.isActivated = true
            appBar.setExpanded(true, false)
        }
    }

    /**
     * Unregisters the view model and discards queued sticky payloads, which cannot be applied once
     * the fragment is gone.
     */
    override fun onDestroy() {
        viewModel.unregister()
        pendingStickyPayloads.clear()
        super.onDestroy()
    }

    /**
     * The listener is removed before super tears down the view, because onScrolled looks up views
     * on this fragment's view.
     */
    override fun onDestroyView() {
        getPresenter().onVisibilityChanged(false)
        recyclerView.removeOnScrollListener(scrollListener!!)
        super.onDestroyView()
    }

    /**
     * setupViews runs before initRecyclerView, and the progress indicator stays visible until data
     * arrives; the header image comes from the cached spot, which may be null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        initRecyclerView(view)
        setProgressVisible(true)
        bringRefreshLayoutToFront()
        currentSpot = CyroToUtilsMemoryCache.ensureInstance().getSpot()
        if (activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity?
            if (homeActivity != null) {
                homeActivity.loadHeaderImage(currentSpot?.image)
            }
        }
    }

    /**
     * Event collection is set up here, before any view exists; launchWhenStarted holds it until
     * the STARTED state. The options menu is enabled only when groups are disabled.
     */
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        subscribeEvents()
        if (!CyroToUtilsMemoryCache.ensureInstance().isGroupsEnabled()) {
            setHasOptionsMenu(true)
        }
        SharedComponentHolder.getComponent().post(ProfileDetails())
        SCLogsManager.getSCLogger().debug("CONTENT_SHARING_LOG_TAG", "onCreate Event Fired")
    }

    /**
     * The alerts item uses a custom action view, so its click is wired here instead of through
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.home_menu, menu)
        val actionView = menu.findItem(ViewIds.menu_alerts).actionView
        if (actionView != null) {
            actionView.setOnClickListener {
                logFirebaseEvent("alert_open")
                if (activity != null) {
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(activity, AlertFragment::class.java, null, true, false)
                }
            }
        }
    }

    /**
     * Search is handled here, but the result still comes from super, so this returns whatever the
     * base class returns for the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.menu_search) {
            logFirebaseEvent("home_search_open")
            if (activity != null) {
                FragmentUtils.getInstance()
                    .loadFragmentWithTagForAdd(activity, SearchHomeFragment::class.java, null, true, false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The sticky helper and appearance type are read before the view is returned, so both exist by
     * the time onViewCreated and the scroll listener run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds.fragment_post_list, container, false)
        initStickyHelper()
        feedType = AppSettings.getAppearanceType()
        return view
    }

    /**
     * Every pause unregisters the bus and asks the activity to rebuild its menu.
     */
    override fun onPause() {
        super.onPause()
        unregisterEventBus()
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * The create-post FAB click is routed to this fragment's onClick. The sidebar shows only when
     * the user may post and nothing is on the back stack. For example, UGC off, permission on and
     * 0 back-stack entries gives true; any back-stack entry gives false and adds bottom padding.
     */
    fun initPostFeedView() {
        Logger.logDebugCaller("initializePostFeedView Post List $this")
        if (activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity?
            homeActivity!!.findViewById<FloatingActionButton>(ViewIds.create_post_fab).setOnClickListener(this)
            val backStackCount = if (activity != null) requireActivity().supportFragmentManager.backStackEntryCount else 0
            val shouldShow = (isUgcEnabled() || hasPostPermission()) && backStackCount == 0
            setHomeSidebarState(shouldShow)
            if (!shouldShow) {
                setRecyclerPadding()
            }
        }
    }

    /**
     * With groups enabled, the whole resume is skipped, including the base class's
     * onFragmentResumed.
     */
    override fun onFragmentResumed() {
        if (!CyroToUtilsMemoryCache.ensureInstance().isGroupsEnabled()) {
            super.onFragmentResumed()
            openHomeWithMessage(getString(StringIds.home_title))
            initPostFeedView()
        }
    }

    /**
     * Tapping the update banner hides it, scrolls to the top and retries. Tapping the FAB opens
     * the composer and disables the button for 500 ms to swallow repeated taps; View.findViewById
     * returns the view itself when its id matches.
     */
    override fun onClick(view: View) {
        if (view.id == ViewIds.update_message && this.view != null) {
            requireView().findViewById<View>(ViewIds.update_message).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.post_list_recyler_view).smoothScrollToPosition(0)
            getPresenter()?.onRetry()
        } else if (view.id == ViewIds.create_post_fab) {
            openCreatePost()
            view.findViewById<View>(ViewIds.create_post_fab).isEnabled = false
            uiHandler.postDelayed({ view.findViewById<View>(ViewIds.create_post_fab).isEnabled = true }, 500)
        }
    }

    /**
     * Removes the row asynchronously, and only when the presenter has a post list.
     */
    fun refreshContentAtIndex(refreshIndex: Int) {
        SCLogsManager.getSCLogger().infoCaller("refreshContentAtIndex() called with: refreshIndex = [$refreshIndex]")
        if (getPresenter()?.postList != null && feedAdapter != null) {
            removeItemAsync(refreshIndex)
        }
    }

    @Subscribe
    fun onFetchSpamTypes(spamTypesResult: SpamTypesResult) {
        // Spam reports are handled only while CyroToFragment is the current fragment and no
        // group post list instance is active.
        if (FragmentUtils.getInstance().getCurrentFragment(activity) !is CyroToFragment) {
            SCLogsManager.getSCLogger().debugCaller("Returning because spam is not reported from Post list fragment")
            return
        }
        if (GroupPostListStateManager.getInstance() != null) {
            SCLogsManager.getSCLogger().debugCaller("Spam is reported for group")
            return
        }
        // The dialog is shown through runOnUi, so it reaches the UI thread whatever thread posted
        // the event.
        runOnUi { showSpamReportDialog(spamTypesResult) }
    }

    /**
     * The page number becomes the adapter's sticky position before the presenter's list is re-set
     * asynchronously.
     */
    fun insertContent(pageNumber: Int) {
        SCLogsManager.getSCLogger().infoCaller("insertContent() called with: pageNumber = [$pageNumber]")
        feedAdapter.setStickyPosition(pageNumber)
        setPostListAsync(getPresenter().postList)
    }

    /**
     * The index argument plays no part here. If the adapter already has a sticky row (stickyIndex
     * not -1), only a payload is sent. Otherwise the decoration is swapped, the sticky row
     * inserted, and the payload sent 200 ms later or queued if the home tab is inactive.
     */
    fun insertStickyPosts(index: Int) {
        runOnUi {
            viewModel.onScrollEnd()
            if (stickyIndex != -1) {
                val payLoad = StickyPayLoad().apply {
                    name = "PAYLOAD_STICKY_POSTS_INSERT"
                    setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                    setNeedToScrollToStart(true)
                }
                if (isHomeTabActive()) {
                    updateStickyPayloadAsyncTask(payLoad)
                } else {
                    pendingStickyPayloads.add(payLoad)
                }
            } else {
                // Index 0 holds the decoration added in setupRecyclerView; the replacement goes
                // back at index 0 so later swaps find it there.
                recyclerView.removeItemDecorationAt(0)
                recyclerView.addItemDecoration(CardSpacingDecoration(CyroToUtilsMemoryCache.ensureInstance().shouldShowFavAppBar(), true), 0)
                feedAdapter.insertStickyPost()
                // stickyIndex is read again after insertStickyPost, so it reflects the adapter's
                // new selected position.
                insertContentAtIndex(stickyIndex, true)
                if (isHomeTabActive()) {
                    uiHandler.postDelayed({
                        val sticky = StickyPayLoad().apply {
                            name = "PAYLOAD_STICKY_POSTS_INSERT"
                            setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                            setNeedToScrollToStart(true)
                        }
                        updateStickyPayloadAsyncTask(sticky)
                    }, 200)
                } else {
                    val payLoad = StickyPayLoad().apply {
                        name = "PAYLOAD_STICKY_POSTS_INSERT"
                        setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                        setNeedToScrollToStart(true)
                    }
                    pendingStickyPayloads.add(payLoad)
                }
            }
        }
    }

    /**
     * Like insertStickyPosts, except that the existing-row branch sends an "_AT_INDEX" payload
     * carrying the index. The fresh-insert branch sends a plain insert payload without the index,
     * with the caller's scroll flag.
     */
    fun insertStickyPostsAtIndex(index: Int, needToScrollToStart: Boolean) {
        runOnUi {
            viewModel.onScrollEnd()
            if (stickyIndex != -1) {
                val payLoad = StickyPayLoad().apply {
                    name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
                    setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                    setIndex(index)
                    setNeedToScrollToStart(needToScrollToStart)
                }
                if (isHomeTabActive()) {
                    updateStickyPayloadAsyncTask(payLoad)
                } else {
                    pendingStickyPayloads.add(payLoad)
                }
            } else {
                recyclerView.removeItemDecorationAt(0)
                recyclerView.addItemDecoration(CardSpacingDecoration(CyroToUtilsMemoryCache.ensureInstance().shouldShowFavAppBar(), true), 0)
                feedAdapter.insertStickyPost()
                insertContentAtIndex(stickyIndex, true)
                if (isHomeTabActive()) {
                    uiHandler.postDelayed({
                        val sticky = StickyPayLoad().apply {
                            name = "PAYLOAD_STICKY_POSTS_INSERT"
                            setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                            setNeedToScrollToStart(needToScrollToStart)
                        }
                        updateStickyPayloadAsyncTask(sticky)
                    }, 200)
                } else {
                    val payLoad = StickyPayLoad().apply {
                        name = "PAYLOAD_STICKY_POSTS_INSERT"
                        setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                        setNeedToScrollToStart(needToScrollToStart)
                    }
                    pendingStickyPayloads.add(payLoad)
                }
            }
        }
    }

    /**
     * A null presenter or pinned list gives an empty sticky list instead of failing; the payload
     * string and index travel in the StickyPayLoad.
     */
    fun updateStickyPostAtIndex(index: Int, payload: String) {
        runOnUi {
            val payLoad = StickyPayLoad().apply {
                name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
                setStickyPostsList(getPresenter()?.pinnedPosts?.toMutableList() ?: ArrayList())
                setIndex(index)
                setPayLoad(payload)
            }
            if (isHomeTabActive()) {
                updateStickyPayloadAsyncTask(payLoad)
            } else {
                pendingStickyPayloads.add(payLoad)
            }
        }
    }

    @Subscribe
    fun onClickHandler(postEvent: PostClickEvent?) {
    }

    /**
     * After a new post, the list scrolls to the top if the view still exists.
     */
    @Subscribe
    fun onNewPostCreated(voidEvent: VoidEvent?) {
        if (view != null) {
            requireView().findViewById<RecyclerView>(ViewIds.post_list_recyler_view).smoothScrollToPosition(0)
        }
    }

    /**
     * An empty message falls back to the default error text; either toast is followed by popping
     * the back stack.
     */
    override fun showMessage(msg: String) {
        if (activity != null) {
            runOnUi {
                if (ObjectHelper.isEmpty(msg)) {
                    Toast.makeText(this.activity, StringIds.default_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show()
                }
                popBackStackSafely()
            }
        }
    }

    /**
     * Calls the base implementation, so this path shows the message without the back-stack pop
     * done by the override.
     */
    fun showMessageOnUi(message: String) {
        runOnUi { super.showMessage(message) }
    }

    private fun getCurrentSpot(): Spot? {
        return CyroToUtilsMemoryCache.ensureInstance().getSpot()
    }

    /**
     * Keeps up to 10 off-screen item views cached before the adapter and listener are installed.
     */
    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(ViewIds.post_list_recyler_view)
        ColoriseUtil.coloriseBackgroundView(recyclerView, ContextCompat.getColor(recyclerView.context, ColorRes.feed_background))
        recyclerView.setItemViewCacheSize(10)
        showRecyclerViewAsync()
        setupRecyclerView(recyclerView)
    }

    private fun initStickyHelper() {
        getCurrentSpot()?.let {
            stickyHelper = TabBuilder(it).apply { setMemoryCache(CyroToUtilsMemoryCache.ensureInstance()) }
        }
    }

    /**
     * Pending transactions are executed first so the back stack is settled before
     * CompleteProfileFragment is loaded with the cached spot under "current_channel".
     */
    fun openCompleteProfile() {
        if (activity != null) {
            runOnUi {
                requireActivity().supportFragmentManager.executePendingTransactions()
                val bundle = Bundle().apply {
                    putParcelable("current_channel", CyroToUtilsMemoryCache.ensureInstance().getSpot())
                }
                FragmentUtils.getInstance().loadFragment(requireActivity(), CompleteProfileFragment::class.java, bundle, false)
            }
        }
    }

    /**
     * Builds the adapter from a copy of the presenter's posts, with a blank View as its header.
     * The decoration is added on the recyclerView property, which initRecyclerView has set to the
     * same view. spacingPx is 2 dp in pixels, for example 6 at density 3.0.
     */
    open fun setupRecyclerView(recyclerView: RecyclerView) {
        val context: Context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        val dummyView = View(activity)
        val shouldShowFavAppBar = CyroToUtilsMemoryCache.ensureInstance().shouldShowFavAppBar()
        this.recyclerView.addItemDecoration(CardSpacingDecoration(shouldShowFavAppBar, true), 0)
        val adapter = HeaderFeedAdapter(
            getPostList(), dummyView, false,
            CyroToUtilsMemoryCache.ensureInstance(),
            requireContext(), ThemeColors.getInstance(this.context)
        )
        setAdapter(adapter)
        this.adapter?.setInternetChangeEvents(this)
        setAnimatedAdapter(recyclerView, feedAdapter)
        val spacingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).toInt()
        scrollListener = object : RecyclerView.OnScrollListener() {
            private var prevFirst = 0
            private var lastVisible = 0
            // Starts from the fragment's saved index so a listener created for a new view
            // continues from the previous position.
            private var firstVisible = this@ActivityPostListFragment.lastFirstVisibleIndex

            private fun notifyPostExpanded() {
                getPresenter()?.onPostExpanded(lastVisible)
            }

            // Moves the update banner below the header rows still on screen. With the favourites
            // bar and bots, spacing 6 and row heights 150 and 120 at first visible 0, the margin
            // is 150+120+12=282. At first visible 1 it is 150+18, and further down it is 6, raised
            // to the 12 floor.
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val lm = rv.layoutManager as LinearLayoutManager?
                if (lm != null) {
                    // The fragment field receives the previous firstVisible before it is
                    // overwritten, so it lags one scroll event behind.
                    this@ActivityPostListFragment.lastFirstVisibleIndex = this.firstVisible
                    this.firstVisible = lm.findFirstVisibleItemPosition()
                    this.lastVisible = lm.findLastVisibleItemPosition()
                }
                if (!ObjectHelper.isSame(feedType, "MICROAPPS") &&
                    view != null && currentSpot != null
                ) {
                    val lp = view!!.findViewById<View>(ViewIds.update_message).layoutParams as ConstraintLayout.LayoutParams
                    if (ObjectHelper.isEmpty(lp)) {
                        return
                    }
                    // Keeps the update banner below the header rows that are still on screen
                    var margin = spacingPx
                    val hasBots = CyroToUtilsMemoryCache.ensureInstance().hasBots()
                    if (shouldShowFavAppBar && hasBots) {
                        margin = when (this.firstVisible) {
                            0 -> getChildHeight(lm, 0) + getChildHeight(lm, 1) + spacingPx * 2
                            1 -> getChildHeight(lm, 0) + spacingPx * 3
                            else -> spacingPx
                        }
                    } else if (!shouldShowFavAppBar && hasBots) {
                        margin = if (this.firstVisible != 0) {
                            spacingPx
                        } else {
                            getChildHeight(lm, 0) + spacingPx * 2
                        }
                    } else if (shouldShowFavAppBar) {
                        // Past the top, the raw value 4 is in pixels, not dp, and the floor of two
                        // spacings below replaces it.
                        margin = if (this.firstVisible != 0) 4 else getChildHeight(lm, 0) + spacingPx
                    }
                    // Whatever branch ran, the top margin is never below two spacings, for example
                    // 12 px at density 3.0.
                    lp.setMargins(0, Math.max(margin, spacingPx * 2), 0, 0)
                    lp.marginStart = 0
                    lp.marginEnd = 0
                    view!!.findViewById<View>(ViewIds.update_message).layoutParams = lp
                }
                // Reached on every scroll unless the layout params were empty; the presenter
                // receives the last visible position each time.
                this.prevFirst = this.firstVisible
                notifyPostExpanded()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        }
        recyclerView.addOnScrollListener(scrollListener!!)
    }

    /**
     * Rows animate only on first appearance, for 1000 ms with an overshoot tension of 0.5; the
     * adapter is attached to the RecyclerView here.
     */
    private fun setAnimatedAdapter(animatedRecycler: RecyclerView, animatedAdapter: HeaderFeedAdapter) {
        animatedAdapter.setFirstOnly(true)
        animatedAdapter.setDuration(1000)
        animatedAdapter.setInterpolator(OvershootInterpolator(0.5f))
        animatedRecycler.adapter = animatedAdapter
    }

    /**
     * 10 is in raw pixels, applied only when the posting sidebar is hidden.
     */
    private fun setRecyclerPadding() {
        recyclerView.setPadding(0, 0, 0, 10)
    }

    override fun onRetry() {
    }

    override fun startAttachmentScanCheck(postId: String) {
        super.startAttachmentScanCheck(postId)
    }

    /**
     * Returns a copy, so the adapter holds its own list rather than the presenter's; it is empty
     * when the presenter has none.
     */
    override fun getPostList(): MutableList<Post> {
        val posts = getPresenter()?.postList
        var list: MutableList<Post>? = null
        if (posts != null) {
            list = posts.toMutableList()
        }
        return list ?: ArrayList()
    }

    /**
     * A copy of the view model's pinned posts, so callers cannot change the source list.
     */
    override fun getStickyPostsList(): MutableList<Post> {
        return viewModel.pinnedPosts.toMutableList()
    }

    /**
     * User-level preference wins and the spot's preference is the fallback; with neither set, the
     * result is true. For example, user null and spot false gives false.
     */
    fun isUgcEnabled(): Boolean {
        val prefs = CyroToUtilsMemoryCache.ensureInstance().getUserSpotPreferences()
        var enabled: Boolean? = prefs?.ugcEnabled
        if (enabled == null) {
            val spot = getCurrentSpot()
            enabled = spot?.preferences?.ugcEnabled
        }
        return enabled ?: true
    }

    /**
     * Comes from the adapter's selected position; the sticky methods treat -1 as no sticky row
     * present.
     */
    override val stickyIndex: Int get() {
        return feedAdapter.getSelectedPosition()
    }

    /**
     * The view model is the presenter, so the first call also creates it through the factory.
     */
    override fun getPresenter(): FeedCallbacks {
        return viewModel
    }

    /**
     * Only with a sticky row present, the decoration is re-added with its second flag false, and
     * the row gets a removal payload that sets the adapter's sticky position to -1.
     */
    fun scrollToTop() {
        runOnUi {
            if (stickyIndex != -1) {
                recyclerView.removeItemDecorationAt(0)
                recyclerView.addItemDecoration(CardSpacingDecoration(CyroToUtilsMemoryCache.ensureInstance().shouldShowFavAppBar(), false), 0)
                updateContentAtIndex(stickyIndex, -1, "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED")
            }
        }
    }

    /**
     * Measures the on-screen part of the row at childIndex through its global visible rect, so a
     * partly scrolled-off header counts only what is visible. A row that is not laid out counts 0.
     */
    private fun getChildHeight(lm: RecyclerView.LayoutManager?, childIndex: Int): Int {
        var height = 0
        if (lm != null) {
            val v = lm.findViewByPosition(childIndex)
            if (v != null) {
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                height = rect.height()
            } else {
                Logger.logDebugChunked("SizeCheck", "view is null")
            }
        }
        return height
    }

    /**
     * Without a cached spot the answer is true; with one, its permissions must be non-null because
     * they are force-unwrapped.
     */
    fun hasPostPermission(): Boolean {
        val spot: Spot? = getCurrentSpot()
        if (spot != null) {
            val permissions = spot.permissions
            return permissions!!.canPostContent
        }
        return true
    }

    @Subscribe
    fun updateDataEvent(event: EmptyPlaceholderEvent?) {
    }

    /**
     * Removes the first post whose id matches. The open dialog is told to drop the id even when no
     * match was found, and it is dismissed once the list is empty.
     */
    fun removePostFromSpotlight(postId: String) {
        val size = ObjectHelper.getSize(spotlightPosts)
        if (size <= 0) return
        var position = -1
        for (i in 0 until size) {
            if (ObjectHelper.isSame(postId, spotlightPosts!![i].id)) {
                position = i
                break
            }
        }
        if (position > -1) {
            spotlightPosts!!.removeAt(position)
        }
        runOnUi {
            if (spotlightFragment != null) {
                spotlightFragment!!.removePost(postId)
                if (ObjectHelper.isEmpty(spotlightPosts)) {
                    spotlightFragment!!.dismiss()
                }
            }
        }
    }

    /**
     * The list is created off the UI thread if empty, but the post is inserted at the front inside
     * runOnUi. A showing dialog gets the post live; otherwise a new dialog is shown with the whole
     * list.
     */
    fun addPostToSpotlight(post: Post) {
        if (ObjectHelper.isEmpty(spotlightPosts)) {
            spotlightPosts = ArrayList()
        }
        runOnUi {
            spotlightPosts!!.add(0, post)
            if (spotlightFragment != null && spotlightFragment!!.dialog?.isShowing == true) {
                spotlightFragment!!.insertStickyPost(post)
            } else {
                showSpotlight()
            }
        }
    }

    /**
     * Despite the name, this checks the distance from the top: with a header, it is true once the
     * first visible position exceeds 3, so 4 gives true and 3 false. Without a header, the
     * threshold is 2.
     */
    fun isScrolledNearEnd(): Boolean {
        var isScrolledToLast = false
        if (recyclerView.adapter is HeaderFeedAdapter) {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val adapter = recyclerView.adapter as HeaderFeedAdapter?
                val hasHeader = adapter!!.hasHeaderItem
                val lm = recyclerView.layoutManager as LinearLayoutManager?
                val firstVis = lm!!.findFirstVisibleItemPosition()
                val visThreshold = if (hasHeader) 3 else 2
                isScrolledToLast = firstVis > visThreshold
            }
        }
        return isScrolledToLast
    }

    /**
     * Unlike the resume event below, the boot event triggers onPostDeleted(0) whether or not the
     * tab is active.
     */
    @Subscribe
    fun channelJoinOnBootUp(event: ChannelBootEvent?) {
        getPresenter()?.onPostDeleted(0)
    }

    @Subscribe
    fun channelJoinOnResumeOrInternetChange(channelResumeEvent: ChannelResumeEvent?) {
        if (isTabActive) {
            getPresenter().onPostDeleted(0)
        }
    }

    /**
     * onResume and onTabVisibilityChanged can both register, so exceptions from the bus are logged
     * as warnings instead of crashing.
     */
    fun registerEventBus() {
        try {
            SharedComponentHolder.getComponent().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().warnThrowable(e)
        }
    }

    /**
     * Paired with registerEventBus; pause and hide can both unregister, so failures are logged
     * rather than thrown.
     */
    fun unregisterEventBus() {
        try {
            SharedComponentHolder.getComponent().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().warnThrowable(e)
        }
    }

    @Subscribe
    fun onGetBotButtonColorEvent(event: BotButtonColorEvent?) {
        // Checks the base adapter first because feedAdapter's cast would fail before setup.
        runOnUi { if (adapter != null) feedAdapter.dismissAskBot() }
    }

    @Subscribe
    fun openPostViaBranchLink(event: BranchLinkEvent?) {
        runOnUi {
            // Deep-linked posts open only when CyroToFragment is current and both the post id
            // and the channel id are present.
            if (FragmentUtils.getInstance().getCurrentFragment(activity) !is CyroToFragment) {
                return@runOnUi
            }
            if (event != null) {
                val postId = event.postId
                val channelId = event.channelId
                if (postId != null && channelId != null) {
                    val bundle = Bundle()
                    bundle.putString("post_id", postId)
                    bundle.putBoolean("from_notification", false)
                    bundle.putString("channel_id", channelId)
                    // Opens the post detail as an added fragment with from_notification false and
                    // STATE 0.
                    bundle.putInt("STATE", 0)
                    if (activity != null) {
                        FragmentUtils.getInstance()
                            .loadFragmentWithTagForAdd(activity, FeedDetailFragment::class.java, bundle, true, false)
                    }
                }
            }
        }
    }

    @Subscribe
    fun startBrowserActivityEvent(event: UrlInfo) {
        // This returns only when an activity exists and the current fragment is not
        // CyroToFragment. With no activity, the browser still starts.
        if (activity != null && FragmentUtils.getInstance().getCurrentFragment(activity) !is CyroToFragment) {
            return
        }
        handleYoutubeLink(event)
    }

    /**
     * Only acts when CyroToFragment is current and the URL is non-empty. It first marks the host
     * activity's intent with skipBackgroundCheck, then starts the player with the video and
     * thumbnail URLs.
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: AttachmentUrlsEvent) {
        if (activity == null) {
            return
        }
        if (FragmentUtils.getInstance().getCurrentFragment(activity) !is CyroToFragment) {
            return
        }
        val videoUrl = startVideoPlayerEvent.url
        val thumbnailUrl = startVideoPlayerEvent.thumbnailUrl
        if (videoUrl.isNotEmpty()) {
            requireActivity().intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", videoUrl)
            intent.putExtra("video_thumb_url", thumbnailUrl)
            startActivity(intent)
        }
    }

    /**
     * Finds the post's position, loads its non-translated version on the io context, then on main
     * builds a ReloadSpotlightPostSuspend with that position and reshows the dialog. The position
     * is found before the background work and reused after it.
     */
    fun reloadSpotlightPost(postId: String, source: String) {
        val size = ObjectHelper.getSize(spotlightPosts)
        if (size <= 0) return
        var position = -1
        for (i in 0 until size) {
            if (ObjectHelper.isSame(postId, spotlightPosts!![i].id)) {
                position = i
                break
            }
        }
        if (position > -1) {
            lifecycleScope.launch(coroutineContextProvider.io) {
                val post = CommentActions.getInstance().getNonTranslatedPost(spotlightPosts!![position], source)
                withContext(coroutineContextProvider.main) {
                    ReloadSpotlightPostSuspend(post, this@ActivityPostListFragment, Ref.IntRef().apply { element = position })
                    showSpotlight()
                }
            }
        }
    }

    /**
     * The home tab counts as active in two cases: a CyroToFragment parent is visible on tab type
     * 15 (the same value bottomNavDoubleTapEvent checks), or a FeedTabFragment parent has a true
     * visibleHint.
     */
    private fun isHomeTabActive(): Boolean {
        if (parentFragment is CyroToFragment) {
            val parentTabFragment = parentFragment as CyroToFragment
            if (parentTabFragment.resumed && parentTabFragment.currentTabType == 15) {
                return true
            }
        }
        if (parentFragment is FeedTabFragment) {
            val parentTabFragment = parentFragment as FeedTabFragment
            if (parentTabFragment.visibleHint.isTrue()) {
                return true
            }
        }
        return false
    }

    /**
     * Stores the caller's list itself, not a copy, then shows the dialog on the UI thread.
     */
    fun setSpotlightPosts(posts: MutableList<Post>) {
        spotlightPosts = posts
        runOnUi { showSpotlight() }
    }

    /**
     * Runs only while resumed and replaces any previous dialog with a non-cancelable one. The cast
     * requires the list to be an ArrayList or null.
     */
    fun showSpotlight() {
        if (!isResumed) return
        if (spotlightFragment != null) {
            spotlightFragment!!.dismiss()
        }
        if (activity != null && ObjectHelper.isNotEmpty(spotlightPosts)) {
            val spotlightBundle = Bundle()
            spotlightBundle.putParcelableArrayList("extra_spotlight_posts", spotlightPosts as ArrayList<Post>?)
            spotlightFragment = SpotlightFragment.newInstance()
            spotlightFragment!!.arguments = spotlightBundle
            spotlightFragment!!.isCancelable = false
            if (activity != null) {
                spotlightFragment!!.show(requireActivity().supportFragmentManager, spotlightFragment!!.tag)
            }
        }
    }

    /**
     * Safe-call dismiss: no dialog means nothing happens.
     */
    fun dismissSpotlight() {
        runOnUi { spotlightFragment?.dismiss() }
    }

    /**
     * Built and either applied or queued like the other sticky payloads, depending on
     * isHomeTabActive.
     */
    fun refreshStickyPost(index: Int) {
        runOnUi {
            val payLoad = StickyPayLoad().apply {
                name = "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX"
                setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                setIndex(index)
            }
            if (isHomeTabActive()) {
                updateStickyPayloadAsyncTask(payLoad)
            } else {
                pendingStickyPayloads.add(payLoad)
            }
        }
    }

    /**
     * Carries both indices and the scroll flag in one payload, so the move is applied as a single
     * update or queued whole.
     */
    fun removeAndInsertStickyPostAtIndex(removeIndex: Int, insertIndex: Int, needToScrollToStart: Boolean) {
        runOnUi {
            val payLoad = StickyPayLoad().apply {
                name = "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX"
                setStickyPostsList(getPresenter().pinnedPosts.toMutableList())
                setRemoveIndex(removeIndex)
                setInsertIndex(insertIndex)
                setNeedToScrollToStart(needToScrollToStart)
            }
            if (isHomeTabActive()) {
                updateStickyPayloadAsyncTask(payLoad)
            } else {
                pendingStickyPayloads.add(payLoad)
            }
        }
    }

    /**
     * Only rebuilds the options menu on the UI thread.
     */
    fun reloadPosts() {
        runOnUi { invalidateMenu() }
    }

    /**
     * Scrolls only while the view, attachment and activity all exist.
     */
    fun scrollListToTop() {
        runOnUi {
            if (view != null && isAdded && activity != null) {
                requireView().findViewById<RecyclerView>(ViewIds.post_list_recyler_view).smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Calls at 0 s and 0.4 s show the dialog once, because the flag stays false until the first
     * call's reset runs at 1.0 s.
     */
    fun showSpotlightOnResume() {
        uiHandler.postDelayed({ isFirstLoad = true }, 1000)
        if (isFirstLoad) {
            isFirstLoad = false
            if (!ObjectHelper.isEmpty(spotlightPosts)) {
                showSpotlight()
            }
        }
    }

    /**
     * The scroll comes from the base class's delayed scroll, and forceRequest is passed through to
     * it.
     */
    fun insertContentAtIndex(index: Int, forceRequest: Boolean) {
        SCLogsManager.getSCLogger().infoCaller("insertContentAtIndex() called with: index = [$index]")
        scrollToPositionWithDelay(index, forceRequest)
        if (forceRequest) {
            isVisible
        }
    }

    /**
     * The sticky position is set on the adapter before the row update, so the rebind sees the new
     * position.
     */
    fun updateContentAtIndex(index: Int, selectedPosition: Int, payload: String) {
        SCLogsManager.getSCLogger().infoCaller("updateContentAtIndex() called with: index = [$index], pageNumber = [$selectedPosition], pString = [$payload]")
        feedAdapter.setStickyPosition(selectedPosition)
        updateItemAsync(index, payload)
    }

    /**
     * Runs the ranged update only when the presenter has a post list.
     */
    fun removeAndInsertContentAtIndex(removeIndex: Int, insertIndex: Int, shouldUpdateCounter: Boolean) {
        SCLogsManager.getSCLogger().infoCaller("removeAndInsertContentAtIndex() called with: removeIndex = [$removeIndex] & insertIndex = [$insertIndex]")
        if (getPresenter()?.postList != null && feedAdapter != null) {
            notifyRangeChangedAsync(removeIndex, insertIndex, shouldUpdateCounter)
        }
    }

    /**
     * Opens the composer in create mode (is_edit false, STATE 0), then logs the create_post event.
     */
    fun openCreatePost() {
        val bundle = Bundle()
        bundle.putBoolean("is_edit", false)
        bundle.putInt("STATE", 0)
        openCreatePost(bundle)
        logFirebaseEvent("create_post")
    }

    /**
     * The list events of uiEventFlow go to UiEventCollector, the activity feed's own events
     * (complete profile, queued sticky payloads, ...) to ActivityEventCollector.
     */
    private fun subscribeEvents() {
        // Both collectors read the same shared flow, so each one receives every emission, and
        // collection pauses while the lifecycle is below STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.uiEventFlow.asSharedFlow().collect(UiEventCollector(this@ActivityPostListFragment))
        }
        lifecycleScope.launchWhenStarted {
            viewModel.uiEventFlow.asSharedFlow().collect(ActivityEventCollector(this@ActivityPostListFragment))
        }
    }

    /**
     * After 500 ms, the banner is shown when scrollUp is true or the list is scrolled past its
     * first rows. Otherwise only the presenter is told it is not visible, and the banner keeps its
     * current visibility.
     */
    fun showUpdateMessageDelayed(scrollUp: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (view != null) {
                if (scrollUp || isScrolledNearEnd()) {
                    getPresenter()?.onVisibilityChanged(true)
                    requireView().findViewById<SCTextView>(ViewIds.update_message).visibility = View.VISIBLE
                } else {
                    getPresenter()?.onVisibilityChanged(false)
                }
            }
        }, 500)
    }

    /**
     * Each read of instance creates a new fragment; the JvmName lets Java callers use
     * newInstance().
     */
    companion object {
        @JvmStatic
        @get:JvmName("newInstance")
        val instance: ActivityPostListFragment
            get() = ActivityPostListFragment()
    }
}
