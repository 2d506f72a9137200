/*
 * Backs an abstract screen for picking users from a paged, searchable list, with a horizontal
 * strip of the chosen users and a bottom bar of confirm and cancel buttons. A search query or a
 * resume calls loadPage, which hands off to the subclass's fetchUsers. The result comes back
 * through showUsers, which drops responses for a stale query and then either replaces or appends
 * rows in userAdapter. selectedUserSet is the shared selection state that userAdapter,
 * selectedUserAdapter and the bottom bar are all kept in step with. Subclasses supply the
 * fetching, the button setup and actions, the visibility flags and the fragment tag.
 */
package com.garrivik.milestone.manageuser

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DashboardBinding
import app.callback.ChatBotFormCallback
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessScrollListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt
import adapters.picker.UserAdapter
import adapters.picker.UserListAdapter
import res.R
import listeners.SearchQueryListener
import app.theme.GenericSpotTheme
import app.theme.ThemeColors
import androidx.transition.TransitionManager
import app.channel.users.ChannelUserView

abstract class BaseManageUserOptionFragment : BaseFragment(), ChatBotFormCallback, ChannelUserView {

    /**
     * Inflated in onCreateView, so it must not be touched before that callback or after the view
     * is destroyed.
     */
    protected lateinit var fragmentMangerUserOptionBinding: DashboardBinding
    private var searchView: SearchView? = null
    private var selectedUserAdapter: UserAdapter? = null
    /**
     * Public readers can see the main list adapter, but only this class assigns it; it is null
     * until setupViews runs and again after onDestroyView.
     */
    var userAdapter: UserListAdapter? = null
        private set

