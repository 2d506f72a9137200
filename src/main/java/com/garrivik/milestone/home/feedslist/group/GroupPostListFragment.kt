/*
 * Shows one group's posts in a RecyclerView with a sticky pinned-posts row, backed by
 * GroupPostListViewModel, which also serves as the FeedContract presenter. onCreate reads the
 * arguments into the view model and starts collecting its event flows. onViewCreated builds the
 * list, refreshes the group by id and loads the feed from the database, unless the
 * creation-success header is to be shown. The view model then drives the list through the public
 * insert, update and sticky methods, each of which posts its work to the main dispatcher.
 * Event-bus handlers are live only between onResume and onPause, and most of them act only while
 * this fragment class is the current fragment.
 */
package com.garrivik.milestone.home.feedslist.group

import app.events.FabPressedEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.GroupFeedBinding
import com.squareup.otto.Subscribe
import app.callback.ChatBotFormCallback
import callback.PostListHost
import app.events.AttachmentUrlsEvent
import events.ChannelResumeEvent
import app.events.SharedComponentHolder
import app.events.SpamTypesResult
import app.events.StringPair
import app.events.UrlInfo
import app.events.VoidEvent
import app.feed2.PostFeedAdapter
import app.feed3.FeedContract
import app.feed3.StickyPostAdapter
import app.feed5.GroupFeedRepository
import app.feed5.PostService
import app.res.ColorRes
import app.res.MenuIds
import app.res.ViewIds
import app.spacing.CardSpacingDecoration
import app.theme.ThemeColors
import app.webapps.WebAppRepository
import activityfeed.GroupPostListViewModel
import feed.viewmodel.GroupFeedViewModelFactory
import postlisting.GroupPostListingProcessor
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.home.feedslist.base.BasePostListFragment
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.GroupDetailFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment
import com.garrivik.milestone.home.groups.models.GroupName
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A GroupPostListFragment UI that represents the list of posts in a group.
 */
class GroupPostListFragment : BasePostListFragment(), ChatBotFormCallback, PostListHost {

 
    /**
     * Assigned in onCreateView. Every method that touches the list, the header or the badge must
     * run after that, or the lateinit access throws.
     */
    private lateinit var binding: GroupFeedBinding
    /**
     * Created in setupRecyclerView and detached in onDestroyView with a forced non-null, so a view
     * that never ran setupRecyclerView would throw there.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Written by the scroll listener with the first visible position from the previous scroll
     * callback, and used to seed the firstVisible of the next listener built for a new view.
     */
    private var scrollPosition: Int = 0
    /**
     * Decides in onViewCreated whether the creation-success header or the post list is shown. It
     * is cleared whenever the header is hidden.
     */
    private var showCreationSuccess: Boolean = false

    /**
     * Set whenever the creation-success key is present in the arguments, even when its value is
     * false. While true, onViewCreated skips the database load, and the first
     * hideGroupCreationSuccessScreen call clears it and hides the header.
     */
    private var creationSuccessShown: Boolean = false

    /**
     * Created by openGroupInfo and handed to the group detail screen. While non-null,
     * syncGroupName copies its groupName onto the view model's group each time the fragment
     * resumes.
     */
    private var groupName: GroupName? = null
    private var allowPostingFlag: Boolean = false

    /**
     * Built on first access of viewModel. CyroToUtilsMemoryCache must hold a spot by then, or
     * the forced non-null throws.
     */
    private val viewModel: GroupPostListViewModel by viewModels {
        // Every dependency comes from a getInstance singleton or the shared component. The factory
        // runs once, on the first access of viewModel, which readArguments already triggers in
        // onCreate.
        GroupFeedViewModelFactory(
            GroupFeedRepository.getInstance(coroutineContextProvider),
            CyroToUtilsMemoryCache.getInstance().spot!!, // Non-null force
            PostService.getInstance(),
            coroutineContextProvider,
            SCLogsManager.getInstance(),
            SharedComponentHolder.getComponent(),
            GroupPostListingProcessor.getInstance(
                TalkDatabase.getInstance(), CoroutineDispatchers.getInstance()
            ),
            UserRepository.getInstance(),
            FeedUtils.getInstance()
        )
    }

