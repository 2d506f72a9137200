/*
 * Shows the user's web apps in a sticky-header RecyclerView that switches between a three-column
 * grid and a one-column list, with pull-to-refresh, a floating button for quick actions and a
 * search entry point. onCreateView calls setupViews, which fills the adapter from the hidden-app
 * list in the database and then starts a background reload; onViewCreated afterwards wires the
 * swipe-refresh layout, hides its indicator and subscribes to events. A refresh goes through
 * reload, which shows the indicator and clears the app cache off the UI thread, and onListLoaded
 * hides the indicator again. The swipeRefreshLayout and searchActive fields are shared between
 * these lifecycle, menu and refresh paths.
 */
package com.garrivik.milestone.fragments

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivik.milestone.action_search.SearchActionFragment
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.quick_action.QuickActionFragment
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.SpacingItemDecoration
import com.garrivik.milestone.views.stickyheader.StickyHeadersGridLayoutManager

import res.R

import java.util.ArrayList

import app.listeners.ToggleListener

import app.webapps.WebAppRepository

import app.theme.ThemeColors

import appcore.AppRepository

import ui.microapps.WebAppsAdapter

import app.prefs.AppSettings

/**
 * @desc
 * - Show list or/and grid of web apps
 * - Creates Adapter for the view WebAppsAdapter
 * - Processes Webapps request and controls loading view
 */

