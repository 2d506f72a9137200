/*
 * Shows the groups to join, first from the local database and then from GroupState events sent by
 * the view model. onViewCreated starts event collection and binds views, onActivityCreated reads
 * stored groups for the current spotId and fetches with 0 when online, onStart registers the view
 * model, and onDestroy unregisters and resets it. The first group list builds the adapter, layout
 * manager and scroll listener, and later lists swap in the view model's full list. Scrolling asks
 * the view model whether more should load, and the adapter's search entry opens a group search
 * screen.
 */
package com.garrivik.milestone.home.chats.groups.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatGroupListViewModel
import app.chat.ChatGroupListViewModelFactory
import app.groups.GroupState
import app.groups.ui.GroupsAdapter
import app.res.ColorRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import chat.ChatManager
import chat.ChatRepository
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is the adapter's OnSearchClickListener, so onClick below handles the adapter's
 * search entry.
 */
class ChatGroupListFragment : BaseFragment(), GroupsAdapter.OnSearchClickListener {

    private var rootLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: GroupsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var emptyText: SCTextView? = null
    private var progressCard: ProgressCardView? = null
    /**
     * Holds the running event collection so that consumeData can skip starting a second one.
     */
    private var eventJob: Job? = null

    /**
     * The factory gets the base fragment's coroutineContextProvider plus shared singletons, and
     * viewModels keeps one instance across configuration changes.
     */
    private val viewModel: ChatGroupListViewModel by viewModels {
        ChatGroupListViewModelFactory(
            coroutineContextProvider,
            CyroToUtilsMemoryCache.getInstance(),
            UserRepository.getInstance(),
            ChatRepository.getInstance(),
            ChatManager.getInstance()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutIds.fragmentChatGroupList, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAdapter()
        // Stored groups are shown whether or not there is a connection, but the fetch with 0 runs
        // only when online.
        if (NetworkUtils.instance.isNetworkConnected())
            viewModel.fetchExploreGroups(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarTintEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is unregistered before its state is reset; register runs on every
        // onStart, but unregister runs only here.
        releaseViewModel()
        viewModel.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter sends the next showGroups down its first branch, which rebuilds the
        // adapter, layout manager and scroll listener on the new RecyclerView.
        adapter = null
    }

    override fun onStart() {
        super.onStart()
        loadGroups()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts before bindViews, so handlers rely on the view fields being null-safe.
        consumeData()
        bindViews(view)
        // The list and the root get the same background color, resolved from the root's context;
        // nothing is tinted if the root was not found.
        rootLayout?.context?.also {
            ColoriseUtil.coloriseBackgroundView(
                recyclerView,
                ContextCompat.getColor(
                    it,
                    ColorRes.background
                )
            )
            ColoriseUtil.coloriseBackgroundView(
                rootLayout,
                ContextCompat.getColor(
                    it,
                    ColorRes.background
                )
            )
        }
    }

    private fun bindViews(view: View) {
        rootLayout = view.findViewById(ViewIds.rootLayout)
        recyclerView = view.findViewById(ViewIds.chatGroupList)
        emptyText = view.findViewById(ViewIds.emptyText)
        progressCard = view.findViewById(ViewIds.progressCard)
    }

    private fun consumeData() {
        // Events are collected on the io context, and each one is handled on main because handlers
        // touch views. This is called from onViewCreated, and only one collection runs at a time,
        // for as long as lifecycleScope is active.
        if (eventJob?.isActive == true) return
        val events = viewModel.getEventFlow()
        eventJob = lifecycleScope.launch(coroutineContextProvider.io) {
            events.consumeEach { event ->
                withContext(coroutineContextProvider.main) {
                    // The cast assumes each event is a GroupState, and any other type throws
                    // ClassCastException inside the collecting coroutine.
                    handleEvent(event as GroupState)
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // If the layout manager is missing, each value falls back to 0 before shouldLoadMore
            // decides.
            val total = layoutManager?.itemCount ?: 0
            val lastPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
            val child = layoutManager?.childCount ?: 0
            val shouldLoad = viewModel.shouldLoadMore(total, lastPosition, child)
            if (shouldLoad)
                // This only shows the progress card; a Toggle event or the next update in
                // showGroups hides it.
                setLoading(true)
        }
    }

    private fun initAdapter() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            // The stored list is read on io, then the code switches to main to touch views.
            val resp = ChatRepository.getInstance().getExploreChatListFromDb(
                CyroToUtilsMemoryCache.getInstance().spotId
            )
            withContext(coroutineContextProvider.main) {
                // A null or empty groupsToJoin puts the noGroupsToJoin string into the empty-text
                // view through showToastResAsync.
                if (resp.groupsToJoin == null || resp.groupsToJoin?.size == 0)
                    showToastResAsync(StringIds.noGroupsToJoin)
                else
                    showGroups(resp.groupsToJoin ?: arrayListOf())
            }
        }
    }

    private fun showGroups(groups: List<Groups>) {
        recyclerView?.visibility = View.VISIBLE
        emptyText?.visibility = View.GONE
        // The first call hands the given list, cast to MutableList, to a new adapter and attaches
        // the scroll listener once.
        if (adapter == null) {
            adapter = GroupsAdapter(
                groups as MutableList<Groups>,
                this
            )
            layoutManager = LinearLayoutManager(recyclerView?.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
            recyclerView?.addOnScrollListener(scrollListener)
        } else {
            // Later calls treat groups as a new batch and replace the adapter data with the view
            // model's whole list.
            setLoading(false)
            adapter?.setGroups(
                viewModel.getGroupList() as MutableList<Groups>
            )
            val startPosition = viewModel.getGroupList().size - groups.size
            val endPosition = viewModel.getGroupList().size - 1
            // With 30 groups in the view model and a batch of 10, start is 20 and end is 29; 20 is
            // below 30, so the whole list is redrawn. Any non-empty batch takes this branch, and
            // only an empty batch reaches the range insert.
            if (startPosition < viewModel.getGroupList().size)
                adapter?.notifyDataSetChanged()
            else
                adapter?.notifyItemRangeInserted(startPosition, endPosition)
        }

    }

    private fun handleEvent(event: GroupState) {
        // Each GroupState case maps to one view update; a Selected event without a group passes
        // Groups("") for that position.
        when (event) {
            is GroupState.Text -> showMessage(event.text)
            is GroupState.Count -> showToastResAsync(event.count)
            is GroupState.Loaded -> showGroups(event.groups ?: arrayListOf())
            is GroupState.ErrorMessage -> showSnackbar(event.message)
            is GroupState.Toggle -> setLoading(event.enabled)
            is GroupState.Cleared -> scrollToTop()
            is GroupState.Selected ->
                updateGroupItem(event.group ?: Groups(""), event.position)
        }
    }

    override fun showToastResAsync(countText: Int) {
        // The string resource appears in the empty-text view through showMessage, hiding the list,
        // rather than as a toast.
        showMessage(getString(countText))
    }

    private fun showSnackbar(message: String?) {
        // Nothing happens when detached or when the message is null or empty; otherwise the
        // snackbar is anchored to the activity content view and the list is redrawn.
        if (activity != null && message != null && message.isNotEmpty()) {
            Snackbar.make(
                requireActivity().window.decorView.findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
            ).show()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showMessage(message: String?) {
        // A null or empty message keeps the previous text, but the list is still hidden and the
        // empty text is shown and tinted.
        if (message != null && message.isNotEmpty())
            emptyText?.text = message
        recyclerView?.visibility = View.GONE
        emptyText?.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            emptyText,
            ThemeColors.getInstance(
                emptyText?.context
            ).textDarkColor
        )
    }

    /**
     * Open search screen
     */
    override fun onClick() {
        Logger.debugCaller("on Search click")
        logFirebaseEvent("search_open_from_joinChatListTab")
        // The extra_search_in argument carries the group chat scope to
        // SearchInGroupChatListFragment, which FragmentUtils loads into the activity.
        val data = Bundle()
        data.putString(
            "extra_search_in",
            "search_in_chat_GROUP"
        )
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(
                activity,
                SearchInGroupChatListFragment::class.java,
                data,
                true,
                false
            )
    }

    private fun updateGroupItem(group: Groups, position: Int) {
        // Replaces one row through the adapter, and does nothing if no adapter exists.
        adapter?.updateGroup(group, position)
    }

    fun setLoading(visible: Boolean) {
        if (visible) {
            progressCard?.visibility = View.VISIBLE
            // The card background is set to white each time it is shown.
            progressCard?.setBackgroundColor(Color.WHITE)
        } else
            progressCard?.visibility = View.GONE
    }

    fun loadGroups() {
        // Called from every onStart.
        viewModel.register()
    }

    fun scrollToTop() {
        // Runs when a Cleared event arrives.
        recyclerView?.scrollToPosition(0)
    }

    fun releaseViewModel() {
        viewModel.unregister()
    }
}