    /**
     * Throws if the view model has no group, because getPresenter() returns the same view model
     * and getGroups() is forced non-null. The create screen is added only while the fragment is
     * attached to an activity.
     */
    private fun openGroupFeedCreate() {
        val group = getPresenter()?.getGroups()!!
        val bundle = Bundle()
        bundle.putBoolean("is_edit", false)
        // Posting is allowed only when the permission is exactly true, so missing permissions
        // count as false.
        bundle.putBoolean(
            "BUNDLE_GROUP_CAN_POST_CONTENT",
            group.sCPermissions?.canPostContent == true
        )
        bundle.putInt("STATE", 1)
        // True only when preferences exist and listInActivityFeed is explicitly false. With null
        // preferences, null != false gives false.
        bundle.putBoolean("extra_show_only_in_group", group.preferences?.listInActivityFeed == false)
        bundle.putString("extra_group_id", viewModel.getGroups()!!.id)
        bundle.putString("extra_group_name", viewModel.getGroups()!!.name)
        if (activity != null) {
            FragmentUtils.getInstance()
                .loadFragmentWithTagForAdd(
                    activity,
                    GroupFeedCreateFragment::class.java,
                    bundle,
                    true,
                    true
                )
        }
    }

    /**
     * Returns the group's current name, replaced by the value held in groupName when both are
     * non-null. The replacement is also written back onto the view model's group. For example, a
     * group named "A" with groupName holding "B" returns "B" and renames the group to "B". A group
     * with a null name returns null even when groupName is set.
     */
    private fun syncGroupName(): String? {
        var headerTitle = viewModel.getGroups()?.name
        if (headerTitle != null && groupName != null) {
            // group name changed return new name
            headerTitle = groupName?.groupName
            viewModel.getGroups()!!.name = groupName!!.groupName
        }
        return headerTitle
    }

    /**
     * Shared entry point for the FAB click in onClick and for FabPressedEvent. It logs the event
     * before opening the create screen.
     */
    private fun openPostCreation() {
        logFirebaseEvent("Group_feed_open")
        openGroupFeedCreate()
    }


    /**
     * Does nothing unless the host is HomeActivity. The activity's FAB is shared, so each call
     * makes this fragment its click listener again, and onClick routes the fabCreatePost id to
     * openPostCreation. Then it asks the view model to refresh and calls isEnabled on it.
     */
    private fun setupFloatingButton() {
        if (activity != null && activity is HomeActivity) {
            val homeActivity = activity as HomeActivity?
            val floatingActionButton = homeActivity!!.findViewById<FloatingActionButton>(ViewIds.fabCreatePost)
            floatingActionButton.setOnClickListener(this)
            getPresenter()?.refresh()
            getPresenter()?.isEnabled()
        }
    }

    private fun registerEventBus() {
        try {
            // Paired with unregisterEventBus in onPause. Any exception from register is only
            // logged as a warning, so onResume carries on.
            SharedComponentHolder.getComponent().register(this)
        } catch (ex: Exception) {
            SCLogsManager.getInstance().warnThrowable(ex)
        }

    }

    /**
     * Runs in onCreate before subscribeEvents. A parcelled group, if present, becomes the view
     * model's group.
     */
    private fun readArguments() {
        val bundle: Bundle? = arguments
        if (bundle != null) {
            val groups = bundle.getParcelable<Groups>("group")
            groups?.let { viewModel.setGroup(it) }
            if (bundle.containsKey("showGroupCreationSuccessfulLayout")) {
                showCreationSuccess =
                    bundle.getBoolean("showGroupCreationSuccessfulLayout", false)
                //Once the arg is read, remove the arg.
                bundle.remove("showGroupCreationSuccessfulLayout")
                creationSuccessShown = true
            }
        }
    }

    /**
     * Show creation successful container to the user when the group is created.
     * @param view [View] root view.
     * @param showCreationSuccessLayout [Boolean] True show layout, false to hide
     */
    private fun showCreationSuccessLayout(view: View?, showCreationSuccessLayout: Boolean) {
        // A null view makes this a no-op, so the header state and the flags stay as they were.
        if (view == null) return
        if (showCreationSuccessLayout) {
            // The progress indicator is hidden so it does not overlap the success header.
            setProgressVisible(false)
            binding.header.visibility = View.VISIBLE
            binding.successView.setAddUsersClickListener(object :
                GroupCreationSuccessfulLayout.AddUsersClickListener {
                override fun onAddUsersClick() {
                    // The listener can fire after the view or the activity is gone, so both are
                    // checked, along with isAdded, before navigating.
                    if (this@GroupPostListFragment.view != null && this@GroupPostListFragment.activity != null) {
                        // Open add users screen
                        if (isAdded) {
                            val bundle = Bundle()
                            // AddUsersFragment receives only the group id, taken from the view
                            // model at click time. The forced non-null throws if the group was
                            // cleared by then.
                            bundle.putString(
                                "groupId",
                                viewModel.getGroups()!!.id
                            )
                            if (this@GroupPostListFragment.activity != null) {
                                FragmentUtils.getInstance()
                                    .loadFragmentWithTagForAdd(
                                        this@GroupPostListFragment.activity,
                                        AddUsersFragment::class.java,
                                        bundle,
                                        true,
                                        true
                                    )
                            }
                        }
                    }
                }
            })
        } else {
            // Clearing the flag keeps onViewCreated from showing the header again if the view is
            // rebuilt.
            showCreationSuccess = false
            binding.header.visibility = View.GONE
        }
    }

