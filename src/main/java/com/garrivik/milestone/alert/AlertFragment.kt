/*
 * Shows the current user's alerts in a paged list, opens the screen each alert points to, and
 * offers an edit mode for selecting alerts and marking them read. AlertViewModel does the loading
 * and marking. consumeData drains its event channel on an IO context and hands each AlertState to
 * handleScreenData on the main context, which updates the adapter, the progress bars and the
 * options menu. The paging flags isLoading, isEndReached and lastLoadedId are shared between those
 * state handlers and the inner PaginationScrollListener. onViewCreated must create the view model
 * before consumeData and initViews use it, and the binding from onCreateView must exist before any
 * of them run.
 */
package com.garrivik.milestone.alert

import alerts.UserAlertAdapter
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts.AlertState
import app.alerts.AlertViewModel
import app.alerts.AlertViewModelFactory
import app.alerts2.AlertsApi
import app.binding.ButtonsPanelBinding
import app.events.MarkerEvent8
import app.events.SharedComponentHolder
import app.events.VoidEvent
import app.extensions.OnItemClickListener
import app.extensions.RecyclerViewExtKt.addOnItemClickListener
import app.loading.LoadingView
import app.pagination.EndlessScrollListener
import app.res.MenuIds
import app.res.ResourceIdsL
import app.res.ViewIds
import app.theme.ThemeColors
import androidx.transition.TransitionManager
import app.webapps.WebAppRepository
import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements LoadingView so AlertState.Loading can drive showLoading and hideLoading; which
 * progress bar they toggle depends on whether the adapter already holds alerts.
 */
class AlertFragment : BaseFragment(), LoadingView {

    /**
     * Assigned in initViewModel; any use before onViewCreated reaches that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alertViewModel: AlertViewModel
    /**
     * Created in initViews; until then every adapter?. call is skipped, so for example showLoading
     * falls back to secondProgressBar.
     */
    private var adapter: UserAlertAdapter? = null
    /**
     * Set true by onLoadMore and cleared when a page arrives, on error, on refresh or when
     * onLoadMore skips a request; the scroll listener reads it to avoid stacking requests.
     */
    private var isLoading = false
    /**
     * Becomes true once a loaded page holds fewer than 20 alerts; the scroll listener then stops
     * asking for more.
     */
    private var isEndReached = false
    /**
     * Id of the last alert sent as the cursor for a paged request, so the same cursor is not
     * requested twice; nulled on error and refresh so the same page can be fetched again.
     */
    private var lastLoadedId: String? = null
    /**
     * Read by handleBackPress; row clicks instead check groupView visibility to decide between
     * opening and selecting.
     */
    private var inEditMode = false

    private lateinit var fragmentAlertBinding: ButtonsPanelBinding

    /**
     * Clones the layout's current constraints, changes only panelGroup's visibility and reapplies
     * them, animated by the delayed transition begun first; any exception is logged and the panel
     * keeps its previous state.
     */
    private fun setConstraintVisibility(visibility: Int) {
        try {
            TransitionManager.beginDelayedTransition(fragmentAlertBinding.contentLayout)
            val constraintSet = ConstraintSet()
            constraintSet.clone(fragmentAlertBinding.contentLayout)
            constraintSet.setVisibility(ViewIds.panelGroup, visibility)
            constraintSet.applyTo(fragmentAlertBinding.contentLayout)
        } catch (ext: Exception) {
            SCLogsManager.getInstance().debugCaller(ext.message)
        }
    }

    /**
     * Writes the selected count into the subtitle and enables the third button only when at least
     * one alert is selected, dimming it to 0.3 alpha otherwise; with no adapter the button is left
     * untouched.
     */
    private fun updateSelectionCount() {
        with(fragmentAlertBinding) {
            subtitleText.text = getString(ResourceIdsL.selectedCountFormat, adapter?.getSelectedCount())
            adapter?.let { safeAdapter ->
                if (safeAdapter.getSelectedCount() > 0) {
                    thirdButton.isEnabled = true
                    thirdButton.alpha = 1f
                } else {
                    thirdButton.isEnabled = false
                    thirdButton.alpha = 0.3f
                }
            }
        }
    }

