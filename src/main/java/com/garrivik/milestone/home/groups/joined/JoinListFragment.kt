/*
 * Displays the groups the user has joined and pages through them. onViewCreated builds the
 * JoinedFeedGroupViewModel, the RecyclerView and the LiveData observers, then asks for the groups
 * stored in the database. loadInitialPage, onHiddenStateChanged and LoadMoreListener each call
 * loadPage, which requests one page from the network. The observers write results into the shared
 * groups list and the adapter, then refresh the empty-state panel. pageIndex, endReached and the
 * saved scroll fields are shared between these paths, and the ViewModel must exist before any
 * observer or empty-state check runs.
 */
package com.garrivik.milestone.home.groups.joined

import adapters.picker.JoinedGroupsAdapter
import app.binding.ProgressListBinding2
import app.feed5.GroupFeedRepository
import app.groupfeed.GroupFeedViewModelFactory
import app.groupfeed.JoinedFeedGroupViewModel
import app.groups3.GroupsApiClient
import app.res.ColorRes
import res.StringRes
import app.res.ViewIds
import app.socket.SocketStateEvent
import app.theme.ThemeColors
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.fragments.ExploreListFragment
import com.garrivik.milestone.fragments.GroupOptionsBottomSheet
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessScrollListener
import com.garrivik.milestone.views.EndlessScrollListener.ScrollEdge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Acts as the click listener for the empty-state views and the FAB, and as the adapter's search
 * callback.
 */