    private fun openGroupInfo() {
        val bundle = Bundle()
        bundle.putString("groupId", viewModel.getGroups()!!.id)
        // A new GroupName seeded with the current name is made on each call. This is the object
        // syncGroupName later reads back.
        groupName = GroupName()
        groupName!!.groupName = viewModel.getGroups()!!.name
        bundle.putParcelable("group_name", groupName)
        // The bundle carries the group id, the GroupName object, the attachments app, the plain
        // name and the "FROM_FEED_GROUP" origin. Every group access is forced non-null.
        bundle.putParcelable("NAVIGATION_ATTACHMENT", viewModel.getGroups()!!.getAttachmentsApp())
        bundle.putString("groupName", viewModel.getGroups()!!.name)
        bundle.putString("EXTRA_FROM", "FROM_FEED_GROUP")
        logScreenView("feedGrp_info_screen")
        if (activity != null) {
            FragmentUtils.getInstance()
                .loadFragmentWithTagForAdd(
                    activity, GroupDetailFragment::class.java, bundle, true, true
                )
        }
    }

    /**
     * List events go to UiEventHandler, the allow-posting toggle to AllowPostingEventHandler.
     */
    private fun subscribeEvents() {
        // Launched from onCreate on the fragment's own lifecycleScope, so the collection lasts
        // until onDestroy and suspends whenever the fragment drops below STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.uiEventFlow.asSharedFlow().collect(UiEventCollector(this@GroupPostListFragment))
        }

