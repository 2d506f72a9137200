/*
 * Shows a paged, searchable list of one group's members in a RecyclerView, fetching pages through
 * GroupMemberListViewModel and rendering the view states it emits. onCreate reads the group id and
 * admin flag from the arguments. onViewCreated builds the view model, starts consuming its event
 * channel and requests page 0. Every request goes through loadPage, which switches the loader
 * views and asks the view model for a page; results come back as ViewState items that
 * handleViewState dispatches on the main context. A shared page counter is post-incremented at
 * each call site, and searching, closing search, resuming, re-showing and refresh events reset it
 * to 0. Context menu items remove a member or confirm a change of admin rights through a dialog.
 */
package com.garrivik.milestone.home.groups.fragments

import adapters.picker.MembersAdapter
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groups3.GroupsApiClient
import app.callback.ChatBotFormCallback
import chat.ChatManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessScrollListener
import com.garrivik.milestone.views.custom.SCTextView
import app.zalviza.ViewState
import app.events.CountWrapper
import app.events.GroupMemberDeletedEvent
import app.events.SharedComponentHolder
import app.events.UserSelectedEvent
import factories.GroupMemberListViewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SearchQueryListener
import app.res.LayoutIds
import app.res.MenuIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import home.groups.viewmodels.GroupMemberListViewModel
import com.squareup.otto.Subscribe