class JoinListFragment : BaseFragment(), View.OnClickListener,
    JoinedGroupsAdapter.OnSearchListener {

    private lateinit var binding: ProgressListBinding2
    private lateinit var viewModel: JoinedFeedGroupViewModel

    /**
     * Created only once in setupRecyclerView and not cleared in onDestroyView, so the same adapter
     * is attached to each new RecyclerView when the view is recreated.
     */
    private var adapter: JoinedGroupsAdapter? = null
    /**
     * Backing list for the adapter, filled by replaceGroups, postGroups and applyGroups, and read
     * by updateEmptyState to choose between the list and the empty panel.
     */
    private val groups: MutableList<Groups> = mutableListOf()

    /**
     * First visible position and pixel offset saved in onPause, restored in onResume, and reset to
     * zero by applyGroups.
     */
    private var scrollOffset: Int = 0
    private var scrollPosition: Int = 0

    private val memoryCache = CyroToUtilsMemoryCache.ensureInstance()
    private var userVisible: Boolean = false
    /**
     * Index of the next page to request; callers pass the current value and then post-increment
     * it.
     */
    private var pageIndex: Int = 0
    /**
     * Set once a page comes back with fewer than 20 items, which stops LoadMoreListener from
     * requesting more until a reset clears it.
     */
    private var endReached: Boolean = false
    private var scrollListener: EndlessScrollListener? = null

    /**
     * Requests the next page when the list scrolls near its bottom edge, but only if no fetch is
     * running, the end has not been reached and the network is up.
     */
    class LoadMoreListener(
        layoutManager: LinearLayoutManager,
        private val fragment: JoinListFragment,
        direction: ScrollEdge
    ): EndlessScrollListener(layoutManager, direction) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            if (!fragment.viewModel.isFetchInProgress && !fragment.endReached
                && NetworkUtils.getInstance().isNetworkConnected()) {
                // Passes the current page and then advances the field. For example, if pageIndex
                // is 1, page 1 is requested and pageIndex becomes 2.
                fragment.loadPage(fragment.pageIndex++)
            }
        }
    }

    private fun initViewModel() {
        val repository = GroupFeedRepository.getInstance(coroutineContextProvider)
        val service = GroupsApiClient.getInstance()
        val dispatchers = coroutineContextProvider
        val memoryCache = CyroToUtilsMemoryCache.ensureInstance()
        val factory =
            GroupFeedViewModelFactory(repository, service, dispatchers, memoryCache)
        // The provider is scoped to this fragment, so later calls from onViewCreated get back the
        // existing ViewModel, with its LiveData, instead of a new one.
        viewModel = ViewModelProvider(this, factory).get(JoinedFeedGroupViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarTintEnabled = false
    }

    override fun onSearch() {
        val bundle = Bundle()
        // Tells the search screen to search within joined groups only.
        bundle.putString("extra_search_in", "search_in_group_joined")
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity, SearchInGroupChatListFragment::class.java, bundle, true, false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressListBinding2.inflate(inflater, container, false)
        return binding.root
    }

    /** Clears the adapter reference. */
    override fun onDestroyView() {
        binding.progressRecyclerView.adapter = null
        // Remove ViewModel observers tied to the fragment view lifecycle.
        viewModel.joinedGroups.removeObservers(viewLifecycleOwner)
        viewModel.joinedGroupsList.removeObservers(viewLifecycleOwner)
        viewModel.groupsList.removeObservers(viewLifecycleOwner)
        viewModel.selectedGroup.removeObservers(viewLifecycleOwner)
        viewModel.scrollEvent.removeObservers(viewLifecycleOwner)
        viewModel.navigation.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel must be built first, because observeViewModel and updateEmptyState both
        // read it.
        initViewModel()
        setupBackground()
        // Emptied before the adapter is reattached, so a recreated view starts from fresh data
        // instead of the previous view's rows.
        groups.clear()
        setupRecyclerView()
        observeViewModel()
        // Both requests use the spot id from the shared memory cache; their results come back
        // through the observers set up just above.
        viewModel.getAllJoinedGroupsFromDb(CyroToUtilsMemoryCache.ensureInstance().spotId)
        viewModel.fetchUnreadFeedGroupCount(CyroToUtilsMemoryCache.ensureInstance().spotId)
        updateEmptyState()
    }

    private fun setupBackground() {
        ColoriseUtil.coloriseBackgroundView(
            binding.progressRecyclerView,
            ContextCompat.getColor(binding.progressRecyclerView.context, ColorRes.listBackground)
        )
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.progressRecyclerView.setLayoutManager(layoutManager)
        // A new adapter gets the groups list only when it is first created; a reused adapter keeps
        // whatever it already holds.
        if (null == adapter) {
            context?.let {
                adapter = JoinedGroupsAdapter(it, this)
            }
            adapter?.setGroups(groups)
        }
        binding.progressRecyclerView.setAdapter(adapter)
        // A new listener is added to each new RecyclerView, tracking the bottom edge of the fresh
        // layout manager.
        scrollListener = LoadMoreListener(layoutManager, this, ScrollEdge.BOTTOM)
        scrollListener?.let { binding.progressRecyclerView.addOnScrollListener(it) }
    }

    private fun openCreateGroup2() {
        val bundle = Bundle()
        bundle.putInt("groupStyle", 10)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity, GroupCreateFragment::class.java, bundle, true, false
        )
    }

    private fun openExplore() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity, ExploreListFragment::class.java, null, true, false
        )
    }

    private fun applyGroups(data: List<Groups>) {
        // Reset scroll position when list size changes.
        if (groups.size != data.size) {
            scrollPosition = 0
            scrollOffset = 0
        }
        // A totalCount of zero is treated as a fresh load: existing rows are dropped and the whole
        // list is pushed to the adapter further down.
        if (viewModel.totalCount == 0) {
            groups.clear()
        }
        groups.addAll(data)
        // A page of 20 items leaves paging open; a page of 7 marks the end.
        if (data.size < 20) {
            endReached = true
        }
        binding.progressBar.visibility = View.GONE
        // On a fresh load the adapter gets the whole list; otherwise only the new page is
        // appended, and an empty page changes nothing.
        if (viewModel.totalCount == 0) {
            refreshAdapter()
        } else if (data.isNotEmpty()) {
            adapter?.addGroups(data)
        }
        updateEmptyState()
        binding.progressChip.visibility = View.GONE
        // The count comes from the shared memory cache, not from this list.
        updateCyroToCount(CyroToUtilsMemoryCache.ensureInstance().totalCount.toString())
    }

    private fun updateButtons() {
        // Does nothing when no spot is cached. In both branches the footer ends up hidden.
        memoryCache.spot?.let { spot ->
            if (CyroToUtilsMemoryCache.ensureInstance().canManipulateGroupsFromApp()) {
                binding.progressTitle.setText(StringRes.createGroupHint)
                binding.progressSubtitle.visibility = View.GONE
            } else {
                binding.progressMessage.visibility = View.GONE
                binding.progressTitle.setText(StringRes.exploreGroupsHint)
                binding.progressSubtitle.visibility = View.VISIBLE
            }
            binding.progressFooter.visibility = View.GONE
        }
    }

    private fun replaceGroups(data: List<Groups>) {
        groups.clear()
        groups.addAll(data)
        refreshAdapter()
    }

    /**
     * Does nothing without a view. When the list is empty the adapter is not called, so it keeps
     * the rows it already has.
     */
    private fun refreshAdapter() {
        view ?: return
        if (groups.size > 0) {
            adapter?.setGroups(groups)
        }
    }

    /**
     * Replaces the whole list on the UI thread and updates the empty state, unlike replaceGroups,
     * which leaves the empty state alone.
     */
    private fun postGroups(data: List<Groups>) {
        runOnUi {
            groups.clear()
            groups.addAll(data)
            adapter?.setGroups(groups)
            updateEmptyState()
        }
    }

    /**
     * Updates only the changed fields of one row, as described by the bundle.
     */
    private fun postGroupUpdate(group: Groups, changedItems: Bundle) {
        runOnUi {
            adapter?.updateGroup(group, changedItems)
        }
    }

    private fun setLoadingVisible(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun observeViewModel() {
        // The database result replaces the list; joinedGroupsList below carries network pages,
        // which are merged by applyGroups.
        viewModel.joinedGroups.observe(viewLifecycleOwner) { data ->
            replaceGroups(data)
        }
        viewModel.joinedGroupsList.observe(viewLifecycleOwner) { data ->
            hideProgress()
            Logger.debugCaller("received " + ObjectHelper.getSize(data))
            applyGroups(data)
        }
        viewModel.scrollEvent.observe(viewLifecycleOwner) {
            scrollToTop()
        }
        viewModel.selectedGroup.observe(viewLifecycleOwner) { group ->
            openGroupCreated(group)
        }
        // Each navigation value is split into a group and a bundle of its changed fields.
        viewModel.navigation.observe(viewLifecycleOwner) { (group, changedItems) ->
            postGroupUpdate(group, changedItems)
        }
        viewModel.groupsList.observe(viewLifecycleOwner) { data ->
            postGroups(data)
        }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            setLoadingVisible(isLoading)
        }
    }

    private fun loadPage(pageIndex: Int) {
        if (NetworkUtils.getInstance().isNetworkConnected()) {
            // Shows the chip while a page is loading, and hides the list only when there are no
            // rows yet; applyGroups hides the chip again.
            runOnUi {
                binding.progressBar.visibility = View.GONE
                binding.progressRecyclerView.visibility =
                    if (!ObjectHelper.isEmpty(groups)) View.VISIBLE else View.GONE
                binding.progressChip.visibility = View.VISIBLE
            }
            // Does nothing when offline, so the caller's pageIndex has already advanced even
            // though no request was made.
            viewModel.fetchJoinedGroupsList(pageIndex)
        }
    }

    fun loadInitialPage() {
        this.pageIndex = 0
        endReached = false
        // Resets paging state right away, then updates the UI and starts the load on the main
        // dispatcher.
        lifecycleScope.launch(coroutineContextProvider.io) {
            withContext(coroutineContextProvider.main) {
                updateEmptyState()
                // The check skips the load if pageIndex was changed between the reset and this
                // block; otherwise page 0 is requested and pageIndex becomes 1.
                if (pageIndex == 0) {
                    loadPage(pageIndex++)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.IDC_BUTTON_EXPLORE -> {
                openExplore()
            }
            ViewIds.IDC_BUTTON_CREATE_GROUP -> {
                // The message view stays disabled for 500 ms while the create screen opens, so
                // taps during that time are ignored.
                binding.progressMessage.setEnabled(false)
                openCreateGroup2()
                uiHandler.postDelayed(object: Runnable {
                    override fun run() {
                        binding.progressMessage.setEnabled(true)
                        uiHandler.removeCallbacksAndMessages(this)
                    }
                }, 500)
            }
            ViewIds.FAB -> {
                onFabAction()
            }
        }
    }

    override fun onPause() {
        // Keep scroll position restore data in sync with the visible item.
        val layoutManager = binding.progressRecyclerView.getLayoutManager() as LinearLayoutManager
        // The offset is the first child's top minus the top padding. For example, a child top of
        // 40 with 16 padding saves 24; with no child it saves 0.
        scrollPosition = layoutManager.findFirstVisibleItemPosition()
        val startOffset = if (layoutManager.getChildAt(0) != null) layoutManager.getChildAt(
            0
        )!!.top - layoutManager.paddingTop else 0
        scrollOffset = startOffset
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restore the saved scroll position after a short delay.
        uiHandler.postDelayed({
            val layoutManager = binding.progressRecyclerView.getLayoutManager() as LinearLayoutManager
            // Runs 20 ms later through uiHandler, using whatever values onPause or applyGroups
            // last left.
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset)
        }, 20)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.debugCaller("---$isVisibleToUser")
        // Reloads from page 0 only when a view exists and the fragment is becoming visible; every
        // other call just clears userVisible.
        if (view != null && isVisibleToUser) {
            userVisible = true
            logScreenView("my_feedgrp_screen")
            SCLogsManager.getInstance().infoCaller("On JoinListFragment tab")
            loadInitialPage()
        } else {
            userVisible = false
        }
    }

    /** Reloads from the first page when the fragment is shown again. */
    fun onHiddenStateChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Also resets the scroll listener's own page tracking, then requests page 0, leaving
            // pageIndex at 1.
            pageIndex = 0
            endReached = false
            scrollListener?.reset()
            loadPage(pageIndex++)
        }
    }

    fun onFabAction() {
        val spot = CyroToUtilsMemoryCache.ensureInstance().spot
        // Shows the options sheet when groups can be managed in the app and the spot's
        // groupsEnabled preference is null or true. If groups can be managed but the preferences
        // are missing or groups are disabled, it opens group creation directly. Otherwise it opens
        // explore when groupsEnabled is true, and does nothing in the remaining cases.
        if (CyroToUtilsMemoryCache.ensureInstance().canManipulateGroupsFromApp()
            && spot?.preferences != null
            && (null == spot.preferences!!.groupsEnabled
                || spot.preferences!!.groupsEnabled.isTrue())) {
            val groupOptionsBottomSheet = GroupOptionsBottomSheet()
            if (null != activity) {
                groupOptionsBottomSheet.show(
                    requireActivity().supportFragmentManager,
                    groupOptionsBottomSheet.tag)
            }
        } else if (CyroToUtilsMemoryCache.ensureInstance().canManipulateGroupsFromApp()) {
            openCreateGroup2()
        } else if (spot?.preferences?.groupsEnabled == true) {
            openExplore()
        }
    }

    fun initFabListener() {
        Logger.debugCaller("initFabListener Join List $this")
        // Only a HomeActivity is searched for the FAB; routing its clicks here sends them to
        // onClick, which calls onFabAction.
        if (null != activity && activity is HomeActivity) {
            val activity = activity as HomeActivity
            val fab = activity.findViewById<FloatingActionButton>(ViewIds.FAB)
            fab.setOnClickListener(this)
            fab.show()
        }
    }

    private fun scrollToTop() {
        runOnUi {
            binding.progressRecyclerView.scrollToPosition(0)
        }
    }

    private fun openGroupCreated(group: Groups) {
        runOnUi {
            binding.progressRecyclerView.scrollToPosition(0)
            val bundle = Bundle()
            bundle.putParcelable("group", group)
            // The success layout is shown for every group except the default one.
            if (group.isDefaultGroup) {
                bundle.putBoolean(
                    "showGroupCreationSuccessfulLayout",
                    false)
            } else {
                bundle.putBoolean(
                    "showGroupCreationSuccessfulLayout",
                    true)
            }
            uiHandler.postDelayed({
                if (null != activity) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity, GroupPostListFragment::class.java, bundle, true, true
                    )
                }
                // Passing null clears every pending callback and message on uiHandler, not just
                // this one.
                uiHandler.removeCallbacksAndMessages(null)
            }, 500)
        }
    }

    private fun hideProgress() {
        runOnUi {
            binding. progressBar.setVisibility(View.GONE)
        }
    }

    private fun updateEmptyState() {
        if (null == view) {
            return
        }
        // A non-empty list always wins. An empty list shows the panel only when no fetch is
        // running, and leaves the views as they are while one is.
        if (groups.isNotEmpty()) {
            binding.progressContainer.setVisibility(View.GONE)
            binding.progressRecyclerView.visibility = View.VISIBLE
        } else if (memoryCache.spot != null && memoryCache.spot!!.groups <= 0
            && !viewModel.isFetchInProgress) {
            binding.progressContainer.setVisibility(View.VISIBLE)
            binding.progressSubtitle.setOnClickListener(this)
            binding.progressMessage.setOnClickListener(this)
            val outlineColor = ThemeColors.getInstance(binding.progressSubtitle.context).getTertiaryLightColor()
            ColoriseUtil.coloriseViewSelector(binding.progressSubtitle, outlineColor,
                ThemeColors.getInstance(binding.progressSubtitle.context).getTertiaryLightColor(), 0)
            ColoriseUtil.coloriseText(binding.progressSubtitle, ThemeColors.getInstance(binding.progressSubtitle.context).getPrimaryColor())
            val labelTextOutlineColor = ThemeColors.getInstance(binding.progressMessage.context).getTertiaryLightColor()
            ColoriseUtil.coloriseViewSelector(binding.progressMessage, labelTextOutlineColor,
                ThemeColors.getInstance(binding.progressMessage.context).getTertiaryLightColor(), 2)
            ColoriseUtil.coloriseText(binding.progressMessage, ThemeColors.getInstance(binding.progressMessage.context).getPrimaryColor())
            binding.progressRecyclerView.visibility = View.GONE
            if (CyroToUtilsMemoryCache.ensureInstance().canManipulateGroupsFromApp()) {
                binding.progressMessage.visibility = View.VISIBLE
            } else {
                binding.progressMessage.visibility = View.GONE
                binding.progressFooter.visibility = View.GONE
            }
            updateButtons()
        } else if (!viewModel.isFetchInProgress) {
            binding.progressContainer.setVisibility(View.VISIBLE)
            binding.progressSubtitle.setOnClickListener(this)
            binding.progressMessage.setOnClickListener(this)
            val outlineColor = ThemeColors.getInstance(binding.progressSubtitle.context).getTertiaryLightColor()
            ColoriseUtil.coloriseViewSelector(binding.progressSubtitle, outlineColor,
                ThemeColors.getInstance(binding.progressSubtitle.context).getTertiaryLightColor(), 0)
            ColoriseUtil.coloriseText(binding.progressSubtitle, ThemeColors.getInstance(binding.progressSubtitle.context).getPrimaryColor())
            val labelTextOutlineColor = ThemeColors.getInstance(binding.progressMessage.context).getTertiaryLightColor()
            ColoriseUtil.coloriseViewSelector(binding.progressMessage, labelTextOutlineColor,
                ThemeColors.getInstance(binding.progressMessage.context).getTertiaryLightColor(), 2)
            ColoriseUtil.coloriseText(binding.progressMessage, ThemeColors.getInstance(binding.progressMessage.context).getPrimaryColor())
            binding.progressRecyclerView.visibility = View.GONE
            if (CyroToUtilsMemoryCache.ensureInstance().canManipulateGroupsFromApp()) {
                binding.progressMessage.visibility = View.VISIBLE
                binding.progressFooter.visibility = View.VISIBLE
            } else {
                binding.progressMessage.visibility = View.GONE
                binding.progressFooter.visibility = View.GONE
            }
            updateButtons()
        }
    }

    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketStateEvent) {
        socketConnectionEvent.state
    }
}
