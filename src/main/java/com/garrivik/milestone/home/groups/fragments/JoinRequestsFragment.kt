/*
 * Shows a group's pending join requests as a selectable list and lets the user accept or reject
 * the chosen users in one action. The view model receives the group id and page numbers, and its
 * results come back as GroupState values on an event channel; consumeData reads that channel and
 * handleState passes each value to the loading, list, error or success handler. Selection lives in
 * three places that must agree: mSelectedUsers, mSelectableUsers and each SpotUser's isSelected
 * flag. Row taps, the adapter's selection callback and the Select All menu action all update them
 * together. After an accept or reject succeeds, the list reloads from page zero and a result
 * banner shows for three seconds.
 */
package com.garrivik.milestone.home.groups.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.R
import adapters.picker.UserListAdapter
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt
import app.groups3.GroupsApiClient
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import app.callback.ChatBotFormCallback
import com.garrivik.milestone.base.BaseFragment
import group.addedusers.AddedUsersView
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import app.zalviza.GroupState
import home.groups.viewmodels.JoinRequestsViewModel
import com.garrivik.milestone.home.groups.viewmodels.JoinRequestsViewModelFactory
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.EndlessScrollListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

class JoinRequestsFragment : BaseFragment(), View.OnClickListener, ChatBotFormCallback,
    UserListAdapter.UserSelectionListener {

    /**
     * The factory wraps the GroupsApiClient singleton and the base fragment's
     * coroutineContextProvider, so the view model and consumeData use the same provider.
     */
    private val viewModel by viewModels<JoinRequestsViewModel>(factoryProducer = {
        GroupsApiClient.getInstance()
            .let {
                JoinRequestsViewModelFactory(it, coroutineContextProvider)
            }
    })

    private lateinit var mParentLayout: ConstraintLayout
    private lateinit var mAcceptBtn: LoadingButton
    private lateinit var mRejectBtn: LoadingButton
    private lateinit var mAcceptRejectLayout: LinearLayout
    private lateinit var mMembersView: RecyclerView
    private lateinit var mProgressBar: ProgressCardView
    private lateinit var mPaginationProgress: ProgressBar
    private lateinit var mSelectActionView: TextView
    private lateinit var mErrorTxtView: SCTextView
    private lateinit var mGroupId: String

    /**
     * Created on first use by toggleSelectAll or onUserChecked rather than at construction, so
     * readers guard it with isInitialized.
     */
    private lateinit var mSelectedUsers: HashSet<SpotUser>
    /**
     * Only cleared and appended to here: it is reset on page zero and grows by each loaded page.
     */
    private val mLoadedUsers = mutableListOf<SpotUser>()
    /**
     * The list the adapter receives on the first page and after Select All toggles. Its size is
     * the target that onUserChecked compares against to pick the label.
     */
    private val mSelectableUsers = ArrayList<SpotUser>()

    private var mAdapter: UserListAdapter? = null

    /**
     * Holds the next page to request. Each call site passes page++, which sends the current value
     * and then increments it. For example, the first load sends 0 and leaves 1, and the next
     * scroll sends 1 and leaves 2.
     */
    private var page = 0

    companion object {

        val GROUP_ID_KEY = "groupId"

        /**
         * These are var, not val, because onViewCreated overwrites both with string resources.
         * Being in the companion, the values are shared by every instance.
         */
        private var SELECT_ALL_LABEL = "   Select All"
        private var DESELECT_ALL_LABEL = "Deselect All"

    }


    /**
     * Used for errors as well as plain messages, so it first clears both spinners and the
     * full-screen progress so nothing stays in a loading state behind the toast.
     */
    private fun showToast(message: String?) {
        mProgressBar.visibility = View.GONE
        mAcceptBtn.stopLoading()
        mRejectBtn.stopLoading()
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Does nothing if no user has been selected yet or the selection is empty. Otherwise it sends
     * the selected ids in one request and spins only the button that was pressed. The spinner is
     * stopped by onAcceptSuccess, onRejectSuccess, show or showToast.
     */
    private fun performAction(isAccept: Boolean) {
        if (::mSelectedUsers.isInitialized) {
            if (mSelectedUsers.isNotEmpty()) {
                val userIds = mutableListOf<String>()
                for (user in mSelectedUsers) {
                    userIds.add(user.id)
                }
                if (isAccept) {
                    viewModel.acceptUsers(mGroupId, userIds)
                    mAcceptBtn.startLoading()
                } else {
                    viewModel.rejectUsers(mGroupId, userIds)
                    mRejectBtn.startLoading()
                }

            }
        }

    }

    /**
     * Reverses the caller's list in place, clears each user's selected flag and appends the users
     * to mSelectableUsers. Because the reversal changes the argument itself, onMembersLoaded later
     * adds the same reversed order to mLoadedUsers.
     */
    private fun resetSelectableUsers(members: ArrayList<SpotUser>) {
        if (members.isNotEmpty()) {
            members.reverse()
            for (user in members) {
                user.isSelected = false
                mSelectableUsers.add(user)
            }
        }
    }

    /**
     * The current label decides the direction. If it reads Select All, ignoring case, every
     * selectable user is marked and added to a freshly cleared set; otherwise all are unmarked and
     * the set stays empty. This relies on onCreateOptionsMenu having already bound
     * mSelectActionView.
     */
    private fun toggleSelectAll() {
        val isSelectActionVisible = mSelectActionView.text.toString()
        val isSelectAllOptionVisible = isSelectActionVisible.equals(SELECT_ALL_LABEL, true)
        if (isSelectAllOptionVisible) {
            mSelectActionView.text = DESELECT_ALL_LABEL
        } else {
            mSelectActionView.text = SELECT_ALL_LABEL
        }

        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = HashSet()
        }
        mSelectedUsers.clear()

        for (user in mSelectableUsers) {
            user.isSelected = isSelectAllOptionVisible
            if (isSelectAllOptionVisible) {
                mSelectedUsers.add(user)
            }
        }

        // Handing the adapter the list again makes the changed isSelected flags show up.
        mAdapter?.users = mSelectableUsers
        updateActionLayoutVisibility()
    }

    /**
     * On the first call it builds the adapter, layout manager, tap handler and paging listener.
     * Later calls only swap the adapter's users. If context is null the adapter stays null, and
     * the next call tries to build it again.
     */
    private fun setupMembersList(users: ArrayList<SpotUser>) {
        mErrorTxtView.visibility = View.GONE
        mMembersView.visibility = View.VISIBLE

        if (mAdapter == null) {
            val layoutManager = LinearLayoutManager(mMembersView.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            mAdapter = context?.let {
                UserListAdapter(
                    context = it, appTheme = ThemeColors.getInstance(it),
                    genericTheme = GenericSpotTheme.from(it),
                    memoryCache = CyroToUtilsMemoryCache.getInstance(),
                    displayUtil = DisplayUtils.getInstance()
                )
            }
            mAdapter?.replaceUsers(users)
            mAdapter?.selectionListener = this
            mMembersView.layoutManager = layoutManager
            mMembersView.adapter = mAdapter

            RecyclerViewExtKt.addOnItemClickListener(mMembersView, object : OnItemClickListener {
                override fun onItemClick(position: Int, view: View) {
                    // A tap flips the user's flag directly, refreshes just that row with a
                    // payload, then goes through onUserChecked so the set and the Select All label
                    // follow.
                    val user = mAdapter?.getUserAt(position)
                    if (user != null) {
                        user.isSelected = !user.isSelected
                        mAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                        onUserChecked(user.isSelected, user)
                    }
                }
            })

            mMembersView.addOnScrollListener(object : EndlessScrollListener(
                layoutManager,
                EndlessScrollListener.ScrollEdge.BOTTOM
            ) {
                // Called when scrolling reaches the bottom edge, and asks for the page number held
                // in page before it advances.
                override fun onLoadMore(
                    totalItemCount: Int,
                    lastVisibleItem: Int,
                    view: RecyclerView?
                ) {
                    viewModel.loadPendingGroupMembers(mGroupId, page++)
                }

            })
        } else {
            mAdapter?.users = users
        }

    }

    private fun updateActionLayoutVisibility() {
        if (!::mSelectedUsers.isInitialized) {
            mAcceptRejectLayout.visibility = View.GONE
        }
        mAcceptRejectLayout.visibility = if (mSelectedUsers.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * isShow adds a new banner pinned to the parent and pushed to its bottom by the vertical bias
     * of 1.0. Otherwise it finds the banner by id and removes it. isClick chooses the accepted
     * icon with a 5 dp value or the rejected icon with a 10 dp value. The view, activity and
     * isAdded checks, repeated inside runOnUi, keep a delayed call from touching a detached
     * fragment.
     */
    private fun showBanner(message: String, isShow: Boolean, isClick: Boolean) {
        view?.let {
            if (activity == null) {
                return
            }
            if (isAdded) {
                runOnUi {
                    if (view == null) {
                        return@runOnUi
                    }

                    if (isShow) {
                        val context = requireView().context
                        val bannerView = AddedUsersView(context).apply {
                            id = R.id.join_request_banner
                            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }
                        mParentLayout.addView(bannerView)
                        // Pins the banner to all four edges of the parent layout
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(mParentLayout)
                        constraintSet.connect(bannerView.id, 6, mParentLayout.id, 6)
                        constraintSet.connect(bannerView.id, 7, mParentLayout.id, 7)
                        constraintSet.connect(bannerView.id, 4, mParentLayout.id, 4)
                        constraintSet.connect(bannerView.id, 3, mParentLayout.id, 3)
                        constraintSet.setVerticalBias(bannerView.id, 1.0f)
                        constraintSet.applyTo(mParentLayout)

                        if (isClick) {
                            val dp = DisplayUtils.getInstance().convertDpToPixel(5f)
                            bannerView.showSuccess(message, R.drawable.ic_request_accepted, dp)
                        } else {
                            val dp = DisplayUtils.getInstance().convertDpToPixel(10f)
                            bannerView.showSuccess(message, R.drawable.ic_request_rejected, dp)
                        }

                    } else {
                        requireView().findViewById<AddedUsersView>(R.id.join_request_banner)?.let {
                            it.visibility = View.GONE
                            (view as ViewGroup).removeView(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the profile of the tapped user through FragmentUtils, passing the user under the
     * extra_user_info key. Nothing happens once the fragment is detached.
     */
    override fun onUserClick(user: SpotUser?) {
        if (activity != null && isAdded) {
            val params = Bundle().apply {
                putParcelable("extra_user_info", user)
            }
            FragmentUtils.getInstance().loadUserProfile(requireActivity(), params)
        }
    }

    /**
     * Keeps the set in step with the flag. The label flips to Deselect All only when every
     * selectable user is chosen. For example, with 3 selectable users, checking the third makes
     * the set size 3 and shows Deselect All, and unchecking one makes it 2 and brings back Select
     * All.
     */
    override fun onUserChecked(isChecked: Boolean, selectedUser: SpotUser) {
        if (!::mSelectedUsers.isInitialized) {
            mSelectedUsers = HashSet()
        }

        selectedUser.isSelected = isChecked
        if (isChecked) {
            mSelectedUsers.add(selectedUser)
        } else {
            mSelectedUsers.remove(selectedUser)
        }

        if (mSelectedUsers.size == mSelectableUsers.size) {
            mSelectActionView.text = DESELECT_ALL_LABEL
        } else {
            mSelectActionView.text = SELECT_ALL_LABEL
        }

        updateActionLayoutVisibility()

    }

    /**
     * Turns the options menu off, so Select All is not offered when there is nothing to select.
     */
    fun showEmptyState() {
        setHasOptionsMenu(false)
        mProgressBar.visibility = View.GONE
        mMembersView.visibility = View.GONE
        mErrorTxtView.visibility = View.VISIBLE
    }

    /**
     * An empty or missing list is ignored entirely. For page zero, both lists are cleared and
     * rebuilt and the adapter is set up from mSelectableUsers. Any other page is appended to the
     * existing adapter.
     */
    fun onMembersLoaded(users: ArrayList<SpotUser>, page: Int) {
        if (!ObjectHelper.isEmpty(users)) {
            if (page == 0) {
                mLoadedUsers.clear()
                mSelectableUsers.clear()
            }

            resetSelectableUsers(users)
            mLoadedUsers.addAll(users)

            mProgressBar.visibility = View.GONE

            if (page == 0) {
                if (ObjectHelper.isEmpty(users)) {
                    setMenuVisibility(false)
                    showEmptyState()
                } else {
                    setMenuVisibility(true)
                    setupMembersList(mSelectableUsers)
                }
            } else {
                if (!ObjectHelper.isEmpty(users)) {
                    mAdapter?.addUsers(users)
                }
            }
        }
    }

    /**
     * Hides the list behind the full-screen progress, sends page 0 again and leaves page at 1 so
     * scrolling continues from the second page. It then clears the selection, resets the label and
     * shows a plural message built from code, which it hides after 3000 ms.
     */
    fun onAcceptSuccess(code: Int) {
        mAcceptBtn.stopLoading()
        mAcceptRejectLayout.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
        mMembersView.visibility = View.GONE
        page = 0
        viewModel.loadPendingGroupMembers(mGroupId, page++)
        mSelectedUsers.clear()
        mSelectActionView.text = SELECT_ALL_LABEL
        showBanner(
            StringUtils.getInstance().getPluralValue(R.plurals.join_requests_accepted, code),
            true,
            true
        )
        Handler(Looper.getMainLooper()).postDelayed({
            showBanner("", false, false)
        }, 3000)
    }

    /**
     * Does the same as onAcceptSuccess but shows the rejected-message plural with count and the
     * rejected icon.
     */
    fun onRejectSuccess(count: Int) {
        mRejectBtn.stopLoading()
        mAcceptRejectLayout.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
        mMembersView.visibility = View.GONE
        page = 0
        viewModel.loadPendingGroupMembers(mGroupId, page++)
        mSelectedUsers.clear()
        mSelectActionView.text = SELECT_ALL_LABEL
        showBanner(StringUtils.getInstance().getPluralValue(R.plurals.join_requests_rejected, count), true, false)
        Handler(Looper.getMainLooper()).postDelayed({
            showBanner("", false, false)
        }, 3000)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_action_accept -> {
                performAction(true)
            }

            R.id.btn_action_reject -> {
                performAction(false)
            }
        }
    }

    /**
     * Clears every kind of loading indicator at once: the full-screen progress, the pagination
     * spinner and both button spinners.
     */
    override fun show() {
        mProgressBar.visibility = View.GONE
        mPaginationProgress.visibility = View.GONE
        mAcceptBtn.stopLoading()
        mRejectBtn.stopLoading()
    }

    /**
     * A value of 0 shows the full-screen progress; any other value shows only the pagination
     * spinner at the list bottom.
     */
    fun setLoadingState(loadingState: Int) {
        if (loadingState == 0) {
            mProgressBar.visibility = View.VISIBLE
            mPaginationProgress.visibility = View.GONE
        } else {
            mProgressBar.visibility = View.GONE
            mPaginationProgress.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to an empty id instead of failing. Later requests then
        // send that empty id.
        mGroupId = arguments?.getString(GROUP_ID_KEY, "") ?: ""
        // The menu is registered here but kept hidden until onMembersLoaded has a first page to
        // show.
        setHasOptionsMenu(true)
        setMenuVisibility(false)
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        openHomeWithMessage(getString(R.string.text_join_requests))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mProgressBar.visibility = View.VISIBLE
        // The first load sends page 0 and leaves page at 1.
        viewModel.loadPendingGroupMembers(mGroupId, page++)
    }

    /**
     * Runs on the main context from consumeData and sends each kind of state to one handler. Code
     * and Offset carry the numbers shown in the accept and reject banners.
     */
    private fun handleState(state: GroupState) {
        when (state) {
            is GroupState.Index -> {
                setLoadingState(state.index)
            }

            is GroupState.Reset -> {
                show()
            }

            is GroupState.Idle -> {
                showEmptyState()
            }

            is GroupState.Label -> {
                showErrorMessage(state.label)
            }

            is GroupState.UserList -> {
                onMembersLoaded(state.users, state.count)
            }

            is GroupState.Code -> {
                onAcceptSuccess(state.code)
            }

            is GroupState.Offset -> {
                onRejectSuccess(state.offset)
            }
        }
    }

    /**
     * The action view's click is routed through performIdentifierAction so it reaches
     * onOptionsItemSelected and toggleSelectAll, just like a normal menu item tap.
     * mSelectActionView is only bound if the item has an action view.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.menu_select_all, menu)
        val item = menu.findItem(R.id.action_select_all)
        item.actionView?.let { v ->
            mSelectActionView = v.findViewById(R.id.action_text)
            mSelectActionView.text = SELECT_ALL_LABEL
            v.setOnClickListener {
                menu.performIdentifierAction(R.id.action_select_all, 0)
            }
        }
    }

    /**
     * Returns true for every item, so any menu selection reaching this fragment counts as handled
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select_all) {
            toggleSelectAll()
        }
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    fun showErrorMessage(message: String?) {
        showToast(message)
    }

    /**
     * consumeData starts collecting before the views are looked up. The labels are refreshed from
     * resources here, and the buttons are wired straight to onClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        consumeData()
        SELECT_ALL_LABEL = getString(R.string.select_all)
        DESELECT_ALL_LABEL = getString(R.string.deselect_all)
        mParentLayout = view.findViewById(R.id.parent_layout)
        mAcceptBtn = view.findViewById(R.id.btn_action_accept)
        mRejectBtn = view.findViewById(R.id.btn_action_reject)
        mAcceptRejectLayout = view.findViewById(R.id.accept_reject_layout)
        mMembersView = view.findViewById(R.id.member_list)
        mProgressBar = view.findViewById(R.id.progress_bar)
        mPaginationProgress = view.findViewById(R.id.pb_page_loader)
        mErrorTxtView = view.findViewById(R.id.error_text)
        mAcceptBtn.setButtonText(getString(R.string.text_accept))
        mRejectBtn.setButtonText(getString(R.string.text_reject))
        mAcceptBtn.setTextAllCaps(false)
        mRejectBtn.setTextAllCaps(false)
        mAcceptBtn.setButtonOnClickListener {
            onClick(mAcceptBtn)
        }
        mRejectBtn.setButtonOnClickListener {
            onClick(mRejectBtn)
        }
        mAcceptBtn.setButtonColor(ThemeColors.getInstance(mAcceptBtn.context).getPrimaryColor())
        mAcceptBtn.setTextColor(ThemeColors.getInstance(mAcceptBtn.context).getTextLightColor())
        mRejectBtn.setButtonColor(ThemeColors.getInstance(mRejectBtn.context).getTertiaryLightColor())
        mRejectBtn.setTextColor(ThemeColors.getInstance(mRejectBtn.context).getPrimaryColor())

        mPaginationProgress.let {
            ColoriseUtil.coloriseProgressDrawable(
                it,
                ThemeColors.getInstance(it.context).getPrimaryColor()
            )
        }

        onFragmentResumed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_join_requests, container, false)
    }

    /**
     * Event subscription starts in onStart but is only undone in onDestroy, so one subscribe call
     * can be made per start while the matching unregister happens once.
     */
    override fun onStart() {
        super.onStart()
        loadRequests()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearRequests()
    }

    fun loadRequests() {
        viewModel.subscribeEvents()
    }

    fun clearRequests() {
        viewModel.unregister()
    }

    // Reads view model states on the IO dispatcher and handles each one on the main thread
    private fun consumeData() {
        // consumeEach reads the channel until it is closed or the lifecycle scope is cancelled,
        // and then cancels the channel.
        val events = viewModel.getEventFlow()
        lifecycleScope.launch(coroutineContextProvider.io) {
            events.consumeEach {
                withContext(coroutineContextProvider.main) {
                    // Every value on the channel must be a GroupState; any other type
                    // throws ClassCastException here.
                    handleState(it as GroupState)
                }
            }
        }
    }



}