class GroupMemberListFragment : BaseFragment(), ChatBotFormCallback, AdapterView.OnItemClickListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: MembersAdapter? = null
    private var groupId: String? = null
    private var isAdmin = false
    private var emptyStateView: View? = null
    private var progressBar: ProgressBar? = null
    private var emptyStateText: SCTextView? = null
    private var viewModel: GroupMemberListViewModel? = null
    /**
     * Holds the next page index to request. Every caller passes page++, so loadPage gets the
     * current value and the field moves one ahead: after a reset to 0 the load asks for page 0 and
     * the field becomes 1, so the next scroll load asks for page 1.
     */
    private var page = 0
    private var scrollListener: EndlessScrollListener? = null
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var groupOwnerId: String? = ""
    /**
     * A null or empty value means the list is unfiltered. It is passed with every page request, so
     * scroll paging stays inside the current search.
     */
    private var searchQuery: String? = ""
    /**
     * Kept so that consumeData can tell whether a collector is already running on the view model's
     * channel.
     */
    private var consumeJob: Job? = null

    fun getGroupIdValue(): String? {
        return groupId
    }

    /**
     * When a key is absent, isAdmin keeps false and groupOwnerId keeps "". setHasOptionsMenu(true)
     * is needed for onCreateOptionsMenu to be called at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            groupId = bundle.getString("groupId")
            if (bundle.containsKey("isAdmin")) {
                isAdmin = bundle.getBoolean("isAdmin")
            }
            if (bundle.containsKey("groupOwnerId")) {
                groupOwnerId = bundle.getString("groupOwnerId")
            }
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.menu_group_members, menu)
        val addMenuItem = menu.findItem(ViewIds.action_add_members)
        // Only admins see the add-members action; openAddUsers checks the flag again.
        addMenuItem.isVisible = isAdmin
        searchMenuItem = menu.findItem(ViewIds.action_search)
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.queryHint = ""
        // Int.MAX_VALUE lets the expanded search field take the whole toolbar width.
        searchView?.maxWidth = Int.MAX_VALUE
        // Expanding search hides the add action and replaces the toolbar title with a single
        // space.
        searchView?.setOnSearchClickListener { view ->
            setMenuItemVisible(searchMenuItem, true)
            setMenuItemVisible(addMenuItem, false)
            openHomeWithMessage(" ")
        }
        // Returning false lets SearchView carry out its default collapse after this listener has
        // run.
        searchView?.setOnCloseListener {
            setMenuItemVisible(searchMenuItem, true)
            setMenuItemVisible(addMenuItem, isAdmin)

            // reload the full list if a search was active
            if (!ObjectHelper.isEmpty(searchQuery)) {
                searchQuery = null
                page = 0
                loadPage(page++)
            }
            openHomeWithMessage(getString(StringIds.group_members))
            false
        }
        this.searchView?.setOnQueryTextListener(object : SearchQueryListener() {
            override fun onQueryChanged(query: String, clearPrevQuery: Boolean) {
                // A new, non-empty query that differs from the stored one restarts paging at 0. An
                // empty query clears the filter and refetches even if it was already empty. For
                // example, typing "a" then "ab" gives two page-0 fetches, while receiving "ab"
                // again does nothing.
                if (!ObjectHelper.isExactlySame(searchQuery, query) && !ObjectHelper.isEmpty(query)) {
                    searchQuery = query
                    page = 0
                    runOnUi { loadPage(page++) }
                } else if (ObjectHelper.isEmpty(query)) {
                    page = 0
                    searchQuery = query
                    runOnUi { loadPage(page++) }
                }
            }
        })
    }

    /**
     * setupRecyclerView attaches an empty adapter and the paging scroll listener before the view
     * model exists; the first data request waits for onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds.fragment_group_members_listing, container, false)

        recyclerView = view.findViewById<RecyclerView>(ViewIds.rv_group_members)

        emptyStateView = view.findViewById(ViewIds.loader_container)

        progressBar = view.findViewById<ProgressBar>(ViewIds.pb_load_more)

        // The full-screen loader's indeterminate drawable is tinted with a fixed color using
        // MULTIPLY.
        view.findViewById<ProgressBar>(ViewIds.pb_loader).indeterminateDrawable.setColorFilter(
                -0x686869,
                PorterDuff.Mode.MULTIPLY
        )

        emptyStateText = view.findViewById<SCTextView>(ViewIds.tv_empty_state)

        setupRecyclerView()
        onFragmentResumed()
        applyTheme()
        recyclerView?.let {
            // Long-pressing a row then opens a context menu, whose choices arrive in
            // onContextItemSelected.
            registerForContextMenu(it)
        }
        return view
    }

    /**
     * Once the adapter is dropped, updateMembers builds a new one if a result arrives while it is
     * null. The keyboard is hidden so it does not stay open after the search field is gone.
     */
    override fun onDestroyView() {

        if (adapter != null) {
            adapter = null
        }
        DisplayUtils.getInstance().hideKeyboard(searchView)
        super.onDestroyView()
    }

    /**
     * Runs when a hide/show transaction makes the fragment visible again. It retitles the toolbar
     * and discards any active search by reloading page 0 without a filter.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden || view == null) {
            return
        }
        onFragmentResumed()
        if (!ObjectHelper.isEmpty(searchQuery)) {
            searchQuery = null
            page = 0
            loadPage(page++)
        }
    }

    /**
     * The row position is not used; the profile screen is opened with an empty bundle.
     */
    override fun onItemClick(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
    ) {
        val bundle = Bundle()
        FragmentUtils.getInstance()
                .loadUserProfile(requireActivity(), bundle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The search item needs no handling here because its SearchView action view expands
            // itself.
            ViewIds.action_search -> {
            }
            ViewIds.action_add_members -> openAddUsers()

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        SharedComponentHolder.getComponent().unregister(this)
    }

    /**
     * Registering here and unregistering in onPause keeps bus delivery paired with the resumed
     * state. An active search is dropped on every resume.
     */
    override fun onResume() {
        super.onResume()
        SharedComponentHolder.getComponent().register(this)
        onFragmentResumed()
        if (!ObjectHelper.isEmpty(searchQuery)) {
            searchQuery = null
            page = 0
            loadPage(page++)
        }
    }

    /**
     * Order matters: the view model must exist before consumeData and loadPage run, because both
     * reach it through viewModel?. and would silently do nothing if it were null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarColor(ThemeColors.getInstance(activity).primaryDarkColor)

        initViewModel()
        consumeData()
        page = 0
        loadPage(page++)
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(StringIds.group_members))
    }

    /**
     * The CountWrapper content is ignored. Any such event, while a view exists and the fragment is
     * attached, resets paging and reloads page 0.
     */
    @Subscribe
    fun refreshGroupMembers(counter: CountWrapper?) {
        if (view != null && isAdded && activity != null) {
            runOnUi { reloadMembers() }
        }
    }

    /**
     * The event's user is passed to the profile screen under "extra_user_info".
     */
    @Subscribe
    fun selectUser(selectedUserEvent: UserSelectedEvent) {
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", selectedUserEvent.user)
        FragmentUtils.getInstance()
                .loadUserProfile(requireActivity(), bundle)
    }

    /**
     * Consumes the view model's event channel on the IO context and handles each item on the main context
     */
    private fun consumeData() {
        // onViewCreated runs again whenever the view is recreated, but lifecycleScope follows the
        // fragment's lifecycle, not the view's. This check therefore keeps a single collector on
        // the channel instead of starting a second one.
        if (consumeJob?.isActive == true) {
            return
        }
        // Channel reads happen on the IO context, and each item is handled on the main context;
        // every item is cast to ViewState.
        consumeJob = lifecycleScope.launch(coroutineContextProvider.io) {
            viewModel?.getEventFlow()?.consumeEach {
                withContext(coroutineContextProvider.main) { handleViewState(it as ViewState) }
            }
        }
    }

    /**
     * Dispatches a data model emitted by the view model
     *
     * @param state
     */
    private fun handleViewState(state: ViewState) {
        // Most handlers post their work through runOnUi as well. States not listed here are
        // ignored.
        when (state) {
            is ViewState.UserLoaded -> showMakeAdminResult(state.userId)
            is ViewState.UserRemoved -> handleRevokeAdminResult(state.userId)
            is ViewState.ToggleState -> setEmptyStateVisible(state.flag)
            is ViewState.UserDeletedEvent -> handleUserStatusEvent(state.event)
            is ViewState.UsersLoaded -> updateMembers(state.users, state.members, state.count)
            is ViewState.Empty -> show()
            is ViewState.Failed -> handleAdminError(state.error)
            is ViewState.TextValue -> showToast(state.value)
            else -> {
            }
        }
    }

    /**
     * Posts through runOnUi, so it can be called from any thread. showToastMessage shows the toast
     * directly and is called from code that already runs on the UI.
     */
    fun showToast(toastText: String?) {
        runOnUi {
            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT)
                    .show()
        }
    }

    private fun showToastMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                .show()
    }

    /**
     * An Empty state only hides both loaders; the empty-state text is shown by the ToggleState
     * state instead.
     */
    override fun show() {
        runOnUi { hideLoading() }
    }

    /**
     * The menu item's groupId carries the row index that is passed to adapter.getMember. Item 0
     * removes the member, 1 opens the revoke-admin dialog and 2 opens the make-admin dialog. Items
     * 1 and 2 do nothing when no member is found, yet still return true; any other id goes to the
     * superclass.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        var processed = true
        val adapter = adapter
        val groupMemberId: Int = item.groupId
        val memberInfo: SpotUser? = adapter?.getMember(groupMemberId)
        when (item.itemId) {
            0 -> removeMember(memberInfo)
            1 -> if (memberInfo != null) showAdminDialog(1, memberInfo)
            2 -> if (memberInfo != null) showAdminDialog(2, memberInfo)
            else -> processed = super.onContextItemSelected(item)
        }

        return processed
    }

    /**
     * The toast and the row removal happen only when the event names a removed user id; the
     * adapter drops that id on the UI thread.
     */
    private fun handleUserStatusEvent(event: GroupMemberDeletedEvent) {
        if (!ObjectHelper.isEmpty(event.removedUserId)) {
            showToast(getString(StringIds.member_removed))
            runOnUi {
                if (adapter != null) {
                    adapter?.removeMember(event.removedUserId)
                }
            }
        }
    }

    private fun openAddUsers() {
        // Non-admins are turned away here as well, not only by the hidden menu item.
        if (!isAdmin) {
            return
        }
        if (activity != null) {
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            if (activity != null) {
                FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(activity, AddUsersFragment::class.java, bundle, true, true)
            }
        }
    }

    private fun applyTheme() {
        ColoriseUtil.coloriseBackgroundView(
                recyclerView,
                ThemeColors.getInstance(context).tertiaryLightColor
        )
        openHomeWithMessage(getString(StringIds.group_members))
        ColoriseUtil.coloriseText(
                emptyStateText,
                ThemeColors.getInstance(emptyStateText?.context).textDarkColor
        )
    }

    /**
     * Page 0 shows the full-screen loader and hides the list. Later pages keep the list visible
     * and show the bottom progress bar. The empty-state text is hidden on every request and comes
     * back only through setEmptyStateVisible.
     */
    private fun loadPage(page: Int) {
        if (page == 0) {
            // show empty state view
            emptyStateView?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
        } else {
            emptyStateView?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
        }
        emptyStateText?.visibility = View.GONE

        // Without a groupId no request is made, and the loader views stay as set above.
        groupId?.let { viewModel?.fetchMemberList(it, page, searchQuery) }
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same instance after the view is
     * recreated; the null check only skips the lookup.
     */
    private fun initViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProvider(
                    this,
                    GroupMemberListViewModelFactory(
                            GroupsApiClient.getInstance(),
                            ChatManager.getInstance(),
                            coroutineContextProvider
                    )
            ).get(GroupMemberListViewModel::class.java)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL, false
        )
        recyclerView?.layoutManager = layoutManager
        // The adapter starts with an empty list and a null membership map; the first UsersLoaded
        // result fills it through setMembers.
        adapter = MembersAdapter(arrayListOf(), null, isAdmin, ThemeColors.getInstance(context), DisplayUtils.getInstance())
        recyclerView?.adapter = adapter
        // Reaching the bottom edge calls PageScrollListener.onLoadMore, which loads the next page.
        scrollListener = PageScrollListener(layoutManager, this, EndlessScrollListener.ScrollEdge.BOTTOM)
        recyclerView?.addOnScrollListener(scrollListener!!)
    }

    /**
     * The third argument receives the count from UsersLoaded. A value of 0 replaces the rows
     * through setMembers, and any other value appends through addMembers. When the adapter exists,
     * membersMap must be non-null, because !! throws otherwise. A null users list changes nothing.
     */
    private fun updateMembers(
            users: ArrayList<SpotUser>?,
            membersMap: HashMap<String, GroupMemberResponse>?,
            searchType: Int
    ) {
        runOnUi {
            if (users != null) {
                // set the adapter if it is not initialized
                if (adapter == null) {
                    adapter = MembersAdapter(
                            users,
                            membersMap,
                            isAdmin,
                            ThemeColors.getInstance(context),
                            DisplayUtils.getInstance()
                    )
                    recyclerView?.adapter = adapter
                } else {
                    if (searchType == 0) {
                        adapter?.setMembers(users, membersMap!!)
                    } else {
                        adapter?.addMembers(users, membersMap!!)
                    }
                }
            }
        }
    }

    /**
     * The list and the empty-state text are always shown one at a time, never both.
     */
    private fun setEmptyStateVisible(isEmptyVisible: Boolean) {
        runOnUi {
            if (isEmptyVisible) {
                recyclerView?.visibility = View.GONE
                emptyStateText?.visibility = View.VISIBLE
            } else {
                recyclerView?.visibility = View.VISIBLE
                emptyStateText?.visibility = View.GONE
            }
        }
    }

    /**
     * The request is sent only while a view exists, the fragment is attached, the user is an admin
     * and the member has a non-empty id. It sends a one-element id list; the result comes back as
     * UserDeletedEvent.
     */
    private fun removeMember(memberInfo: SpotUser?) {
        if (view != null && activity != null && isAdded && isAdmin && memberInfo != null && !ObjectHelper.isEmpty(
                        memberInfo.id)) {
            val removeUserList = ArrayList<String>()
            removeUserList.add(memberInfo.id)
            viewModel?.addDeleteGroupMembers(groupId, removeUserList, null)
        }
    }

    /**
     * Clears the admin mark on that user's row after a successful revoke.
     */
    private fun handleRevokeAdminResult(
            userId: String
    ) {
        runOnUi {
            showToastMessage(getString(StringIds.remove_admin_successfully))
            SCLogsManager.getInstance()
                    .debugCaller("Group admin privileges revoked successfully")
            adapter?.updateGroupAdmin(userId, false)
        }
    }

    /**
     * Sets the admin mark on that user's row after a successful grant.
     */
    private fun showMakeAdminResult(
            userId: String
    ) {
        runOnUi {
            showToastMessage(getString(StringIds.make_admin_successfully))
            SCLogsManager.getInstance()
                    .debugCaller("Group admin privileges assigned successfully")
            adapter?.updateGroupAdmin(userId, true)
        }
    }

    /**
     * The server's error text is logged and shown to the user as it is.
     */
    private fun handleAdminError(error: String) {
        runOnUi {
            SCLogsManager
                    .getInstance()
                    .debugCaller("Error from Api Make/Remove admin : $error")
            showToastMessage(error)
        }
    }

    /**
     * Unlike the search and resume reloads, this one also resets the scroll listener before
     * requesting page 0.
     */
    private fun reloadMembers() {
        page = 0
        scrollListener?.reset()
        loadPage(page++)
    }

    /**
     * Type 1 means revoke admin and type 2 means make admin; any other type leaves the positive
     * button without a label. Connectivity is checked when the button is tapped: when offline, a
     * toast is shown and no request is made, and the dialog closes either way.
     */
    private fun showAdminDialog(
            type: Int,
            memberInfo: SpotUser
    ) {
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(LayoutIds.dialog_alert, null, false)

        val dialogTitle = dialogView.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val dialogMessage = dialogView.findViewById<SCTextView>(ViewIds.tv_alert_message)
        ColoriseUtil.coloriseText(
                dialogTitle,
                ThemeColors.getInstance(dialogTitle.context).textDarkColor
        )

        var dialogPositiveActionName: CharSequence = ""
        when (type) {
            1 -> {
                SCLogsManager
                        .getInstance()
                        .debugCaller("Showing confirmation dialog for " + "removing User as group Admin")
                dialogPositiveActionName = getString(StringIds.remove_admin)
                dialogTitle.setText(StringIds.confirmation)
                dialogMessage.setText(StringIds.remove_admin_message)
            }
            2 -> {
                SCLogsManager
                        .getInstance()
                        .debugCaller("Showing confirmation dialog for " + "making User as group Admin")
                dialogPositiveActionName = getString(StringIds.make_admin)
                dialogTitle.setText(StringIds.confirmation)
                dialogMessage.setText(StringIds.make_admin_message)
            }
        }
        // If the fragment has no activity, the builder is null and no dialog is shown.
        val builder = activity?.let {
            AlertDialog.Builder(it)
        }
        builder?.setView(dialogView)
        builder?.setPositiveButton(dialogPositiveActionName
        ) { mDialog: DialogInterface, which: Int ->
            if (NetworkUtils.getInstance()
                            .isNetworkConnected()
            ) {
                when (type) {
                    1 -> // remove the admin access
                        viewModel?.removeAdmin(groupId, memberInfo.id)
                    2 -> // make group admin api calling
                        viewModel?.makeAdmin(groupId, memberInfo.id)
                }
            } else {
                SCLogsManager
                        .getInstance()
                        .debugCaller("No internet connection")
                showToastMessage(getActivity()?.getString(StringIds.no_internet_connection) ?: "")
            }
            mDialog.dismiss()
        }
        builder?.setNegativeButton(StringIds.cancel
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
        // the two buttons.
        builder?.setCancelable(false)
        val alertDialog = builder?.create()
        if (alertDialog != null) {
            // The buttons are colored only after show(), because AlertDialog.getButton returns
            // null until the dialog has been created.
            alertDialog.show()
            val positiveButton = alertDialog.getButton(
                    DialogInterface.BUTTON_POSITIVE
            )
            val negativeButton = alertDialog.getButton(
                    DialogInterface.BUTTON_NEGATIVE
            )
            positiveButton.setTextColor(ThemeColors.getInstance(alertDialog.context).primaryColor)
            negativeButton.setTextColor(
                    ThemeColors.getInstance(alertDialog.context).textDarkGrayColor
            )
        }
    }

    /**
     * Hides both the full-screen loader and the bottom progress bar; the list's visibility is left
     * as it is.
     */
    private fun hideLoading() {
        val loadingView = emptyStateView
        loadingView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
    }

    /**
     * The page number supplied by EndlessScrollListener is only logged; the fragment's own counter
     * decides what is fetched. For example, after page 0 the counter is 1, so the first scroll
     * load requests page 1 and moves the counter to 2.
     */
    private class PageScrollListener internal constructor(
            layoutManager: LinearLayoutManager,
            private val fragment: GroupMemberListFragment,
            scrollEdge: EndlessScrollListener.ScrollEdge?
    ) : EndlessScrollListener(layoutManager, scrollEdge) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            Logger.debugCaller("page: $page")
            fragment.loadPage(fragment.page++)
        }

    }
}
