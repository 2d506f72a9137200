/*
 * Shows the current spot's web apps in a two-column grid. Hidden entries are filtered into the
 * mutable webAppList, and the adapter is built from that same list object. onCreate builds and
 * starts the view model. onViewCreated finds the views, fetches the list on the IO context and
 * builds the adapter on main, starts a background reload, then subscribes to navigation events and
 * the LiveData. LiveData updates go to onWebAppsChanged, which stops the loading indicators,
 * rebuilds the list when it differs and hands it to the adapter. Network state and list emptiness
 * decide whether the grid or the empty layout is visible.
 */
package com.garrivik.milestone.home.webapp.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.webapp.models.WebAppUIModel
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import app.res.R
import app.web.viewmodel.WebAppViewModelFactory
import app.callback.AppActionCallback
import app.callback.AppCallback
import ui.microapps.WebAppsAdapter
import ui.microapps.WebAppsAdapter.InAppBrowserListener
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.webapps.WebAppBundleLoader
import app.webapps.WebAppRepository
import webstate.ActivityListStateManager
import kotlinx.coroutines.flow.asSharedFlow
import appcore.AppRepository
import app.events.BottomNavDoubleClickEvent
import app.events.SharedComponentHolder
import app.events.ShowHideToolbarView
import app.image.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.prefs.AppSettings
import app.theme.ThemeColors
import screentype.HiddenToolbarScreen

/**
 * Acts as the click listener for the alert layout and as the adapter's in-app browser listener,
 * which forwards URLs to a custom tab.
 */
