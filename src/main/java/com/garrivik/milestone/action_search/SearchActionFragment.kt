/*
 * Shows a searchable grid of web apps. The fragment arguments hold either one app, with its url
 * and a keyword, or a list of apps, and WebAppsAdapter shows them in a RecyclerView. Text typed
 * into the toolbar SearchView goes to the WebAppsPresenter once it has at least three characters.
 * The presenter answers through the WebAppsCallback methods, which copy the results into
 * webAppInfoList and pass them to the adapter on the UI thread. Clearing the query shows the
 * argument list again. onCreate must run before the views are set up, because the adapter is built
 * from the list and url that onCreate reads.
 */
package com.garrivik.milestone.action_search

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.microapps.WebAppsAdapter
import quickactions.QuickActionsApi
import app.callback.ChatBotFormCallback
import app.callback.Refreshable
import app.listeners.WebAppListListener
import app.prefs.AppSettings
import app.webapps.WebAppRepository
import app.res.DimenRes
import app.res.LayoutIds
import app.res.MenuIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import milestone.callbacks.WebAppsCallback
import webapps.WebAppsContract
import webapps.WebAppsPresenter
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.quick_action.model.QuickActions
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.views.SpacingItemDecoration
import com.garrivik.milestone.views.WebAppActionView
import com.garrivik.milestone.views.stickyheader.StickyHeadersGridLayoutManager

/**
 * Serves as the presenter's view and as the listener for the adapter, the chat form and the in-app
 * browser, so callbacks from each of them come back to this fragment.
 */
class SearchActionFragment : BaseFragment(), WebAppListListener, WebAppsCallback, ChatBotFormCallback, Refreshable, WebAppsAdapter.InAppBrowserListener {

    /**
     * Bundle keys read in onCreate. A bundle holding WEB_APP_INFO takes the single-app path;
     * otherwise the list under MULTIPLE_APP_LIST is used.
     */
    companion object {
        private const val WEB_APP_INFO = "webAppInfo"
        private const val MULTIPLE_APP_LIST = "webAppList"
        private const val FROM_SEARCH = "fromSearch"
        private const val KEYWORD_SEARCH = "keyword"
    }

    private lateinit var webAppListAdapter: WebAppsAdapter
    private lateinit var recyclerViewActions: RecyclerView
    /**
     * Apps passed in the arguments. The adapter is built over this list, and it is shown again
     * whenever the query is cleared; onCreate sets it to null when the bundle has no list under
     * MULTIPLE_APP_LIST.
     */
    private var webAppList: MutableList<WebAppInfo>? = ArrayList()
    private var url: String? = null
    private var keyword: String? = null
    /**
     * True when the fragment was opened with a list instead of a single app; in that case each
     * resume calls toggleSoftInput.
     */
    private var isFromSearch = false
    /**
     * Every query callback sets this before reading it; reading it before any text event would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var searchString: String
    private lateinit var multipleapps: RelativeLayout
    private lateinit var multipleAppContainer: LinearLayout

    /**
     * Cancelled on searchHandler whenever the query turns blank.
     */
    private var searchRunnable: Runnable? = null
    /**
     * Removed from delayHandler in onDestroyView, so queued work does not run after the view is
     * gone.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Both handlers use the looper of the thread that constructs the fragment.
     */
    private val searchHandler = Handler()
    private val delayHandler = Handler()
    private var searchPresenter: WebAppsPresenter? = null

    /**
     * Latest presenter results. The list is cleared and refilled in place, so the adapter and each
     * WebAppActionView get the same list object.
     */
    private var webAppInfoList: MutableList<WebAppInfo>? = ArrayList()

    private var searchView: SearchView? = null

    /**
     * Creates the presenter only once per fragment instance but binds the view on every call, so a
     * view created again still receives callbacks.
     */
    private fun initPresenter() {
        if (searchPresenter == null) {
            searchPresenter = WebAppsPresenter(QuickActionsApi.getInstance())
        }

        searchPresenter?.setView(this)
    }