    // True while a further page is being loaded, so results are appended
    private var isSearching: Boolean = false
    /**
     * Set once a page comes back with fewer than 20 users, and cleared whenever page 0 is
     * requested.
     */
    private var isLastPage: Boolean = false
    private var scrollListener: EndlessScrollListener? = null
    /**
     * Uses SpotUser equality, so the same user arriving again in a later page or search still maps
     * to one entry.
     */
    private val selectedUserSet: HashSet<SpotUser> = HashSet()
    /**
     * Keeps the set, the selected-user strip and the bottom bar in step whenever a row in the main
     * list is checked or unchecked.
     */
    private val userAdapterListener = object : UserListAdapter.UserSelectionListener {
        override fun onUserChecked(value: Boolean, model: SpotUser) {
            model.isSelected = value
            if (value) {
                selectedUserSet.add(model)
                selectedUserAdapter?.addUser(model)
                // Scrolls the strip to index size - 1; for example, the third selection scrolls it
                // to position 2.
                fragmentMangerUserOptionBinding.listView.scrollToPosition(selectedUserSet.size - 1)
            } else {
                selectedUserSet.remove(model)
                selectedUserAdapter?.removeUser(model)
            }
            updateSelectionState()
        }

        // Flips the flag first and then reuses onUserChecked with the new value, so the click and
        // checkbox paths share the same bookkeeping; refreshUser redraws the row.
        override fun onUserClick(model: SpotUser?) {
            model?.let {
                it.isSelected = !it.isSelected
                onUserChecked(it.isSelected, it)
                userAdapter?.refreshUser(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.queryHint = ""
        // Lets the expanded search field take the full toolbar width.
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchQueryListener() {
            override fun onQueryChanged(query: String, isSubmit: Boolean) {
                runOnUi {
                    Logger.debugCaller("Search: $query")
                    // Resets the endless-scroll counters so that paging after a new query starts
                    // again from the first page.
                    scrollListener?.reset()
                    loadPage(0, query)
                    if (isSubmit) DisplayUtils.getInstance().hideKeyboard(searchView)
                }
            }
        })
        // Expanding the search view refreshes the bottom bar, and closing it re-evaluates the
        // subclass's buttons.
        searchView?.setOnSearchClickListener(this::onSearchClicked)
        searchView?.setOnCloseListener(this::onSearchClose)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentMangerUserOptionBinding = DashboardBinding.inflate(inflater, container, false)
        return fragmentMangerUserOptionBinding.root
    }

    /**
     * Showing a fragment that was hidden by a transaction does not call onResume, so the button
     * refresh is repeated here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
        // Requests page 0 with empty search text; if the search field still holds a query,
        // showUsers sees that the texts differ and drops the response.
        if (ObjectHelper.isNotEmpty(searchView)) loadPage(0)
    }

    /**
     * Listeners are removed before the adapters are nulled, and the keyboard is hidden while the
     * view still exists, before super tears it down.
     */
    override fun onDestroyView() {
        detachListeners()
        userAdapter = null
        selectedUserAdapter = null
        DisplayUtils.getInstance().hideKeyboard(view)
        super.onDestroyView()
    }

    /**
     * Listeners are attached before setupViews, which creates the adapters that clicks and
     * scrolling depend on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentResumed()
        attachListeners()
        setupViews()
        val theme = GenericSpotTheme.from(activity)
        theme.applyBaseColors(view)
    }

    /**
     * Puts the confirm button into its loading state and disables cancel; hideLoading later undoes
     * both.
     */
    override fun showEmpty() {
        fragmentMangerUserOptionBinding.confirmButton.startLoading()
        fragmentMangerUserOptionBinding.cancelButton.setButtonEnabled(false)
    }

    abstract fun setupPositiveButton(button: LoadingButton)

    abstract fun setupNegativeButton(button: LoadingButton)

    /**
     * Called for every page 0 load; the subclass is expected to report results through showUsers.
     */
    abstract fun fetchUsers(pageNo: Int, searchText: String)

    /**
     * Called by the scroll listener with its page counter and the current query when the bottom of
     * the list is reached.
     */
    abstract fun loadNextPage(pageNo: Int, searchText: String)

    /**
     * Restores check marks on freshly loaded rows. For example, if user A was selected before a
     * new search and A is at index 4 of the result, list[4] is marked selected. Users not in the
     * page are left untouched.
     */
    private fun syncSelectedState(list: ArrayList<SpotUser>) {
        for (item in selectedUserSet) {
            val position = list.indexOf(item)
            if (position > -1) {
                list[position].isSelected = true
            }
        }
    }

    /**
     * An empty query shows the bare empty state with the buttons hidden; a query with no hits
     * keeps the selection bar in line with the current selection.
     */
    private fun refreshSearchState() {
        if (ObjectHelper.isEmpty(searchView?.query)) {
            showEmptyState()
        } else {
            showNoResults()
        }
    }

    private fun onSearchClicked(view: View) {
        updateSelectionState()
        openHomeWithMessage(" ")
    }

    /**
     * Returning false lets the SearchView carry out its default close.
     */
    private fun onSearchClose(): Boolean {
        updateSelectionButtons()
        return false
    }

    private fun applyUserList(userList: ArrayList<SpotUser>) {
        fragmentMangerUserOptionBinding.gridView.visibility = View.VISIBLE
        fragmentMangerUserOptionBinding.headerText.visibility = View.GONE
        syncSelectedState(userList)
        // Page 0 replaces the rows; later pages (isSearching true) are appended after them.
        if (isSearching) userAdapter?.addUsers(userList) else userAdapter?.replaceUsers(userList)
    }

    private fun detachListeners() {
        fragmentMangerUserOptionBinding.confirmButton.setOnClickListener(null)
        fragmentMangerUserOptionBinding.cancelButton.setOnClickListener(null)
        fragmentMangerUserOptionBinding.primaryButton.setOnClickListener(null)
        fragmentMangerUserOptionBinding.gridView.clearOnScrollListeners()
        // Unhooks the adapter from userAdapterListener so it no longer updates this fragment's
        // state.
        userAdapter?.selectionListener = null
    }

    private fun attachListeners() {
        fragmentMangerUserOptionBinding.confirmButton.setOnClickListener { v -> onPositiveClicked(v) }
        fragmentMangerUserOptionBinding.cancelButton.setOnClickListener { v -> onNegativeClicked(v) }
        fragmentMangerUserOptionBinding.primaryButton.setOnClickListener { v -> onClearClicked(v) }
    }

    private fun onPositiveClicked(view: View) = onPositiveAction()

    private fun onNegativeClicked(view: View) = onNegativeAction()

    private fun onClearClicked(view: View) = clearAllSelections()

    /**
     * The abstract button setup runs first, and the buttons are then hidden until something is
     * selected. The adapters are created only when a context is available.
     */
    private fun setupViews() {
        setupPositiveButton(fragmentMangerUserOptionBinding.confirmButton)
        setupNegativeButton(fragmentMangerUserOptionBinding.cancelButton)
        hideButtons()
        selectedUserAdapter = context?.let {
            UserAdapter(it, ThemeColors.getInstance(it), DisplayUtils.getInstance())
        }
        userAdapter = context?.let {
            UserListAdapter(
                context = it,
                appTheme = ThemeColors.getInstance(it),
                genericTheme = GenericSpotTheme.from(it),
                memoryCache = CyroToUtilsMemoryCache.getInstance(),
                displayUtil = DisplayUtils.getInstance()
            )
        }
        // Row selection is enabled only if at least one of the two action buttons can be shown.
        userAdapter?.isSelectionEnabled = shouldShowSelection()
        userAdapter?.selectionListener = userAdapterListener
        val layoutManager = LinearLayoutManager(activity)
        fragmentMangerUserOptionBinding.gridView.apply {
            itemAnimator = DefaultItemAnimator()
            this.layoutManager = layoutManager
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            adapter = userAdapter
            if (shouldShowSelection()) {
                // Tapping a row toggles it the same way as userAdapterListener does, then redraws
                // only that row with a "CHECK_CHANGED" payload.
                RecyclerViewExtKt.addOnItemClickListener(this, object : OnItemClickListener {
                    override fun onItemClick(position: Int, view: View) {
                        userAdapter?.getUserAt(position)?.let {
                            it.isSelected = !it.isSelected
                            if (it.isSelected) {
                                selectedUserSet.add(it)
                                selectedUserAdapter?.addUser(it)
                                fragmentMangerUserOptionBinding.listView.scrollToPosition(selectedUserSet.size - 1)
                            } else {
                                selectedUserSet.remove(it)
                                selectedUserAdapter?.removeUser(it)
                            }
                            updateSelectionState()
                            userAdapter?.notifyItemChanged(position, "CHECK_CHANGED")
                        }
                    }
                })
            }
        }
        // The listener is attached to the main list only; it triggers loadNextPage when the user
        // scrolls to the bottom edge.
        scrollListener = ManageUserScrollListener(layoutManager, this, EndlessScrollListener.ScrollEdge.BOTTOM)
        fragmentMangerUserOptionBinding.gridView.addOnScrollListener(scrollListener!!)
        fragmentMangerUserOptionBinding.listView.apply {
            itemAnimator = DefaultItemAnimator()
            this.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = selectedUserAdapter
            // Tapping a chip in the strip always deselects that user: it clears the flag, drops
            // the user from the set, redraws the user's row in the main list and removes the chip.
            RecyclerViewExtKt.addOnItemClickListener(this, object : OnItemClickListener {
                override fun onItemClick(position: Int, view: View) {
                    selectedUserAdapter?.getUser(position)?.let {
                        it.isSelected = false
                        selectedUserSet.remove(it)
                        userAdapter?.refreshUser(it)
                        selectedUserAdapter?.removeUser(it)
                        updateSelectionState()
                    }
                }
            })
        }
    }

    /**
     * Both dialog buttons reset the loading state of the action buttons before dismissing.
     */
    private fun onNegativeDialogClick(dialog: DialogInterface, whichButton: Int) {
        hideLoading()
        dialog.dismiss()
    }

    private fun onPositiveDialogClick(dialog: DialogInterface, whichButton: Int) {
        hideLoading()
        dialog.dismiss()
    }

    /**
     * Goes through showShortToast, which also calls onBackPressedCompat, so this message is
     * followed by leaving the screen.
     */
    override fun showMessage(message: String?) {
        runOnUi {
            showShortToast(message)
        }
    }

    open fun showLongMessage(message: String?) {
        runOnUi {
            showLongToast(message)
        }
    }

    /**
     * True only when the search view exists and is expanded (not iconified); a null search view
     * gives false.
     */
    private fun isSearchCollapsed(): Boolean {
        return searchView?.isIconified == false
    }

    private fun showShortToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        onBackPressedCompat(activity)
    }

    private fun showLongToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * A page load past the first shows the small secondary progress bar; a first load into an
     * empty list shows the main one. With no adapter, neither bar is shown.
     */
    override fun hide() {
        if (isSearching) {
            fragmentMangerUserOptionBinding.secondaryProgressBar.visibility = View.VISIBLE
        } else if (userAdapter?.hasUsers() == false) {
            fragmentMangerUserOptionBinding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The state flag controls whether this fragment's options menu is shown.
     */
    override fun setLoading(state: Boolean) {
        runOnUi {
            applyMenuVisibility(state)
        }
    }

    override fun refresh() {
        runOnUi {
            refreshSearchState()
        }
    }

    /**
     * For example, loadPage(0, "an") sets isSearching false and clears isLastPage so results
     * replace the list, while loadPage(2, "an") sets isSearching true so results are appended.
     */
    fun loadPage(pageNo: Int, searchText: String = "") {
        isSearching = pageNo != 0
        if (pageNo == 0) {
            isLastPage = false
        }
        Logger.debugCaller("searchText: $searchText")
        fetchUsers(pageNo, searchText)
    }

    /**
     * Ignores responses whose search text differs from the current query, so a slow reply to an
     * older query cannot overwrite newer results. A page smaller than 20 (for example 12 users)
     * marks the last page; exactly 20 leaves paging open.
     */
    override fun showUsers(userList: ArrayList<SpotUser>, searchText: String?) {
        val currentSearchText = searchView?.query?.toString() ?: ""
        if (!ObjectHelper.isSame(searchText, currentSearchText)) {
            SCLogsManager.instance.debugCaller("Not setting response, response does not match search query")
            return
        }
        if (userList.size < 20) {
            isLastPage = true
        }
        runOnUi { applyUserList(userList) }
    }

    fun hideLoaders() {
        runOnUi { hideProgress() }
    }

    override fun hideLoading() {
        runOnUi { resetLoadingButtons() }
    }

    private fun resetLoadingButtons() {
        fragmentMangerUserOptionBinding.confirmButton.stopLoading()
        fragmentMangerUserOptionBinding.cancelButton.stopLoading()
        fragmentMangerUserOptionBinding.confirmButton.setButtonEnabled(true)
        fragmentMangerUserOptionBinding.cancelButton.setButtonEnabled(true)
    }

    private fun applyMenuVisibility(isVisible: Boolean) {
        setMenuVisibility(isVisible)
    }

    abstract fun updateSelectionButtons()

    /**
     * Each time the fragment becomes active, the subclass re-evaluates its buttons.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        updateSelectionButtons()
    }

    /**
     * Always reports the back press as consumed.
     */
    fun onBackPressed(): Boolean {
        handleBackPress()
        return true
    }

    /**
     * An expanded search is cleared without submitting and collapsed first. Otherwise the back
     * stack is popped, but only when a fragment with fragmentTag is found. The result is true in
     * both cases.
     */
    override fun handleBackPress(): Boolean {
        if (isSearchCollapsed()) {
            searchView?.setQuery("", false)
            searchView?.onActionViewCollapsed()
            updateSelectionButtons()
        } else if (activity != null) {
            val fragment =
                activity?.supportFragmentManager?.findFragmentByTag(fragmentTag)
            if (fragment != null) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        return true
    }

    /**
     * Falls back to an empty string when the cache has no value.
     */
    override fun getChannelId(): String =
        CyroToUtilsMemoryCache.getInstance().getCurrentUserId() ?: ""

    override fun getChannelName(): String =
        CyroToUtilsMemoryCache.getInstance().getSpotId() ?: ""

    /**
     * Never returns null, even though the type allows it; the order of ids follows HashSet
     * iteration and is not the selection order.
     */
    override fun getSelectedUserIds(): ArrayList<String>? {
        val selected = ArrayList<String>()
        selectedUserSet.forEach {
            val id = it.id
            selected.add(id)
        }
        return selected
    }

    abstract val isPositiveButtonVisible: Boolean

    abstract val isNegativeButtonVisible: Boolean

    abstract val fragmentTag: String

    val isLastPageLoaded: Boolean
        get() = isLastPage

    /**
     * Selection is offered when at least one action button may be shown.
     */
    private fun shouldShowSelection(): Boolean = isPositiveButtonVisible || isNegativeButtonVisible

    /**
     * With three users selected, the footer shows the selected_users_count plural for quantity 3
     * with 3 as its argument, and the buttons follow the subclass flags. With none selected, the
     * bar and buttons are hidden.
     */
    private fun updateSelectionState() {
        if (selectedUserSet.size > 0) {
            setBottomBarVisibility(View.VISIBLE)
            fragmentMangerUserOptionBinding.footerText.text =
                activity?.resources?.getQuantityString(
                    R.plurals.selected_users_count,
                    selectedUserSet.size,
                    selectedUserSet.size
                )
            updateButtonVisibility()
        } else {
            setBottomBarVisibility(View.GONE)
            hideButtons()
        }
    }

    private fun showEmptyState() {
        fragmentMangerUserOptionBinding.headerText.visibility = View.VISIBLE
        fragmentMangerUserOptionBinding.headerText.text = getString(R.string.no_users_found)
        fragmentMangerUserOptionBinding.group.visibility = View.GONE
        fragmentMangerUserOptionBinding.gridView.visibility = View.GONE
        hideButtons()
    }

    private fun showNoResults() {
        fragmentMangerUserOptionBinding.headerText.visibility = View.VISIBLE
        fragmentMangerUserOptionBinding.headerText.text = getString(R.string.no_users_found)
        fragmentMangerUserOptionBinding.gridView.visibility = View.GONE
        updateSelectionState()
    }

    /**
     * isPositiveButtonVisible drives confirmButton and isNegativeButtonVisible drives
     * cancelButton; both dividers are shown whenever either button is.
     */
    private fun updateButtonVisibility() {
        val isCancelVisible = isPositiveButtonVisible
        val isConfirmVisible = isNegativeButtonVisible
        when {
            isCancelVisible && isConfirmVisible -> {
                fragmentMangerUserOptionBinding.confirmButton.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.cancelButton.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.thirdDivider.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.firstDivider.visibility = View.VISIBLE
            }

            isCancelVisible -> {
                fragmentMangerUserOptionBinding.confirmButton.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.cancelButton.visibility = View.GONE
                fragmentMangerUserOptionBinding.thirdDivider.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.firstDivider.visibility = View.VISIBLE
            }

            isConfirmVisible -> {
                fragmentMangerUserOptionBinding.confirmButton.visibility = View.GONE
                fragmentMangerUserOptionBinding.cancelButton.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.thirdDivider.visibility = View.VISIBLE
                fragmentMangerUserOptionBinding.firstDivider.visibility = View.VISIBLE
            }

            else -> {
                fragmentMangerUserOptionBinding.confirmButton.visibility = View.GONE
                fragmentMangerUserOptionBinding.cancelButton.visibility = View.GONE
                fragmentMangerUserOptionBinding.thirdDivider.visibility = View.GONE
                fragmentMangerUserOptionBinding.firstDivider.visibility = View.GONE
            }
        }
    }

    /**
     * Clones the layout's current constraints, changes only the visibility of
     * selected_users_layout and applies them back; the delayed transition animates the change.
     */
    private fun setBottomBarVisibility(visibility: Int) {
        TransitionManager.beginDelayedTransition(fragmentMangerUserOptionBinding.contentLayout)
        val constraintSet = ConstraintSet()
        constraintSet.clone(fragmentMangerUserOptionBinding.contentLayout)
        constraintSet.setVisibility(R.id.selected_users_layout, visibility)
        constraintSet.applyTo(fragmentMangerUserOptionBinding.contentLayout)
    }

    private fun hideButtons() {
        fragmentMangerUserOptionBinding.confirmButton.visibility = View.GONE
        fragmentMangerUserOptionBinding.cancelButton.visibility = View.GONE
        fragmentMangerUserOptionBinding.thirdDivider.visibility = View.GONE
        fragmentMangerUserOptionBinding.firstDivider.visibility = View.GONE
    }

    private fun hideProgress() {
        fragmentMangerUserOptionBinding.progressBar.visibility = View.GONE
        fragmentMangerUserOptionBinding.secondaryProgressBar.visibility = View.GONE
    }

    /**
     * Removes the selected users from the main list's rows but keeps selectedUserSet and the strip
     * unchanged; if the list is then empty, refresh shows the empty or no-results state.
     */
    fun clearSelection() {
        for (selectedUser in selectedUserSet) {
            userAdapter?.removeUser(selectedUser)
        }
        if (userAdapter?.hasUsers() == false) refresh()
    }

    /**
     * Clears every view of the selection and the set itself, then hides the bottom bar through
     * updateSelectionState.
     */
    fun clearAllSelections() {
        selectedUserAdapter?.clearUsers()
        userAdapter?.clearSelection()
        selectedUserSet.clear()
        updateSelectionState()
    }

    abstract fun onPositiveAction()

    abstract fun onNegativeAction()

    /**
     * With no listener, OK just resets the loading buttons and dismisses; a supplied listener
     * replaces that behaviour for OK only. The dialog cannot be dismissed by tapping outside or
     * pressing back.
     */
    fun showAlertDialog(title: String, message: String, listener: DialogInterface.OnClickListener?) {
        DisplayUtils.getInstance().hideKeyboard(fragmentMangerUserOptionBinding.cancelButton)
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_alert, null, false)
        val headingTextView = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val descriptionTextView = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        headingTextView.text = title
        descriptionTextView.text = message
        val builder = AlertDialog.Builder(requireActivity()).apply {
            setView(dialogView)
            if (listener == null) {
                setPositiveButton(R.string.ok) { dialog, whichButton ->
                    onPositiveDialogClick(dialog, whichButton)
                }
            } else {
                setPositiveButton(R.string.ok, listener)
            }
            setNegativeButton(R.string.cancel) { dialog, whichButton ->
                onNegativeDialogClick(dialog, whichButton)
            }
            setCancelable(false)
        }
        val dialog = builder.create()
        dialog.show()
        // The buttons are fetched and coloured after show(), because AlertDialog only creates them
        // once the dialog has been shown.
        ColoriseUtil.coloriseText(headingTextView, ThemeColors.getInstance(headingTextView.context).textDarkColor)
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(ThemeColors.getInstance(dialogView.context).primaryColor)
        val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(ThemeColors.getInstance(dialogView.context).textDarkGrayColor)
    }

    /**
     * A nested class, so it can read the fragment's private searchView and pass the current query
     * along with the page number the base listener computed.
     */
    private class ManageUserScrollListener(
        layoutManager: LinearLayoutManager,
        private val fragment: BaseManageUserOptionFragment,
        scrollEdge: ScrollEdge
    ) : EndlessScrollListener(layoutManager, scrollEdge) {

        override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView?) {
            val query = fragment.searchView?.query?.toString() ?: ""
            fragment.loadNextPage(current_page, query)
        }
    }

    companion object
}
