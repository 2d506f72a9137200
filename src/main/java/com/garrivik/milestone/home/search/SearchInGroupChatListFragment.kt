/*
 * Searches groups or chats, with the mode taken from the "extra_search_in" argument. In the two
 * group modes a submitted query asks the view model for server results page by page. In the two
 * chat modes each keystroke filters chat and group lists loaded from ChatRepository. View-model
 * events arrive on a channel read in consumeData and go through handleDataModel on the main
 * thread. Results fill GroupListAdapter, and every adapter change is copied back to the view model
 * by pushAdapterItems. The paging fields page and endReached are shared by searchFromServer,
 * processSearchResults and the scroll listener. searchIn must be set before viewModel is first
 * read.
 */
package com.garrivik.milestone.home.search

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groups3.GroupsApiClient
import app.binding.RecyclerListBinding
import app.callback.ChatBotFormCallback
import chat.ChatRepository
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessScrollListener
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt
import app.extensions.containsIgnoreCase
import app.feed5.GroupFeedRepository
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.R
import app.groups2.FeedItem
import app.groups2.GroupFeedViewModelFactory
import app.groups2.GroupListAdapter
import app.groups2.SearchGroupChatListViewModel
import app.groups2.GroupEvent
import app.theme.GenericSpotTheme
import app.theme.ThemeColors

/**
 * Searches joined or unjoined groups through the server, and chats locally.
 */
class SearchInGroupChatListFragment : BaseFragment(), ChatBotFormCallback {

    /**
     * View binding assigned in onCreateView. Every method that touches it must run only after the
     * view exists.
     */
    private lateinit var fragmentSearchInGroupChatBinding: RecyclerListBinding
    private var rootLayout: ConstraintLayout? = null
    private var emptyView: View? = null
    private var searchView: SearchView? = null
    /**
     * Holds all rows on screen. Methods that change it call pushAdapterItems afterwards so the
     * view model sees the same list.
     */
    private var resultsAdapter: GroupListAdapter? = null
    /**
     * Unjoined groups loaded from the database. This is an ArrayList so removeJoinedGroup can
     * remove entries by index.
     */
    private var unjoinedGroups: ArrayList<Groups>? = null
    private var joinedGroups: List<Groups>? = null
    /**
     * Chat list used by the local chat search. It is filled on an IO coroutine and replaced after
     * a membership change.
     */
    private var chatListModel: GroupChatListModel? = null
    /**
     * Explore list whose groupsToJoin feeds the "groups to join" section of the local group
     * search.
     */
    private var groupListModel: GroupChatListModel? = null
    /**
     * Set once a server page comes back with fewer than 20 results, which stops onLoadMore from
     * asking for more.
     */
    private var endReached = false
    /**
     * Next page number to request. Each request passes page++, so the first request sends 0 and
     * leaves 1 here for the next scroll.
     */
    private var page = 0
    private var scrollListener: EndlessScrollListener? = null
    /**
     * Search mode. The code compares it with four strings: search_in_group_joined,
     * search_in_group_unjoined, search_in_chat and search_in_chat_GROUP. It becomes null when the
     * fragment has no arguments.
     */
    private var searchIn: String? = "search_in_group_joined"
    /**
     * Current query text. Server results for any other text are dropped.
     */
    private var searchQuery = ""
    /**
     * Adapter callback for a join tap. It forwards the group id to joinGroup.
     */
    private val groupJoinListener =
        GroupListAdapter.OnGroupJoinListener { groupId: String -> joinGroup(groupId) }

    companion object


    /**
     * Created lazily on first access, which happens in consumeData. The factory gets searchIn at
     * that moment through getSearchText.
     */
    private val viewModel: SearchGroupChatListViewModel by viewModels {
        GroupFeedViewModelFactory(
            getSearchText(),
            GroupFeedRepository.getInstance(coroutineContextProvider),
            GroupsApiClient.getInstance(),
            coroutineContextProvider
        )
    }

