/*
 * Shows a paged, scrollable list of groups for the current spot, seeded from a local repository
 * and then filled page by page by a view model. onViewCreated sets up the list and scroll
 * listener, loads the cached groups, obtains the view model, starts collecting its events and
 * requests page 0. Loaded pages, joined-group updates and loading flags come back as events and
 * update the shared `groups` list and the adapter. Scrolling to the bottom requests further pages
 * until `endReached` is set. The same page counter serves both the first request and every scroll
 * request.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.picker.ExploreGroupsAdapter
import app.binding.RecyclerProgressBinding
import app.callback.ChatBotFormCallback
import app.feed5.GroupFeedRepository
import app.groups3.GroupsApiClient
import res.R
import app.theme.ThemeColors
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import app.zalviza.GroupAction
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessScrollListener
import factories.ExploreGroupsDataSource
import home.groups.viewmodels.ExploreGroupListViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class ExploreListFragment : BaseFragment(), ChatBotFormCallback, ExploreGroupsAdapter.SearchClickListener {

    /**
     * Assigned in onCreateView; every other method that touches views reads it, so none may run
     * before the view is created.
     */
    private lateinit var binding: RecyclerProgressBinding
    /**
     * Index of the next page to request. Each request post-increments it, so the first request
     * sends 0 and leaves 1. It is never reset in this class.
     */
    private var pageNo: Int = 0
    /**
     * Set once an empty or short page arrives and never cleared here; it stops the scroll listener
     * from requesting more pages.
     */
    private var endReached: Boolean = false
    /**
     * Nulled in onDestroyView so initViewModel fetches it again from ViewModelProvider for the
     * next view instead of returning early.
     */
    private var viewModel: ExploreGroupListViewModel? = null
    /**
     * Accumulated rows handed to the adapter; a page at position 0 replaces it, later pages
     * append.
     */
    private val groups: MutableList<Groups> = mutableListOf()
    /**
     * Stays null without a context, in which case every adapter call below does nothing.
     */
    private var adapter: ExploreGroupsAdapter? = null

    // Current spot id, used as the key for the paged group requests
    val searchKey: String?
        get() = CyroToUtilsMemoryCache.getInstance().spotId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        logScreenView("allgrp_screen")
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        viewModel = null
        // Releases the adapter and the scroll listener, which holds a reference to this fragment,
        // from the RecyclerView being torn down.
        binding.itemList.adapter = null
        binding.itemList.clearOnScrollListeners()
        super.onDestroyView()
    }

    /**
     * A fragment shown again through a hide/show transaction gets no onResume, so the resumed
     * handling is run here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            onFragmentResumed()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ColoriseUtil.coloriseBackgroundView(
            binding.itemList,
            ContextCompat.getColor(binding.itemList.context, R.color.list_background)
        )
        setupRecyclerView()
        // The cached list loads asynchronously while the view model is created; initViewModel must
        // run before consumeData and the first fetch, which both read `viewModel`.
        loadGroupsFromDb()
        initViewModel()
        consumeData()
        viewModel?.fetchFeedGroupUnjoinedData(searchKey, pageNo++)
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Runs on every resume and every reshow, so the title is reapplied each time the screen
        // becomes visible.
        openHomeWithMessage(getString(R.string.explore_groups_title))
    }

    private fun consumeData() {
        // The collector is bound to the view lifecycle and leaves the channel open when it ends,
        // so a recreated view collects again. UI work is switched to the main context.
        viewLifecycleOwner.lifecycleScope.launch(coroutineContextProvider.io) {
            // Without a view model the collector ends at once and no events are handled for this
            // view.
            val events = viewModel?.getEventFlow() ?: return@launch
            // Suspends until each event arrives; the loop only ends when the source closes or the
            // view lifecycle scope is cancelled.
            for (event in events) {
                withContext(coroutineContextProvider.main) {
                    // Every event must be an GroupAction. Any other type throws
                    // here.
                    dispatchState(event as GroupAction)
                }
            }
        }
    }

    private fun dispatchState(state: GroupAction) {
        when (state) {
            is GroupAction.GroupJoined -> addGroup(state.joinedGroup)
            is GroupAction.GroupsLoaded -> handleGroupsResult(state.position, state.groups)
            is GroupAction.GroupFlag -> onLoadingChanged(state.flag)
        }
    }

    private fun addGroup(group: Groups) {
        // Only the adapter is told about the joined group; the `groups` list is left as it is.
        adapter?.updateGroup(group)
    }

    private fun loadGroupsFromDb() {
        // Runs in the fragment's lifecycle scope, so unlike the event collector it is not
        // cancelled when only the view is destroyed.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val list =
                GroupFeedRepository.getInstance(coroutineContextProvider).getJoinGroupListFromDB(
                    CyroToUtilsMemoryCache.getInstance().spotId ?: "", false
                )
            withContext(coroutineContextProvider.main) {
                // Nothing cached and nothing loaded yet: only the progress indicator is shown.
                // Otherwise the cached rows seed `groups` only while it is empty, so a page that
                // arrived first is not mixed with cached rows.
                if (ObjectHelper.isEmpty(list) && groups.isEmpty()) {
                    binding.itemList.visibility = View.GONE
                    binding.loadingProgress.visibility = View.VISIBLE
                    binding.emptySubtitleText.visibility = View.GONE
                    binding.emptyTitleText.visibility = View.GONE
                    binding.subtitleText.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                } else {
                    if (groups.isEmpty())
                        groups.addAll(list)
                    adapter?.setGroups(groups)
                }
            }
        }
    }

    private fun initViewModel() {
        if (viewModel != null) return
        // The repository singleton, API client and memory cache are passed to the data source
        // factory that builds the view model.
        viewModel = GroupFeedRepository.getInstance(coroutineContextProvider).let {
            ViewModelProvider(
                this,
                ExploreGroupsDataSource(
                    GroupsApiClient.getInstance(),
                    coroutineContextProvider,
                    it,
                    CyroToUtilsMemoryCache.getInstance()
                )
            ).get(ExploreGroupListViewModel::class.java)
        }
    }

    private fun handleGroupsResult(position: Int, newGroups: List<Groups>?) {
        // A null or empty page ends paging. Only an empty first page (position 0) swaps the list
        // for an empty state; an empty later page leaves the rows already shown.
        if (ObjectHelper.isEmpty(newGroups)) {
            endReached = true
            lifecycleScope.launch(coroutineContextProvider.io) {
                // Whether any group has been joined decides which empty-state texts setFooterState
                // shows.
                val hasJoinedAnyGroup =
                    GroupFeedRepository.getInstance(coroutineContextProvider).hasJoinedAnyGroup(
                        CyroToUtilsMemoryCache.getInstance().spotId
                    )
                withContext(coroutineContextProvider.main) {
                    if (position == 0)
                        setFooterState(hasJoinedAnyGroup)
                }
            }
        } else {
            showContent()
            // A first page replaces the whole list, for example cached rows from loadGroupsFromDb.
            // With 20 new items paging continues; with 7, `endReached` becomes true.
            if (position == 0)
                groups.clear()
            if (newGroups != null) {
                // A page shorter than the page size means there is nothing more to load
                if (newGroups.size < 20) {
                    endReached = true
                }
                groups.addAll(newGroups)
            }
            adapter?.setGroups(groups)
        }
    }

    private fun showContent() {
        // Skips the update when the event arrives after the view is gone.
        if (view == null) return

        binding.titleText.visibility = View.GONE
        binding.loadingProgress.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.emptySubtitleText.visibility = View.GONE
        binding.emptyTitleText.visibility = View.GONE
        binding.itemList.visibility = View.VISIBLE
    }

    /**
     * Hides the list and progress, then shows one of three empty states: the joined texts, a
     * message alone, or a message plus a create-group action when the cache allows managing groups
     * from the app.
     */
    private fun setFooterState(hasJoined: Boolean) {
        if (view == null) return
        binding.itemList.visibility = View.GONE
        binding.loadingProgress.visibility = View.GONE
        if (hasJoined) {
            binding.emptySubtitleText.visibility = View.VISIBLE
            binding.emptyTitleText.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
            binding.titleText.visibility = View.GONE
        } else {
            binding.titleText.visibility = View.VISIBLE
            binding.emptySubtitleText.visibility = View.GONE
            binding.emptyTitleText.visibility = View.GONE
            if (CyroToUtilsMemoryCache.getInstance().canManipulateGroupsFromApp()) {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.setText(R.string.explore_empty_create_allowed)
                binding.subtitleText.visibility = View.VISIBLE
                // The subtitle acts as the create-group button only in this branch; it is tinted
                // with the theme's primary color below.
                binding.subtitleText.setOnClickListener { onCreateGroupClick(it) }
                ColoriseUtil.coloriseViewSelector(
                    binding.subtitleText,
                    ThemeColors.getInstance(binding.subtitleText.context).primaryColor,
                    ThemeColors.getInstance(binding.subtitleText.context).primaryColor,
                    2
                )
                ColoriseUtil.coloriseText(
                    binding.subtitleText,
                    ThemeColors.getInstance(binding.subtitleText.context).textLightColor
                )
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.setText(R.string.explore_empty_create_not_allowed)
            }
        }
    }

    private fun onCreateGroupClick(view: View) {
        val bundle: Bundle = Bundle().apply {
            // The style value is handed to the create screen through its arguments.
            putInt(
                "groupStyle", 10
            )
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            GroupCreateFragment::class.java,
            bundle,
            true, false
        )
    }

    override fun onSearchClick() {
        val bundle: Bundle = Bundle().apply {
            // Tells the search screen which search scope to use.
            putString("extra_search_in", "search_in_group_unjoined")
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            SearchInGroupChatListFragment::class.java,
            bundle,
            true, false
        )
    }

    fun onLoadingChanged(isLoading: Boolean) {
        // Hiding runs at once; showing is posted to the RecyclerView's queue so the adapter
        // changes in a later main-thread message, not while a scroll callback or layout pass is
        // running.
        if (!isLoading) {
            adapter?.hideLoadingItem()
        } else {
            binding.itemList.post { refreshAdapter() }
        }
    }

    private fun refreshAdapter() {
        adapter?.showLoadingItem()
    }

    private fun setupRecyclerView() {
        // `context` is read once more after the null check.
        adapter = if (context != null) ExploreGroupsAdapter(this, context!!) else null
        val layoutManager = LinearLayoutManager(binding.itemList.context)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = adapter
        binding.itemList.setHasFixedSize(false)
        // One listener is attached per view; onDestroyView clears it again.
        binding.itemList.addOnScrollListener(
            ExploreScrollListener(
                layoutManager,
                this,
                EndlessScrollListener.ScrollEdge.BOTTOM
            )
        )
    }

    // Requests the next page when the list is scrolled to the bottom
    class ExploreScrollListener(
        layoutManager: LinearLayoutManager,
        private val fragment: ExploreListFragment,
        scrollEdge: EndlessScrollListener.ScrollEdge,
    ) : EndlessScrollListener(
        layoutManager, scrollEdge
    ) {
        /**
         * The `current_page` argument is ignored and the fragment's own counter is used: after the
         * first request sends 0, the first load-more sends 1 and leaves 2. Calls while the view
         * model reports loading, or after `endReached`, do nothing.
         */
        override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView?) {
            if (fragment.viewModel?.isLoading() == true || fragment.endReached) return
            fragment.viewModel?.fetchFeedGroupUnjoinedData(fragment.searchKey, fragment.pageNo++)
        }
    }
}