open class WebappListFragment : BaseFragment(), View.OnClickListener, AppActionCallback,
    AppCallback, InAppBrowserListener, HiddenToolbarScreen {

    var recyclerView: RecyclerView? = null
    var emptyLayout: RelativeLayout? = null
    var alertLayout: LinearLayout? = null
    var loadingLayout: LinearLayout? = null
    var timerText: SCTextView? = null
    var loadingImage: ImageView? = null
    var adapter: WebAppsAdapter? = null
    var optionMenuItem: MenuItem? = null
    private var alertMenuItem: MenuItem? = null
    private var refreshRunnable: Runnable? = null
    var countDownTimer: CountDownTimer? = null
    private var isResumed = false
    /**
     * These three lateinit fields are assigned in initialiseViewModel from onCreate, so touching
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var webAppViewModel: ActivityListStateManager
    lateinit var appService: AppRepository
    lateinit var webappUtil: WebAppRepository
    /**
     * Holds only non-hidden apps, plus any synthetic microapp entries. fetchNonHiddenApps returns
     * this object itself, so the adapter and this field start out sharing one list, and every
     * clear or add on it runs on the main thread.
     */
    var webAppList: MutableList<WebAppInfo>? = ArrayList()

    /**
     * Wraps a plain function as a LiveData Observer so a method reference can be passed to
     * observe.
     */
    private inner class LiveDataObserver(private val function: (List<WebAppInfo>?) -> Unit) : Observer<List<WebAppInfo>?> {
        override fun onChanged(newValue: List<WebAppInfo>?) {
            function(newValue)
        }
    }

    /**
     * An update-UI event re-runs the loading-indicator logic and a bottom-nav double-click goes to
     * scroll handling; any other event subtype is ignored.
     */
    private inner class NavEventCollector : FlowCollector<WebAppUIModel> {
        override suspend fun emit(value: WebAppUIModel) {
            if (value is WebAppUIModel.updateUiWebApp) {
                refreshWebApps()
            } else if (value is WebAppUIModel.bottomNavDoubleClickEvent) {
                handleScrollEvent(value.bottomNavDoubleClickEvent)
            }
        }
    }

    /**
     * Each call inserts at index 0, so calling it for Bots, Chats and then Feed leaves the list
     * starting with Feed, Chats, Bots, followed by the apps.
     */
    private fun addMicroAppItem(name: String) {
        val webAppInfo = WebAppInfo().apply {
            this.name = name
            this.type = "MICROAPPS"
        }
        webAppList!!.add(0, webAppInfo)
    }

    private fun colorizeBackgrounds(parentView: View) {
        ColoriseUtil.coloriseBackgroundView(
            parentView.findViewById(R.id.background_view),
            ContextCompat.getColor(parentView.context, R.color.webapp_list_background)
        )
        ColoriseUtil.coloriseBackgroundView(
            parentView.findViewById(R.id.secondary_background_view),
            ContextCompat.getColor(parentView.context, R.color.webapp_list_background)
        )
    }

    /**
     * Does nothing when offline. runOnUi is needed because reloadContent reaches this from a
     * background thread. The null check means the 60-second fallback that hides the loading image
     * is posted only on the first call; later calls only show the image.
     */
    private fun refreshWebApps() {
        if (NetworkUtils.instance.isNetworkConnected()) {
            if (webAppList.isNullOrEmpty()) {
                runOnUi { showLoadingImage() }
            }
            if (refreshRunnable == null) {
                refreshRunnable = Runnable { hideLoadingImage() }
                uiHandler.apply {
                    postDelayed(refreshRunnable!!, 60_000L)
                }
            }
        }
    }

    /**
     * The activity check guards requireActivity, which throws when the fragment is detached. The
     * GIF is decoded as ARGB_8888 with both disk and memory caching turned off.
     */
    private fun showLoadingImage() {
        loadingImage?.apply {
            visibility = View.VISIBLE
            activity?.let {
                GlideApp.withFragmentActivity(requireActivity())
                    .asGif()
                    .format(
                        DecodeFormat.PREFER_ARGB_8888
                    )
                    .load(R.drawable.loading_animation)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(loadingImage!!)
            }
        }
    }

    /**
     * Clearing the drawable and background releases the GIF. If nothing has loaded by the time
     * this runs, the empty layout replaces the grid.
     */
    private fun hideLoadingImage() {
        loadingImage?.apply {
            visibility = View.GONE
            loadingImage!!.setImageDrawable(null)
            loadingImage!!.background = null
            if (webAppList.isNullOrEmpty()) {
                emptyLayout!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
            }
        }
    }

    /**
     * A double-tap for tab type 18 scrolls the grid back to the top. Posting with a 100 ms delay
     * queues the scroll on the view instead of running it inline.
     */
    private fun handleScrollEvent(event: BottomNavDoubleClickEvent) {
        if (event.getTabType() == 18) {
            recyclerView!!.postDelayed({
                recyclerView!!.smoothScrollToPosition(0)
            }, 100)
        }
    }

    /**
     * The only effect is a manifest fetch through WebAppBundleLoader, and only while an activity
     * is attached.
     */
    private fun updateStatusBar() {
        activity?.let {
            WebAppBundleLoader.fetchWebAppManifest(requireActivity())
        }
    }

    /**
     * The grid gets its layout manager at once, but the adapter and the empty, alert, loading and
     * timer views are only set once the IO fetch returns. Until then those fields are null, and
     * the safe calls that touch them do nothing.
     */
    private fun initialiseView(view: View) {
        loadingImage = view.findViewById<ImageView>(R.id.loading_image)
        recyclerView = view.findViewById<RecyclerView>(R.id.webapp_recycler_view)?.apply {
            layoutManager = GridLayoutManager(activity, 2)
        }
        lifecycleScope.launch(coroutineContextProvider.io) {
            val apps = fetchNonHiddenApps()
            withContext(coroutineContextProvider.main) {
                webAppsInitialised(apps, view)
            }
        }
    }

    /**
     * setClickListeners is repeated here because the call from onViewCreated usually runs before
     * the fetch finishes, while alertLayout is still null. This call is the one that attaches the
     * listeners.
     */
    private fun webAppsInitialised(
        webAppInfoList: List<WebAppInfo>?,
        view: View
    ) {
        adapter = WebAppsAdapter(
            activity,
            webAppInfoList,
            false,
            false,
            null, ThemeColors.getInstance(context),
            DisplayUtils.Companion.getInstance(),
            WebAppRepository.Companion.getInstance(),
            FragmentUtils.getInstance(),
            CyroToUtilsMemoryCache.getInstanceSafe(),
            WebAppUtils.Companion.getInstance()
        ).apply { setInAppBrowserListener(this@WebappListFragment) }

        recyclerView?.adapter = adapter

        emptyLayout = view.findViewById(R.id.empty_layout)
        alertLayout = view.findViewById(R.id.alert_layout)
        loadingLayout = view.findViewById(R.id.loading_layout)
        timerText = view.findViewById(R.id.timer_text)
        setClickListeners()
        updateVisibility()
    }

    /**
     * The provider is scoped to this fragment, so the same ActivityListStateManager instance is
     * returned across configuration changes, and the factory is only used the first time.
     */
    private fun initialiseViewModel() {
        webappUtil = WebAppRepository.getInstance()
        appService = AppRepository.getInstance()
        val webAppViewModelFactory = WebAppViewModelFactory(
            webappUtil,
            appService,
            coroutineContextProvider
        )
        webAppViewModel = ViewModelProvider(this, webAppViewModelFactory)
            .get(ActivityListStateManager::class.java)
    }

    /**
     * Runs on IO and fetches for the cached spot id, then switches to main to clear and refill the
     * field. The local val shadows the field, hence the qualified name. For example, fetched [A,
     * hidden B, C] leaves the field as [A, C].
     */
    private suspend fun fetchNonHiddenApps(): List<WebAppInfo>? {
        val spotId = CyroToUtilsMemoryCache.getInstanceSafe().spotId
        val webAppList = webAppViewModel.fetchWebApps(spotId)
        withContext(coroutineContextProvider.main) {
            this@WebappListFragment.webAppList?.clear()
            webAppList!!.forEach { info ->
                if (!info.hidden) {
                    this@WebappListFragment.webAppList!!.add(info)
                }
            }
        }
        return this.webAppList
    }

    /**
     * Adds AlertFragment through FragmentUtils, and only while an activity is attached.
     */
    private fun openAlert(view: View) {
        logFirebaseEvent("alert_open")

        if (activity != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                activity, AlertFragment::class.java, null,
                true, false
            )
        }
    }

    private fun setClickListeners() {
        alertLayout?.setOnClickListener(this)
        alertLayout?.setOnTouchListener { v, event ->
            onTouchAlpha(v, event)
        }
    }

    /**
     * Dims the alert layout to 30% alpha while it is pressed and restores it on up or cancel.
     * Returning false lets the touch continue, so onClick still fires.
     */
    private fun onTouchAlpha(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            alertLayout?.alpha = 0.3f
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            alertLayout?.alpha = 1f
        }
        return false
    }

    /**
     * The collection runs in the view lifecycle scope and is cancelled when the view is destroyed.
     * viewLifecycleOwner throws if no view exists, so this must run from onViewCreated or later.
     */
    fun subscribeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            webAppViewModel.navEvents().asSharedFlow()
                .collect(NavEventCollector())
        }
        updateWebAppData()
    }

    /**
     * Asks the view model to refresh, then updates the loading state. runInBackground callers
     * reach this off the main thread.
     */
    protected fun reloadContent() {
        webAppViewModel.refresh()
        refreshWebApps()
    }

    /**
     * Only the alert layout is handled. The timer runs for 31 seconds, ticking each second, and is
     * kept in countDownTimer so that arriving data can cancel it.
     */
    override fun onClick(view: View) {
        when (view) {
            alertLayout -> {
                alertLayout?.visibility = View.GONE
                loadingLayout!!.visibility = View.VISIBLE
                countDownTimer = RequestCountDownTimer(
                    31000L,
                    1000L,
                    loadingLayout,
                    alertLayout,
                    timerText
                )
                    .also { timer -> timer.start() }

                // Reload only when the list is empty and there is a connection
                val skipReload = (!NetworkUtils.instance.isNetworkConnected()
                        || webAppList != null)
                        && webAppList!!.isNotEmpty()
                // With a non-null list the expression reduces to isNotEmpty, whatever the network
                // state. For example, [A] skips the reload and an empty list triggers it.
                if (!skipReload) {
                    runInBackground {
                        reloadContent()
                    }
                }

                updateVisibility()
            }
        }
    }

    /**
     * The view model is created here, before any view exists, so view callbacks can use it. Its
     * onStart pairs with onStop in onPause and runs again in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        initialiseViewModel()
        webAppViewModel.onStart()
    }

    /**
     * The option item stays hidden. The alert item uses a custom action view, so its clicks go to
     * that view's listener rather than to onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.webapp_list_menu, menu)
        alertMenuItem = menu.findItem(R.id.action_alert)
        optionMenuItem = menu.findItem(R.id.action_option)
        optionMenuItem?.isVisible = false

        alertMenuItem?.let {
            val actionView = it.actionView
            actionView?.setOnClickListener { v ->
                openAlert(v)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webapp_list, container, false)
    }

    /**
     * Detaches the adapter so the RecyclerView drops its reference to it before the view is
     * destroyed.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null
        webAppViewModel.let {

        }
        super.onDestroyView()
    }

    /**
     * When bottom navigation is enabled and the fragment is shown again with show or hide, this
     * re-runs the title and toolbar handling.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (BaseApplication.userAgentProvider.isBottomNavigationEnabled() && !hidden) {
            onFragmentResumed()
        }
    }

    /**
     * Stops the view model while the fragment is in the background; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        webAppViewModel.onStop()
        isResumed = false
    }

    /**
     * userVisibleHint defaults to true, so onFragmentResumed runs here unless a pager has marked
     * the fragment invisible.
     */
    override fun onResume() {
        super.onResume()

        webAppViewModel.onStart()
        isResumed = true
        updateVisibility()

        if (userVisibleHint) {
            onFragmentResumed()
        }
    }

    /**
     * initialiseView must come first so recyclerView exists before updateVisibility is reached.
     * subscribeEvents comes last because it needs the view model and the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialiseView(view)
        colorizeBackgrounds(view)
        setClickListeners()

        runInBackground {
            reloadContent()
        }

        subscribeEvents()
    }

    /**
     * Online, the grid is shown even when it is empty. Offline, the empty layout is shown only
     * when no apps are held; otherwise both views keep their current state.
     */
    protected fun updateVisibility() {
        if (NetworkUtils.instance.isNetworkConnected()) {
            emptyLayout?.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        } else if (webAppList.isNullOrEmpty()) {
            emptyLayout?.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
    }

    /**
     * The cast requires the host to be HomeActivity. On becoming visible, the fragment disables
     * the app bar, runs the resume handling and logs the screen view.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isAdded && isVisibleToUser && activity != null) {
            val activity = activity as HomeActivity?
            activity!!.setAppBarEnabled(false)
            onFragmentResumed()
            logScreenView("on_webApp_screen")
            // The visibility hint can arrive before the view is created. Reloading, fetching
            // the manifest and updating visibility need the view and are skipped until it exists.
            if (view != null) {
                runInBackground { reloadContent() }
                updateStatusBar()
                updateVisibility()
            }
        }
    }

    /**
     * Sets the screen title through openHomeWithMessage. With bottom navigation enabled, it posts
     * an event that shows the toolbar before the base handling runs.
     */
    override fun onFragmentResumed() {
        openHomeWithMessage(getString(R.string.webapp_list_title))

        if (BaseApplication.userAgentProvider.isBottomNavigationEnabled()) {
            SharedComponentHolder
                .getComponent()
                .post(ShowHideToolbarView(true))
        }

        super.onFragmentResumed()
    }

    /**
     * Binding to viewLifecycleOwner removes the observer automatically when the view is destroyed.
     */
    private fun updateWebAppData() {
        webAppViewModel.webAppsLiveData()?.observe(
            viewLifecycleOwner, LiveDataObserver(::onWebAppsChanged)
        )
    }

    private fun onWebAppsChanged(newWebAppList: List<WebAppInfo>?) {
        runOnUi {
            // Any arriving data, even a null list, stops the loading animation, the request
            // timer and the screen's refresh indicator.
            onListLoaded()
            loadingImage?.apply {
                visibility = View.GONE
                setImageDrawable(null)
                setBackground(null)
            }
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            if (newWebAppList != null) {
                var isListChanged = false
                lifecycleScope.launch(coroutineContextProvider.io) {
                    val spotId = CyroToUtilsMemoryCache.getInstanceSafe().spotId
                    val oldWebapps = webAppViewModel.fetchWebApps(spotId)
                    withContext(coroutineContextProvider.main) {
                        // The list counts as changed when the freshly fetched list differs in
                        // size, or when the new list is not equal to the field. The field holds
                        // filtered items plus microapp entries, so any hidden app or added entry
                        // makes them unequal. For example, a new [A, B] against a field [A, B] and
                        // a fetched size of 2 rebuilds nothing.
                        isListChanged =
                            newWebAppList.size != oldWebapps!!.size || newWebAppList != webAppList
                        if (isListChanged) {
                            webAppList!!.clear()
                            webAppViewModel.loadWebApps(CyroToUtilsMemoryCache.getInstanceSafe().spotId)
                            newWebAppList.forEach { info ->
                                if (!info.hidden) {
                                    webAppList!!.add(info)
                                }
                            }
                            // The extra entries are added only for the MICROAPPS appearance. Bots
                            // needs at least one bot and Chats needs chat enabled; Feed is always
                            // added.
                            if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
                                val spot = CyroToUtilsMemoryCache.getInstanceSafe().spot
                                if (spot != null && spot.numberOfBots > 0) {
                                    addMicroAppItem("Bots")
                                }
                                if (spot != null && spot.preferences!!.chatEnabled.isTrue()) {
                                    addMicroAppItem("Chats")
                                }

                                addMicroAppItem("Feed")
                            }
                            // The view model receives the unfiltered list, while the adapter gets
                            // the filtered field.
                            webAppViewModel.setWebApps(newWebAppList)

                            adapter?.run {
                                // The adapter's flag is true for any of three appearance types,
                                // which is broader than the single type that adds the extra
                                // entries.
                                val isMicroApps = (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")
                                        || ObjectHelper.isSame(AppSettings.getAppearanceType(), "ACTIVITY")
                                        || ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS_ONLY"))
                                updateItems(webAppList, isMicroApps, false, null)
                            }
                        }
                        updateVisibility()
                    }
                }
            }
        }
    }

    /**
     * The adapter calls this through InAppBrowserListener, and the URL opens in a custom tab.
     */
    override fun openUrl(url: String?) {
        openUrlInCustomTab(url)
    }

    /**
     * The task runs on a background thread, so any view changes inside it must be posted back to
     * the UI.
     */
    private fun runInBackground(task: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(task)
    }
}