    /**
     * Starts with the multiple-app container hidden and the list shown; onPageChanged later
     * switches these two visibilities.
     */
    private fun initViews(view: View) {
        recyclerViewActions = view.findViewById(ViewIds.rv_search_action)
        multipleapps = view.findViewById(ViewIds.multipleapp_container)
        multipleAppContainer = view.findViewById(ViewIds.microapp_container)

        multipleapps.visibility = View.GONE
        recyclerViewActions.visibility = View.VISIBLE

        setupRecyclerView(recyclerViewActions)
    }
    /**
     * Builds the adapter over webAppList and url, which onCreate has already set.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        webAppListAdapter =
            WebAppsAdapter(
                activity, webAppList, true, true, url, ThemeColors.getInstance(context), DisplayUtils.getInstance(),
                WebAppRepository.getInstance(), FragmentUtils.getInstance(), CyroToUtilsMemoryCache.getInstance(),
                WebAppUtils.getInstance()
            )

        webAppListAdapter.setInAppBrowserListener(this)

        // Uses three columns, and a search row spans all three so it sits alone. For example, with
        // a search row at position 0, positions 1 to 3 share the next row.
        val mLayoutManager: GridLayoutManager = StickyHeadersGridLayoutManager<WebAppsAdapter>(activity,3)
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (webAppListAdapter.isSearchPosition(position)) {
                    3
                } else 1
            }
        }
        recyclerView.layoutManager = mLayoutManager
        // requireActivity would throw if no activity were attached, so the spacing decoration is
        // added only when one exists.
        if(activity!=null){
            recyclerView.addItemDecoration(SpacingItemDecoration(requireActivity(), DimenRes.item_spacing, false, true, 0))
        }
        recyclerView.adapter = webAppListAdapter

        // When the saved setting is not grid, the three-column manager is replaced at once by the
        // single-column one.
        if (!AppSettings.isGridType()) {
            updateLayoutManager(recyclerView, !AppSettings.isGridType())
        }
    }

    // isGridItem == true switches to a single column, otherwise three columns
    private fun updateLayoutManager(recyclerView: RecyclerView, isGridItem: Boolean) {
        // Returns early if the layout already has one column, so no new manager is built.
        if (isGridItem) {
            if ((recyclerView.layoutManager as StickyHeadersGridLayoutManager<*>).spanCount == 1) {
                return
            }
            val mLayoutManager: GridLayoutManager = StickyHeadersGridLayoutManager<WebAppsAdapter>(activity,1)
            // With one column, every position takes a span of 1, filter and header rows included.
            mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (
                        webAppListAdapter!!.isFilterPosition(position) ||
                        webAppListAdapter!!.isAppsHeaderPosition(position)
                    ) {
                        1
                    } else 1
                }
            }
            recyclerView.layoutManager = mLayoutManager
            recyclerView.adapter = webAppListAdapter
        } else {
            if ((recyclerView.layoutManager as StickyHeadersGridLayoutManager<*>).spanCount == 2) {
                return
            }
            val mLayoutManager: GridLayoutManager = StickyHeadersGridLayoutManager<WebAppsAdapter>(activity,3)
            // With three columns, filter and apps-header rows span the full width of 3, and every
            // other item takes one cell.
            mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (
                        webAppListAdapter!!.isFilterPosition(position) ||
                        webAppListAdapter!!.isAppsHeaderPosition(position)
                    ) {
                        3
                    } else 1
                }
            }
            recyclerView.layoutManager = mLayoutManager
            recyclerView.adapter = webAppListAdapter
        }
    }

    /**
     * Refreshing closes this screen. The keyboard is hidden first, while the view still exists,
     * and then the fragment is popped.
     */
    override fun refresh() {
        DisplayUtils.getInstance().hideKeyboard(view)
        popBackStackSafely()
    }

