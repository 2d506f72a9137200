/*
 * Shows a paged list of members in a RecyclerView, with a search box in the options menu, and lets
 * the user open a member's profile or chat, or email, call or block them. UserViewModel supplies
 * the pages: loadUsers and searchUsers request them, and observeViewModel sends plain pages to
 * showUsers and search pages through the userList buffer to setSearchUserList. pageNumber,
 * isLoading and isLastPage are shared with PaginationListener, which asks for the next page as
 * scrolling nears the end. onViewCreated must build the view model before observing it or loading,
 * and onDestroyView removes the scroll listener, the adapter and the observers.
 */
package com.garrivik.milestone.user.directory

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts2.AlertsApi
import app.binding.ProgressListBinding
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt
import app.profile.SpotProfileViewModelFactory
import app.profile.UserViewModel
import res.R
import app.theme.ThemeColors
import app.user.api.UserRequestManager
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.manageuser.ManageUserFragment
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import members.MemberListAdapter
import app.pagination.EndlessScrollListener
import listeners.SearchQueryListener
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's MemberActionListener, so the email, call and remove buttons on a row come
 * back here as onEmailMember, onCallMember and onRemoveMember.
 */
class UserDirectoryFragment : BaseFragment(), ChatBotFormCallback, View.OnClickListener,
    Refreshable,
    MemberListAdapter.MemberActionListener {
    private lateinit var binding: ProgressListBinding
    private lateinit var userViewModel: UserViewModel
    /**
     * Set by onRemoveMember and read later by deleteUserFromList, which removes this row once the
     * block result arrives.
     */
    private var selectedUser: SpotUser? = null
    private var adapter: MemberListAdapter? = null
    /**
     * Collects the rows of every search page loaded so far. Page 0 empties it and later pages
     * append to it, and the whole list goes to the adapter each time.
     */
    private val userList: MutableList<SpotUser> = ArrayList()
    /**
     * Page index shared by loadUsers, searchUsers, showUsers and PaginationListener. showUsers
     * replaces the rows when it is 0 and appends them otherwise.
     */
    private var pageNumber = 0
    /**
     * True once a page returns fewer than 20 users, which stops PaginationListener from asking for
     * more.
     */
    private var isLastPage = false
    /**
     * Guards against overlapping page requests. It is set before a request and cleared by
     * showUsers, the searchResult observer or the offline timeout.
     */
    private var isLoading = false
    /**
     * The search flag from the last userListResult, kept so that a change from true to false can
     * empty the adapter.
     */
    private var isSearchActive = false
    private var paginationListener: EndlessScrollListener? = null
    private var hasManagePermission = false
    private var searchMenuItem: MenuItem? = null
    private var addMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * Read from the "FROM_WHERE" argument in onCreate. The value "FROM_CHAT" makes a row click
     * open a chat and hides the manage-user menu item.
     */
    private var fromWhere: String? = null
    /**
     * Starts as an empty string and becomes null when the search view closes. Any empty value
     * means the plain list is shown rather than search results.
     */
    private var searchQuery: String? = ""

    /**
     * Connects scrolling to paging by reading the fragment's isLastPage and isLoading and raising
     * pageNumber before each request.
     */
    inner class PaginationListener(layoutManager: LinearLayoutManager) :
        EndlessScrollListener(layoutManager) {
        override fun onLoadMore() {
            SCLogsManager.getInstance().infoCaller("UsersList request from pagination")
            // Increments before the request, so after page 0 the first scroll-triggered load asks
            // for page 1.
            pageNumber += 1
            if (ObjectHelper.isEmpty(searchQuery)) {
                loadUsers(pageNumber)
            } else {
                // Set here because searchUsers does not set isLoading itself. Without it, further
                // scroll events could request the same search page again.
                isLoading = true
                searchUsers(searchQuery, pageNumber)
            }
        }

        override fun isLastPage(): Boolean {
            return isLastPage
        }

        override fun isLoading(): Boolean {
            return isLoading
        }
    }

    override fun onClick(view: View) {
    }

    private fun loadUsers(page: Int) {
        // Read before clearMembers runs, so reloading page 0 of a list that has rows keeps the
        // list and progress bar on screen instead of switching to the empty group.
        val itemCount = adapter?.itemCount ?: 0
        if (page == 0 && itemCount > 0) {
            adapter?.clearMembers()
        }
        isLoading = true
        // With no rows yet, the empty group is shown and the search item hidden; otherwise the
        // list stays visible with a progress bar under it.
        if (itemCount == 0) {
            binding.group.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            setMenuItemVisible(searchMenuItem, false)
            binding.subtitleText.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        } else {
            binding.group.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            setMenuItemVisible(searchMenuItem, true)
            binding.subtitleText.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        }
        if (NetworkUtils.instance?.isNetworkConnected() == true) {
            userViewModel.loadUserPage(page)
        } else {
            Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show()
            retryIfOffline()
            pageNumber = page
        }
    }

    private fun searchUsers(searchQuery: String?, page: Int) {
        // A null query sends no request. Page 0 hides the progress bar and later pages show it,
        // since only appended pages need a footer indicator.
        if (searchQuery != null) {
            if (page == 0) {
                binding.progressBar.visibility = View.GONE
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
            userViewModel.loadUserPage(page, searchQuery)
        }
    }

    private fun applyBlockPermission(canBlock: Boolean) {
        SCLogsManager
            .getInstance()
            .debugCaller("has block user permission: $canBlock")
        SCLogsManager
            .getInstance()
            .debugCaller("adapter: $adapter")
        // Applied on coroutineContextProvider.main before touching the adapter. Before
        // setupRecyclerView runs, adapter is null and the flag is dropped.
        lifecycleScope.launch(coroutineContextProvider.main) {
            adapter?.setShowMessage(canBlock)
        }
    }

    private fun setupViews() {
        updateMenuItems()
        setupRecyclerView()
    }

    private fun setupViewModel() {
        val viewModelFactory = SpotProfileViewModelFactory(
            AlertsApi.getInstance(),
            UserRequestManager.getInstance(),
            coroutineContextProvider,
            UserRepository.instance
        )
        // Scoped to this fragment, so the same UserViewModel instance, and its LiveData, outlives
        // view recreation while the fragment lives.
        userViewModel = ViewModelProvider(this, viewModelFactory)[
            UserViewModel::class.java
        ]
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        paginationListener = PaginationListener(layoutManager)
        // paginationListener is kept so onDestroyView can remove the same instance from the
        // RecyclerView.
        binding.recyclerView.addOnScrollListener(paginationListener!!)
        RecyclerViewExtKt.addOnItemClickListener(binding.recyclerView, object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                DisplayUtils.getInstance().hideKeyboard(searchMenuItem?.actionView)
                val user = adapter?.getMember(position)
                if (user != null) {
                    SCLogsManager.getInstance().infoCaller(
                        "clicked on user. userId ${user.id}" +
                            " userName ${user.name}"
                    )
                    // From chat, tapping your own row does nothing and any other row opens a chat.
                    // Otherwise the profile screen opens with the user under "extra_user_info".
                    if (ObjectHelper.isExactlySame(fromWhere, "FROM_CHAT")) {
                        if (ObjectHelper.isExactlySame(UserRepository.instance.userId, user.id)) {
                            return
                        }
                        openChatWithUser(user)
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelable("extra_user_info", user)
                        FragmentUtils.getInstance().loadUserProfile(
                            requireActivity(),
                            bundle
                        )
                    }
                } else {
                    SCLogsManager.getInstance().debugCaller("User object null")
                }
            }
        })
        // Built after fromWhere is read in onCreate, because the adapter receives it.
        adapter = MemberListAdapter(
            this,
            fromWhere,
            CyroToUtilsMemoryCache.getInstance(),
            requireContext()
        )
        binding.recyclerView.adapter = adapter
    }

    private fun showConfirmDialog(code: Int, user: SpotUser) {
        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_alert, null, false)
        val title = container.findViewById<SCTextView>(R.id.tv_alert_title)
        val message: TextView = container.findViewById<SCTextView>(R.id.tv_alert_message)
        ThemeColors.getInstance(title.context).run {
            ColoriseUtil.coloriseText(title, textDarkColor)
        }
        // Only code 1001 sets the button text, title and message. Any other code shows an empty
        // confirm button whose click only dismisses the dialog.
        var confirmBtnText = ""
        // 1001 is the block-user action
        if (code == 1001) {
            confirmBtnText = getString(R.string.block)
            title.setText(R.string.block_user_title)
            message.setText(R.string.block_user_message)
        }
        val alertBuilder = AlertDialog.Builder(requireContext()).apply {
            setView(container)
            setPositiveButton(confirmBtnText) { dialog, _ ->
                if (NetworkUtils.instance?.isNetworkConnected() == true) {
                    when (code) {
                        1001 -> {
                            userViewModel.blockUser(user.id, getCachedSpotId(), getCachedUserId())
                        }
                    }
                } else {
                    if (activity != null) {
                        Toast.makeText(
                            activity,
                            R.string.no_network_connection,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                dialog.dismiss()
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            setCancelable(false)
        }
        // The button colours are set after show() because AlertDialog.getButton returns null until
        // the dialog has been shown.
        val alert = alertBuilder.create()
        alert.show()
        val btnPositive: Button = alert
            .getButton(AlertDialog.BUTTON_POSITIVE)
        btnPositive
            .setTextColor(ThemeColors.getInstance(alert.context).primaryColor)
        val btnNegative: Button = alert
            .getButton(AlertDialog.BUTTON_NEGATIVE)
        btnNegative
            .setTextColor(ThemeColors.getInstance(alert.context).textDarkGrayColor)
    }

    private fun hideEmptyStateLater() {
        // Posted to uiHandler, so the empty group is hidden after the work already queued on that
        // handler, including the visibility changes made earlier in showUsers.
        uiHandler.post {
            binding.group.visibility = View.GONE
        }
    }

    private fun getCachedSpotId() = CyroToUtilsMemoryCache.getInstance().currentUserId
    private fun getCachedUserId() = CyroToUtilsMemoryCache.getInstance().spotId
    /**
     * Passes getCachedUserId, which returns the cache's spotId, to getAllUserList. Nothing is
     * requested while that value is null.
     */
    private fun loadCachedUser() {
        val spotId = getCachedUserId()
        spotId?.let {
            userViewModel.getAllUserList(spotId)
        }
    }

    private fun displayManageUser(hasManageUser: Boolean) {
        SCLogsManager
            .getInstance()
            .debugCaller("has manage user permission: $hasManageUser")
        // Stored before the menu refresh, because updateMenuItems, onPrepareOptionsMenu and the
        // search close listener all read hasManagePermission.
        hasManagePermission = hasManageUser
        lifecycleScope.launch(coroutineContextProvider.main) {
            updateMenuItems()
        }
    }

    private fun sendEmail(spotUser: SpotUser) {
        // ACTION_SENDTO with a mailto: URI is answered only by apps that handle mailto links, and
        // the chooser lets the user pick one.
        val intent = Intent(Intent.ACTION_SENDTO)
        val uriString = "mailto:" + spotUser.email
        intent.data = Uri.parse(uriString)
        startActivity(Intent.createChooser(intent, "title"))
    }

    /**
     * Removes four of the observers added in observeViewModel; the blockSuccess observer is not
     * removed here.
     */
    private fun unobserveViewModel() {
        userViewModel.run {
            blockError.removeObservers(viewLifecycleOwner)
            getCanShowUsers().removeObservers(viewLifecycleOwner)
            getCanBlock().removeObservers(viewLifecycleOwner)
            userListResult.removeObservers(viewLifecycleOwner)
            searchResult.removeObservers(viewLifecycleOwner)
        }
    }

    private fun showEmptyState(showEmpty: Boolean) {
        if (showEmpty) {
            binding.recyclerView.visibility = View.GONE
            setMenuItemVisible(searchMenuItem, false)
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            setMenuItemVisible(searchMenuItem, true)
            binding.subtitleText.visibility = View.GONE
        }
    }

    /**
     * Runs on the main context, since it changes views and the adapter.
     */
    private fun setSearchUserList(users: MutableList<SpotUser>) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // setEmptyMessageVisible(true) hides the subtitle. For an empty result the adapter is
            // given the empty list and false shows "no users found".
            if (!ObjectHelper.isEmpty(users)) {
                setEmptyMessageVisible(true)
                setAdapterUsers(users)
                binding.progressBar.visibility = View.GONE
            } else {
                setAdapterUsers(users)
                setEmptyMessageVisible(false)
            }
        }
    }

    private fun applyColors() {
        applyStatusBarColor(ThemeColors.getInstance(activity).primaryDarkColor)
        ColoriseUtil.coloriseBackgroundView(
            binding.recyclerView,
            ThemeColors.getInstance(context).tertiaryLightColor
        )
        ThemeColors.getInstance(binding.subtitleText.context).run {
            ColoriseUtil.coloriseText(binding.subtitleText, textDarkColor)
        }
        // MULTIPLY tints the indeterminate spinner of secondProgressBar with the theme's primary
        // colour.
        binding.secondProgressBar.indeterminateDrawable
            .setColorFilter(
                PorterDuffColorFilter(
                    ThemeColors.getInstance(context).primaryColor,
                    PorterDuff.Mode.MULTIPLY
                )
            )
    }

    private fun retryIfOffline() {
        // Only when still offline: after 10000 ms the progress bar is hidden and isLoading
        // cleared, so the next onLoadMore can request again.
        if (NetworkUtils.instance?.isNetworkConnected() == false) {
            uiHandler.postDelayed(
                {
                    binding.progressBar.visibility = View.GONE
                    isLoading = false
                },
                10000
            )
        }
    }

    private fun setAdapterUsers(users: MutableList<SpotUser>) {
        // Rebuilds the adapter if it is null, for example after onDestroyView cleared it, so
        // search results still have somewhere to go.
        if (adapter == null) {
            adapter = MemberListAdapter(
                this,
                fromWhere,
                CyroToUtilsMemoryCache.getInstance(),
                requireContext()
            )
            binding.recyclerView.adapter = adapter
        }
        adapter?.setMembers(users)
    }

    private fun updateMenuItems() {
        // The add item is always hidden from chat; otherwise it follows hasManagePermission, which
        // starts false until getCanShowUsers reports.
        if (ObjectHelper.isExactlySame(fromWhere, "FROM_CHAT")) {
            setMenuItemVisible(addMenuItem, false)
        } else {
            setMenuItemVisible(addMenuItem, hasManagePermission)
        }
    }

    private fun observeViewModel() {
        userViewModel.run {
            blockError.observe(viewLifecycleOwner) {
                displayToastMsg(it)
            }
            // The Boolean only chooses which toast deleteUserFromList shows. The selected row is
            // removed in both cases.
            blockSuccess.observe(viewLifecycleOwner) {
                deleteUserFromList(it)
            }
            getCanShowUsers().observe(viewLifecycleOwner) {
                displayManageUser(it)
            }
            getCanBlock().observe(viewLifecycleOwner) {
                applyBlockPermission(it)
            }
            userListResult.observe(viewLifecycleOwner) {
                // first is the search-active flag. When it changes from true to false the adapter
                // is emptied, so the plain list replaces the search rows. An empty second reaches
                // showUsers only from the network page (first false), which ends the loading.
                if (isSearchActive && !it.first) {
                    adapter?.clearMembers()
                }
                isSearchActive = it.first
                if (!it.first || ObjectHelper.isNotEmpty(it.second)) {
                    showUsers(it.second)
                }
            }
            // The pair is the result list and the page it answers. Example: page 0 with 20 users
            // fills userList and keeps paging open; page 1 with 7 users appends them, making 27,
            // and sets isLastPage.
            searchResult.observe(viewLifecycleOwner) {
                val (users, page) = it
                isLoading = false
                isLastPage = ObjectHelper.getSize(users) < 20
                if (page == 0) {
                    userList.clear()
                }
                userList.addAll(users)
                setSearchUserList(userList)
            }
        }
    }

    override fun refresh() {
        // Does something only once the menu exists. It hides the keyboard from the search view and
        // then pops this screen through popBackStackSafely.
        if (searchMenuItem?.actionView != null) {
            DisplayUtils.getInstance().hideKeyboard(searchMenuItem?.actionView)
            popBackStackSafely()
        }
    }

    override fun onRemoveMember(user: SpotUser) {
        // Remembered so the block result can later remove this row, since blockSuccess carries
        // only a Boolean.
        selectedUser = user
        showConfirmDialog(1001, user)
    }

    /**
     * The flag is inverted: true hides the subtitle and false shows it with the "no users found"
     * text.
     */
    fun setEmptyMessageVisible(visible: Boolean) {
        if (visible) {
            binding.subtitleText.visibility = View.GONE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = getString(R.string.no_users_found)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below are never called. fromWhere is read here so it is
        // set before any view or menu code uses it.
        setHasOptionsMenu(true)
        fromWhere = arguments?.getString("FROM_WHERE")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_user_directory, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        addMenuItem = menu.findItem(R.id.action_manage_user)
        // The cast fails if action_search has no SearchView as its action view.
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.queryHint = ""
        searchView?.maxWidth = Int.MAX_VALUE
        // Restores an active search after the menu is rebuilt: the view is expanded and the query
        // text put back. Passing false to setQuery does not submit it again.
        if (ObjectHelper.isEmpty(searchQuery)) {
            searchView?.isIconified = true
        } else {
            searchView?.isIconified = false
            searchView?.setQuery(searchQuery, false)
        }
        if (ObjectHelper.isExactlySame(fromWhere, "FROM_CHAT")) {
            setMenuItemVisible(addMenuItem, false)
        } else {
            setMenuItemVisible(addMenuItem, true)
        }
        // Opening search hides the add item and passes a single space to openHomeWithMessage;
        // closing it passes the directory title instead.
        searchView?.setOnSearchClickListener {
            setMenuItemVisible(searchMenuItem, true)
            setMenuItemVisible(addMenuItem, false)
            openHomeWithMessage(" ")
        }
        searchView?.setOnCloseListener {
            setMenuItemVisible(searchMenuItem, true)
            if (ObjectHelper.isExactlySame(fromWhere, "FROM_CHAT")) {
                setMenuItemVisible(addMenuItem, false)
            } else {
                setMenuItemVisible(addMenuItem, hasManagePermission)
            }
            // Clears a non-empty query and resets paging, so later loads and onPrepareOptionsMenu
            // treat the screen as the plain list.
            if (!ObjectHelper.isEmpty(searchQuery)) {
                searchQuery = null
                pageNumber = 0
            }
            openHomeWithMessage(getString(R.string.user_directory))
            // Returning false lets SearchView perform its default collapse.
            false
        }
        searchView?.setOnQueryTextListener(object : SearchQueryListener() {
            override fun onQueryChanged(query: String, isDelayed: Boolean) {
                // A new non-empty query restarts at page 0 and searches. Repeating the same text
                // does nothing. An empty query hides the keyboard and reloads the plain list.
                if (!ObjectHelper.isExactlySame(searchQuery, query) &&
                    !ObjectHelper.isEmpty(query)
                ) {
                    searchQuery = query
                    pageNumber = 0
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        searchUsers(query, pageNumber)
                    }
                } else if (ObjectHelper.isEmpty(query)) {
                    pageNumber = 0
                    searchQuery = query
                    lifecycleScope.launch(coroutineContextProvider.main) {
                        DisplayUtils.getInstance().hideKeyboard(searchMenuItem?.actionView)
                        // The post-increment passes 0 to loadUsers and leaves pageNumber at 1, so
                        // the next onLoadMore asks for page 2.
                        loadUsers(pageNumber++)
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removes the scroll listener and drops the adapter before super, so neither keeps the old
        // view's RecyclerView in use.
        paginationListener?.let {
            binding.recyclerView.removeOnScrollListener(it)
        }
        adapter = null
        unobserveViewModel()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Returns early when there is no view, since the code below touches binding and the
            // adapter.
            if (view == null) return
            onFragmentResumed()
            if ((adapter?.itemCount ?: 0) > 0) {
                searchMenuItem?.isVisible = true
            }
            // Coming back to a screen that was left in search mode drops the query and loads page
            // 0 of the plain list, with pageNumber set to 1 for the next scroll.
            if (!ObjectHelper.isEmpty(searchQuery)) {
                searchQuery = null
                pageNumber = 1
                loadUsers(0)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens ManageUserFragment for the manage-user item. Every item is still passed to super.
        if (item.itemId == R.id.action_manage_user) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity,
                ManageUserFragment::class.java,
                null,
                true,
                false
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        DisplayUtils.getInstance().hideKeyboard(searchMenuItem?.actionView)
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (ObjectHelper.isEmpty(searchQuery)) {
            // With no query, search is offered only when the adapter has rows; during a search the
            // search view stays expanded and the add item is hidden.
            setMenuItemVisible(searchMenuItem, adapter!!.itemCount > 0)
            setMenuItemVisible(addMenuItem, hasManagePermission)
        } else {
            searchView?.isIconified = false
            setMenuItemVisible(searchMenuItem, true)
            setMenuItemVisible(addMenuItem, false)
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the view model exists. It only sets the title and invalidates the options
        // menu, so the menu is rebuilt with the current state.
        onFragmentResumed()
        // Must come before observeViewModel, loadCachedUser and fetchAdminDetails, which all use
        // the lateinit userViewModel.
        setupViewModel()
        setupViews()
        applyColors()
        observeViewModel()
        loadCachedUser()
        // Admin details, which feed the manage and block permission observers, are fetched only
        // when the screen was not opened from chat.
        val notFromChat: Boolean = ObjectHelper.isNotSame(fromWhere, "FROM_CHAT")
        if (notFromChat) {
            userViewModel
                .fetchAdminDetails(
                    getCachedUserId(),
                    getCachedSpotId()
                )
        }
        registerForContextMenu(binding.recyclerView)
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(R.string.user_directory))
        // Forces onPrepareOptionsMenu to run again so the search and add items match the current
        // list and query.
        activity?.invalidateOptionsMenu()
    }

    override fun onEmailMember(user: SpotUser) {
        sendEmail(user)
    }

    override fun onCallMember(user: SpotUser) {
        dialPhone(user)
    }

    private fun deleteUserFromList(userBlocked: Boolean) {
        lifecycleScope.launch(coroutineContextProvider.main) {
            // True shows the "deleted" message and false the "blocked" message. Both paths then
            // remove selectedUser from the adapter.
            if (userBlocked) {
                val msg =
                    getString(R.string.member_deleted_successfully)
                displayToastMsg(msg)
            } else {
                val msg =
                    getString(R.string.member_block_succesfully)
                displayToastMsg(msg)
            }
            adapter?.removeMember(selectedUser)
        }
    }

    private fun displayToastMsg(msg: String) {
        // Posted to the main context, since it can be called from LiveData observers and from
        // coroutines.
        lifecycleScope.launch(coroutineContextProvider.main) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showUsers(users: List<SpotUser>) {
        // Any exception while updating views is logged instead of crashing, for example when
        // binding is used after the view is gone.
        try {
            isLoading = false
            binding.progressBar.visibility = View.GONE
            // The page size is 20, so fewer rows marks the end. Example: 20 rows keep paging open,
            // while 12 rows or an empty list set isLastPage.
            isLastPage = ObjectHelper.getSize(users) < 20
            hideEmptyStateLater()
            if (users.isNotEmpty()) {
                showEmptyState(false)
                if (pageNumber == 0) {
                    adapter?.setMembers(users)
                } else {
                    adapter?.addMembers(users)
                }
            } else {
                // An empty page shows the empty state only when no rows are already listed. An
                // empty later page leaves the list unchanged.
                if ((adapter?.itemCount ?: 0) == 0) {
                    showEmptyState(true)
                    SCLogsManager
                        .getInstance()
                        .infoCaller("Seams like there is no user in spot")
                }
            }
        } catch (exception: Exception) {
            SCLogsManager
                .getInstance()
                .errorThrowable(exception)
        }
    }

    private fun dialPhone(user: SpotUser) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val uriString = "tel:" + user.mobileNumber
        intent.data = Uri.parse(uriString)
        startActivity(intent)
    }

    private fun openChatWithUser(user: SpotUser) {
        val bundle = Bundle()
        // These keys form the arguments read by ChatFragment. isBlocked is always false and
        // fromDirectory always true from this screen.
        bundle.putString("targetUsersId", user.id)
        bundle.putString("groupName", user.name)
        bundle.putParcelable("newUserObject", user)
        bundle.putBoolean("isBlocked", false)
        bundle.putBoolean("fromDirectory", true)
        bundle.putString("userProfileImage", user.profileImage)
        // Casts context to Activity, so this must run while the fragment is attached to an
        // activity.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            ChatFragment::class.java,
            bundle,
            true,
            false
        )
    }

    companion object {}
}
