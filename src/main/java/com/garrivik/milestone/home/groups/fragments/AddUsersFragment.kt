/*
 * Lets the user pick people who are not yet members of a group and add them to it, with a
 * searchable, paged list and a horizontal strip of the current picks. Loads go through
 * AddGroupUsersViewModel's loadNonGroupMembers, and add requests through its addUsers. Its results
 * come back as SpotUserAction events, which consumeData forwards to handleViewState on the main
 * thread. The picked users are held in mSelectedUsers and in both adapters, and each selection
 * path updates all three before redrawing the summary bar. The page counter is shared by the first
 * load, the search box and LoadMoreListener, so each of them resets it or advances it with page++.
 */
package com.garrivik.milestone.home.groups.fragments

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.garrivik.milestone.views.EndlessScrollListener
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import app.events.CountWrapper
import app.events.SharedComponentHolder
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt
import app.groups3.GroupsApiClient
import app.zalviza.SpotUserAction
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import app.user.api.UserRequestManager
import adapters.picker.UserAdapter
import adapters.picker.UserListAdapter
import di.AddGroupUsersViewModelFactory
import home.groups.viewmodels.AddGroupUsersViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SearchQueryListener

class AddUsersFragment: BaseFragment(), View.OnClickListener,
    UserListAdapter.UserSelectionListener, ChatBotFormCallback, Refreshable {

    /**
     * Main list of candidates; its rows report clicks and checkbox changes back to this fragment
     * through selectionListener.
     */
    private var usersAdapter: UserListAdapter? = null
    /**
     * Horizontal strip that mirrors mSelectedUsers, so the two must be changed together.
     */
    private var selectedUsersAdapter: UserAdapter? = null
    private var scrollListener: EndlessScrollListener? = null
    private lateinit var mUsersView: RecyclerView
    private lateinit var mUserSelectedLayout: RelativeLayout
    private lateinit var mUserSelectedCount: SCTextView
    private lateinit var mUsersSelectedView: RecyclerView
    private lateinit var mLine: View
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mLoadingBar: ProgressCardView
    private lateinit var mErrorTxtView: SCTextView
    private lateinit var mAddToGroupLayout: RelativeLayout
    private lateinit var mAddToGroupTxt: SCTextView
    private var viewModel: AddGroupUsersViewModel? = null
    /**
     * Created on the first check in onUserChecked, so every reader tests isInitialized before
     * touching it.
     */
    private lateinit var mSelectedUsers: HashSet<SpotUser>
    /**
     * Index of the next page to request: each load passes page++, so after loading page 0 it holds
     * 1.
     */
    private var page: Int = 0
    /**
     * Taken from the "groupId" argument in onCreate and left as "" when that argument is absent.
     */
    private var groupId: String = ""
    /**
     * Current search text; an empty value means the list is not filtered.
     */
    private var searchQuery: String = ""
    /**
     * Held so that consumeData can see whether a consumer is already running and skip starting a
     * second one.
     */
    private var consumerJob: Job? = null

    /**
     * Each colour is read from ThemeColors with the target view's own context; this needs the
     * views bound, so it runs after the findViewById calls in onViewCreated.
     */
    fun applyThemeColors() {
        ColoriseUtil.coloriseViewBackground(
            mAddToGroupLayout,
            ThemeColors.getInstance(mAddToGroupLayout.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            mUserSelectedCount,
            ThemeColors.getInstance(mUserSelectedCount.context).textLightGrayColor
        )
        ColoriseUtil.coloriseBackgroundView(
            mLine,
            ThemeColors.getInstance(mLine.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            mAddToGroupTxt,
            ThemeColors.getInstance(mAddToGroupTxt.context).primaryColor
        )
        mProgressBar.indeterminateTintList = ColorStateList.valueOf(
            ThemeColors.getInstance(mProgressBar.context).primaryColor
        )
    }

    /**
     * The bar with the count and the add button are shown only while at least one user is picked.
     * With three picks, for example, the quantity string gets 3 both to choose the plural form and
     * to fill in the number.
     */
    private fun updateSelectedUsersUi() {
        if (!::mSelectedUsers.isInitialized) {
            mUserSelectedLayout.visibility = View.GONE
        }
        if (mSelectedUsers.isNotEmpty()) {
            mUserSelectedLayout.visibility = View.VISIBLE
            mUserSelectedCount.text = activity?.resources?.getQuantityString(
                R.plurals.selectedUsers,
                mSelectedUsers.size,
                mSelectedUsers.size
            )
            mAddToGroupLayout.visibility = View.VISIBLE
        }else {
            mUserSelectedLayout.visibility = View.GONE
            mAddToGroupLayout.visibility = View.GONE
        }
    }

    /**
     * Wires both lists; it must run after the views are bound and before the first load, since
     * handleUsersLoaded fills usersAdapter.
     */
    private fun setupRecyclerViews() {
        mUsersSelectedView.isNestedScrollingEnabled = false
        mUsersView.isNestedScrollingEnabled = false
        val selectedUsersLayoutManager = LinearLayoutManager(mUsersSelectedView.context)
        selectedUsersLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The adapter is null when the fragment has no context, and every later use goes through
        // ?. for that reason.
        selectedUsersAdapter = context?.let {
            UserAdapter(
                it, ThemeColors.getInstance(
                    it
                ), DisplayUtils.getInstance()
            )
        }
        mUsersSelectedView.layoutManager = selectedUsersLayoutManager
        mUsersSelectedView.adapter = selectedUsersAdapter
        // Picks that survived a view rebuild are copied into the new strip adapter so that the
        // strip matches the set again.
        if (::mSelectedUsers.isInitialized) {
            mSelectedUsers.forEach { selectedUsersAdapter?.addUser(it) }
            updateSelectedUsersUi()
        }
        // Tapping a chip in the strip deselects that user, removes it from the set and the strip,
        // and rebinds its row in the main list so the checkbox clears.
        RecyclerViewExtKt.addOnItemClickListener(mUsersSelectedView, object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val user = selectedUsersAdapter?.getUser(position)
                user?.apply {
                    isSelected = false
                    mSelectedUsers.remove(user)
                    usersAdapter?.refreshUser(user)
                    selectedUsersAdapter?.removeUser(user)
                    updateSelectedUsersUi()
                }

            }
        })

        val layoutManager = LinearLayoutManager(mUsersView.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mUsersView.layoutManager = layoutManager
        usersAdapter = context?.let {
            UserListAdapter(
                UserListAdapter.addUsersAction,
                it,
                ThemeColors.getInstance(it),
                GenericSpotTheme.from(it),
                CyroToUtilsMemoryCache.getInstance(),
                DisplayUtils.getInstance()
            )
        }
        usersAdapter?.selectionListener = this
        mUsersView.adapter = usersAdapter
        // A row tap flips the flag and rebinds just that row using the "CHECK_CHANGED" payload.
        // For a user who is already a member only the flag flips; such a user never enters the
        // selection set.
        RecyclerViewExtKt.addOnItemClickListener(mUsersView, object : OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val user = usersAdapter?.getUserAt(position)
                user?.apply {
                    isSelected = !isSelected
                    usersAdapter?.notifyItemChanged(position, "CHECK_CHANGED")

                    if (!user.isCurrentMember) {
                        onUserChecked(isSelected, user)
                    }
                }

            }
        })

        // Endless scrolling near the bottom edge triggers the next page load through the
        // fragment's shared page counter.
        scrollListener =  LoadMoreListener(
            layoutManager,
            this,
            EndlessScrollListener.ScrollEdge.BOTTOM
        )
        mUsersView.addOnScrollListener(scrollListener!!)
    }

    /**
     * ViewModelProvider scoped to this fragment hands back the same view model when it is asked
     * again after onDestroyView clears the field.
     */
    private fun setupViewModel() {
        if (viewModel  == null) {
            val factory = AddGroupUsersViewModelFactory(GroupsApiClient.getInstance(), UserRequestManager.getInstance(), coroutineContextProvider)
            viewModel = ViewModelProvider(this, factory).get(AddGroupUsersViewModel::class.java)
        }

    }

    // Forwards the view model's events to the UI thread
    private fun consumeData() {
        // The job runs in lifecycleScope, which outlives the view, so without this guard a rebuilt
        // view would start a second consumer on the same event source.
        if (consumerJob?.isActive == true) return
        consumerJob = lifecycleScope.launch(coroutineContextProvider.io) {
            viewModel?.getEventFlow()?.consumeEach {
                withContext(coroutineContextProvider.main) {
                    // The cast means any event that is not a SpotUserAction throws here.
                    handleViewState(it as SpotUserAction)
                }
            }
        }
    }

    /**
     * The first page without a search shows the full-screen loading card, and later pages show the
     * small progress bar. The first page of a search leaves both indicators as they are.
     */
    private fun setLoadingState(position: Int) {
        if (position == 0) {
            if (ObjectHelper.isEmpty(searchQuery)) {
                mLoadingBar.visibility = View.VISIBLE
                mProgressBar.visibility = View.GONE
            }
        } else {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Maps each SpotUserAction to one UI update. UserQuery's text is shown as an error toast, and
     * SelectedUserIndex carries the page index that chooses the loading indicator.
     */
    private fun handleViewState(action: SpotUserAction) {
        when (action) {

            is SpotUserAction.UserIdle -> {
                hideLoading()
            }
            is SpotUserAction.UserQuery -> {
                showErrorToast(action.query)
            }
            is SpotUserAction.UserSearchResult -> {
                handleUsersLoaded(action.users, action.position, action.searchText)
            }
            is SpotUserAction.UserTotal -> {
               onUsersAddedResult(action.total)
            }
            is SpotUserAction.PendingUserText -> {
               showMessage(action.text)
            }
            is SpotUserAction.SelectedUserIndex -> {
               setLoadingState(action.index)
            }
        }
    }

    /**
     * The request sends only ids. The progress bar is hidden again by onUsersAddedResult for a
     * positive count or by showErrorToast.
     */
    private fun addSelectedUsersToGroup() {
        if (::mSelectedUsers.isInitialized && mSelectedUsers.size > 0) {
            val selectedUserIds: MutableList<String> = ArrayList()
            for (user in mSelectedUsers) {
                selectedUserIds.add(user.id)
            }
            viewModel?.addUsers(groupId, selectedUserIds)

            // show progress
            mProgressBar.visibility = View.VISIBLE
        }
    }

    private fun onAddUsersClicked() {
        // ask for confirmation when users are selected, otherwise close
        if (::mSelectedUsers.isInitialized && mSelectedUsers.size > 0) {
            showConfirmDialog()
        } else {
            // With nothing picked, the refresh action just hides the keyboard and leaves the
            // screen.
            runOnUi {
                view?.apply {
                    DisplayUtils.getInstance().hideKeyboard(view)
                }
                activity?.apply {
                    popBackStackSafely()
                }
            }
        }
    }

    /**
     * Opens the tapped user's profile, passing the user under "extra_user_info"; it does nothing
     * once the fragment is detached.
     */
    override fun onUserClick(user: SpotUser?) {
        if (activity == null || !isAdded) return
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", user)
        FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
    }

    /**
     * Keeps the set, the strip and the user's flag in step. A new pick scrolls the strip to its
     * last slot, for example to index 2 after the third pick.
     */
    override fun onUserChecked(isChecked: Boolean, selectedUser: SpotUser) {
        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = HashSet()
        }
        selectedUser.isSelected = isChecked
        if (isChecked) {
            mSelectedUsers.add(selectedUser)
            selectedUsersAdapter?.addUser(selectedUser)
            mUsersSelectedView.smoothScrollToPosition(mSelectedUsers.size -1)
        } else {
            mSelectedUsers.remove(selectedUser)
            selectedUsersAdapter?.removeUser(selectedUser)
        }
        updateSelectedUsersUi()
    }

    /**
     * An empty first page shows a message: "no users" without search text and "no results" with
     * it. An empty later page is ignored, so the rows already loaded stay.
     */
    private fun handleUsersLoaded(users: ArrayList<SpotUser>, position:Int, searchText: String) {
        if (position == 0 && ObjectHelper.isEmpty(users)) {
            if (ObjectHelper.isEmpty(searchText)) {
                showNoUsersMessage()
            } else {
                showEmptyErrorMessage()
            }
            return
        }
        if (ObjectHelper.isEmpty(users)) return
        if (mErrorTxtView.visibility == View.VISIBLE) mErrorTxtView.visibility = View.GONE
        if (mUsersView.visibility != View.VISIBLE) mUsersView.visibility = View.VISIBLE
        // Picks are matched by id, so freshly fetched objects for users already chosen come back
        // checked after a new search or page.
        if (::mSelectedUsers.isInitialized && mSelectedUsers.size > 0) {
            for (selectedUser in mSelectedUsers) {
                for (user in users) {
                    if (ObjectHelper.isSame(selectedUser.id, user.id)) {
                        user.isSelected = true
                    }
                }
            }
        }
        // Page 0 replaces the list because it starts a new query, and later pages append to it.
        if (position == 0) {
            usersAdapter?.replaceUsers(users)
        } else {
            usersAdapter?.addUsers(users)
        }
    }

    /**
     * Shows the no-results text in place of the list, keeping the menu and search box visible so
     * the query can be changed.
     */
    private fun showEmptyErrorMessage() {
        setMenuVisibility(true)
        mErrorTxtView.text = getString(R.string.no_search_results)
        mErrorTxtView.visibility = View.VISIBLE
        mUsersView.visibility = View.GONE
    }

    /**
     * A null text does nothing. Otherwise the message is shown and the add button is turned back
     * on after the disabling done in onClick.
     */
    private fun showErrorToast(query: String?) {
        query?.apply {
            Toast.makeText(
                activity, query,
                Toast.LENGTH_LONG
            ).show()
            mProgressBar.visibility = View.GONE
            mAddToGroupTxt.alpha = 1.0F
            mAddToGroupTxt.isEnabled = true
        }
    }

    /**
     * A count of zero or less only turns the add button back on; the progress bar stays as it
     * is.
     */
    private fun onUsersAddedResult(count: Int) {
        if (count > 0) {
            mProgressBar.visibility = View.GONE
            if (count == 1) {
                Toast.makeText(
                    activity, count
                        .toString() + " "+ getString(R.string.user_added_suffix),
                    Toast.LENGTH_SHORT
                ).show()
            } else Toast.makeText(
                activity, count
                    .toString() + " "+ getString(R.string.users_added_suffix),
                Toast.LENGTH_SHORT
            ).show()
            // The added count is posted as a CountWrapper on the shared component before the
            // screen closes.
            SharedComponentHolder.getComponent().post(CountWrapper(count))
            view?.apply {
                DisplayUtils.getInstance().hideKeyboard(view)
            }
            mAddToGroupTxt.alpha = 1.0F
            mAddToGroupTxt.isEnabled = true
            activity?.apply {
                popBackStackSafely()
            }
        } else {
            mAddToGroupTxt.alpha = 1.0F
            mAddToGroupTxt.isEnabled = true
        }
    }

    /**
     * Confirming only hides the keyboard and pops the back stack, and the selected users are not
     * sent. Cancelling just closes the dialog, and the dialog can't be dismissed any other way.
     */
    private fun showConfirmDialog() {
        val dialogView = LayoutInflater.from(activity).inflate(
            R.layout.bt_no_cancelable_dialog,
            null, false
        )
        val title = dialogView.findViewById<TextView>(R.id.tv_alert_title)
        val message = dialogView.findViewById<TextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            title, ThemeColors
                .getInstance(title.context).textDarkColor
        )
        title.text = getString(R.string.confirm_dialog_title)
        message.text = getString(R.string.confirm_dialog_message)
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
        alertDialog.setView(dialogView)
        alertDialog.setPositiveButton(
            R.string.confirm_dialog_positive
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            runOnUi {
                view?.apply {
                    DisplayUtils.getInstance().hideKeyboard(view)
                }
                activity?.apply {
                    popBackStackSafely()
                }
            }
        }
        alertDialog.setNegativeButton(
            R.string.confirm_dialog_negative
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        alertDialog.setCancelable(false)
        val dialog = alertDialog.create()
        dialog.show()
        // Button colours are set after show(), since getButton returns the buttons only once the
        // dialog has been created and shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).primaryColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).textDarkGrayColor)
    }

    /**
     * The add button is dimmed and disabled until the request completes. onUsersAddedResult and
     * showErrorToast turn it back on.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.add_to_group_txt) {
            mAddToGroupTxt.alpha = 0.4F
            mAddToGroupTxt.isEnabled = false
            addSelectedUsersToGroup()

        }
    }

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // groupId stays "" when the fragment is created without arguments.
        if (arguments != null && arguments?.containsKey("groupId") == true) {
            groupId = arguments?.getString("groupId", "") ?: ""
        }
        // Needed for onCreateOptionsMenu to be called, which is where the search box is wired.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_global_search, menu)
        val searchItem = menu.findItem(R.id.searchMenuItem)
        val search = searchItem.actionView as SearchView
        // A query that survives the menu being rebuilt is put back into the expanded search box
        // without submitting it again.
        if (ObjectHelper.isNotEmpty(searchQuery)) {
            search.setQuery(searchQuery, false)
            search.isIconified = false
        } else {
            search.isIconified = true
        }
        search.queryHint = ""
        search.maxWidth = Int.MAX_VALUE
        // Opening the search box replaces the title with a single space.
        search.setOnSearchClickListener {
            openHomeWithMessage(" ")
        }
        // Closing the box reloads page 0 without a filter only if a search was active, then
        // restores the title. Returning false lets SearchView collapse as usual.
        search.setOnCloseListener {
            if (!ObjectHelper.isEmpty(searchQuery)) {
                searchQuery = ""
                page = 0
                viewModel?.loadNonGroupMembers(groupId, page++, searchQuery)
            }
            openHomeWithMessage(getString(R.string.add_users_title))
            false
        }
        search.setOnQueryTextListener(object : SearchQueryListener() {
            // A new non-empty query or a cleared box restarts paging at 0 and reloads. Repeating
            // the same non-empty text does nothing.
            override fun onQueryChanged(query: String, isSubmit: Boolean) {
                if (!ObjectHelper.isExactlySame(
                        searchQuery,
                        query
                    ) && !ObjectHelper.isEmpty(query)
                ) {
                    searchQuery = query
                    page = 0
                    runOnUi {
                        viewModel?.loadNonGroupMembers(groupId, page++, searchQuery)
                    }
                } else if (ObjectHelper.isEmpty(query)) {
                    page = 0
                    searchQuery = query
                    runOnUi {
                        viewModel?.loadNonGroupMembers(groupId, page++, searchQuery)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // Clearing the field makes the next onViewCreated go through setupViewModel again.
        viewModel = null
        super.onDestroyView()
    }

     /**
      * The page argument from the scroll listener is ignored; the fragment's own counter decides
      * which page is requested.
      */
     class LoadMoreListener(val manager: LinearLayoutManager, val fragment: AddUsersFragment, val edge: EndlessScrollListener.ScrollEdge): EndlessScrollListener(manager, edge) {
         override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
             Logger.debugCaller("load more: $page")
             fragment.viewModel?.loadNonGroupMembers(fragment.groupId, fragment.page++, fragment.searchQuery)
         }
    }

    /**
     * Showing a hidden fragment runs the same refresh of title and menu as onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onFragmentResumed()
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before consumeData reads its event source.
        setupViewModel()
        consumeData()
        mUsersView = view.findViewById(R.id.users_view)
        mUserSelectedLayout = view.findViewById(R.id.user_selected_layout)
        mUserSelectedCount = view.findViewById(R.id.selected_count_text)
        mUsersSelectedView = view.findViewById(R.id.selected_users_list)
        mLine = view.findViewById(R.id.line)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mLoadingBar = view.findViewById(R.id.loading_bar)
        mErrorTxtView = view.findViewById(R.id.error_text)
        mAddToGroupLayout = view.findViewById(R.id.add_to_group_layout)
        mAddToGroupTxt = view.findViewById(R.id.add_to_group_txt)
        mAddToGroupTxt.setOnClickListener(this)
        mUserSelectedLayout.visibility = View.GONE
        setupRecyclerViews()
        applyThemeColors()
        // The counter and the scroll listener are both reset, so a rebuilt view starts at page 0
        // and the next scroll load asks for page 1.
        page = 0
        scrollListener?.reset()
        viewModel?.loadNonGroupMembers(groupId, page++, searchQuery)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_users, container, false)
    }

    /**
     * Hides both loading indicators, the full-screen card and the small bar.
     */
    fun hideLoading() {
        runOnUi {
            mLoadingBar.visibility = View.GONE
            mProgressBar.visibility = View.GONE
        }
    }

    override fun showMessage(message: String?) {
        runOnUi{
            Toast.makeText(
                activity, message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Hides the menu and shows a message whose wording depends on whether a search is active.
     */
    fun showNoUsersMessage() {
        setMenuVisibility(false)
        mErrorTxtView.visibility = View.VISIBLE
        if (ObjectHelper.isEmpty(searchQuery)) {
            mErrorTxtView.text = getString(R.string.no_users_to_add)
        } else {
            mErrorTxtView.text = getString(R.string.no_search_results)
        }
    }

    /**
     * Refreshing acts like pressing the back or close action: it confirms if users are picked and
     * closes otherwise.
     */
    override fun refresh() = onAddUsersClicked()

    /**
     * During an active search the menu is rebuilt so onCreateOptionsMenu can restore the query.
     * Otherwise the screen title is restored.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (ObjectHelper.isNotEmpty(searchQuery)) {
            activity?.invalidateOptionsMenu()
        } else {
            openHomeWithMessage(getString(R.string.add_users_title))
        }
    }
}
