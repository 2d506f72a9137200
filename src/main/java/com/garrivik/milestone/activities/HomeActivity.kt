/*
 * Hosts the main screen: a drawer whose OverlayFragment is attached lazily while it slides open, a
 * tab bottom navigation, a collapsing app bar and a FAB that fragments switch through public
 * setters. onCreate inflates the binding, hands the launch intent to an ActivityLifeCycleHandler
 * presenter, runs root checks, wires the drawer toggle and then starts the update, network and
 * permission checks. In-app updates go through InAppUpdateManager. Each observeInAppUpdates call
 * replaces the manager and adds its status subscription to one CompositeDisposable, and the
 * statuses reach the overlay, the drawer badge and a restart snackbar. A weakly held
 * EventSubscriber receives bus events between onResume and onPause and calls back into the
 * activity.
 */
package com.garrivik.milestone.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.fragments.OverlayFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.Tab
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DialogUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.BadgeDrawable
import com.garrivik.milestone.views.ViewStyleConfig
import com.garrivik.milestone.views.behavior.DisableableAppBarLayoutBehavior
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import app.callback.Refreshable
import app.config.BuildFlags
import app.binding.MainActivityBinding
import app.events.BottomNavDoubleClickEvent
import app.events.CompleteAppUpdateEvent
import app.events.CreateGroupPostEvent
import app.events.CreatePostEvent
import app.events.EmptyEvent
import app.events.FlexibleAppUpdateEvent
import app.events.LaunchAlertEvent
import app.events.OnMandatoryCustomAttributesEvent
import app.events.SharedComponentHolder
import app.events.SpotlightPostEvent
import app.events.StartAppUpdate
import app.events.StubEvent
import app.events.WorkManagerLauncher
import app.inappupdate.DirectUpdatePrompt
import app.inappupdate.InAppUpdateManager
import app.inappupdate.UpdatePrompt
import app.inappupdate.UpdateStatus
import app.activity.lifecycle.ActivityLifeCycleHandler
import overlay.OverlayListener
import permission.callbacks.PermissionCallback
import app.prefs.AppSettings
import appcore.AppRepository
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import res.StringRes
import res.StyleRes
import app.res.ViewIds
import security.RootDetector
import app.auth.token.CounterHolder
import app.auth.token.TokenInfo
import app.theme.ThemeColors
import ui.ToolbarListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class HomeActivity : BaseActivity(), OverlayListener,
    CyroToFragment.SpotChangeListener, ToolbarListener {
    /**
     * Set by onSpotChanged. It is passed to a new OverlayFragment as its spot_id argument and
     * asserted non-null in onDrawerOpened, so a spot must have been shown before an attached
     * overlay is opened again.
     */
    private var selectedSpotId: String? = null
    private lateinit var binding: MainActivityBinding
    private lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * Replaced by every observeInAppUpdates call, so it refers to the newest manager. It is public
     * so EventSubscriber can start or complete an update, and it stays null until the first check
     * runs.
     */
    var inAppUpdateManager: InAppUpdateManager? = null
    /**
     * Non-null only after startFlexibleUpdate has run; onActivityResult forwards results to the
     * manager only in that case.
     */
    private var flexibleUpdateFlow: DirectUpdatePrompt? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * Bound to the main looper so the background root check can show its dialog on the UI thread;
     * onStop clears its queue, dropping a dialog that has not been shown yet.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var presenter: ActivityLifeCycleHandler? = null
    /**
     * Kept by setupBottomNavigation; updateBottomNavVisibility shows the bar only when this holds
     * more than one tab.
     */
    private var tabs: List<Tab>? = null
    /**
     * Created in onCreate after the early root-check return, so it stays null when onCreate exits
     * there; onResume registers it only when it is non-null.
     */
    private var busSubscriber: EventSubscriber? = null
    /**
     * Holds the subscription of every observeInAppUpdates call. onDestroy disposes them all.
     */
    private val inAppUpdateSubscription = CompositeDisposable()
    /**
     * Found in onCreate; setFabState and updateBottomNavVisibility assert it non-null.
     */
    var fab: FloatingActionButton? = null
        private set
    private var overlayContainer: RelativeLayout? = null
    /**
     * Badge-capable drawer icon, created by setupDrawerToggle only when an action bar exists.
     */
    private var hamburgerDrawable: BadgeDrawable? = null
    /**
     * Last value given to applyDrawerMode; reused when the mode is re-applied from
     * handleUpdateStatusResult and updateDrawerLockOnUi.
     */
    private var drawerLocked = false
    /**
     * Keeps the toolbar navigation listener from being set again on repeated locking; cleared when
     * the drawer unlocks.
     */
    private var toggleListenerAttached = false
    private var videoUploadActive = false

    /**
     * Show dialog asking user to grant notification settings and grant permission.
     */
    private fun showNotificationSettingsDialog() {
        DialogUtils.getInstance().showNotificationDialog(
            getString(StringRes.check_noti_settings),
            getString(StringRes.check_noti_settings_desc),
            getString(StringRes.skip_noti_settings),
            getString(StringRes.settings),
            getString(StringRes.cancel),
            false, this
        )
    }

    /**
     * Warns that the device is rooted; the dialog's button exits the app.
     */
    private fun showRootedDeviceDialog() {
        DialogUtils.getInstance().showDialog(
            getString(StringRes.text_warning),
            getString(StringRes.root_check_message),
            positiveButton = Pair(StringRes.root_dialog_action, ExitProcessAction),
            context = this
        )
    }

    /**
     * Finds the overlay by the tag it was added with in onDrawerSlide. Until the drawer has been
     * slid open once, no overlay exists and the status is dropped.
     */
    private fun forwardUpdateStatusToOverlay(status: UpdateStatus) {
        val fragment = supportFragmentManager.findFragmentByTag(OverlayFragment::class.java.simpleName)
        if (fragment != null && fragment is OverlayFragment) {
            fragment.onUpdateAvailable(status)
        }

    }

    /**
     * Same lookup as forwardUpdateStatusToOverlay, but reports the progress of an update that
     * already has an install state.
     */
    private fun forwardDownloadStatusToOverlay(status: UpdateStatus) {
        val fragment = supportFragmentManager.findFragmentByTag(OverlayFragment::class.java.simpleName)
        if (fragment != null && fragment is OverlayFragment) {
            fragment.onUpdateInProgress(status)
        }

    }

    /**
     * Runs only when a vanity URL is stored. It subscribes with no prompt and type 0. An available
     * update triggers a server version check, and an update already in progress is resumed with
     * startUpdate(0).
     */
    private fun checkForInAppUpdate() {
        if (ObjectHelper.isEmpty(AppSettings.getVanityUrl()))
            return

        observeInAppUpdates(null, 0) {

            if (it.isUpdateAvailable) {
                AppRepository.getInstance().checkAppVersion(BuildFlags.DEBUG)
            } else if (it.isUpdateInProgress) {
                inAppUpdateManager!!.startUpdate(0)

            }

        }


    }

    /**
     * Handles each status from startImmediateUpdateCheck. A status with an install state concerns
     * a running download: once it is downloaded the restart snackbar appears, and the progress
     * goes to the overlay. Any other status concerns availability and is logged with its version
     * code, where 0 is logged as not yet published.
     */
    private fun handleUpdateStatusResult(status: UpdateStatus) {
        if (status.hasInstallState()) {
            if (status.isDownloaded) {
                onActionRequested()
            }
            forwardDownloadStatusToOverlay(status)

        } else {
            if (status.availableVersionCode == 0) SCLogsManager.getInstance()
                .debugCaller("App not published in Play Store yet!") else SCLogsManager.getInstance()
                .debugCaller(status.availableVersionCode.toString() + "")
            // While an update is available, the app-update flag is 1 and the counter grows on
            // every status. The prompt starts when the value read before incrementing is a
            // multiple of 10. A stored 0 starts it and becomes 1, reads of 1 to 9 skip it, and a
            // read of 10 starts it again and becomes 11.
            if (status.isUpdateAvailable) {
                applyDrawerMode(drawerLocked)
                AppSettings.setAppUpdate(1)
                forwardUpdateStatusToOverlay(status)
                val counter = AppSettings.getAppUpdateCounter()
                AppSettings.setAppUpdateCounter(counter + 1)
                if (counter % 10 == 0) inAppUpdateManager!!.startUpdate(0)
            } else {
                // With no update, the counter and the flag are reset. The next available update
                // then prompts on its first status, and onResume stops re-running this check.
                AppSettings.setAppUpdateCounter(0)
                AppSettings.setAppUpdate(0)
            }
        }
    }

    /**
     * Clears the forced flag, so onResume re-runs this check while the update flag is non-zero. An
     * update already in progress is resumed as type 0 before the status is handled.
     */
    private fun startImmediateUpdateCheck() {
        AppSettings.setAppUpdateForced(false)
        observeInAppUpdates(null, 0) {
            if (it.isUpdateInProgress) inAppUpdateManager!!.startUpdate(0)
            handleUpdateStatusResult(it)
        }

    }

    /**
     * Marks the update forced, so onResume only checks for the ongoing type 1 update instead of
     * starting new checks. The DirectUpdatePrompt is handed to the manager and kept so that
     * onActivityResult forwards results.
     */
    private fun startFlexibleUpdate() {
        AppSettings.setAppUpdateForced(true)
        flexibleUpdateFlow = DirectUpdatePrompt()
        observeInAppUpdates(flexibleUpdateFlow, 1) {
            if (it.isUpdateInProgress) inAppUpdateManager!!.startUpdate(1)
        }
    }

    @SuppressLint("CheckResult")
    override
    fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        this.setTheme(StyleRes.AppTheme)

        super.onCreate(savedInstanceState)

        presenter = ActivityLifeCycleHandler(this)
        val layoutInflater = LayoutInflater.from(this)
        binding = MainActivityBinding.inflate(layoutInflater)

        // Set content view
        setContentView(binding.root)

        // Initialize views
        initViews()
        // View presenter event
        presenter?.onActivityCreate(savedInstanceState)

        // The launch intent is handled before the root and task-root checks, so share and deeplink
        // intents reach the presenter even if the activity finishes right after.
        handleLaunchIntent(intent)

        // Collapse Appbar
        findViewById<View>(ViewIds.collapsing_toolbar).visibility = View.GONE
        // The bottom navigation stays invisible until setupBottomNavigation has filled its menu.
        findViewById<View>(ViewIds.bottom_navigation).visibility = View.INVISIBLE

        // Root checks run only outside normal mode. A positive synchronous check shows the exit
        // dialog and returns before the drawer, bus subscriber and update checks are set up;
        // onResume and onDestroy check for these being unset.
        if (!BaseApplication.isNormalMode()) {
            if (CommonUtils.isRooted()) {
                SCLogsManager.getInstance().warnCaller("Device is rooted. Exiting")
                this.showRootedDeviceDialog()
                return
            }

            // The second check runs off the main thread. Its result is posted through handler to
            // show the same dialog, and it is lost if onStop clears the handler first.
            GarriVikBackgroundThread.runHeavyWeightTask {
                if (RootDetector(this).isRooted()) handler.post(
                    Runnable {
                        SCLogsManager.getInstance().warnCaller("Device is rooted. Exiting")
                        this@HomeActivity.showRootedDeviceDialog()
                    }
                )
            }
        }

        // The subscriber holds the activity weakly, so a bus that still references it does not
        // keep the activity reachable; most of its handlers do nothing once the reference is
        // cleared.
        busSubscriber = EventSubscriber(WeakReference<HomeActivity>(this))
        overlayContainer = findViewById<RelativeLayout>(ViewIds.overlay_container)
        drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        // Every navigation item selection is accepted, and no item action is taken here.
        binding.navigationView.setNavigationItemSelectedListener { true }

        fab = findViewById<FloatingActionButton>(ViewIds.fab)
        // Links the drawer to the toolbar's navigation icon and manages the overlay fragment as
        // the drawer moves.
        drawerToggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            StringRes.drawer_open,
            StringRes.drawer_close
        ) {
            // Offset at the last attach attempt. It is reset to 0 on close so the next opening
            // tries again.
            private var lastOffset = 0f

            // Refreshes an overlay that onDrawerSlide has already attached; if none exists yet,
            // nothing happens.
            override fun onDrawerOpened(view: View) {
                val fragment =
                    supportFragmentManager.findFragmentByTag(OverlayFragment::class.java.simpleName)
                if (fragment != null && fragment is OverlayFragment) {
                    FireBaseUtil.getInstance().triggerEvent("menu_expand")
                    fragment.updateCurrentSpot(getSelectedSpotId()!!)
                    fragment.loadProfilePic()
                    fragment.updateViewProfileIcon()
                    fragment.showMenuItems()
                    fragment.enableMenuItems()
                    fragment.refreshUpdateState()
                }
            }

            override fun onDrawerClosed(view: View) {
                lastOffset = 0f
                DisplayUtils.getInstance().hideKeyboard(view)
                val fragment =
                    supportFragmentManager.findFragmentByTag(OverlayFragment::class.java.simpleName)
                if (fragment != null && fragment is OverlayFragment) {
                    FireBaseUtil.getInstance().triggerEvent("menu_collapse")
                }
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                Logger.debugCaller("attaching overlay $slideOffset last offset $lastOffset")
                // An attach attempt happens only when the offset has grown by more than 0.2 since
                // the last attempt. Starting from 0, an offset of 0.25 attempts and records 0.25,
                // so the next attempt needs more than 0.45. The fragment itself is added only
                // once, with its simple class name as tag, which every overlay lookup in this
                // class uses.
                if (lastOffset + 0.2f < slideOffset && slideOffset > 0.0f) {
                    SCLogsManager.getInstance().debugCaller("attaching overlay fragment start")
                    lastOffset = slideOffset
                    if (supportFragmentManager.findFragmentByTag(OverlayFragment::class.java.simpleName) == null) {
                        val notificationFragment: Fragment = OverlayFragment()
                        SCLogsManager.getInstance().debugCaller("attaching overlay fragment")
                        val bundle = Bundle()
                        // The spot id can still be null here if onSpotChanged has not run.
                        bundle.putString("spot_id", getSelectedSpotId())
                        notificationFragment.setArguments(bundle)
                        supportFragmentManager.beginTransaction()
                            .add(ViewIds.overlay_fragment_container, notificationFragment, OverlayFragment::class.java.simpleName)
                            .commit()
                    }
                    SCLogsManager.getInstance().debugCaller("attaching overlay fragment end")
                }

            }
        }

        // The toggle is added as a drawer listener and then synced so its icon matches the
        // drawer's current state; setupDrawerToggle then swaps in the badge icon.
        binding.drawer.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        setupDrawerToggle()

        // Runs once at the first layout, then removes itself. The width uses integer division
        // before scaling: a display width of 1080 gives 1080 / 100 * 90 = 900.
        binding.navigationView.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.navigationView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this)
                    val width = DisplayUtils.getInstance().getDisplayWidth()
                    binding.navigationView.layoutParams.width =
                        width / 100 * 90
                }
            })

        // The overlay background starts hidden. overlayContainer must have been found above,
        // because the setter asserts it non-null.
        setOverlayBackgroundVisible(false)
        Logger.debugCaller("Home Activity onCreate")


        // When this activity is not the root of its task, it finishes here, after the launch
        // intent was already passed on, and skips the update, network and notification checks.
        if (!isTaskRoot) {
            Logger.debugChunked(
                "BootUp: ",
                "Deeplink Handling SplashActivity handle intent root task"
            )
            finish()
            return

        }

        checkForInAppUpdate()

        val lastSyncDate = AppSettings.getAppUsageSyncDate()
        if (lastSyncDate != null) {
            if (DateTimeUtils.instance.isYesterday(lastSyncDate)) {
            } else if (DateTimeUtils.instance.isBeforeYesterday(lastSyncDate)) {
            }
        }

        if (!NetworkUtils.instance.isNetworkConnected()) {
            onSocketStatusChanged(12)

            SCLogsManager.getInstance().infoCaller("No Internet ")
        }

        val notificationManagerCompat = NotificationManagerCompat.from(this)

        // Permission is requested only while notifications are off and the user has not chosen to
        // skip the dialog. Both kinds of denial lead to the settings dialog.
        if (!notificationManagerCompat.areNotificationsEnabled() && !AppSettings.isSkipNotificationDialog()) {
            SCLogsManager.getInstance().debugCaller("Requesting for Notification permission")
            this.askCompactPermission(Manifest.permission.POST_NOTIFICATIONS,
                object : PermissionCallback {
                    override fun permissionDenied() {
                        SCLogsManager.getInstance()
                            .debugCaller("POST_NOTIFICATION Permission Not Granted")
                        showNotificationSettingsDialog()
                    }

                    override fun permissionForeverDenied() {
                        SCLogsManager.getInstance()
                            .debugCaller("POST_NOTIFICATION Permission Forever Denied")
                        showNotificationSettingsDialog()
                    }

                    override fun permissionGranted() {
                        SCLogsManager.getInstance()
                            .debugCaller("POST_NOTIFICATIONS Permission Granted")
                    }
                })
        }
    }

    /**
     * Sorts the intent into three cases. A typed intent is a share: if it names a target package
     * the activity finishes instead, and otherwise the presenter handles it. An intent with
     * categories but without BROWSABLE is marked normal_start. Any other intent goes on only when
     * it carries a MetaData bundle, or when the presenter reports a deeplink, which adds
     * from_deeplink; otherwise it is ignored.
     */
    private fun handleLaunchIntent(intent: Intent) {

        if (intent.type != null && !TextUtils.isEmpty(intent.type)) {
            if (!TextUtils.isEmpty(intent.`package`)) {
                SCLogsManager.getInstance().debug(
                    "KEYBOARD_CONTENT_SHARING_LOG_TAG",
                    "Package Path : " + intent.getPackage()
                )
                finish()
                return
            }
            presenter?.handleShareIntent(intent)
        } else if (intent.categories != null && intent.categories.size > 0 && !intent.hasCategory(
                Intent.CATEGORY_BROWSABLE
            )
        ) {
            SCLogsManager.getInstance().infoCaller("Deeplink SplashActivity handle intent not root task")

            Logger.debugChunked(
                "BootUp: ",
                "Deeplink SplashActivity handle intent not root task"
            )
            intent.putExtra("normal_start", true)
            presenter?.handleLaunchIntent(intent)

        } else {
            SCLogsManager.getInstance()
                .infoCaller(" SplashActivity handle intent from PushNotification")
            if (intent.getBundleExtra(MetaData::class.java.name) != null) {
                presenter?.handleLaunchIntent(intent)
            } else if (presenter?.isTalkDeeplink() == true) {
                SCLogsManager.getInstance().infoCaller(" SplashActivity handle intent from Deeplink")
                intent.putExtra("from_deeplink", true)
                presenter?.handleLaunchIntent(intent)
            }
        }

    }


    /**
     * Swaps the toggle's arrow icon for a BadgeDrawable built on the action bar's themed context.
     * Without an action bar nothing changes and hamburgerDrawable stays null.
     */
    private fun setupDrawerToggle() {
        if (supportActionBar != null) {
            val themeContext = supportActionBar!!.themedContext
            hamburgerDrawable = BadgeDrawable(themeContext)
            drawerToggle.setDrawerArrowDrawable(hamburgerDrawable!!)
            hamburgerDrawable!!.setBadgeColor(
                ContextCompat.getColor(
                    this,
                    ColorRes.badge_color
                )
            )
        }
    }


    /**
     * Disposes every update subscription before super.onDestroy. The drawer listener is removed
     * only if onCreate got far enough to find the drawer layout.
     */
    override fun onDestroy() {

        if (!inAppUpdateSubscription.isDisposed) {
            inAppUpdateSubscription.dispose()
        }
        if (drawerLayout != null) {
            drawerLayout!!.removeDrawerListener(drawerToggle)
        }
        super.onDestroy()
        presenter?.onActivityStart()
    }

    /**
     * Each call builds a new manager and replaces the field. The previous manager's subscription
     * stays in the CompositeDisposable until onDestroy, and the listener receives every status the
     * new manager emits.
     */
    private fun observeInAppUpdates(
        updatePrompt: UpdatePrompt?,
        type: Int,
        listener: Consumer<UpdateStatus>
    ) {
        inAppUpdateManager = InAppUpdateManager(this, updatePrompt)
        inAppUpdateSubscription.add(inAppUpdateManager!!.observeStatus().subscribe(listener))

    }

    fun setProgressVisible(visible: Boolean) {
        if (visible) binding.profileView.visibility = View.VISIBLE
        else binding.profileView.visibility = View.GONE
    }

    /**
     * When shown, the overlay container gets its background drawable. When hidden, it is removed
     * from layout and the drawable is dropped.
     */
    protected fun setOverlayBackgroundVisible(show: Boolean) {
        Logger.debugCaller("show background $show")
        if (show) {
            overlayContainer!!.setBackgroundResource(DrawableRes.overlay_background)
            overlayContainer!!.visibility = View.VISIBLE
        } else {
            overlayContainer!!.visibility = View.GONE
            overlayContainer!!.background = null
        }
    }


    /**
     * Shown once a status reports the download finished. The snackbar stays until its action
     * completes the update through the newest manager.
     */
    override fun onActionRequested() {
        val text = getString(StringRes.update_message)
        showSnackbar(text, Snackbar.LENGTH_INDEFINITE, getString(StringRes.update_action)) {
            inAppUpdateManager!!.completeUpdate()
        }
    }


    /**
     * The manager sees results only after startFlexibleUpdate has set flexibleUpdateFlow, while
     * the presenter gets every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (inAppUpdateManager != null && flexibleUpdateFlow != null) {
            inAppUpdateManager!!.onActivityResult(requestCode, resultCode)
        }
        super.onActivityResult(requestCode, resultCode, intent)
        presenter?.handleActivityResult(requestCode, resultCode, intent)
    }

    /**
     * An open drawer is closed and consumes the press. Otherwise the presenter may consume it, and
     * the default handling runs only when the presenter does not return true or there is no
     * presenter. Any exception, such as one from a drawer layout never found, is logged instead of
     * thrown.
     */
    override fun onBackPressed() {
        try {
            if (drawerLayout!!.isDrawerOpen(binding.navigationView)) {
                drawerLayout!!.closeDrawer(binding.navigationView)
                return
            } else if (presenter?.handleBackPress() != true) super.onBackPressed()

        } catch (e: Exception) {
            Logger.errorCaller(e.message ?: e.toString())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent goes only to the presenter; handleLaunchIntent is not run again.
        presenter?.onNewIntent(intent)

    }


    /**
     * Enabling tints the icon with the theme's secondary color and the background with its dark
     * color before showing the FAB. Disabling only hides it and leaves the last tint.
     */
    fun setFabState(enable: Boolean) {
        if (enable) {
            fab!!.setColorFilter(ThemeColors.getInstance(fab!!.context).secondaryColor)
            ColoriseUtil.coloriseViewBackground(
                fab!!,
                ThemeColors.getInstance(fab!!.context).darkColor
            )
            fab!!.show()
        } else fab!!.hide()
    }

    /**
     * Does nothing when the layout has no header image. The image is drawn at alpha 220 of 255 and
     * loaded at half the display width and half the header height, for example 540 wide on a 1080
     * display. An empty url shows the default header.
     */
    fun loadHeaderImage(url: String?) {
        val headerImage = findViewById<ImageView>(ViewIds.header_image)
        if (headerImage != null) {
            headerImage.imageAlpha = 220
            val width = DisplayUtils.getInstance().getDisplayWidth()
            val height = resources.getDimension(DimenRes.header_image_height).toInt()
            if (!ObjectHelper.isEmpty(url)) GlideUtils.loadImage(
                url,
                width / 2,
                height / 2,
                headerImage
            ) else GlideUtils.loadImage(
                ContextCompat.getDrawable(
                    this,
                    DrawableRes.default_header
                ), headerImage
            )
        }
    }

    /**
     * ChatFragment reports whether its chat selection is empty: while chats are selected the
     * bottom navigation gives way to the selection bar.
     */
    fun onChatSelectionChanged(selectionEmpty: Boolean) {
        updateBottomNavVisibility(selectionEmpty)
    }

    /**
     * Shows the bar only when it is asked for and there is more than one tab. Otherwise the bar is
     * made invisible and shrunk to 1 px. In that case the content container is pulled down by the
     * bar height when the bar was asked for but there is at most one tab, and gets no margin
     * otherwise. The FAB is then anchored to the bar's top end while the bar is visible, or placed
     * at the bottom end with 12 px margins.
     */
    fun updateBottomNavVisibility(visible: Boolean) {
        val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
        Logger.debugCaller("imcalled")
        val autoHeight = resources.getDimension(DimenRes.bottom_nav_height).toInt()

        if (bottomNavigationView != null) {
            Logger.debugCaller("imcalled $bottomNavigationView")
            val params = fab!!.layoutParams as CoordinatorLayout.LayoutParams
            val adjustSnackbar: Boolean
            if (visible && ObjectHelper.getSize(tabs) > 1) {
                Logger.debugCaller("imcalled if ${bottomNavigationView.visibility}")
                bottomNavigationView.layoutParams.height = autoHeight
                adjustSnackbar = bottomNavigationView.visibility != View.VISIBLE
                bottomNavigationView.visibility = View.VISIBLE
                val layoutParams =
                    findViewById<View>(containerId).layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.bottomMargin = 0
            } else {
                Logger.debugCaller("imcalled else ${bottomNavigationView.visibility}")
                adjustSnackbar = bottomNavigationView.visibility != View.INVISIBLE
                bottomNavigationView.visibility = View.INVISIBLE
                // Decrease height of container so that no black spanning appears after nav closed
                bottomNavigationView.layoutParams.height = 1
                val layoutParams =
                    findViewById<View>(containerId).layoutParams as CoordinatorLayout.LayoutParams
                if (visible && ObjectHelper.getSize(tabs) <= 1) {
                    layoutParams.bottomMargin = -autoHeight
                } else {
                    layoutParams.bottomMargin = 0
                }

            }

            if (bottomNavigationView.visibility == View.VISIBLE) {
                params.setAnchorId(ViewIds.bottom_navigation)
                params.anchorGravity = Gravity.TOP or Gravity.END
                params.gravity = Gravity.TOP or Gravity.END
                params.setMargins(0, 0, 0, 0)
            } else {
                params.setAnchorId(-1)
                params.anchorGravity = Gravity.BOTTOM or Gravity.END
                params.gravity = Gravity.BOTTOM or Gravity.END
                params.setMargins(0, 0, 0, 12)
                params.setMarginEnd(12)
            }

            fab!!.layoutParams = params
            Logger.debugCaller("imcalled adjust $adjustSnackbar")
        }
    }

    /**
     * Disabling collapses the bar at once, without animation, and stops its scrolling. Any
     * behavior set on the bar must be a DisableableAppBarLayoutBehavior, because it is cast
     * without a check. Enabling only re-enables scrolling and does not expand the bar.
     */
    fun setAppBarEnabled(enabled: Boolean) {
        if (findViewById<View?>(ViewIds.app_bar) != null) {
            val appBarLayout = findViewById<AppBarLayout>(ViewIds.app_bar)
            appBarLayout.isActivated = enabled
            if (!enabled) appBarLayout.setExpanded(enabled, false)
            val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            if (layoutParams.behavior != null) {
                val appBarLayoutBehavior = layoutParams.behavior as DisableableAppBarLayoutBehavior
                appBarLayoutBehavior.setScrollEnabled(enabled)
            }
            // Re-assigning the params makes the bar lay out again.
            appBarLayout.layoutParams = layoutParams
        }
    }

    /**
     * When visible, the toolbar scrolls away until collapsed and snaps to a state. When hidden, it
     * is removed from layout and its flags are cleared, so it no longer scrolls.
     */
    fun setCollapsingToolbarVisible(visible: Boolean) {
        val collapsingToolbarLayout =
            findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar)
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.visibility =
                if (visible) View.VISIBLE else View.GONE
            val layoutParams =
                collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            if (visible) layoutParams.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            ) else layoutParams.setScrollFlags(0)
        }
    }

    /**
     * BaseFragment enables the home button for screens with a toolbar and disables it for the rest.
     */
    fun setHomeNavEnabled(enabled: Boolean) {
        supportActionBar?.setHomeButtonEnabled(enabled)
    }

    /**
     * The bar under a screen's content (ViewIds.bottomBar), set as BaseFragment.openHomeWithMessage
     * titles each screen; the tabs' bottom navigation follows setListScreenActive alone.
     */
    fun setBottomBarVisible(visible: Boolean) {
        findViewById<View>(ViewIds.bottomBar)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The tab list screens show the bottom navigation; the screens opened from them hide it.
     */
    fun setListScreenActive(active: Boolean) {
        updateBottomNavVisibility(active)
    }

    /**
     * True while the resumed fragment runs video uploads (a screentype.VideoUploadListener).
     */
    fun setVideoUploadActive(active: Boolean) {
        videoUploadActive = active
    }

    /**
     * Posts a spotlight event on the shared bus only when the current fragment is a CyroToFragment
     * and one of two tab ids is selected. The selected id is a tab type, because
     * setupBottomNavigation uses tab types as item ids.
     */
    fun showSpotlight(post: Post?) {
        val curFrag = currentBaseFragment
        Logger.debugCaller("fragment: $curFrag")
        val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
        val id = bottomNavigationView.selectedItemId
        Logger.debugCaller("selected item id: $id")
        // The spotlight event is posted only on CyroToFragment with one of these two selected
        // tab ids. In that case post must be non-null.
        if (curFrag is CyroToFragment && (id == 15 || id == 24)) {
            Logger.debugCaller("should display spotlight")
            val bus: Bus = SharedComponentHolder.getComponent()
            bus.post(SpotlightPostEvent(post!!))
        }
    }

    /**
     * Receives bus events and forwards them to the activity while it is still alive.
     */
    private class EventSubscriber internal constructor(activityRef: WeakReference<HomeActivity>?) {
        private val activityRef: WeakReference<HomeActivity>?

        init {
            this.activityRef = activityRef
        }

        /**
         * Forwards whether mandatory custom fields are empty; updateDrawerLockOnUi re-applies the
         * drawer mode only if the drawer is currently unlocked.
         */
        @Subscribe
        fun onMandatoryCustomFieldEvent(emptyEvent: OnMandatoryCustomAttributesEvent) {
            SCLogsManager.getInstance()
                .debugCaller("Received mandatory custom field event: " + emptyEvent.isEmptyAvailable)
            activityRef?.get()?.updateDrawerLockOnUi(emptyEvent.isEmptyAvailable)
        }

        /**
         * Only spotlight posts are forwarded, so showSpotlight gets a non-null post here.
         */
        @Subscribe
        fun onCreatePostEvent(createPostEvent: CreatePostEvent) {
            if (createPostEvent.post != null && createPostEvent.post.isSpotlight) {
                activityRef?.get()?.showSpotlight(createPostEvent.post)
            }
        }

        @Subscribe
        fun onSpotlightSuccess(spotlightSuccessEvent: StubEvent) {
            SCLogsManager.getInstance().debugCaller("Received spotlight success event")
        }

        /**
         * The post is forwarded only when ObjectHelper reports it as non-empty.
         */
        @Subscribe
        fun onCreateNewPost(newPostEvent: CreateGroupPostEvent) {
            if (ObjectHelper.isNotEmpty(newPostEvent.post)) {
                activityRef?.get()?.showSpotlight(newPostEvent.post)
            }
        }

        /**
         * A forced event starts the type 1 flow with its prompt, and any other event runs the type
         * 0 check that handles availability.
         */
        @Subscribe
        fun handleFlexibleAppUpdate(appUpdateEvent: FlexibleAppUpdateEvent) {
            if (appUpdateEvent.isForced) {
                activityRef?.get()?.startFlexibleUpdate()
            } else {
                activityRef?.get()?.startImmediateUpdateCheck()
            }
        }

        /**
         * Does nothing when the activity is gone or no manager has been created yet.
         */
        @Subscribe
        fun startAppUpdate(startAppUpdate: StartAppUpdate) {
            activityRef?.get()?.inAppUpdateManager?.startUpdate(startAppUpdate.updateType)
        }

        @Subscribe
        fun onSpotCoverUpdate(updateCoverEvent: EmptyEvent) {
            // Logs the event while the activity is still reachable. It returns quietly after the
            // activity is gone.
            if (activityRef != null && activityRef.get() != null) SCLogsManager.getInstance().debugCaller("Received spot cover update event")
        }

        /**
         * Only a type of 2 starts the forced flow, and other values are ignored.
         */
        @Subscribe
        fun onAppUpdateRequired(bootUpStateEvent: TokenInfo) {
            if (bootUpStateEvent.type == 2) {
                activityRef?.get()?.startFlexibleUpdate()
            }
        }

        /**
         * Completes the update without the snackbar, through the newest manager if one exists.
         */
        @Subscribe
        fun completeAppUpdate(completeAppUpdate: CompleteAppUpdateEvent) {
            activityRef?.get()?.inAppUpdateManager?.completeUpdate()
        }

        @Subscribe
        fun onLaunchAlert(launchAlertEvent: LaunchAlertEvent) {
            FragmentUtils.getInstance().launchAlertScreen(activityRef?.get())
        }
    }

    /**
     * Rebuilds the menu from scratch, with one item per tab and the tab type as item id, and hides
     * the bar while doing so. Icon and label tints follow a state list: unchecked items use
     * tab_unchecked and the checked item uses the theme's primary color. Reselecting the current
     * tab posts a double-click event with its id.
     */
    fun setupBottomNavigation(tabs: List<Tab>): BottomNavigationView {
        val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
        bottomNavigationView.visibility = View.INVISIBLE
        val states = arrayOf<IntArray>(
            intArrayOf(-1 * android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            resources.getColor(ColorRes.tab_unchecked),
            ThemeColors.getInstance(this).primaryColor
        )
        val colorStateList = ColorStateList(states, colors)
        bottomNavigationView.itemTextColor = colorStateList
        bottomNavigationView.itemIconTintList = colorStateList
        this.tabs = tabs
        bottomNavigationView.labelVisibilityMode =
            BottomNavigationView.LABEL_VISIBILITY_LABELED

        val menu = bottomNavigationView.getMenu()
        menu.clear()
        tabs.forEach { tab: Tab ->
            menu.add(0, tab.getTabType(), 0, tab.getTabName())
                .setIcon(tab.getTabDrawabale())
        }

        bottomNavigationView.setOnNavigationItemReselectedListener { menuItem: MenuItem ->
            SharedComponentHolder.getComponent().post(BottomNavDoubleClickEvent(menuItem.getItemId()))
        }
        bottomNavigationView.visibility = View.VISIBLE
        adjustSnackbarIfVisible()
        return bottomNavigationView
    }

    /**
     * Apply appropriate mode for drawer, based on whether mandatory custom fields are available or not. If available,
     * mode will be set as locked, otherwise mode will be set as unlocked.
     *
     * @param isEmptyFieldAvailable is empty fields available?
     */
    fun applyDrawerMode(isEmptyFieldAvailable: Boolean) {
        // Keep a local reference
        drawerLocked = isEmptyFieldAvailable

        // drawerLocked is stored even when this returns early, so a later re-application through
        // updateDrawerLockOnUi or handleUpdateStatusResult still uses it.
        val actionbar = getSupportActionBar()
        if (actionbar == null) {
            // Action bar is not yet available, return immediately
            return
        }

        // Locking keeps the drawer closed, replaces the hamburger with an up arrow and routes the
        // navigation click to onBackPressed.
        if (isEmptyFieldAvailable) {
            // Empty fields are available, lock drawer
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            drawerToggle.isDrawerIndicatorEnabled = false
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setHomeActionContentDescription(StringRes.navigate_up)
            actionbar.setHomeAsUpIndicator(DrawableRes.up_indicator)

            if (!toggleListenerAttached) {
                // Add listener only if not already attached
                drawerToggle.setToolbarNavigationClickListener {
                    onBackPressed()
                }
                toggleListenerAttached = true
            }
        } else {
            // No mandatory fields are available, unlock drawer
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            actionbar.setDisplayHomeAsUpEnabled(false)
            drawerToggle.isDrawerIndicatorEnabled = true
            // Remove listener
            drawerToggle.setToolbarNavigationClickListener(null)

            toggleListenerAttached = false

            // Reaching this point means an action bar exists, so setupDrawerToggle creates the
            // drawable and the assertion below holds. The badge shows when the memory cache is
            // initialized or an app update is flagged.
            if (hamburgerDrawable == null) {
                setupDrawerToggle()
            }
            hamburgerDrawable!!.setBadgeVisible(CyroToUtilsMemoryCache.getInstance().isInitialized() || AppSettings.getAppUpdate() == 1)

        }
    }

    /**
     * Runs on the UI thread. A lock reason exists when the event reports empty fields or an update
     * is flagged. Only an unlocked drawer with such a reason gets its mode re-applied, and that
     * uses the stored drawerLocked rather than the event value.
     */
    private fun updateDrawerLockOnUi(customFieldEmptyEventIsEmpty: Boolean) {
        runOnUiThread(Runnable {
            val availState: Int
            availState =
                if ((customFieldEmptyEventIsEmpty) || AppSettings.getAppUpdate() == 1) {
                    1
                } else {
                    0
                }
            val currentState = drawerLayout!!.getDrawerLockMode(Gravity.START)
            if (currentState == DrawerLayout.LOCK_MODE_UNLOCKED && availState != 0) {
                // Drawer is unlocked and a lock reason is present, re-apply the drawer mode
                applyDrawerMode(drawerLocked)
            }
        })
    }

    /**
     * The home button refreshes a Refreshable fragment in the container; the result still comes
     * from the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val fragment = supportFragmentManager.findFragmentById(
                containerId
            )
            if (fragment is Refreshable) {
                fragment.refresh()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun bindSpotDetails(details: ViewStyleConfig) {
        binding.profileView.setDetails(details)
    }

    override fun onSubtitleUpdated(success: Boolean, subtitle: String, drawable: Drawable?) {
    }

    override fun onImageUpdated(success: Boolean, avatarView: View) {
    }

    /**
     * Records the spot for the overlay and tells the presenter that a spot is shown.
     */
    override fun onSpotChanged(spot: Spot) {
        this.selectedSpotId = spot.id
        presenter?.onSpotShown()
    }

    protected fun getSelectedSpotId(): String? {
        return selectedSpotId
    }

    private val currentBaseFragment: BaseFragment?
        get() = FragmentUtils.getInstance().getCurrentFragment(this)

    override fun getContainerId(): Int {
        return ViewIds.container
    }

    /**
     * Passing true unlocks the drawer, and passing false locks it closed.
     */
    override fun setDrawerLockEnabled(enable: Boolean) {
        drawerLayout!!.setDrawerLockMode(if (!enable) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Unregisters the subscriber registered in onResume. A failure from the bus is only logged, so
     * pausing goes on.
     */
    override fun onPause() {
        super.onPause()
        try {
            SharedComponentHolder.getComponent().unregister(busSubscriber)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnCaller("Exception while UnRegistering bus: ")
        }
        presenter?.unregisterEventBus()
    }

    /**
     * A forced update is only checked for an ongoing type 1 update, and only if a manager exists
     * in this instance. Otherwise a set update flag re-runs startImmediateUpdateCheck on every
     * resume. The bus registration here pairs with the unregistration in onPause.
     */
    override fun onResume() {
        Logger.debugCaller("HomeActivityOnResume")
        super.onResume()

        // if app update is forced, check for ongoing update
        if (AppSettings.isAppUpdateForced()) {
            // check for ongoing update
            if (inAppUpdateManager != null) inAppUpdateManager!!.checkOngoingUpdate(1)
        } else if (AppSettings.getAppUpdate() != 0) {
            // start update check
            startImmediateUpdateCheck()
        }
        if (busSubscriber != null) SharedComponentHolder.getComponent().register(busSubscriber)
        presenter?.registerEventBus()
    }

    /**
     * Drops pending handler posts, including a root dialog that has not been shown yet, and the
     * presenter's pending callbacks.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null)

        presenter?.clearPendingCallbacks()
    }


    /**
     * Clearing after super removes the state it wrote, fragment state included, so a recreated
     * activity gets none of it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Discard the saved state
        outState.clear()
    }

    @Subscribe
    fun onNetworkStatus(networkConnectionEvent: CounterHolder) {
        Logger.error("NETWORK", "network status" + networkConnectionEvent.count)
        if (networkConnectionEvent.count == 1) WorkManagerLauncher.startWorkManager(
            SCLogsManager.getInstance()
        )
    }
}
