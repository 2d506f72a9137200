/*
 * Hosts a two-tab home feed: a ViewPager fed by HomePagerAdapter and a TabLayout, whose child
 * fragments are looked up by tab index in the child fragment manager and handled by type, either
 * ActivityPostListFragment or JoinListFragment. Visibility changes from onHiddenChanged and
 * setUserVisibleHint flow into handleVisibilityChange and onFragmentResumed, which re-initialize
 * the selected child and save or restore the activity's app bar expansion. Bus events, registered
 * in onCreate and unregistered in onDestroy, turn bottom-navigation double taps into scroll-to-top
 * events and send FAB presses to the selected child. A badge on the second tab shows a count while
 * the first tab is selected. An offset listener added to the activity's app bar in onAttach and
 * removed in onDetach keeps that bar collapsed while the fragment is not visible.
 */
package com.garrivik.milestone.fragments

import app.events.FabPressedEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.adapters.HomePagerAdapter
import app.appbar.AppBarStateChangeListener
import com.squareup.otto.Subscribe
import app.callback.FabCallback
import app.callback.FragmentCallback
import app.callback.ScrollCallback
import app.callback.TabSelectionCallback
import app.config2.AppContext
import app.events.BottomNavDoubleClickEvent
import app.events.ScrollToTopEvent
import app.events.SharedComponentHolder
import app.events.SharedInstanceHolder
import app.res.LayoutIds
import app.res.MenuIds
import app.res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment
import com.garrivik.milestone.home.groups.joined.JoinListFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTabLayout
import java.util.Locale
import screentype.HiddenToolbarScreen