    /**
     * Switches the adapter into or out of selection mode and rebinds every row, then shows or
     * hides the button panel.
     */
    private fun setEditMode(enabled: Boolean) {
        inEditMode = enabled
        if (enabled) {
            adapter?.apply {
                isSelectionMode = true
                notifyDataSetChanged()
            }
            setConstraintVisibility(View.VISIBLE)
            // Refreshes the subtitle and button state as soon as the panel appears, so they match
            // any selection already held.
            updateSelectionCount()
        } else {
            adapter?.apply {
                isSelectionMode = false
                notifyDataSetChanged()
            }
            setConstraintVisibility(View.GONE)
        }
        // Shows the menu again when unread alerts remain; without an adapter the menu is left as
        // it is.
        adapter?.getUnreadCount()?.let { count ->
            updateMenuVisibility(count > 0)
        }
    }

    /**
     * Runs on the main context via consumeData. Each state maps to one handler: NothingToMark goes
     * to showLoadingState, which marks the selected rows read, clears the selection and leaves
     * edit mode. States not listed are ignored.
     */
    private fun handleScreenData(screenState: AlertState) {
        when (screenState) {
            is AlertState.Loading -> handleLoading(screenState.loading)
            is AlertState.Loaded -> {
                onAlertsLoaded(screenState.alerts, screenState.cursor)
            }
            is AlertState.Empty -> showEmptyState()
            is AlertState.Added -> showAlerts(screenState.alerts)
            is AlertState.ReadAll -> clearAlerts()
            is AlertState.Refresh -> reloadAlerts()
            is AlertState.MissingSpot -> showUnableToProceedError()
            is AlertState.Error -> {
                // Unblocking paging and forgetting the cursor lets the next scroll retry the
                // request that failed.
                isLoading = false
                lastLoadedId = null
                showMessage(screenState.message)
            }
            is AlertState.NothingToMark -> showLoadingState()
            else -> {}
        }
    }

    private fun showUnableToProceedError() {
        showMessage("Unable to proceed")
    }

    /**
     * Colours the text of the action menu item view whose id matches menuItemId; children that are
     * not ActionMenuItemView are passed over.
     */
    private fun tintActionMenuItem(view: ActionMenuView, menuItemId: Int, toolbar: Toolbar) {
        for (i in 0..view.childCount) {
            val actionMenuItemView = view.getChildAt(i)
            if (actionMenuItemView is ActionMenuItemView) {
                if (menuItemId == actionMenuItemView.id) {
                    actionMenuItemView.setTextColor(
                        ThemeColors.getInstance(toolbar.context).textDarkColor
                    )
                }
            }
        }
    }