    /**
     * Ignores results whose searchText is not the same as the current query according to
     * ObjectHelper.isSame, so a late reply to an older query cannot overwrite newer results.
     */
    private fun onSearchResultIfMatching(searchText: String, page: Int, results: List<Groups>?) {
        if (!ObjectHelper.isSame(searchText, searchQuery)) return
        processSearchResults(page, results)
    }

    /**
     * Page 0 replaces the list and later pages are appended. An empty page 0 shows the empty
     * state. An empty later page changes nothing and leaves endReached as it was.
     */
    private fun processSearchResults(page: Int, groups: List<Groups>?) {
        val results = arrayListOf<FeedItem>()
        if (!ObjectHelper.isEmpty(groups)) {
            val matchedResults = matchGroups(groups!!)
            if (!ObjectHelper.isEmpty(matchedResults)) results.addAll(matchedResults)
        }
        Logger.debugCaller("search result: $results")
        if (page == 0 && ObjectHelper.isEmpty(results)) {
            showEmptyState()
            return
        }

        if (!ObjectHelper.isEmpty(results)) {
            // A short page is taken as the last one. For example, a page of 12 sets endReached,
            // while a page of 20 leaves further loading possible.
            if (results.size < 20) endReached = true
            if (page == 0) {
                replaceSearchResults(results)
            } else {
                if (page > 0) appendSearchResults(results)
            }
        }
    }