class FeedTabFragment : BaseFragment(), TabSelectionCallback, ScrollCallback, TabLayout.OnTabSelectedListener,
    FabCallback, FragmentCallback, HiddenToolbarScreen {
    private var tabLayout: SCTabLayout? = null
    private var pagerAdapter: HomePagerAdapter? = null
    private var viewPager: ViewPager? = null
    /**
     * Changed only in onTabSelected; the helpers use it as an index into
     * childFragmentManager.fragments, so they rely on that list's order matching the pager
     * positions.
     */
    private var selectedTabPosition: Int = 0
    /**
     * Badge on the tab at index 1, assigned by updateBadgeCount; clearPostBadge does nothing until
     * it is non-null.
     */
    private var badgeDrawable: BadgeDrawable? = null
    /**
     * Expansion state recorded when the fragment hides and reapplied when it shows; true until the
     * first hide, so the bar first opens expanded.
     */
    private var appBarExpanded: Boolean = true

    /**
     * Read by the app bar offset listener to decide whether to force the bar collapsed.
     */
    var visibleHint: Boolean? = false
        private set
    /**
     * False while hidden, so FAB press events arriving on the bus are dropped.
     */
    private var fabEnabled: Boolean = true
    /**
     * The listener and the exact AppBarLayout it was added to, kept together so onDetach can
     * remove it from the same bar.
     */
    private var offsetListener: AppBarStateChangeListener? = null
    private var offsetListenerBar: AppBarLayout? = null

    /**
     * Asks the post list at this index to show its spotlight; with no children, or a child of
     * another type, nothing happens.
     */
    private fun refreshPostListAt(position: Int) {
        if (!ObjectHelper.isEmpty(childFragmentManager.fragments)) {
            val fragment = childFragmentManager.fragments[position]
            if (fragment is ActivityPostListFragment) {
                fragment.showSpotlightOnResume()
            }
        }
    }

    /**
     * Re-initializes the child at this index by type: the post list rebuilds its feed view, the
     * join list re-binds its FAB listener, and any other type is left alone.
     */
    private fun refreshTabAt(position: Int) {
        if (!ObjectHelper.isEmpty(childFragmentManager.fragments)) {
            val fragment = childFragmentManager.fragments[position]
            if (fragment is ActivityPostListFragment) {
                fragment.initPostFeedView()
            } else {
                if (fragment is JoinListFragment) {
                    fragment.initFabListener()
                }
            }
        }
    }

    /**
     * Passes the hide or show flag only to a JoinListFragment at the selected index.
     */
    private fun updateJoinListVisibility(hiddenOrNot: Boolean) {
        if (!ObjectHelper.isEmpty(childFragmentManager.fragments)) {
            val fragment = childFragmentManager.fragments[selectedTabPosition]
            if (fragment is JoinListFragment) {
                fragment.onHiddenStateChanged(hiddenOrNot)
            }
        }
    }

    /**
     * Unlike the index-based helpers, walks every child, so each JoinListFragment reloads its
     * first page whether or not its tab is selected.
     */
    private fun refreshAllJoinLists() {
        if (childFragmentManager.fragments.size > 0) {
            for (fragment in childFragmentManager.fragments) {
                if (fragment is JoinListFragment) {
                    fragment.loadInitialPage()
                }
            }
        }
    }

    /**
     * Reapplies the layout theme, then sets upper-cased titles in the device locale for tabs 0 and
     * 1; a missing tab is skipped.
     */
    private fun setTabTitles() {
        tabLayout?.applyTheme()
        var tab = tabLayout?.getTabAt(0)
        tab?.let {
            val tabName = getString(StringIds.tabNameActivity).uppercase(Locale.getDefault())
            it.text = tabName
        }

        tab = tabLayout?.getTabAt(1)
        tab?.let {
            val tabName = getString(StringIds.tabNameGroups).uppercase(Locale.getDefault())
            it.text = tabName
        }
    }

    /**
     * Reuses an existing adapter; onDestroyView nulls it, so each new view gets a fresh adapter on
     * the child manager.
     */
    private fun setupPagerAdapter(pager: ViewPager?) {
        if (pagerAdapter == null) {
            pagerAdapter = HomePagerAdapter(childFragmentManager)
        }
        pager?.adapter = pagerAdapter
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * A null tab counts as position 0. The position is stored before updateBadgeCount runs,
     * because that method clears the badge when position 1 is selected. Example: selecting tab 1
     * refreshes that child and removes the badge; selecting tab 0 rebuilds it from
     * CyroToUtilsMemoryCache's totalCount.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectedTabPosition = tab?.position ?: 0
        refreshTabAt(selectedTabPosition)
        refreshPostListAt(selectedTabPosition)
        if (selectedTabPosition == 0) {
            updateBadgeCount(CyroToUtilsMemoryCache.getInstance().totalCount.toString())
        } else {
            clearPostBadge()
        }
    }

    /**
     * Updates view states based on its visibility to user
     *
     * @param hidden true/false as fragment is rendered to user or not
     */
    fun handleVisibilityChange(hidden: Boolean) {
        // Set before the app bar calls, so any offset change they cause is judged by the listener
        // against the new visibility.
        visibleHint = !hidden
        if (!hidden) {
            //Should expand all toolbar when fragment becomes visible
            setAppBarExpanded(true)
            onFragmentResumed()
            refreshTabAt(selectedTabPosition)
            refreshPostListAt(selectedTabPosition)
            updateJoinListVisibility(hidden)
            SharedComponentHolder.getComponent().post(SharedInstanceHolder.INSTANCE)
        } else {
            //Should collapse toolbar or set to original state when fragment is not visible
            setAppBarExpanded(false)
            // The hide path refreshes no children; only the join list is told.
            updateJoinListVisibility(hidden)
        }
    }

    /**
     * Zeroes the number, then removes the badge from tab 1; before updateBadgeCount has run there
     * is no drawable and this is skipped.
     */
    fun clearPostBadge() {
        if (badgeDrawable != null) {
            badgeDrawable?.number = 0
            val tab = tabLayout?.getTabAt(1)
            tab?.removeBadge()
        }
    }

    @Subscribe
    fun bottomNavDoubleTapEvent(bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) {
        // Only tab type 24 is handled: a selected index of 0 posts ScrollToTopEvent(15), 1 posts
        // ScrollToTopEvent(26), and any other index or a null tab layout posts nothing.
        if (bottomNavDoubleClickEvent.tabType == 24) {
            val selectedIndex = tabLayout?.selectedTabPosition
            when (selectedIndex) {
                0 -> {
                    val event = ScrollToTopEvent(15)
                    SharedComponentHolder.getComponent().post(event)
                }
                1 -> {
                    val event = ScrollToTopEvent(26)
                    SharedComponentHolder.getComponent().post(event)
                }
            }
        }
    }

    /**
     * Requires the host to be HomeActivity because of the cast. Collapsing does not move the bar;
     * it records whether the bar is fully expanded, that is its bottom equals its height.
     * Expanding reapplies that record without animation. Example: a 200 px bar scrolled up by 80
     * px has bottom 120, so false is saved and showing again leaves it collapsed.
     */
    protected fun setAppBarExpanded(expand: Boolean) {
        if (activity != null) {
            val activity = activity as HomeActivity
            val appBarLayout: AppBarLayout = activity.findViewById(ViewIds.appBar)
            if (!expand) {
                appBarExpanded = (appBarLayout.height - appBarLayout.bottom) == 0
            } else {
                if (expand) {
                    appBarLayout.setExpanded(appBarExpanded, false)
                }
            }
        }
    }

    /**
     * The badge is fetched or created on tab 1 before the null check, so badgeDrawable is set
     * whenever that tab exists. While tab 1 is selected the badge is cleared instead.
     */
    fun updateBadgeCount(badgeCount: String) {
        val tab = tabLayout?.getTabAt(1)
        val badge = tab?.orCreateBadge
        badgeDrawable = badge
        if (tabLayout == null) {
            SCLogsManager.getInstance().debugCaller("Returning because either tab layout is null or first tab is selected")
            return
        }
        if (selectedTabPosition == 1) {
            clearPostBadge()
            return
        }
        // Text that is not a number is logged and treated as 0. Example: "5" shows 5, offset -10
        // dp horizontally and +10 dp vertically in the accent color; "0", "-3" or "abc" remove the
        // badge.
        var count = 0
        try {
            count = badgeCount.toInt()
        } catch (e: NumberFormatException) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        if (count > 0) {
            badgeDrawable?.number = count
            val offsetX = DisplayUtils.getInstance().convertDpToPixel(-10f)
            badgeDrawable?.horizontalOffset = offsetX.toInt()
            val offsetY = DisplayUtils.getInstance().convertDpToPixel(10f)
            badgeDrawable?.verticalOffset = offsetY.toInt()
            badgeDrawable?.backgroundColor = ThemeColors.getInstance(AppContext.getContext()).accentColor
        } else {
            badgeDrawable?.number = 0
            val tab = tabLayout?.getTabAt(1)
            tab?.removeBadge()
        }
    }

    @Subscribe
    fun floatingActionButtonPressedEventReceived(event: FabPressedEvent) {
        // Subscription lasts from onCreate to onDestroy, so events still arrive while hidden; this
        // flag drops them then.
        if (!fabEnabled) {
            return
        }
        runOnUi {
            // This uses the same position-indexed lookup as refreshTabAt, and does nothing when
            // that position has no child fragment.
            val fragment = childFragmentManager.fragments.getOrNull(selectedTabPosition)
            if (fragment is ActivityPostListFragment) {
                fragment.openCreatePost()
            } else {
                if (fragment is JoinListFragment) {
                    fragment.onFabAction()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is HomeActivity) {
            val appBarLayout: AppBarLayout = requireActivity().findViewById(ViewIds.appBar)
            appBarLayout.isActivated = true
            appBarLayout.setExpanded(true, false)
            val listener = object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // Keeps the app bar collapsed while this fragment is not visible
                    if (state === State.EXPANDED) {
                        // visibleHint?.not() == true is false for a null hint, so only an explicit
                        // false, on the home tab fragment, collapses the bar.
                        if (this@FeedTabFragment.visibleHint?.not() == true && isHomeTabFragment()) {
                            appBarLayout.setExpanded(false, false)
                        }
                    }
                }
            }
            appBarLayout.addOnOffsetChangedListener(listener)
            // Without keeping this reference, onDetach could not remove the listener and the
            // activity's bar would keep calling into a detached fragment.
            offsetListener = listener
            offsetListenerBar = appBarLayout
        }
    }

    override fun onDetach() {
        // Removed before super.onDetach so the activity's bar no longer holds this fragment.
        offsetListener?.let { offsetListenerBar?.removeOnOffsetChangedListener(it) }
        offsetListener = null
        offsetListenerBar = null
        super.onDetach()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, not with view creation, so both @Subscribe methods
        // may run when no view exists.
        SharedComponentHolder.getComponent().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(MenuIds.feedTabMenu, menu)
        val alertMenuItem = menu.findItem(ViewIds.menuAlert)
        val actionView = alertMenuItem.actionView
        // The alert item uses an action view, so its click is handled here rather than in
        // onOptionsItemSelected; with no activity the event is logged but nothing opens.
        actionView?.setOnClickListener {
            logFirebaseEvent("alert_open")
            if (activity != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity, AlertFragment::class.java, null, true, false
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(LayoutIds.fragmentFeedTab, container, false)
        viewPager = root.findViewById(ViewIds.viewPager)
        // The adapter is set before setupWithViewPager so the tabs are built from its pages;
        // setTabTitles then overwrites their titles.
        setupPagerAdapter(viewPager)
        tabLayout = root.findViewById(ViewIds.tabLayout)
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.addOnTabSelectedListener(this)
        setTabTitles()
        // The child fragments may not be in the manager yet, and with an empty list the helpers
        // skip; this refresh runs 10 ms later and only if the fragment is then the pager's visible
        // page.
        uiHandler.postDelayed({
            if (userVisibleHint) {
                refreshTabAt(selectedTabPosition)
                refreshPostListAt(selectedTabPosition)
            }
        }, 10)
        setHasOptionsMenu(true)
        // Set on every view creation, even when userVisibleHint is false.
        visibleHint = true
        return root
    }

    override fun onDestroy() {
        SharedComponentHolder.getComponent().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Forces setupPagerAdapter to build a new adapter for the next view.
        pagerAdapter = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Ignored until BaseApplication reports it is initialized.
        if (BaseApplication.isInitialized()) {
            fabEnabled = !hidden
            // Showing the spot home again unhides every tab; only the pager's tab shown takes the screen.
            if (!hidden && userVisibleHint) {
                onFragmentResumed()
            }
            // Counts as hidden when either hidden or not the pager's visible page. Example:
            // unhidden but off-page gives handleVisibilityChange(true), so the bar state is
            // recorded rather than restored.
            handleVisibilityChange(hidden || !userVisibleHint)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here; the superclass result is returned for every item.
        if (item.itemId == ViewIds.menuSearch) {
            logFirebaseEvent("home_search_open")
            if (activity != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    activity, SearchHomeFragment::class.java, null, true, false
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Skipped when this is not the pager's visible page, so an off-screen instance does not
        // take the title or the FAB.
        if (userVisibleHint) {
            onFragmentResumed()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The show path needs a view; a true hint before onCreateView falls into the else branch,
        // marking the fragment not visible and recording the bar state.
        if (view != null && isVisibleToUser) {
            visibleHint = true
            onFragmentResumed()
            if (view != null) {
                setTabTitles()
            }
            // Every join list reloads from its first page each time this page becomes visible.
            refreshAllJoinLists()
            setAppBarExpanded(true)
        } else {
            visibleHint = false
            setAppBarExpanded(false)
        }
    }

    override fun onFragmentResumed() {
        super.onFragmentResumed()
        // Reached from onResume, onHiddenChanged, handleVisibilityChange and setUserVisibleHint,
        // so one show can run the title update and child refresh more than once.
        openHomeWithMessage(getString(StringIds.homeTitle))
        // HomeActivity's FAB is re-pointed at this tab on every resume while it is the pager's tab
        // shown (the apps home's own FAB has the same id), as the chat tab does.
        if (userVisibleHint) {
            (activity as? HomeActivity)?.fab
                ?.setOnClickListener { floatingActionButtonPressedEventReceived(FabPressedEvent()) }
        }
        refreshTabAt(selectedTabPosition)
        refreshPostListAt(selectedTabPosition)
    }
}