    /**
     * Replaces the stored results in place, and a null list leaves them empty. The adapter is not
     * updated here, so the screen keeps its old items until onWebAppsLoaded runs.
     */
    override fun onWebAppsUpdated(newWebAppList: List<WebAppInfo>?) {
        webAppInfoList?.clear()
        if (newWebAppList != null) {
            webAppInfoList?.addAll(newWebAppList)
        }
    }

    /**
     * Copies the presenter results and shows the RecyclerView instead of the multiple-app
     * container. It then passes the fragment's own list to the four-argument overload with single
     * and reset both true.
     */
    override fun onWebAppsLoaded(webAppInfoList: List<WebAppInfo>, count: Int, query: String?) {
        this.webAppInfoList?.clear()
        this.webAppInfoList?.addAll(webAppInfoList)
        onPageChanged(View.GONE, View.VISIBLE)
        onWebAppsLoaded(this.webAppInfoList, true, true, query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the host call onCreateOptionsMenu, where the SearchView is set up.
        setHasOptionsMenu(true)
        val arguments = arguments
        if (arguments != null) {
            val webAppInfo: WebAppInfo? = arguments.getParcelable(WEB_APP_INFO)
            // Single-app path: the app is added to webAppList, and its url is passed to the
            // adapter later.
            if (webAppInfo != null) {
                webAppList?.add(webAppInfo)
                keyword = arguments.getString(KEYWORD_SEARCH)
                isFromSearch = false
                url = webAppInfo.url
            } else {
                // List path: webAppList is replaced by the list that was passed in.
                webAppList = arguments.getParcelableArrayList(MULTIPLE_APP_LIST)
                keyword = arguments.getString(FROM_SEARCH)
                isFromSearch = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(MenuIds.menu_search_action, menu)
        val searchItem = menu.findItem(ViewIds.action_search)

        // The cast throws if the menu item's action view is not an appcompat SearchView.
        searchView = searchItem.actionView as SearchView

        // Int.MAX_VALUE lets the expanded search field use the whole toolbar width.
        searchView?.maxWidth = Int.MAX_VALUE

        // Expanded and focused right away, so the user can type without tapping the icon first.
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()

        searchView?.queryHint = searchView?.context?.getString(StringIds.search_hint)

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Follows the same steps as a text change. Whitespace-only text such as three spaces
            // only drops focus, empty text shows webAppList again, "ab" does nothing, and "abc" or
            // longer goes to the presenter. Returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {

                searchString = query
                DisplayUtils.getInstance().hideKeyboard(activity?.currentFocus)


                // trim with it <= ' ' removes spaces and control characters, so "  " trims to
                // empty and the field only loses focus.
                if (searchString.isNotEmpty()) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        searchView?.clearFocus()
                        return true
                    }
                }

                // When ObjectHelper.isNotEmpty reports false, a blank query cancels pending search
                // work and shows the argument list again.
                if (!ObjectHelper.isNotEmpty(searchString)) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        searchRunnable?.let { searchHandler.removeCallbacks(it) }

                        onPageChanged(View.GONE, View.VISIBLE)
                        onWebAppsLoaded(webAppList, true, true, null)
                    }
                    return true
                }

                // Shorter queries are ignored: "ab" sends nothing, while "abc" calls onMessage.
                if (searchString.length >= 3) {
                    getPresenter()?.onMessage(searchString)
                }