        lifecycleScope.launchWhenStarted {
            // receiveAsFlow reads from the channel, so each event is consumed once, by a single
            // collector.
            viewModel.getEventFlow().receiveAsFlow().collect(AllowPostingEventCollector(this@GroupPostListFragment))
        }
    }

    /**
     * The success header is hidden first, then the work runs on main and only while a view exists.
     * The badge is shown when showBadge is true or when the list is scrolled past index 2. For
     * example, showBadge false with first visible item 5 still shows it. Here the badge is only
     * ever shown; hiding it happens in onClick.
     */
    fun showUpdateBadge(showBadge: Boolean) {
        hideGroupCreationSuccessScreen()
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (view != null) {
                if (!showBadge && !isScrolledPastThreshold) {
                    getPresenter()?.onVisibilityChanged(false)
                } else {
                    getPresenter()?.onVisibilityChanged(true)
                    // The badge is looked up in the root view, and invalidate is called on it
                    // after it becomes visible.
                    binding.root.findViewById<SCTextView>(ViewIds.newPostsBadge).visibility = View.VISIBLE
                    binding.root.findViewById<SCTextView>(ViewIds.newPostsBadge).invalidate()
                }
            }
        }
    }

    private fun unregisterEventBus() {
        try {
            // Any exception from unregister is logged as a warning and swallowed.
            SharedComponentHolder.getComponent().unregister(this)
        } catch (ex: Exception) {
            SCLogsManager.getInstance().warnThrowable(ex)
        }


    }

    fun setupRecyclerViewUi() {
        // This decoration sits at index 0. The sticky methods later replace the decoration at
        // index 0, so it must stay the first one added.
        binding.recyclerView.addItemDecoration(CardSpacingDecoration(false, true))
        ColoriseUtil.coloriseBackgroundView(
            binding.recyclerView,
            ContextCompat.getColor(binding.recyclerView.context, ColorRes.feedBackground)
        )
        // Must run after the binding exists. It installs the layout manager, the adapter and the
        // scroll listener.
        setupRecyclerView(binding.recyclerView)
    }

    @Subscribe
    fun channelJoinOnResumeOrInternetChange(event: ChannelResumeEvent?) {
        // The check is by class, so it passes whenever any GroupPostListFragment instance is the
        // current fragment.
        val isInThisPage = FragmentUtils.getInstance().getCurrentFragment(activity) is GroupPostListFragment
        if (!isInThisPage) return
        // Reacts to a channel resume or connectivity change by calling onPostDeleted(0) on the
        // view model.
        getPresenter()?.onPostDeleted(0)
    }

    /**
     * Reloads the post list from the view model.
     *
     * @param position [Int] position
     */
    fun insertContent(position: Int) {
        hideGroupCreationSuccessScreen()
        // Runs on the main dispatcher, so callers on other threads can use it. The whole list is
        // replaced with the view model's current posts.
        lifecycleScope.launch(coroutineContextProvider.main) {
            setPostList(viewModel.getPostList())
        }
    }

    fun insertContentAtIndex(index: Int, insertAtIndex_0: Boolean) {
        hideGroupCreationSuccessScreen()
        lifecycleScope.launch(coroutineContextProvider.main) {
            // Delegates to the base class scroll, which takes a delay. insertAtIndex_0 is passed
            // through unchanged.
            scrollToPositionWithDelay(index, insertAtIndex_0)
        }

    }

    /**
     * Floating Action Button pressed
     *
     * @param event [FabPressedEvent] event
     */
    @Subscribe
    fun floatingActionButtonPressedEventReceived(event: FabPressedEvent) {
        // Check if fragment is in the foreground
        if (!isVisibleToUser) return
        // The bus may deliver on any thread, so navigation is posted to the UI thread.
        runOnUi { openPostCreation() }
    }

    /**
     * True only with a LinearLayoutManager whose first visible position is above 2.
     */
    val isScrolledPastThreshold: Boolean
        get() = (binding.recyclerView.layoutManager is LinearLayoutManager
                && (binding.recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition() > 2)

    fun refreshContentAtIndex(refreshIndex: Int) {
        // Despite its name, this method removes the row at refreshIndex through removeItemAsync.
        SCLogsManager.getInstance().infoCaller("refreshContentAtIndex() called with: refreshIndex = [$refreshIndex]")
        // Nothing happens before setupRecyclerView has created the adapter.
        if (getPresenter()?.getPostList() == null || getStickyAdapter() == null) return
        removeItemAsync(refreshIndex)
    }

    fun removeAndInsertContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        insertAtIndex_0: Boolean
    ) {
        hideGroupCreationSuccessScreen()
        SCLogsManager.getInstance()
            .infoCaller("removeAndInsertContentAtIndex() called with: removeIndex = [$removeIndex] & insertIndex = [$insertIndex]")
        // The same guard applies here: no adapter means no change. Otherwise the base class
        // notifies the range from removeIndex to insertIndex.
        if (getPresenter()?.getPostList() == null || getStickyAdapter() == null) return
        notifyRangeChangedAsync(removeIndex, insertIndex, insertAtIndex_0)
    }

    /**
     * Tapping the badge hides it, calls scrollToPosition(0) on the list, and asks the view model to retry.
     */
    override fun onClick(view: View) {
        // The base class handles the click first. Only the badge and the FAB ids are handled here.
        super.onClick(view)
        if (view.id == ViewIds.newPostsBadge) {
            binding.root.findViewById<SCTextView>(ViewIds.newPostsBadge).visibility = View.GONE
            // The list jumps without animation to the top before the view model retries loading,
            // so new posts appear in view.
            binding.recyclerView.scrollToPosition(0)
            viewModel.onRetry()
        } else if (view.id == ViewIds.fabCreatePost) {
            openPostCreation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments touches viewModel, which builds it through the factory, so the
        // memory cache's spot must already be set at this point.
        readArguments()
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
        subscribeEvents()
    }

    /**
     * Inflate the menu layout.
     *
     * @param menu     [Menu] menu
     * @param inflater [MenuInflater] inflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.groupFeedMenu, menu)
        val item = menu.findItem(ViewIds.actionFolder)
        // The folder item is visible only when the group and its folder app are both non-null.
        // onViewCreated calls invalidateOptionsMenu after refetching the group so this is
        // evaluated again.
        item.isVisible = viewModel.getGroups() != null && viewModel.getGroups()!!.getFolderApp() != null

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = GroupFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The view model is unregistered and its post store released before the superclass
     * teardown.
     */
    override fun onDestroy() {
        // Runs only on full destruction, not on onDestroyView, so the posts survive while the view
        // is rebuilt.
        viewModel.unregister()
        viewModel.clearPostStore()
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (view != null) {
            // Detaching the listener and the adapter lets the old RecyclerView drop them. The
            // fragment's adapter field still holds the StickyPostAdapter, so getStickyAdapter
            // stays non-null after the view is gone.
            binding.recyclerView.removeOnScrollListener(scrollListener!!)
            binding.recyclerView.adapter = null
        }
        super.onDestroyView()
    }

    /**
     * Displays spam menu options for the select post.
     *
     * @param spamTypes [SpamTypesResult] spam options
     */
    @Subscribe
    fun onFetchSpamTypes(spamTypes: SpamTypesResult) {

        // Shows the spam report dialog only while this fragment class is the current one, posted
        // to the main dispatcher.
        val isInThisPage = FragmentUtils.getInstance().getCurrentFragment(activity) is GroupPostListFragment
        if (!isInThisPage) return
        lifecycleScope.launch(coroutineContextProvider.main) { showSpamReportDialog(spamTypes) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Used for show and hide transactions, where onResume is not called. Showing the fragment
        // again re-runs onFragmentResumed to restore the title and the FAB listener.
        isVisibleToUser = !hidden
        if (!hidden) onFragmentResumed() else SCLogsManager.getInstance()
            .infoCaller("No need to setupActionBar")
    }

   
    /**
     * Starts true and changes only in onHiddenChanged. It gates the FAB bus event so a hidden
     * fragment ignores it.
     */
    private var isVisibleToUser: Boolean = true

    /**
     * Dispatch incoming result to the correct fragment.
     *
     * @param item [MenuItem] selected item
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        // Search receives the whole group parcel plus a from_group flag.
        if (i == ViewIds.actionSearch) {
            if (activity != null) {
                logFirebaseEvent("feedGrp_search_opened")
                val bundle = Bundle()
                bundle.putBoolean("from_group", true)
                bundle.putParcelable("groupdata", viewModel.getGroups())
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity,
                    SearchHomeFragment::class.java,
                    bundle,
                    true,
                    true
                )
            }
        } else if (i == ViewIds.actionInfo) {
            logFirebaseEvent("feedGrp_info_opened")
            openGroupInfo()
        } else if (i == ViewIds.actionFolder) {
            logFirebaseEvent("feedGrp_folder_opened")
            val group = viewModel.getGroups()
            // Throws if there is no group, because of the forced non-null. The folder app opens
            // only when it exists and its url, id and name are all non-empty.
            if (context != null && ObjectHelper.isNotEmpty(group!!.getFolderApp()) && ObjectHelper.isNotEmpty(
                    group.getFolderApp()!!.appUrl
                ) && ObjectHelper.isNotEmpty(group.getFolderApp()!!.appId) && ObjectHelper.isNotEmpty(group.getFolderApp()!!.appName)
            ) {
                // The launch URL is built from the folder app's url and id plus the group id and
                // name, and then handed to MicroAppsFragment as app_url.
                val url = WebAppRepository.getInstance().buildLaunchUrl(
                    requireContext(),
                    group.getFolderApp()?.appUrl,
                    group.getFolderApp()?.appId,
                    viewModel.getGroups()!!.id, viewModel.getGroups()!!.name
                )
                val bundle = Bundle()
                bundle.putString("app_id", group.getFolderApp()!!.appId)
                bundle.putString("app_name", group.getFolderApp()!!.appName)
                bundle.putString("app_url", url)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    requireActivity(),
                    MicroAppsFragment::class.java,
                    bundle, true, false
                )
            }
        }
        // Every branch falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
        // Bus handlers stop receiving events once the fragment is paused.
        unregisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips the title and FAB setup here; onHiddenChanged does it when the
        // fragment is shown.
        if (!isHidden) {
            onFragmentResumed()
        }
        registerEventBus()
        // Asks the view model to update the feed on every resume.
        viewModel.onFeedUpdated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(binding.root)
        // The progress indicator shows only on the first view, when no adapter exists yet. A
        // rebuilt view reuses the old adapter reference.
        if (getStickyAdapter() == null) setProgressVisible(true)
        val group = viewModel.getGroups()
        if (!ObjectHelper.isEmpty(group) && !ObjectHelper.isEmpty(group!!.id)) {
            // The group is refetched by id on the io dispatcher and applied on main. A null result
            // keeps the parcelled group. The menu is invalidated so the folder item's visibility
            // uses the fresh data.
            CoroutineScope(coroutineContextProvider.io).launch {
                val groups = viewModel.getFeedGroupById(group.id)
                withContext(coroutineContextProvider.main) {
                    if (groups != null) {
                        viewModel.setGroup(groups)
                        activity?.invalidateOptionsMenu()
                    }
                }
            }
        }
        // While the creation-success header is pending, the database feed load is skipped.
        if (!isCreationSuccessShown()) {
            lifecycleScope.launch {
                viewModel.getFeedListFromDb()
            }
        }
        // The list must be set up before the FAB, because setupFloatingButton triggers a refresh
        // that updates the list.
        setupRecyclerViewUi()
        setupFloatingButton()
        logScreenView("grp_feed_screen")
        if (showCreationSuccess) {
            showCreationSuccessLayout(view, true)
        } else {
            setProgressVisible(false)
            // With no success header, the progress indicator is hidden and the view model gets a
            // copy of the current posts to decide the empty state.
            viewModel.onEmptyPosts(getPostList())
        }
    }

    fun setupRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        // isScrolledPastThreshold and the scroll listener both depend on this being a
        // LinearLayoutManager.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter gets the copy returned by getPostList, not the view model's own list.
        adapter = StickyPostAdapter(
            getPostList(), true,
            CyroToUtilsMemoryCache.getInstance(), requireContext(),
            ThemeColors.getInstance(getContext())
        )

        recyclerView.adapter = adapter
        scrollListener = object : RecyclerView.OnScrollListener() {
            // Seeded from the saved scrollPosition. On each callback, scrollPosition takes the
            // previous firstVisible before firstVisible is updated. For example, with firstVisible
            // 4, a scroll showing item 6 first leaves scrollPosition 4 and firstVisible 6.
            private var firstVisible: Int = scrollPosition
            private var snapshotFirst: Int = 0
            private var lastVisible: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    scrollPosition = firstVisible
                    firstVisible = layoutManager.findFirstVisibleItemPosition()
                    lastVisible = layoutManager.findLastVisibleItemPosition()
                }
                snapshotFirst = firstVisible
                // Called on every scroll callback, including tiny ones. If the layout manager is
                // null, the last visible position is stale (0 at first).
                notifyPostExpanded()

            }

            private fun notifyPostExpanded() {
                getPresenter()?.onPostExpanded(lastVisible)
            }
        }
        recyclerView.addOnScrollListener(scrollListener!!)
    }

    /**
     * Handles a browser link event while this fragment is the current one.
     */
    @Subscribe
    fun startBrowserActivityEvent(event: UrlInfo) {
        val isInThisPage = FragmentUtils.getInstance().getCurrentFragment(activity) is GroupPostListFragment
        if (!isInThisPage) return
        // Only the current GroupPostListFragment handles the link, through the base class
        // handleYoutubeLink.
        handleYoutubeLink(event)
    }

    /**
     * Opens the video player based on the given URL.
     *
     * @param startVideoPlayerEvent [AttachmentUrlsEvent] AV (audio / video) url
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: AttachmentUrlsEvent) {
        val isInThisPage = FragmentUtils.getInstance().getCurrentFragment(activity) is GroupPostListFragment
        if (!isInThisPage) return
        val url = startVideoPlayerEvent.url
        val thumbUrl = startVideoPlayerEvent.thumbnailUrl
        // A null or empty URL is ignored. The thumbnail URL may be null and is passed as is.
        if (url?.isNotEmpty() == true) {
            // The flag is put on the hosting activity's own intent before the player activity
            // starts.
            requireActivity().intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", url)
            intent.putExtra("video_thumb_url", thumbUrl)
            startActivity(intent)
        }
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // The title comes from syncGroupName, so a name stored in groupName replaces the group's
        // name here.
        openHomeWithMessage(syncGroupName())
        setupFloatingButton()
    }

    fun updateContentAtIndex(
        index: Int,
        refreshForSection: Int,
        pString: String
    ) {
        // The row update runs on main, after the success header hide has been queued.
        hideGroupCreationSuccessScreen()
        // Refresh row item
        lifecycleScope.launch(coroutineContextProvider.main) { updateItemWithString(index, pString) }
    }

    /**
     * Hides the group creation successful complete screen
     */
    private fun hideGroupCreationSuccessScreen() {
        // Acts only once: the first call clears creationSuccessShown, and later calls do nothing.
        // The flag is cleared before the activity check, so if the fragment is detached at that
        // moment the header is not hidden by later calls either.
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (creationSuccessShown) {
                creationSuccessShown = false
                if (activity != null) {
                    showCreationSuccess = false
                    showCreationSuccessLayout(view, false)
                }
            }
        }
    }

    fun addNewPost(post: Post) {
    }

    fun allowUserToPostContent() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // Set on the main dispatcher, like the other view model callbacks.
            allowPostingFlag = true
        }
    }

    fun dontAllowUserToPostContent() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            allowPostingFlag = false
            // setPadding replaces all four paddings, leaving 0 on the left, top and right and 10
            // pixels at the bottom.
            binding.recyclerView.setPadding(0, 0, 0, 10)
        }
    }

    fun getStickyAdapter(): StickyPostAdapter? {
        // Null until setupRecyclerView assigns the adapter. The cast throws if the adapter is of
        // another type.
        return adapter as StickyPostAdapter?
    }

    override fun getPresenter(): FeedContract {
        // The view model is the FeedContract, so the getPresenter()?. calls in this class always
        // have a receiver.
        return viewModel
    }

    fun hideProgressLoader() {
    }

    fun hideStickyFeedsContainer() {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // -1 means the adapter reports no sticky row. Otherwise the decoration at index 0 is
            // swapped for one with its second flag false, and the sticky row gets the removal
            // payload.
            if (stickyIndex != -1) {
                binding.recyclerView.removeItemDecorationAt(0)
                binding.recyclerView.addItemDecoration(CardSpacingDecoration(false, false), 0)
                updateContentAtIndex(
                    stickyIndex,
                    -1,
                    "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED"
                )
            }
        }

    }

    fun insertStickyPostsContent(index: Int) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // Before the adapter exists nothing happens. The pinned posts are copied before they
            // go into the payload.
            if (getStickyAdapter() == null) return@launch
            val stickyPostList =
                getPresenter()?.getPinnedPosts()?.toMutableList()
            if (stickyPostList != null) {
                hideGroupCreationSuccessScreen()
                viewModel.onScrollEnd()
                // With a sticky row already present, the insert payload goes straight to the
                // adapter and scrolls to the start.
                if (stickyIndex != -1) {
                    val stickyPayLoad = StickyPayLoad()
                    stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
                    stickyPayLoad.stickyPostsList = stickyPostList
                    stickyPayLoad.setNeedToScrollToStart(true)
                    updateStickyPayloadAsyncTask(stickyPayLoad)
                } else {
                    // With no sticky row, the spacing decoration at index 0 is swapped and the
                    // adapter makes a placeholder. stickyIndex is read again after
                    // ensureStickyPlaceholder, so it uses whatever position the adapter reports at
                    // that point.
                    binding.recyclerView.removeItemDecorationAt(0)
                    binding.recyclerView.addItemDecoration(CardSpacingDecoration(false, true), 0)
                    getStickyAdapter()?.ensureStickyPlaceholder()
                    insertContentAtIndex(stickyIndex, true)
                    // The payload is sent 200 ms later through uiHandler, after the placeholder
                    // insertion and scroll above.
                    uiHandler.postDelayed({
                        val stickyPayLoad = StickyPayLoad()
                        stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
                        stickyPayLoad.stickyPostsList = stickyPostList
                        stickyPayLoad.setNeedToScrollToStart(true)
                        updateStickyPayloadAsyncTask(stickyPayLoad)

                    }, 200)
                }
            }
        }

    }

    fun insertStickyPostsContentAtIndex(index: Int, insertAtIndex_0: Boolean) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (getStickyAdapter() == null) return@launch
            val stickyPostList =
                getPresenter()?.getPinnedPosts()?.toMutableList()
            if (stickyPostList != null) {
                hideGroupCreationSuccessScreen()
                viewModel.onScrollEnd()
                // With a sticky row present, the at-index payload carries the target index and the
                // caller's scroll flag.
                if (stickyIndex != -1) {
                    val stickyPayLoad = StickyPayLoad()
                    stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
                    stickyPayLoad.stickyPostsList = stickyPostList
                    stickyPayLoad.setIndex(index)
                    stickyPayLoad.setNeedToScrollToStart(insertAtIndex_0)
                    updateStickyPayloadAsyncTask(stickyPayLoad)
                } else {
                    binding.recyclerView.removeItemDecorationAt(0)
                    binding.recyclerView.addItemDecoration(CardSpacingDecoration(false, true), 0)
                    getStickyAdapter()?.ensureStickyPlaceholder()
                    insertContentAtIndex(stickyIndex, true)
                    // In the placeholder branch, the plain insert payload is sent without an
                    // index, using the caller's scroll flag.
                    uiHandler.postDelayed({
                        val stickyPayLoad = StickyPayLoad()
                        stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_INSERT"
                        stickyPayLoad.stickyPostsList = stickyPostList
                        stickyPayLoad.setNeedToScrollToStart(insertAtIndex_0)
                        updateStickyPayloadAsyncTask(stickyPayLoad)
                    }, 200)
                }
            }
        }

    }

    fun isCreationSuccessShown(): Boolean {
        return creationSuccessShown
    }

    fun refreshStickyPostsContentAtIndex(index: Int) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (getStickyAdapter() == null) return@launch
            val stickyPostList =
                getPresenter()?.getPinnedPosts()?.toMutableList()
            if (stickyPostList != null) {

                // Each sticky payload carries a fresh copy of the pinned posts, along with the
                // index to refresh.
                val stickyPayLoad = StickyPayLoad()
                stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX"
                stickyPayLoad.stickyPostsList = stickyPostList
                stickyPayLoad.setIndex(index)
                updateStickyPayloadAsyncTask(stickyPayLoad)
            }
        }
    }

    fun removeAndInsertStickyPostsContentAtIndex(removeIndex: Int, insertIndex: Int, needToScrollToStart: Boolean) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (getStickyAdapter() == null) return@launch
            val stickyPostList =
                getPresenter()?.getPinnedPosts()?.toMutableList()
            if (stickyPostList != null) {

                // The remove and insert positions both travel in one payload, so the adapter
                // applies them as a single update.
                val stickyPayLoad = StickyPayLoad()
                stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX"
                stickyPayLoad.stickyPostsList = stickyPostList
                stickyPayLoad.setRemoveIndex(removeIndex)
                stickyPayLoad.setInsertIndex(insertIndex)
                stickyPayLoad.setNeedToScrollToStart(needToScrollToStart)
                updateStickyPayloadAsyncTask(stickyPayLoad)
            }
        }
    }

    fun onPostAction(postId: String, source: String) {
    }

    fun onPostIdSelected(postId: String) {
    }

    /**
     * Scroll to top when new post is created.
     *
     * @param event [VoidEvent] event
     */
    @Subscribe
    fun onNewPostCreated(event: VoidEvent?) {
        // Scrolls smoothly to the top of the list when a new post is created, on lifecycleScope's
        // default main dispatcher.
        lifecycleScope.launch { binding.recyclerView.smoothScrollToPosition(0) }
    }

    /**
     * Open the same feed for the current post using the branch link
     *
     * @param data [StringPair] first - channel id, second - post id
     */
    @Subscribe
    fun openPostViaBranchLink(data: StringPair?) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // The page check runs inside the coroutine, so it reflects the current fragment at
            // that moment.
            val isInThisPage = FragmentUtils.getInstance().getCurrentFragment(activity) is GroupPostListFragment
            if (!isInThisPage) return@launch
            if (data != null) {
                val postId = data.second
                val channelId: String? = data.first
                // Both the channel id (first) and the post id (second) are required. A missing one
                // drops the event.
                if (postId == null || channelId == null) {
                    return@launch
                }
                val bundle = Bundle()
                bundle.putString("post_id", postId)
                bundle.putBoolean("from_notification", false)
                bundle.putString("channel_id", channelId)
                bundle.putInt("STATE", 0)
                if (activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        FeedDetailFragment::class.java,
                        bundle,
                        true,
                        false
                    )
                }
            }
        }

    }

    override fun startAttachmentScanCheck(postId: String) {
        super.startAttachmentScanCheck(postId)
    }

    fun scrollToPosition(position: Int) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // The scroll happens only while the view exists and the fragment is added to an
            // activity.
            if (view != null && isAdded && activity != null) binding.recyclerView.smoothScrollToPosition(position)
        }
    }

    override fun getPostList(): MutableList<Post> {
        val presenterPostList = getPresenter()?.getPostList()
        if (presenterPostList != null) {
            // toMutableList returns a new list, so changes made by callers do not reach the view
            // model. A null list gives an empty one.
            return presenterPostList.toMutableList()
        }
        return ArrayList()
    }

    override fun getStickyPostsList(): MutableList<Post> {
        // Also a copy, here of the view model's pinned posts.
        return viewModel.getPinnedPosts().toMutableList()
    }

    fun onSpotlightPostsReceived(spotlightPosts: List<Post>) {

    }

    override val stickyIndex: Int get() {
        val postFeedAdapter: PostFeedAdapter? = getStickyAdapter()
        // The adapter's selectedPosition, or -1 when there is no adapter. The sticky methods treat
        // -1 as meaning no sticky row exists.
        return postFeedAdapter?.selectedPosition ?: -1
    }

    fun updateStickyPostsContentAtIndex(
        index: Int,
        refreshForSection: Int,
        pString: String
    ) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            if (getStickyAdapter() == null) return@launch
            val stickyPostList =
                getPresenter()?.getPinnedPosts()?.toMutableList()
            if (stickyPostList != null) {

                // The caller's string is passed to the adapter as the payload for the row at
                // index.
                val stickyPayLoad = StickyPayLoad()
                stickyPayLoad.name = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
                stickyPayLoad.stickyPostsList = stickyPostList
                stickyPayLoad.setIndex(index)
                stickyPayLoad.setPayLoad(pString)
                updateStickyPayloadAsyncTask(stickyPayLoad)
            }
        }
    }

    companion object {
        /**
         * Lets code outside the class reach the private view model. Calling it builds the view
         * model if it does not exist yet.
         */
        fun getGroupViewModelOf(fragment: GroupPostListFragment): GroupPostListViewModel = fragment.viewModel
    }

}