    /**
     * Filters only the data already loaded in memory. In either group mode no branch matches, so
     * the result is empty and the empty state is shown.
     */
    private fun performLocalSearch() {
        Logger.debugCaller("searching for $searchQuery in $searchIn")
        val results = arrayListOf<FeedItem>()
        if (ObjectHelper.isExactlySame(searchIn, "search_in_chat")) {
            addChatMatches(results)
        } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP")) {
            addGroupMatches(results)
        }
        Logger.debugCaller("search result: $results")
        if (ObjectHelper.isEmpty(results)) showEmptyState()
        else replaceSearchResults(results)
    }

    /**
     * In the group modes this resets paging and asks for page 0 of the current query. Any other
     * mode falls back to the in-memory search.
     */
    private fun searchFromServer() {
        when {
            ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined") -> {
                page = 0
                endReached = false
                // The scroll listener is reset on the main dispatcher so its own page count starts
                // over together with page and endReached.
                lifecycleScope.launch(coroutineContextProvider.main) { scrollListener?.reset() }
                viewModel.getUnjoinedGroupWithName(
                    searchQuery,
                    page++,
                    getUserId()
                )
            }

            ObjectHelper.isExactlySame(searchIn, "search_in_group_joined") -> {
                page = 0
                endReached = false
                lifecycleScope.launch(coroutineContextProvider.main) { scrollListener?.reset() }
                viewModel.getJoinedGroupWithName(
                    searchQuery,
                    page++,
                    getUserId()
                )
            }

            else -> performLocalSearch()
        }
    }

    /**
     * Scans the same chat list twice: first for direct chats matched by newUser name, then for
     * group chats matched by group name. Each non-empty section gets a header row with id 100. A
     * chat whose two names both match appears in both sections.
     */
    private fun addChatMatches(results: ArrayList<FeedItem>) {
        val chats = chatListModel?.chats
        if (chats != null && ObjectHelper.isNotEmpty(chats)) {
            val matchedResults = matchNewUsers(chats)
            if (!ObjectHelper.isEmpty(matchedResults)) {
                results.add(FeedItem(100, R.string.direct_chats))
                results.addAll(matchedResults)
            }
        }
        if (chats != null && ObjectHelper.isNotEmpty(chats)) {
            val matchedResults = matchChats(chats)
            if (!ObjectHelper.isEmpty(matchedResults)) {
                results.add(FeedItem(100, R.string.group_chats))
                results.addAll(matchedResults)
            }
        }
    }

    /**
     * Builds group chats from chatListModel, then joinable groups from groupListModel. Each
     * section that has matches gets its own header.
     */
    private fun addGroupMatches(results: ArrayList<FeedItem>) {
        val chats = chatListModel?.chats
        if (chats != null && ObjectHelper.isNotEmpty(chats)) {
            val matchedResults = matchChats(chats)
            if (!ObjectHelper.isEmpty(matchedResults)) {
                results.add(FeedItem(100, R.string.group_chats))
                results.addAll(matchedResults)
            }
        }

        val groups = groupListModel?.groupsToJoin
        if (groups != null && ObjectHelper.isNotEmpty(groups)) {
            val matchedResults = matchGroups(groups)
            if (!ObjectHelper.isEmpty(matchedResults)) {
                results.add(FeedItem(100, R.string.groups_to_join))
                results.addAll(matchedResults)
            }
        }
    }

    /**
     * Wraps each group as a row with id 101. In the two server modes every group is kept whatever
     * its name, so name filtering applies only in the local modes.
     */
    private fun matchGroups(groups: List<Groups>): List<FeedItem> {
        val result = arrayListOf<FeedItem>()
        for (group in groups) {
            if (group.name.containsIgnoreCase(searchQuery) ||
                ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined") ||
                ObjectHelper.isExactlySame(searchIn, "search_in_group_joined")
            ) {
                result.add(FeedItem(101, group))
            }
        }
        return result
    }

    /**
     * Keeps chats whose group name contains the query, ignoring case. Chats with no group or an
     * empty group name are skipped.
     */
    private fun matchChats(chats: List<Chats>): List<FeedItem> {
        val result = arrayListOf<FeedItem>()
        for (chat in chats) {
            Logger.debugCaller("matching with name: ${chat.group}")
            if (!ObjectHelper.isEmpty(chat.group) &&
                !ObjectHelper.isEmpty(chat.group?.name) &&
                chat.group?.name?.let { it.containsIgnoreCase(searchQuery) } == true
            ) {
                Logger.debugCaller("$searchQuery matched with ${chat.group?.name}")
                val model =
                    FeedItem(103, chat)
                Logger.debugCaller("value of model: $model" + "value of chat : $chat")
                result.add(model)
            }
        }
        return result
    }

    /**
     * Keeps chats whose newUser name contains the query, ignoring case, and wraps each one as a
     * row with id 102. The click handler uses that id to open a direct chat.
     */
    private fun matchNewUsers(chats: List<Chats>): List<FeedItem> {
        val result = arrayListOf<FeedItem>()
        for (chat in chats) {
            Logger.debugCaller("matching with name: ${chat.user}")
            if (!ObjectHelper.isEmpty(chat.newUser) && !ObjectHelper.isEmpty(chat.newUser?.name) &&
                chat.newUser?.name?.let { it.containsIgnoreCase(searchQuery) } == true
            ) {
                Logger.debugCaller("$searchQuery matched with ${chat.user}")
                val model =
                    FeedItem(102, chat)
                Logger.debugCaller("value of model: $model" + "value of chat : $chat")
                result.add(model)
            }
        }
        return result
    }

    /**
     * Picks the message by mode: group modes say no groups were found, chat modes say no chats
     * were found. The list is hidden either way.
     */
    private fun showEmptyState() {
        val isJoinedGroups = ObjectHelper.isExactlySame(searchIn, "search_in_group_joined")
        if (isJoinedGroups || ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined")) {
            fragmentSearchInGroupChatBinding.emptyTextView.text = getText(R.string.no_groups_found)
        } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat") || ObjectHelper.isExactlySame(
                searchIn,
                "search_in_chat_GROUP"
            )
        ) {
            fragmentSearchInGroupChatBinding.emptyTextView.text = getText(R.string.no_chats_found)
        }
        fragmentSearchInGroupChatBinding.emptyTextView.visibility = View.VISIBLE
        fragmentSearchInGroupChatBinding.recyclerView.visibility = View.GONE
    }

    /**
     * Removes the first unjoined group with the same id, then lets the adapter update the row at
     * index.
     */
    private fun removeJoinedGroup(group: Groups, index: Int) {
        val joinedGroupIndex = -1
        val groupsToJoinsize = ObjectHelper.getSize(unjoinedGroups)
        for (i in 0 until groupsToJoinsize) {
            val joinedGroupId = unjoinedGroups?.get(i)?.id
            if (ObjectHelper.isExactlySame(joinedGroupId, group.id)) {
                unjoinedGroups?.removeAt(i)
                // The break is needed because the loop bound was read before removeAt. Going on
                // after a removal would read past the end of the shortened list.
                break
            }
        }
        Logger.debugCaller("joined at index $joinedGroupIndex")
        resultsAdapter?.updateGroup(group, index)
        pushAdapterItems()
    }

    /**
     * Passes the group to the adapter's addGroupToSearch and shows the empty state if the adapter
     * is empty afterwards.
     */
    private fun removeGroupFromAdapter(group: Groups) {
        resultsAdapter?.addGroupToSearch(group)
        pushAdapterItems()
        if ((resultsAdapter?.itemCount ?: 0) == 0) showEmptyState()
    }

    /**
     * Showing progress is deferred with post, so it runs on a later turn of the main thread.
     * Hiding progress happens at once.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            fragmentSearchInGroupChatBinding.recyclerView.post { onLoadingFinished(isLoading) }
        } else {
            resultsAdapter?.hideProgress()
            pushAdapterItems()
        }
    }

    private fun onLoadingFinished(isLoading: Boolean) {
        if (isLoading) {
            resultsAdapter?.showProgress()
            pushAdapterItems()
        }
    }

    /**
     * Sends each view-model event to its handler. Both kinds of search result go through the same
     * query check before they are processed.
     */
    private fun handleDataModel(model: GroupEvent) {
        when (model) {
            is GroupEvent.GroupAtPosition -> onGroupJoined(model.group, model.position)
            is GroupEvent.GroupSelected -> onGroupLeft(model.group)
            is GroupEvent.GroupWithFlag -> updateChatList(model.group, model.flag)
            is GroupEvent.ActiveChange -> onRefreshRequested(model.enabled)
            is GroupEvent.SearchResults -> onSearchResult(model.searchText, model.page, model.results)
            is GroupEvent.SearchPage -> onSearchResultIfMatching(model.searchText, model.page, model.results)
            is GroupEvent.VisibilityChange -> setProgressVisible(model.visible)
        }
    }

    /**
     * Shows the list, hides the empty text, then swaps in the new rows.
     */
    private fun replaceSearchResults(results: java.util.ArrayList<FeedItem>) {
        fragmentSearchInGroupChatBinding.emptyTextView.visibility = View.GONE
        fragmentSearchInGroupChatBinding.recyclerView.visibility = View.VISIBLE
        resultsAdapter?.setItems(results)
        pushAdapterItems()
    }

    private fun appendSearchResults(results: ArrayList<FeedItem>) {
        fragmentSearchInGroupChatBinding.emptyTextView.visibility = View.GONE
        fragmentSearchInGroupChatBinding.recyclerView.visibility = View.VISIBLE
        resultsAdapter?.appendItems(results)
        pushAdapterItems()
    }

    /**
     * The adapter gets the current mode, or "" when searchIn is null. This must run after searchIn
     * is read from the arguments.
     */
    private fun setupRecyclerView() {
        resultsAdapter = GroupListAdapter(
            searchIn ?: "",
            ThemeColors.getInstance(context),
            GenericSpotTheme.Companion.from(context),
            DisplayUtils.getInstance(),
            FeedUtils.getInstance()
        )
        resultsAdapter?.setListener(groupJoinListener)
        val linearLayoutManager =
            LinearLayoutManager(activity)
        fragmentSearchInGroupChatBinding.recyclerView.layoutManager = linearLayoutManager
        fragmentSearchInGroupChatBinding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )
        fragmentSearchInGroupChatBinding.recyclerView.adapter = resultsAdapter
        RecyclerViewExtKt.addOnItemClickListener(fragmentSearchInGroupChatBinding.recyclerView, object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // The click opens a screen only for certain row and mode pairs. Any other pair
                // does nothing.
                val item = resultsAdapter?.getItem(position) ?: return
                // Group rows open the group's post list only in joined mode and only when the user
                // is a member.
                if (item.id == 101 && ObjectHelper.isExactlySame(
                        searchIn,
                        "search_in_group_joined"
                    ) && item.group.isMember
                ) {
                    val groupPayload = Bundle().apply {
                        putParcelable("group", item.group)
                    }
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        GroupPostListFragment::class.java,
                        groupPayload,
                        true,
                        true
                    )
                } else if (item.id == 103 && (
                            ObjectHelper.isExactlySame(
                                searchIn,
                                "search_in_chat"
                            )
                                    || ObjectHelper.isExactlySame(
                                searchIn,
                                "search_in_chat_GROUP"
                            )
                            )
                ) {
                    // The id and name come from item.group when it is set, otherwise from the
                    // chat's group. Either can be null in the bundle.
                    val groupId = if (item.group != null) item.group.id else item.chats.group?.id
                    val groupName =
                        if (item.group != null) item.group.name else item.chats.group?.name
                    var chatPayload = Bundle().apply {
                        putString("groupId", groupId)
                        putString("groupName", groupName)
                    }
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        context as Activity,
                        ChatFragment::class.java,
                        chatPayload,
                        true,
                        true
                    )
                } else if (item.id == 102 && ObjectHelper.isExactlySame(
                        searchIn,
                        "search_in_chat"
                    )
                ) {
                    // Builds a direct-chat payload from newUser. The id and name become empty
                    // strings when newUser is null.
                    val chat = item.chats
                    val targetUserId = chat.newUser?.id ?: ""
                    val targetUserName = chat.newUser?.name ?: ""
                    val chatPayload = Bundle().apply {
                        putString("targetUsersId", targetUserId)
                        putString("groupName", targetUserName)
                        putParcelable("newUserObject", chat.newUser)
                        putBoolean("isBlocked", chat.isBlocked)
                        putString("userProfileImage", chat.newUser?.profileImage ?: null)
                    }
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        context as Activity,
                        ChatFragment::class.java,
                        chatPayload,
                        true,
                        true
                    )
                }
            }
        })

        // The page argument of onLoadMore is ignored. Requests use the fragment's own page
        // counter, which searchFromServer resets.
        scrollListener = object : EndlessScrollListener(
            linearLayoutManager,
            EndlessScrollListener.ScrollEdge.BOTTOM
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                val adapterSize = resultsAdapter?.itemCount ?: 0
                // More results are loaded only when the list has at least 20 rows, no search is
                // running and the last page has not arrived. For example, after a full first page
                // the counter is 1, so a scroll to the bottom asks for page 1 and moves the
                // counter to 2.
                if (adapterSize >= 20 && !viewModel.isSearching() && !endReached) {
                    when {
                        ObjectHelper.isExactlySame(
                            searchIn,
                            "search_in_group_unjoined"
                        ) ->
                            viewModel.getUnjoinedGroupWithName(
                                searchQuery,
                                this@SearchInGroupChatListFragment.page++,
                                getUserId()
                            )

                        ObjectHelper.isExactlySame(
                            searchIn,
                            "search_in_group_joined"
                        ) ->
                            viewModel.getJoinedGroupWithName(
                                searchQuery,
                                this@SearchInGroupChatListFragment.page++,
                                getUserId()
                            )
                    }
                }
            }
        }
        fragmentSearchInGroupChatBinding.recyclerView.addOnScrollListener(scrollListener!!)
    }

    /**
     * searchQuery is cleared before the checks, so the branch that runs hides both the empty text
     * and the list.
     */
    private fun resetSearch() {
        searchQuery = ""
        searchView?.setQuery("", false)
        if (ObjectHelper.isExactlySame(searchIn, "search_in_chat") && !ObjectHelper.isEmpty(searchQuery)) {
            getChatListForSearch()
        } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP") && !ObjectHelper.isEmpty(searchQuery)) {
            getChatGroupListForSearch()
        } else {
            fragmentSearchInGroupChatBinding.emptyTextView.visibility = View.GONE
            fragmentSearchInGroupChatBinding.recyclerView.visibility = View.GONE
        }
    }

    /**
     * Colors the root background and the empty-text view from ThemeColors. rootLayout may be null
     * here.
     */
    private fun applyColors() {
        ColoriseUtil.coloriseBackgroundView(
            rootLayout,
            ThemeColors.getInstance(rootLayout?.context)
                .getTertiaryLightColor()
        )
        ColoriseUtil.coloriseText(
            fragmentSearchInGroupChatBinding.emptyTextView,
            ThemeColors.getInstance(fragmentSearchInGroupChatBinding.emptyTextView.context)
                .getTextDarkColor()
        )
    }

    /**
     * Same query check as onSearchResultIfMatching. It handles SearchResults events and can also
     * be called from outside.
     */
    fun onSearchResult(searchText: String, page: Int, groups: List<Groups>?) {
        if (!ObjectHelper.isSame(searchText, searchQuery)) return
        processSearchResults(page, groups)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Sets up the search field: full width, expanded, focused, with a hint by mode. In any other
     * mode the hint is a single space.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setQuery(searchQuery, false)
        searchView?.apply {
            maxWidth = Int.MAX_VALUE
            isIconified = false
            requestFocusFromTouch()
            queryHint = when {
                ObjectHelper.isExactlySame(
                    searchIn,
                    "search_in_group_joined"
                ) -> getString(R.string.search_groups)

                ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined") -> getString(R.string.search_groups)
                ObjectHelper.isExactlySame(searchIn, "search_in_chat") -> getString(R.string.search_chats)
                ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP") -> getString(R.string.search_chats)
                else -> " "
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Clearing the text also clears the results. Non-empty text starts over at page 0
                // and searches at once only in the chat modes. The group modes wait for submit.
                private fun onTextChanged(newText: String?) {
                    searchQuery = newText ?: ""
                    if (ObjectHelper.isEmpty(searchQuery)) {
                        resultsAdapter?.setItems(arrayListOf())
                        pushAdapterItems()
                    } else {
                        page = 0
                        if (!ObjectHelper.isExactlySame(searchIn, "search_in_group_joined") &&
                            !ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined")
                        ) performLocalSearch()
                    }
                }

                // Returning true marks the submit as handled by this listener. The keyboard is
                // hidden after the search starts.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    searchQuery = query ?: ""
                    searchFromServer()
                    DisplayUtils.getInstance().hideKeyboard(searchView)
                    return true
                }

                // Returning false leaves the SearchView's default handling in place.
                override fun onQueryTextChange(newText: String?): Boolean {
                    onTextChanged(newText)
                    return false
                }
            })
            // Closing the search view leaves the screen through onCloseSearch.
            setOnCloseListener { onCloseSearch() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentSearchInGroupChatBinding = RecyclerListBinding.inflate(inflater, container, false)
        return fragmentSearchInGroupChatBinding.root
    }

    /**
     * The adapter listener is removed here so join taps cannot call joinGroup once the view is
     * gone.
     */
    override fun onDestroyView() {
        resetSearch()
        clearAdapterListener()
        DisplayUtils.getInstance().hideKeyboard(searchView)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops delayed updateChatList calls still queued once the fragment is gone.
        uiHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * When the fragment becomes visible again it runs the same steps as onResume. The keyboard is
     * hidden on every change.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        DisplayUtils.getInstance().hideKeyboard(view)
        if (!hidden) {
            onFragmentResumed()
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /**
     * searchIn is read before consumeData, so the view model's first access sees the mode from the
     * arguments. The data load for the mode then starts on an IO coroutine.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.root_layout)
        emptyView = view.findViewById(R.id.empty_view)
        searchIn = arguments?.getString("extra_search_in", "search_in_group_joined")
        consumeData()
        when {
            ObjectHelper.isExactlySame(
                searchIn,
                "search_in_chat"
            ) -> getChatListForSearch()

            ObjectHelper.isExactlySame(
                searchIn,
                "search_in_chat_GROUP"
            ) -> getChatGroupListForSearch()

            ObjectHelper.isExactlySame(
                searchIn,
                "search_in_group_unjoined"
            ) -> getUnjoinedGroupForSearch()

            ObjectHelper.isExactlySame(
                searchIn,
                "search_in_group_joined"
            ) -> getJoinedGroupForSearch()
        }

        if (this.view != null) {
            onFragmentResumed()
            applyColors()
            setupRecyclerView()
        }
    }

    /**
     * Calls openHomeWithMessage with a single space on every resume.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(" ")
    }

    /**
     * Loads groups with the flag set to false for the cached spotId, or for "" when there is none.
     */
    private fun getUnjoinedGroupForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            unjoinedGroups = ArrayList(GroupFeedRepository.getInstance(coroutineContextProvider)
                .getJoinGroupListFromDB(
                    CyroToUtilsMemoryCache.getInstance().spotId ?: "",
                    false
                ))
        }
    }

    /**
     * Does nothing when no spotId is cached.
     */
    private fun joinGroup(groupId: String) {
        val spotId = CyroToUtilsMemoryCache.getInstance().spotId
        if (spotId != null) {
            viewModel.joinGroup(groupId, spotId)
        }
    }

    private fun clearAdapterListener() {
        resultsAdapter?.setListener(null)
    }

    private fun setProgressVisible(visible: Boolean) {
        fragmentSearchInGroupChatBinding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads both chat lists on the IO dispatcher, then applies the update on the main dispatcher
     * because applyGroupUpdate changes fields that the UI reads.
     */
    private fun updateGroupMembershipAsync(status: Boolean, group: Groups) {
        lifecycleScope.launch(coroutineContextProvider.io) {
            val myGroups = ChatRepository.getInstance()
                .getGroupChatList(CyroToUtilsMemoryCache.getInstance().spotId)
            val exploreGroups = ChatRepository.getInstance()
                .getExploreChatListFromDb(CyroToUtilsMemoryCache.getInstance().spotId)
            withContext(coroutineContextProvider.main) {
                applyGroupUpdate(status, group, exploreGroups, myGroups)
            }
        }
    }

    /**
     * When flag is true the group is marked as a member and removed from the joinable list by id.
     * For example, explore ids a, b and c with b joined leave a and c. When flag is false the
     * matching explore group is set to "pending". Both branches store the updated data through
     * ChatRepository.
     */
    private fun applyGroupUpdate(
        flag: Boolean,
        group: Groups,
        exploreGroups: GroupChatListModel,
        myGroups: GroupChatListModel
    ) {
        if (flag) {
            group.isMember = true
            val groups = exploreGroups.groupsToJoin
            var updatedGroups: ArrayList<Groups>? = null
            if (groups != null) {
                updatedGroups = java.util.ArrayList()
                for (o in groups) {
                    if (o.id != group.id) {
                        updatedGroups.add(o)
                    }
                }
            }
            chatListModel = myGroups
            // The filtered list built from exploreGroups is put into the existing groupListModel.
            // Nothing is assigned when groupListModel is null.
            groupListModel?.groupsToJoin = updatedGroups
            ChatRepository.getInstance().storeJoinedChatData(
                myGroups,
                CyroToUtilsMemoryCache.getInstance().spotId
            )
            ChatRepository.getInstance()
                .storeExploreChatData(groupListModel)
        } else {
            val groups = exploreGroups.groupsToJoin
            if (groups != null) {
                for (o in groups) {
                    if (o.id == group.id)
                        o.status = "pending"
                }
            }
            groupListModel = exploreGroups
            ChatRepository.getInstance()
                .storeExploreChatData(groupListModel)
        }
    }

    /**
     * Reads every event from the view model's channel on the IO dispatcher and handles each one on
     * the main dispatcher, so handlers can change views.
     */
    private fun consumeData() {
        val events = viewModel.getEventFlow()
        lifecycleScope.launch(coroutineContextProvider.io) {
            events.consumeEach {
                withContext(coroutineContextProvider.main) {
                    // Assumes every event is a GroupEvent. Any other type
                    // throws ClassCastException.
                    handleDataModel(it as GroupEvent)
                }
            }
        }
    }

    /**
     * Loads both the group chat list and the explore list, which the search_in_chat_GROUP mode
     * needs.
     */
    private fun getChatGroupListForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            chatListModel = ChatRepository.getInstance()
                .getGroupChatList(CyroToUtilsMemoryCache.getInstance().spotId)
            groupListModel = ChatRepository.getInstance()
                .getExploreChatListFromDb(CyroToUtilsMemoryCache.getInstance().spotId)
        }
    }

    /**
     * Loads only the group chat list, which holds both direct and group chats for search_in_chat.
     */
    private fun getChatListForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            chatListModel = ChatRepository.getInstance()
                .getGroupChatList(CyroToUtilsMemoryCache.getInstance().spotId)
        }
    }

    /**
     * Returning true tells the SearchView the close was handled, so it does not collapse on its
     * own.
     */
    private fun onCloseSearch(): Boolean {
        this@SearchInGroupChatListFragment.onBackPressedCompat(activity)
        return true
    }

    private fun getAdapterItems(): List<FeedItem>? {
        return resultsAdapter?.getItems()
    }

    /**
     * Same load as getUnjoinedGroupForSearch but with the flag set to true. The result is kept as
     * a read-only list.
     */
    private fun getJoinedGroupForSearch() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            joinedGroups = GroupFeedRepository.getInstance(coroutineContextProvider)
                .getJoinGroupListFromDB(
                    CyroToUtilsMemoryCache.getInstance().spotId ?: "",
                    true
                )
        }
    }

    /**
     * Returns the search mode, not the query text. The factory receives it when viewModel is
     * created.
     */
    private fun getSearchText(): String = searchIn ?: ""

    fun updateChatList(group: Groups, status: Boolean) {
        // Waits 500 ms before re-reading the chat lists. Each call posts its own delayed update.
        uiHandler.postDelayed({
            updateGroupMembershipAsync(status, group)
        }, 500)
    }

    /**
     * Copies the adapter's rows to the view model after each adapter change. This passes null when
     * there is no adapter.
     */
    fun pushAdapterItems() {
        viewModel.setItems(getAdapterItems())
    }

    fun onRefreshRequested(active: Boolean) {
        runOnUi { onLoadingChanged(active) }
    }

    /**
     * Returns the cached spotId, or "" when there is none. Server searches send it as the user id.
     */
    fun getUserId(): String {
        return CyroToUtilsMemoryCache.getInstance().spotId ?: ""
    }

    /**
     * Handles GroupAtPosition events: removes the group from the unjoined list and updates the
     * adapter row at that position.
     */
    private fun onGroupJoined(group: Groups, position: Int) {
        runOnUi { removeJoinedGroup(group, position) }
    }

    /**
     * Handles GroupSelected events by passing the group to removeGroupFromAdapter.
     */
    private fun onGroupLeft(groups: Groups) {
        runOnUi { removeGroupFromAdapter(groups) }
    }
}
