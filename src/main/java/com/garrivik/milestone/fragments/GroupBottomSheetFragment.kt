/*
 * Shows a bottom sheet listing the groups the user belongs to and may post in, with paged browsing
 * and a search box. The view model sends GroupListAction events on an event channel, which is read
 * on the IO context and handled on the main thread. Browse pages collect in groupMap and search
 * pages in searchMap, and updateUi draws whichever list is active through one shared
 * GroupsAdapter. Scrolling to the bottom asks for the next page of the mode that searchQuery
 * selects, and a page of under 20 groups, or an empty page, marks that mode finished.
 * setSingleSelect and setSelectedGroup only take effect if called before the view is built and
 * loaded, because bindViews, applyColor and toGroupModelList read them.
 */
package com.garrivik.milestone.fragments

import adapters.picker.GroupsAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groups3.GroupsApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import app.zalviza.GroupListAction
import app.events.DeselectGroupEvent
import app.events.GroupSelectedEvent
import app.events.SharedComponentHolder
import factories.GroupBottomSheetViewModelFactory
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import home.groups.viewmodels.GroupBottomSheetViewModel

class GroupBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener,
    TextView.OnEditorActionListener, TextWatcher {
    /**
     * Created lazily by initViewModel and stays null until bindViews runs.
     */
    private var viewModel: GroupBottomSheetViewModel? = null
    private var singleSelect = false
    /**
     * Once true, scrolling no longer requests browse pages.
     */
    private var loadingEnd = false
    /**
     * An empty value means browse mode and a non-empty value means search mode, both for paging
     * and for accepting search results in onSearchResults.
     */
    private var searchQuery = ""
    /**
     * Next search page to request, post-incremented on each request, so a new search asks for page
     * 0 and leaves it at 1.
     */
    private var searchPage = 0
    /**
     * Next browse page to request; onViewCreated asks for page 0 and leaves it at 1.
     */
    private var startPage = 0
    private var searchEnd = false
    private val contextProvider = DefaultCoroutineContextProvider()
    private var confirmLayout: RelativeLayout? = null
    private var title: TextView? = null
    private var clear: ImageView? = null
    private var empty: TextView? = null
    private var progress: ProgressBar? = null
    private var searchLayout: RelativeLayout? = null
    private var search: EditText? = null
    private var searchIcon: ImageView? = null
    private var recyclerGroups: RecyclerView? = null
    private var scrollBottomSheet: NestedScrollView? = null
    private var adapter: GroupsAdapter? = null
    /**
     * Browse results accumulated across pages and cleared when page 0 arrives.
     */
    private var groupMap: MutableList<GroupsModel> = ArrayList()
    /**
     * Search results for the current query, cleared when that query's page 0 arrives.
     */
    private var searchMap: MutableList<GroupsModel> = ArrayList()
    private var selectedGroup: GroupsModel? = null
    private var notifyEnabled = false
    override fun afterTextChanged(s: Editable) {
        // Clearing the box returns to the browse list at once, while non-empty text takes effect
        // only on the IME done action.
        if (TextUtils.isEmpty(s.toString())) {
            searchQuery = ""
            updateUi(groupMap, false)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Keeps only groups the user is a member of and can post in (UGC enabled or admin may post),
     * e.g. a page of 20 with 5 non-member groups yields 15 models.
     */
    private fun toGroupModelList(groups: List<Groups>): List<GroupsModel> {
        val list = ArrayList<GroupsModel>()
        for (i in groups.indices) {
            if (!groups[i].isMember) continue
            if (CyroToUtilsMemoryCache.getInstance().isUgcEnabledForGroup(groups[i]) || FeedUtils.getInstance()
                    .canAdminPostContent(groups[i])
            ) {
                val groupsModel = GroupsModel()
                groupsModel.groupId = groups[i].id
                groupsModel.groupName = groups[i].name
                groupsModel.groupIcon = groups[i].icon
                // Left at the model default when preferences are absent; a missing flag inside
                // preferences counts as true.
                if (groups[i].preferences != null) groupsModel.setListInActivityFeed(
                    groups[i].preferences?.listInActivityFeed ?: true
                )
                // Marks the group passed to setSelectedGroup, matched by id.
                groupsModel.isSelected = groupsModel.groupId == selectedGroup?.groupId
                list.add(groupsModel)
            }
        }
        return list
    }

    private fun initViewModel() {
        // Guard so the factory is only built once per fragment instance.
        if (viewModel == null) {
            val factory = GroupBottomSheetViewModelFactory(
                GroupsApiClient.getInstance(),
                DefaultCoroutineContextProvider()
            )
            viewModel = ViewModelProvider(this, factory)[GroupBottomSheetViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = View.inflate(context, LayoutIds.groupBottomSheet, null)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        // The view model has to exist before consumeData starts reading its event channel.
        initViewModel()
        // Collection starts here, before onViewCreated sends the first loadGroups request.
        consumeData()
        confirmLayout = view.findViewById(ViewIds.confirmLayout)
        title = view.findViewById(ViewIds.title)
        clear = view.findViewById(ViewIds.clear)
        clear?.visibility = if (singleSelect) View.INVISIBLE else View.VISIBLE
        empty = view.findViewById(ViewIds.empty)
        progress = view.findViewById(ViewIds.progress)
        searchLayout = view.findViewById(ViewIds.searchLayout)
        search = view.findViewById(ViewIds.search)
        searchIcon = view.findViewById(ViewIds.searchIcon)
        search?.addTextChangedListener(this)
        search?.setOnEditorActionListener(this)
        recyclerGroups = view.findViewById(ViewIds.recyclerGroups)
        scrollBottomSheet = view.findViewById(ViewIds.scrollBottomSheet)
        val mLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        recyclerGroups?.layoutManager = mLayoutManager
        // With nested scrolling off, the NestedScrollView scrolls the list, so its scroll listener
        // can drive paging.
        recyclerGroups?.isNestedScrollingEnabled = false
        // Kept hidden until updateUi receives a non-empty list.
        searchLayout?.visibility = View.GONE
        scrollBottomSheet?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY) })
    }

    // Loads the next page of groups or search results once scrolled down to the bottom
    private fun onNestedScroll(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The last child is the scrolled content; the bottom is reached when scrollY is at least
        // the content height minus the viewport height, e.g. 2000 - 800 means scrollY 1200.
        val child = v.getChildAt(v.childCount - 1)
        if (child != null) {
            // scrollY > oldScrollY limits this to downward scrolls, so moving back up never
            // triggers a load.
            if (scrollY >= (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight) && scrollY > oldScrollY) {
                if (TextUtils.isEmpty(searchQuery)) {
                    // Skipping while a request is in flight keeps the page counter from advancing
                    // twice for one page.
                    if (viewModel?.isLoading == true) return
                    if (!loadingEnd) {
                        viewModel?.loadGroups(startPage++)
                    }
                } else {
                    if (viewModel?.isLoading == true) return
                    if (!searchEnd) {
                        viewModel?.searchGroups(searchPage++, searchQuery)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden again by updateUi or by a GroupsIdle event.
        progress?.visibility = View.VISIBLE
        viewModel?.loadGroups(startPage++)
    }

    private fun onGroupsLoaded(groups: List<Groups>, index: Int) {
        // Page 0 replaces the list and later pages append to it.
        if (index == 0) groupMap.clear()
        if (groups.isNotEmpty()) {
            // Uses the raw page size before filtering, so a full page of 20 keeps paging even if
            // toGroupModelList drops some groups.
            if (groups.size < 20) loadingEnd = true
            groupMap.addAll(toGroupModelList(groups))
        } else loadingEnd = true
        updateUi(groupMap, false)
    }

    private fun onSearchResults(groups: List<Groups>, index: Int, searchVal: String) {
        // Drops results for a query that has since been replaced or cleared.
        if (searchVal != searchQuery) return
        if (index == 0) searchMap.clear()
        if (groups.isNotEmpty()) {
            if (groups.size < 20) searchEnd = true
            searchMap.addAll(toGroupModelList(groups))
        } else searchEnd = true
        updateUi(searchMap, true)
    }

    /**
     * Each new query restarts paging at 0, and the list stays hidden behind the progress bar until
     * results arrive.
     */
    private fun startSearch() {
        searchPage = 0
        searchEnd = false
        recyclerGroups?.visibility = View.GONE
        progress?.visibility = View.VISIBLE
        viewModel?.searchGroups(searchPage++, searchQuery)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            DisplayUtils.getInstance().hideKeyboard(search)
            val searchVal = if (search != null) search?.text?.toString() else ""
            if (!TextUtils.isEmpty(searchVal)) {
                // Pressing done again with the same query does nothing, so page 0 is not fetched a
                // second time.
                if (searchVal == searchQuery) return false
                searchQuery = searchVal ?: ""
                startSearch()
            } else {
                // Done with an empty box returns to the browse list.
                searchQuery = ""
                updateUi(groupMap, false)
            }
        }
        return false
    }

    private fun updateUi(groups: List<GroupsModel>, search: Boolean) {
        progress?.visibility = View.GONE
        // Showing the browse list clears the query, so later scrolls page browse data instead of
        // search data.
        if (!search) searchQuery = ""
        if (groups.isNotEmpty()) {
            recyclerGroups?.visibility = View.VISIBLE
            searchLayout?.visibility = View.VISIBLE
            empty?.visibility = View.GONE
            // One adapter is created on the first non-empty list and then reused; setGroups
            // switches it between the browse and search lists.
            if (adapter == null) {
                adapter = context?.let {
                    GroupsAdapter(
                        it, groups, ThemeColors.getInstance(it),
                        DisplayUtils.getInstance()
                    )
                }
                recyclerGroups?.adapter = adapter
            } else {
                adapter?.setGroups(groups)
            }
        } else {
            recyclerGroups?.visibility = View.GONE
            empty?.visibility = View.VISIBLE
            empty?.setText(if (search) StringIds.emptySearch else StringIds.emptyGroups)
            // An empty search keeps the search box visible so the query can be edited, while an
            // empty browse list hides it.
            searchLayout?.visibility = if (search) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet == null || context == null) return
            // Sheet height is 85% of the display height, e.g. 2000 px gives 1700.
            bottomSheet.layoutParams.height =
                (DisplayUtils.getInstance().getDisplayHeight() * 0.85).toInt()
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Opens fully expanded instead of at peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // The callback dismisses the fragment once the sheet is dragged to hidden.
            behavior.addBottomSheetCallback(bottomSheetCallback)
        }
        applyColor()
        setupClickListener()
        // The window resizes when the keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun consumeData() {
        // Events are read on the IO context and handed to the main thread because handleState
        // changes views; the loop stops when lifecycleScope is cancelled.
        lifecycleScope.launch(contextProvider.io) {
            viewModel?.getEventFlow()?.consumeEach { action ->
                withContext(contextProvider.main) {
                    handleState(action as GroupListAction)
                }
            }
        }
    }

    /**
     * Event types not listed here are ignored.
     */
    private fun handleState(state: GroupListAction) {
        if (state is GroupListAction.GroupsIdle) {
            hideProgress()
        } else if (state is GroupListAction.GroupsPage) {
            onGroupsLoaded(state.groups, state.position)
        } else if (state is GroupListAction.GroupsSearch) {
            onSearchResults(state.groups, state.position, state.searchText)
        } else if (state is GroupListAction.GroupsFlag) {
            // True adds a loading row at the end of the list and false removes it.
            setAdapterLoading(state.flag)
        }
    }

    private fun hideProgress() {
        progress?.visibility = View.GONE
    }

    private fun setAdapterLoading(isNext: Boolean) {
        if (isNext) adapter?.addLoader() else adapter?.removeLoader()
    }

    private fun setupClickListener() {
        confirmLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Multi-select mode posts DeselectGroupEvent, while single-select mode posts
        // GroupSelectedEvent with no group, both on the shared event component.
        if (v.id == ViewIds.confirmLayout) {
            if (!singleSelect) SharedComponentHolder.getComponent()
                .post(DeselectGroupEvent()) else SharedComponentHolder.getComponent()
                .post(GroupSelectedEvent(null))
        }
    }

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private fun applyColor() {
        ColoriseUtil.coloriseImageView(clear, ThemeColors.getInstance(context).primaryColor)
        ColoriseUtil.coloriseText(
            title,
            if (singleSelect) ThemeColors.getInstance(context)
                .darkColor else ThemeColors.getInstance(context).primaryColor
        )
        ColoriseUtil.coloriseImageView(searchIcon, ThemeColors.getInstance(searchIcon?.context).primaryColor)
        ColoriseUtil.coloriseProgressDrawable(
            progress,
            ThemeColors.getInstance(context).primaryColor
        )
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Read in bindViews and applyColor, so it must be set before the view is created and started.
     */
    fun setSingleSelect(singleSelect: Boolean) {
        this.singleSelect = singleSelect
    }

    /**
     * Read when pages are converted to models, so it must be set before groups load.
     */
    fun setSelectedGroup(selectedGroup: GroupsModel?) {
        this.selectedGroup = selectedGroup
    }

    fun setNotifyEnabled(notifyEnabled: Boolean) {
        this.notifyEnabled = notifyEnabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