    /**
     * Each ActionMenuView child gets the tint through post, so it runs on a later pass instead of
     * inside onPrepareOptionsMenu; with no toolbar nothing is tinted.
     */
    private fun tintToolbarMenuItems(menuItemId: Int) {
        val toolbar = toolbar
        if (toolbar != null) {
            for (i in 0..toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is ActionMenuView) {
                    child.post {
                        tintActionMenuItem(
                            view = child,
                            menuItemId = menuItemId,
                            toolbar = toolbar
                        )
                    }
                }
            }
        }
    }

    /**
     * Applies the theme colours to the subtitle, the three panel buttons and both progress bars.
     */
    private fun applyColorTheme() {
        with(fragmentAlertBinding) {
            ColoriseUtil.coloriseText(
                subtitleText,
                ThemeColors.getInstance(subtitleText.context).textDarkColor
            )
            secondButton.setTextColor(ThemeColors.getInstance(secondButton.context).primaryColor)
            ColoriseUtil.coloriseViewBackground(
                thirdButton,
                ThemeColors.getInstance(thirdButton.context).primaryColor
            )
            thirdButton.setTextColor(
                ThemeColors.getInstance(thirdButton.context).textLightColor
            )
            ColoriseUtil.coloriseBackgroundView(
                firstButton,
                ThemeColors.getInstance(thirdButton.context).tertiaryLightColor
            )
            firstButton.setTextColor(ThemeColors.getInstance(firstButton.context).primaryColor)
            ColoriseUtil.coloriseProgressDrawable(
                secondProgressBar, ThemeColors.getInstance(secondProgressBar.context).primaryColor
            )
            ColoriseUtil.coloriseProgressDrawable(
                progressBar, ThemeColors.getInstance(secondProgressBar.context).primaryColor
            )
        }
    }

    /**
     * Looks up the alert's appId among the hidden web apps stored for the current user. The first
     * match gets the alert's url and is passed to buildUrl, then opens in one of three ways chosen
     * by its flags, with inAppBrowserTab checked before standalone. With an empty list or no match
     * nothing happens.
     */
    private fun openWebApp(alert: UserAlert) {
        val appId = alert.appId
        val url = alert.url
        val hiddenWebAppsFromDb = WebAppRepository.getDefaultInstance().getHiddenWebAppLisFromDB(
            getCurrentUserId(), false
        )
        if (!ObjectHelper.isEmpty(hiddenWebAppsFromDb)) {
            for (CORE_WEB_APP_INFO in hiddenWebAppsFromDb) {
                if (ObjectHelper.isExactlySame(CORE_WEB_APP_INFO._id, appId)) {
                    CORE_WEB_APP_INFO.url = url

                    activity?.let { safeActivity ->
                        WebAppRepository.getDefaultInstance().buildUrl(safeActivity, CORE_WEB_APP_INFO)
                    }

                    // Each branch returns, so only the first matching entry is ever opened.
                    if (CORE_WEB_APP_INFO.inAppBrowserTab) {
                        openUrlInCustomTab(CORE_WEB_APP_INFO.url)
                        return
                    } else if (CORE_WEB_APP_INFO.standalone) {
                        val bundle = Bundle()
                        bundle.putString("app_name", CORE_WEB_APP_INFO.name)
                        bundle.putString("app_url", CORE_WEB_APP_INFO.url)
                        bundle.putString("app_id", CORE_WEB_APP_INFO._id)
                        // The standalone screen is loaded only while the fragment is attached to
                        // an activity, since context is cast to Activity.
                        if (activity != null) {
                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                                context as Activity, ThirdPartyWebFragment::class.java,
                                bundle, true, true
                            )
                        }
                        return
                    } else {
                        // The fallback screen also receives from_push_notification set to true.
                        val bundle = Bundle()
                        bundle.putString("app_id", appId)
                        bundle.putString("app_name", CORE_WEB_APP_INFO.name)
                        bundle.putString("app_url", CORE_WEB_APP_INFO.url)
                        bundle.putBoolean("from_push_notification", true)
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            activity, MicroAppsFragment::class.java, bundle, true, true
                        )
                        return
                    }
                }
            }
        }
    }

    /**
     * Used for NothingToMark: the adapter marks its selected rows read and clears them before edit
     * mode is left.
     */
    private fun showLoadingState() {
        adapter?.apply {
            markSelectedAsRead()
            clearSelection(true)
        }
        setEditMode(false)
    }

    /**
     * On ReadAll the adapter marks every row read locally, and the menu is hidden because nothing
     * is left unread.
     */
    private fun clearAlerts() {
        adapter?.markAllRead()
        updateMenuVisibility(false)
    }

    /**
     * Picks a handler from the alert's notificationType: for example type 7 opens a group chat,
     * and type 10 opens a web app only when both url and appId are non-empty. Any value not
     * listed, such as 9, is only logged.
     */
    private fun handleAlertClick(alert: UserAlert) {
        when (alert.notificationType) {
            0, 1, 4, 5 -> {
                openFeedDetail(alert)
            }

            2, 3, 8 -> {
                refreshFeed()
            }

            6 -> {
                openUserChat(alert)
            }

            7 -> {
                openGroupChat(alert)
            }

            10 -> {
                if (!ObjectHelper.isEmpty(alert.url) && !ObjectHelper.isEmpty(alert.appId)) {
                    openWebApp(alert)
                } else {
                    SCLogsManager.getInstance().warnCaller("web app url or app id is missing")
                }
            }

            11 -> {
                openUrlInCustomTab(alert.url)
            }

            else -> {
                SCLogsManager.getInstance().warnCaller("Unhandled alert type ${alert.notificationType} received")
            }
        }
    }

    /**
     * Leaves this screen first, then posts the two events on the shared component.
     */
    private fun refreshFeed() {
        popBackStackSafely()
        SharedComponentHolder.getComponent().post(MarkerEvent8())
        SharedComponentHolder.getComponent().post(VoidEvent())
    }

    /**
     * The chat title comes from the alert's subtitle here, while openUserChat takes it from the
     * alert's title.
     */
    private fun openGroupChat(alert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("groupName", alert.subtitle)
        bundle.putString("groupId", alert.groupId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity, ChatFragment::class.java, bundle, true, true
        )
    }

    private fun openFeedDetail(alert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("post_id", alert.postId)
        bundle.putString("comment_id", alert.commentId)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity, FeedDetailFragment::class.java, bundle, true, true
        )
    }

    private fun openUserChat(alert: UserAlert) {
        val bundle = Bundle()
        bundle.putString("targetUsersId", alert.userId)
        bundle.putString("groupName", alert.title)

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity, ChatFragment::class.java, bundle, true, true
        )
    }

    /**
     * Only acts when a network is connected, and header rows are ignored. The alert is flagged
     * selected before adapter.markSelectedAsRead runs. The server request is sent only for an
     * unread alert, as a list holding its single id, and navigation happens after both steps.
     */
    private fun onAlertClicked(position: Int) {
        if (NetworkUtils.instance.isNetworkConnected()) {
            val alert = adapter?.getAlert(position)
            SCLogsManager.getInstance().infoCaller("User Clicked on notification : ${alert?.id} on position $position")
            alert?.let {
                if (alert.isHeader) return
                SCLogsManager.getInstance()
                    .infoCaller("Handling click for type " + it.notificationType)

                alert.isSelected = true

                if (!alert.read) {
                    alertViewModel.markSelectedAsRead(
                        getCurrentUserId(), arrayListOf(alert.id)
                    )
                }

                adapter?.markSelectedAsRead()

                handleAlertClick(it)
            }
        } else {
            // Offline clicks change no state and only show a toast.
            SCLogsManager.getInstance().warnCaller("Can not navigate to feed detail. No internet connection")
            Toast.makeText(
                activity, ResourceIdsL.noInternetConnection, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * ViewModelProvider scopes the view model to this fragment, so a recreated view gets the same
     * instance and the factory is used only on first creation.
     */
    private fun initViewModel() {
        val factory = AlertViewModelFactory(
            AlertsApi.getInstance(), CyroToUtilsMemoryCache.getInstance()
        )
        alertViewModel = ViewModelProvider(this, factory).get(AlertViewModel::class.java)
    }

    /**
     * Swaps the list for titleText and hides the menu, but only when the adapter holds no alerts.
     */
    private fun showEmptyState() {
        adapter?.apply {
            if (!hasAlerts()) {
                fragmentAlertBinding.titleText.visibility = View.VISIBLE
                fragmentAlertBinding.recyclerView.visibility = View.GONE
                updateMenuVisibility(false)
            }
        }
    }

    /**
     * Builds the adapter, wires the list's click, scroll and selection callbacks, and connects the
     * three panel buttons.
     */
    private fun initViews() {
        adapter = UserAlertAdapter(
            ThemeColors.getInstance(context),
            requireContext(),
            FeedUtils.getInstance(),
            DisplayUtils.getInstance(),
            StringUtils.getInstance(),
            FileUtils.instance,
            DateTimeUtils.instance
        )

        with(fragmentAlertBinding.recyclerView) {
            val layoutManager = LinearLayoutManager(activity)
            val list = layoutManager
            setLayoutManager(list)
            // With no item animator, rows change without animation when they are rebound.
            itemAnimator = null
            adapter = this@AlertFragment.adapter

            addOnItemClickListener(this, object : OnItemClickListener {
                override fun onItemClick(position: Int, view: View) {
                    // Edit mode is detected by whether groupView is visible: while it is GONE a
                    // click opens the alert, otherwise it toggles that row's selection.
                    if (fragmentAlertBinding.groupView.visibility == View.GONE) {
                        onAlertClicked(position)
                    } else {
                        this@AlertFragment.adapter?.toggleSelection(position)
                        updateSelectionCount()
                    }
                }
            })

            // The pagination listener shares this layout manager so it can see how far the list
            // has been scrolled.
            addOnScrollListener(PaginationScrollListener(list))
        }

        adapter?.selectionListener = (object : UserAlertAdapter.SelectionListener {
            override fun onItemSelected(selected: Boolean, position: Int) {
                adapter?.setItemSelected(selected, position)
                updateSelectionCount()
            }
        })

        // At start nothing is selected, so the third button begins disabled.
        updateSelectionCount()

        fragmentAlertBinding.firstButton.setOnClickListener { // cancel
            setEditMode(false)
            adapter?.clearSelection()
        }

        fragmentAlertBinding.secondButton.setOnClickListener { // unselect all
            adapter?.clearSelection(true)
            updateSelectionCount()
        }

        fragmentAlertBinding.thirdButton.setOnClickListener {
            // Sends only the unread ids among the selected alerts.
            alertViewModel.markSelectedAsRead(getCurrentUserId(), adapter?.getUnreadSelectedIds())
        }
    }

    /**
     * Used for Added: the adapter inserts the alerts through insertHeaderAlerts, and the menu then
     * follows the unread count.
     */
    private fun showAlerts(alerts: ArrayList<UserAlert>) {
        adapter?.apply {
            insertHeaderAlerts(alerts)
            updateMenuVisibility(getUnreadCount() > 0)
        }
    }

    /**
     * Forwards the flag to Fragment.setMenuVisibility.
     */
    private fun updateMenuVisibility(visible: Boolean) {
        if (visible) setMenuVisibility(true)
        else setMenuVisibility(false)
    }

    /**
     * The flags are set before the UI work is posted, so the scroll listener can see them at once.
     */
    private fun onAlertsLoaded(alerts: ArrayList<UserAlert>, nextCursor: String?) {
        // Updates the UI after a page of alerts has been loaded
        isLoading = false // Reset the loading flag, indicating data loading is complete
        // Example: a page of 7 alerts sets this to true and paging stops; a page of 20 keeps it
        // false.
        isEndReached =
            ObjectHelper.getSize(alerts) < 20 // Determine if end of list reached

        runOnUi {
            adapter?.apply {
                // Check if cursor is empty or null
                val isCursorEmpty = TextUtils.isEmpty(nextCursor)

                if (!isCursorEmpty) {
                    // A following page: append new alerts to the existing list
                    appendAlerts(alerts)
                } else {
                    // The first page: replace the displayed list
                    updateMenuVisibility(true) // Show options menu (if applicable)
                    // Set the alerts list to display the current batch of data
                    setAlerts(alerts)
                }

                // This runs after the earlier call, so a first page with no unread alerts ends
                // with the menu hidden.
                updateMenuVisibility(
                    getUnreadCount() > 0
                ) // Update the visibility of the options menu based on unread alerts
            }
        }
    }


    /**
     * Maps the Loading flag to the LoadingView calls.
     */
    private fun handleLoading(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Registers an options menu but keeps it hidden until loaded alerts show some unread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set that the fragment has its own options menu
        setHasOptionsMenu(true)

        (activity)?.invalidateOptionsMenu()

        updateMenuVisibility(false)
    }

    /**
     * Showing the fragment again through a hide and show transaction does not call onResume, so
     * the title is refreshed here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            onFragmentResumed()
    }

    /**
     * Returns super's result, so the item is not reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.markAllRead -> {
                alertViewModel.markAllAsRead(getCurrentUserId())
            }

            // The menu is hidden after entering edit mode, which overrides the unread-based
            // visibility that setEditMode sets.
            ViewIds.selectAlerts -> {
                setEditMode(true)
                updateMenuVisibility(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.alertMenu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Both action items are tinted every time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        tintToolbarMenuItems(menuItemId = ViewIds.markAllRead)
        tintToolbarMenuItems(menuItemId = ViewIds.selectAlerts)
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /**
     * The view model must exist before consumeData subscribes to it and before initViews wires
     * buttons that call it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        consumeData()
        onFragmentResumed()
        initViews()
        applyColorTheme()

        // A first load without a cursor is requested only when the adapter reports no alerts.
        if (adapter?.hasAlerts() != true) {
            alertViewModel.loadAlerts(getCurrentUserId())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        fragmentAlertBinding = ButtonsPanelBinding.inflate(inflater, container, false)
        return fragmentAlertBinding.root
    }

    private fun reloadAlerts() {
        // Helper method to reload alerts when a refresh state is received
        lastLoadedId = null // Reset the pagination cursor to null to fetch from the beginning
        isLoading = false // Reset the loading flag to allow for new data to be fetched
        isEndReached = false // Reset the flag indicating whether the end of data has been reached

        // Fetch alerts from the beginning
        alertViewModel.loadAlerts(getCurrentUserId())
    }


    /**
     * The top progressBar shows while the list already has rows, for example when paging;
     * otherwise the centred secondProgressBar shows.
     */
    override fun showLoading() {
        val hasAlerts = adapter?.hasAlerts() == true
        if (hasAlerts) fragmentAlertBinding.progressBar.visibility = View.VISIBLE
        else fragmentAlertBinding.secondProgressBar.visibility = View.VISIBLE
    }

    /**
     * Sets this screen's title before the base class handles the resume.
     */
    override fun onFragmentResumed() {
        openHomeWithMessage(getString(ResourceIdsL.alertsTitle))
        super.onFragmentResumed()
    }

    /**
     * Uses the cached spotId as the user id and falls back to an empty string, so the result is
     * never null.
     */
    private fun getCurrentUserId(): String {
        return CyroToUtilsMemoryCache.getInstance().spotId ?: ""
    }

    /**
     * Posted to the UI thread; hides the bar that matches whether the adapter holds alerts at the
     * time the post runs.
     */
    override fun hideLoading() {
        runOnUi {
            val hasAlerts = adapter?.hasAlerts() == true
            if (hasAlerts) fragmentAlertBinding.progressBar.visibility = View.GONE
            else fragmentAlertBinding.secondProgressBar.visibility = View.GONE
        }
    }

    /**
     * Launched in lifecycleScope, so collection stops when the fragment is destroyed. consumeEach
     * drains the channel until it is closed, and each event is cast to AlertState and handled on
     * the main context.
     */
    private fun consumeData() {
        lifecycleScope.launch(context = coroutineContextProvider.io) {
            alertViewModel.getEventFlow().consumeEach { screen ->
                withContext(context = coroutineContextProvider.main) {
                    handleScreenData(screen as AlertState)
                }
            }
        }
    }

    /**
     * In edit mode, Back leaves edit mode and clears the selection and returns true to consume the
     * press; otherwise it returns false and Back is left to the caller.
     */
    override fun handleBackPress(): Boolean {
        // When Back is pressed
        return if (inEditMode) {
            setEditMode(false)
            adapter?.clearSelection()
            true
        } else false
    }

    /**
     * Inner class, so it reads and writes the fragment's paging flags directly.
     */
    private inner class PaginationScrollListener(manager: LinearLayoutManager) :
        EndlessScrollListener(manager) {

        /**
         * Asks for the page after the adapter's last alert. Example: with lastLoadedId A and a
         * last alert of B, it records B and loads from B; if the last alert is still A, or there
         * is none, no request is made and isLoading is reset so scrolling can trigger again.
         */
        override fun onLoadMore() {
            isLoading = true

            val lastAlert = adapter?.getLastAlert()?.id

            if (lastAlert != null && !ObjectHelper.isExactlySame(lastLoadedId, lastAlert)) {
                lastLoadedId = lastAlert
                alertViewModel.loadAlerts(getCurrentUserId(), lastAlert)
            } else {
                Logger.debugCaller("Not Loading for : ${lastLoadedId} | $lastAlert")
                isLoading = false
            }
        }

        /**
         * Reports isEndReached, which is set from the size of the most recent page.
         */
        override fun isLastPage(): Boolean {
            return isEndReached
        }

        /**
         * Reports the fragment's shared isLoading flag.
         */
        override fun isLoading(): Boolean {
            return isLoading
        }
    }
}