class WebAppScrollFragment : WebappListFragment(), ToggleListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set and cleared only by setVisible; it decides whether onCreateOptionsMenu shows the search
     * menu item and is exposed through isSearchActive.
     */
    private var searchActive: Boolean = false
    private var fab: FloatingActionButton? = null
    /**
     * Assigned in setupSwipeRefresh from onViewCreated and nulled in onDestroyView, so indicator
     * calls made outside that window do nothing.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootLayout = inflater.inflate(R.layout.webapp_scroll, container, false)

        setupViews(rootLayout)
        return rootLayout
    }

    /**
     * Views must be bound here before the layout-manager and visibility calls below, because
     * setEnabled and updateVisibility dereference recyclerView and adapter.
     */
    private fun setupViews(mView: View) {
        fab = mView.findViewById(R.id.fab)
        fab?.setColorFilter(ThemeColors.getInstance(fab?.context).secondaryColor)
        ColoriseUtil.coloriseViewBackground(fab, ThemeColors.getInstance(fab?.context).darkColor)
        fab?.show()
        fab?.setOnClickListener(this)

        // The database can return null when nothing is stored, so the empty list below gives the
        // adapter a non-null source until the background reload fills it.
        webAppList = WebAppRepository.getInstance().getHiddenWebAppLisFromDB(CyroToUtilsMemoryCache.ensureInstance().spotId, false)
        Logger.debugCaller("" + webAppList)//first must be null if no data on db

        if (webAppList == null) {
            webAppList = ArrayList()
        }
        adapter = WebAppsAdapter(activity, webAppList, true, this,
                ThemeColors.getInstance(context),
                DisplayUtils.getInstance(),
                WebAppRepository.getInstance(),
                FragmentUtils.getInstance(),
                CyroToUtilsMemoryCache.ensureInstance(),
                WebAppUtils.getInstance())
        adapter!!.setInAppBrowserListener(this)

        // Change animations are turned off so that item updates redraw in place instead of
        // cross-fading.
        recyclerView = mView.findViewById(R.id.recyclerView)
        (recyclerView?.itemAnimator as SimpleItemAnimator?)!!
                .supportsChangeAnimations = false
        // Bottom margin is applied before the layout manager is set, replacing the XML layout
        // params with MATCH_PARENT in both directions.
        applyBottomMargin(recyclerView!!)
        loadingImage = mView.findViewById(R.id.loadingImage)

        // With 3 columns, filter and apps-header positions take all 3 spans as a full-width row,
        // and every other item takes 1, so apps sit three per row.
        val gridManager = StickyHeadersGridLayoutManager<WebAppsAdapter>(activity, 3)
        gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.isFilterPosition(position) || adapter!!.isAppsHeaderPosition(position)) 3 else 1
            }
        }
        recyclerView?.layoutManager = gridManager
        val spacing: Int = R.dimen.gridSpacing
        val itemDecoration = SpacingItemDecoration(requireActivity(), spacing, false, false, 2)
        recyclerView?.addItemDecoration(itemDecoration)
        recyclerView?.adapter = adapter

        //style list view
        if (!AppSettings.isGridType()) { setEnabled(true) }
        // Bound before updateVisibility, which chooses between the list and this empty view.
        emptyLayout = mView.findViewById(R.id.emptyLayout)

        updateVisibility()

        // The first real load runs on a worker thread, so the UI first shows the database snapshot
        // read above.
        GarriVikBackgroundThread.runHeavyWeightTask { loadData() }
    }

    private fun loadData() { reloadContent() }

    /**
     * Detaching the adapter and the refresh listener stops the destroyed view hierarchy from being
     * reached through them; super is called last so the fields are cleared first.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null

        swipeRefreshLayout!!.setOnRefreshListener(null);
        swipeRefreshLayout = null;
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs on a background thread through clearCacheAsync, because refreshApps asks the repository
     * to reload apps.
     */
    private fun clearHomeCache() {AppRepository.getInstance().refreshApps()}

    /**
     * Shared by pull-to-refresh and any external reload request; without a connection the
     * indicator is hidden right away instead of waiting for onListLoaded.
     */
    override fun reload() {
        showRefresh()
        clearCacheAsync()
        if (!NetworkUtils.instance.isNetworkConnected()) {
            hideRefresh()
        }
    }

    override fun onRefresh() = reload()

    /**
     * Called from onViewCreated too, so the indicator starts hidden after the view is built.
     */
    override fun onListLoaded() {
        super.onListLoaded()
        hideRefresh()
    }

    /**
     * true switches to a one-column list and false to the three-column grid; each branch returns
     * early when the current manager already has that span count, so repeated calls do not rebuild
     * it.
     */
    override fun setEnabled(enabled: Boolean) {
        val layoutManager: GridLayoutManager?
        if (enabled) {
            //linear view
            if ((recyclerView!!.layoutManager as StickyHeadersGridLayoutManager<*>?)!!.spanCount == 1) {
                return
            }

            // In list mode every position takes the single span, headers included.
            layoutManager = StickyHeadersGridLayoutManager<WebAppsAdapter>(activity, 1)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter!!.isFilterPosition(position) || adapter!!.isAppsHeaderPosition(position)) 1 else 1
                }
            }
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.adapter = adapter

            // Resetting visibility clears searchActive and hides the option menu item after each
            // layout switch.
            setVisible(false)
        } else {
            //Grid view
            if ((recyclerView!!.layoutManager as StickyHeadersGridLayoutManager<*>?)!!.spanCount == 3) {
                return
            }
            // Same span rule as the first grid built in setupViews.
            layoutManager = StickyHeadersGridLayoutManager<WebAppsAdapter>(activity, 3)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter!!.isFilterPosition(position) || adapter!!.isAppsHeaderPosition(position)) 3 else 1
                }
            }
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.adapter = adapter
            setVisible(false)
        }
    }

    /**
     * @param rootView
     * sets up the swipe refresh layout found in the given view
     */
    fun setupSwipeRefresh(rootView: View) {
        // The layout is optional; when the id is missing the field stays null and every later
        // indicator call is skipped.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setOnRefreshListener(this);
        }

        // Colours and the 200dp indicator offset are applied only when the layout exists.
        swipeRefreshLayout?.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)

        // Configure the offset of the refresh indicator
        swipeRefreshLayout?.setProgressViewOffset(false, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics).toInt())
    }

    /**
     * Posted to the UI thread because reload and onListLoaded can be reached from background work.
     */
    fun hideRefresh() {
        runOnUi { hideRefreshIndicator(this@WebAppScrollFragment) }
    }

    fun showRefresh() {runOnUi {showRefreshIndicator(this@WebAppScrollFragment) }}

    /**
     * Only acts when not already refreshing; disabling the layout while the spinner runs keeps the
     * user from starting a second pull.
     */
    private fun showRefreshIndicator(fragment: WebAppScrollFragment) {
        val refreshLayout = fragment?.swipeRefreshLayout
        if (refreshLayout != null) {
            if (!refreshLayout.isRefreshing) {
                refreshLayout.isEnabled = false
                refreshLayout.isRefreshing = true
            }
        }
    }

    /**
     * Mirrors showRefreshIndicator: re-enables pulling only when a refresh was showing, so extra
     * calls are no-ops.
     */
    private fun hideRefreshIndicator(fragment: WebAppScrollFragment) {
        val refreshLayout = fragment?.swipeRefreshLayout
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing) {
                refreshLayout.isEnabled = true
                refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Both branches reset the home message and keep the drawer enabled; only the visible branch
     * re-applies the tab toolbar and shows the menu item, and only when the list holds at least
     * one app.
     */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            searchActive = true
            applyTabToolbar()
            if (optionMenuItem != null && webAppList != null && webAppList!!.size > 0) {
                optionMenuItem!!.isVisible = true
            }
            applyToolbarBackground(ContextCompat.getColor(requireContext(), R.color.toolbar))
            openHomeWithMessage(" ");
            setDrawerEnabled(true)
        } else {
            searchActive = false
            optionMenuItem?.isVisible = false
            onFragmentResumed()
            openHomeWithMessage(" ");
            setDrawerEnabled(true)
        }
    }

    /**
     * Builds the list handed to SearchActionFragment under the key webAppList, with the fromSearch
     * marker string.
     */
    override fun onDismissed() {
        val bundle = Bundle()
        var filteredWebAppList: MutableList<WebAppInfo?> = ArrayList()

        // Under MICROAPPS, items whose type equals MICROAPPS ignoring case are dropped; for
        // example [A: microapps, B: web] becomes [B], and a null item has a null type so it is
        // kept.
        if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
            for (webappItem in webAppList!!) {
                if (!webappItem?.type.equals("MICROAPPS", true)) {
                    filteredWebAppList.add(webappItem)
                }
            }
        }
        else if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS_ONLY")||ObjectHelper.isSame(AppSettings.getAppearanceType(), "ACTIVITY")) {
           // MICROAPPS_ONLY and ACTIVITY pass the same list instance unfiltered; any other
           // appearance type leaves the list empty.
           filteredWebAppList = (webAppList as MutableList<WebAppInfo?>?)!!
        }

        bundle.putParcelableArrayList("webAppList", filteredWebAppList as java.util.ArrayList<out Parcelable?>)
        bundle.putString("fromSearch", "fromSearch")
        openSearchFragment(bundle)
    }

    /**
     * Skipped when the fragment is not attached, since the fragment transaction needs an activity.
     */
    private fun openSearchFragment(args: Bundle?): Unit {
        if (activity != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,  SearchActionFragment::class.java, args, true, true)
        }
    }

    /**
     * The fab opens quick actions and the search view opens the search fragment; the superclass
     * sees every click first.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.fab) {
            showQuickActions()
        } else if (view.id == R.id.search) {
            onDismissed()
        }
    }

    override fun openUrl(url: String?) {
        openUrlInCustomTab(url)
    }

    private fun showQuickActions() {
        val quickActionsDialog = QuickActionFragment()
        quickActionsDialog.show(requireActivity().supportFragmentManager, quickActionsDialog.getTag())
    }

    /**
     * Android passes true here when the fragment becomes hidden, so false re-applies the toolbar
     * state through onFragmentResumed and true hides the keyboard of the focused view.
     */
    override fun onHiddenChanged(visible: Boolean) {
        super.onHiddenChanged(visible)
        if (!visible) {
            onFragmentResumed()
        } else {
            val view = requireActivity().currentFocus
            DisplayUtils.getInstance().hideKeyboard(view)
        }
    }


    /**
     * Runs after onCreateView, so the swipe layout exists in the inflated view when it is looked
     * up here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSwipeRefresh(view);
        onListLoaded();
        subscribeEvents()
    }

    /**
     * Toolbar updates need an attached context; a failure in them is logged instead of thrown.
     */
    override fun onFragmentResumed() {
        try {
            super.onFragmentResumed()
            openHomeWithMessage(" ")
            applyToolbarBackground(ContextCompat.getColor(requireContext(), R.color.toolbar))
        }catch (e:Exception){
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * The 56dp bottom margin is converted to pixels and used for every appearance type except
     * MICROAPPS and MICROAPPS_ONLY, which get no margin.
     */
    private fun applyBottomMargin(recyclerView: RecyclerView) {
        val params: CoordinatorLayout.LayoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (!ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS") && !ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS_ONLY")) {
            //apply bottom margin only when the appearance type is not MICROAPPS or MICROAPPS_ONLY
            params.setMargins(0, 0, 0, DisplayUtils.getInstance().convertDpToPixel(56f).toInt())
        } else { params.setMargins(0, 0, 0, 0) }
        recyclerView.layoutParams = params
    }

    val isSearchActive: Boolean
        get() = searchActive

    /**
     * Returns at once; the cache clear runs on the heavy-weight background thread.
     */
    fun clearCacheAsync() {
        GarriVikBackgroundThread.runHeavyWeightTask { clearHomeCache() }
    }

    /**
     * Menu item visibility follows searchActive as last set by setVisible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (searchActive) {
            optionMenuItem!!.isVisible = true
        } else {
            optionMenuItem!!.isVisible = false
        }

        // The search bar inside the item's action view sends taps to onDismissed through
        // openSearchFromAction.
        val actionBarMenuItemView = optionMenuItem!!.actionView
        if (actionBarMenuItemView != null) {
            val searchBar = actionBarMenuItemView.findViewById<View>(R.id.search)
            searchBar?.setOnClickListener { view ->  openSearchFromAction(this, view) }
        }
    }
    /**
     * Opens search only while the fragment still has an activity.
     */
    private fun openSearchFromAction(fragment: WebAppScrollFragment, view: View) {
        if (fragment?.activity != null) {
            (fragment as WebAppScrollFragment).onDismissed()
        }
    }
}