                return true
            }

            // Runs on every keystroke with the same checks as submit, so each change that leaves
            // three or more characters sends a new request. Returning false leaves the default
            // handling to the SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                searchString = newText

                if (searchString.isNotEmpty()) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        searchView?.clearFocus()
                        return false
                    }
                }

                if (!ObjectHelper.isNotEmpty(searchString)) {
                    if (searchString.trim { it <= ' ' }.isEmpty()) {
                        searchRunnable?.let { searchHandler.removeCallbacks(it) }

                        onPageChanged(View.GONE, View.VISIBLE)
                        onWebAppsLoaded(webAppList, true, true, null)
                    }
                    return false
                }

                if (searchString.length >= 3) {
                    getPresenter()?.onMessage(searchString)
                }

                return false
            }
        })

        // Closing the search field works like pressing back. Returning true tells the SearchView
        // that the close was handled, so it does not clear and collapse itself.
        searchView?.setOnCloseListener {
            this@SearchActionFragment.onBackPressedCompat(activity)
            true
        }

        // Expanding the search field calls openHomeWithMessage with an empty message, the same
        // call that each resume makes.
        searchView?.setOnSearchClickListener {
            openHomeWithMessage("")
        }
    }

    /**
     * Stops queued delayHandler work and pauses the presenter. The presenter object is kept, and
     * initPresenter binds it again if a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendingRunnable?.let { delayHandler.removeCallbacks(it) }
        getPresenter()?.pause()
    }

    /**
     * Showing the fragment runs the resume steps here, and hiding it dismisses the keyboard.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        } else {
            DisplayUtils.getInstance().hideKeyboard(view)
        }
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()

        // onFragmentResumed runs here only when already resumed; otherwise onResume runs it, so
        // the keyboard is toggled once.
        if (this.view != null) {
            if (isResumed) onFragmentResumed()
            // this.view is the view onCreateView just returned, and the null check guards the
            // non-null assertion.
            initViews(this.view!!)
        }
    }

    /**
     * Runs on every resume or show. It applies the toolbar colour again and, on the list path,
     * calls toggleSoftInput.
     */
    override fun onFragmentResumed() {
        openHomeWithMessage("")

        super.onFragmentResumed()

        // toolbar.context is read only while an activity is attached.
        if (activity != null)
            applyToolbarBackground(ThemeColors.getInstance(toolbar.context).primaryDarkColor)

        if (isFromSearch) {
            view?.let { DisplayUtils.getInstance().toggleSoftInput(it) }
        }
    }

    /**
     * Returns the presenter typed as WebAppsContract, so callers see only the contract's
     * operations.
     */
    fun getPresenter(): WebAppsContract? = searchPresenter

    override fun openUrl(url: String?) {
        openUrlInCustomTab(url)
    }

    /**
     * Rebuilds the quick-action row on the UI thread. Old children are removed, then one
     * WebAppActionView is bound per entry with webAppInfoList and its index. For example, three
     * actions give views for indices 0, 1 and 2, and the container tag ends at 2; an empty list
     * leaves the tag unchanged.
     */
    override fun onQuickActionsLoaded(quickActionList: List<QuickActions>) {
        runOnUi {
            multipleAppContainer.visibility = View.VISIBLE
            multipleAppContainer.removeAllViews()
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            for (i in quickActionList.indices) {
                val webAppActionView = WebAppActionView(context)
                webAppActionView.setCallback(this)
                webAppActionView.bind(webAppInfoList, i, quickActionList[i])
                multipleAppContainer.tag = i
                multipleAppContainer.addView(webAppActionView.rootView, params)
            }
        }
    }

    /**
     * Shows presenter errors as a message and leaves the list as it was.
     */
    fun onError(message: String?) {
        showMessage(message)
    }

    /**
     * Passes the adapter update through runOnUi, as the other callbacks that touch views do.
     */
    override fun onWebAppsLoaded(webAppInfoList: List<WebAppInfo>?, single: Boolean, reset: Boolean, query: String?) {
        runOnUi {
            webAppListAdapter.updateItems(webAppInfoList, single, reset, query)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching the view; the fragment manager adds it to container.
        return inflater.inflate(LayoutIds.fragment_search_action, container, false)
    }

    /**
     * Takes View visibility constants. Each caller in this class passes GONE for the multiple-app
     * container and VISIBLE for the list.
     */
    override fun onPageChanged(multipleAppsVisibility: Int, quickActionsVisibility: Int) {
        runOnUi {
            multipleapps.visibility = multipleAppsVisibility
            recyclerViewActions.visibility = quickActionsVisibility
        }
    }

}
