package com.garrivik.milestone.base

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.events.SharedComponentHolder
import com.squareup.otto.Subscribe
import res.R
import app.socket.SocketManager
import app.socket.SocketStateEvent
import app.theme.ThemeColors
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.ActivityManagePermission
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

abstract class BaseActivity : ActivityManagePermission() {
    /**
     * Retrieve initialised view.
     *
     * @return
     */
    var toolbar: Toolbar? = null
        private set

    /**
     * Retrieve collapsed TB holder
     *
     * @return
     */
    var collapsingToolbar: CollapsingToolbarLayout? = null
        private set

    /**
     * Returns title view
     *
     * @return
     */
    var titleView: SCTextView? = null
        private set

    /**
     * Returns sub title view
     *
     * @return
     */
    var subtitleView: SCTextView? = null
        private set

    /**
     * show snackbar for status in case of disconnection socket.
     */
    private var snackbar: Snackbar? = null

    /***
     * last message displayed is set
     */
    private var lastMessage: String? = null

    /***
     * socket status listener
     */
    private var socketListener: SocketStatusListener? = null

    /**
     * clears the title and sub title texts and hides them
     */
    fun clearTexts() {
        if (titleView != null && subtitleView != null) {
            titleView!!.text = ""
            subtitleView!!.text = ""
            titleView!!.visibility = View.GONE
            subtitleView!!.visibility = View.GONE
        }
    }

    /**
     * resets toolbar title and clears out title view and sub title view if clearSubTitle flag is set
     *
     * @param clearSubTitle
     */
    fun resetToolbarTitle(clearSubTitle: Boolean) {
        if (collapsingToolbar != null)
            // A single space blanks the collapsing layout's own title. The visible text comes from
            // titleView and subtitleView.
            collapsingToolbar!!.title = " "
        if (clearSubTitle)
            clearTexts()
    }

    /**
     * sets sub title text
     *
     * @param textString
     */
    fun setSubtitle(textString: String?) {
        with(subtitleView) {
            // The subtitle is updated only when both views exist. A null or empty text hides it.
            if (titleView != null && this != null) {
                text = textString
                if (ObjectHelper.isEmpty(textString)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Set text to title view
     *
     * @param textString
     */
    fun setTitleText(textString: String?) {
        // Only the collapsing title is reset here. The subtitle keeps its text.
        resetToolbarTitle(false)

        with(titleView) {
            // This does nothing when the layout has no toolbar_title view.
            this?.text = textString
            this?.visibility = View.VISIBLE
        }
    }

    /**
     * Initialise views
     */
    fun initViews() {
        Logger.debugCaller("============$this")
        //retrieve toolbar view
        toolbar = findViewById(R.id.toolbar)

        //retrieve collapsed toolbar view holder
        collapsingToolbar = findViewById(R.id.collapsing_toolbar)

        //retrieve title view
        titleView = findViewById(R.id.toolbar_title)
        if (titleView != null)
            // A TextView scrolls a marquee-ellipsized text only while it is selected.
            titleView!!.isSelected = true
        //retrive sub title view
        subtitleView = findViewById(R.id.toolbar_subtitle)

        // Both views start empty and hidden until a title or subtitle is set.
        clearTexts()

        ColoriseUtil.coloriseText(titleView, ThemeColors.getInstance(titleView?.context).textLightColor)
        ColoriseUtil.coloriseText(subtitleView, ThemeColors.getInstance(subtitleView?.context).textLightColor)

        //hookup toolbar to activity action bar instance
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            val actionBar = supportActionBar
            actionBar!!.setDisplayShowTitleEnabled(false)
        }

        //log flag if action bar not initialised
        if (supportActionBar == null)
            SCLogsManager.getInstance().infoCaller("getSupportActionBar() is null")
    }

    /**
     * Show snackbar at bottom of page
     *
     * @param message
     * @param duration
     */
    fun showSnackbar(message: String, duration: Int, actionButtonText: String?, onClickListener: View.OnClickListener?) {
        // Stored before the coroutine runs, so onSocketStatusChanged compares against the newest
        // message even while the UI update is still queued.
        lastMessage = message
        val anchorView = findAnchorView()
        lifecycleScope.launch(Dispatchers.Main) {
            // One Snackbar is reused. Later calls only replace its text and duration.
            if (snackbar == null) {
                snackbar = Snackbar.make(
                    findViewById(R.id.snackbar_container),
                    message,
                    duration
                )
            } else {
                snackbar!!.setText(message)
                snackbar!!.setDuration(duration)
            }

            // The anchor is attached only while it is visible, so a hidden anchor never affects
            // the position.
            if (anchorView?.visibility == View.VISIBLE) {
                snackbar!!.setAnchorView(anchorView)
            } else {
                snackbar!!.setAnchorView(null as View?)
            }

            snackbar!!.setAction(actionButtonText, onClickListener)
            snackbar!!.setBackgroundTint(ThemeColors.getInstance(this@BaseActivity).primaryLightColor)
            snackbar!!.show()
            Logger.logChunked("SocketStatusUpdate", "Displaying snackbar with message: $message")
        }
    }

    /**
     * shows or hides the status snackbar for the given socket state
     */
    fun onSocketStatusChanged(socketState: Int) {
        SCLogsManager.getInstance().debug("SocketStatusUpdate", "socket status: ${socketState}")
        SCLogsManager.getInstance().debug("SocketStatusUpdate", "network status: ${NetworkUtils.getInstance().isNetworkConnected()}")
        SCLogsManager.getInstance().debug("SocketStatusUpdate", "previous message: $lastMessage")
        when (socketState) {
            // For states 1 and 4, the connected message appears only if some other message was
            // shown before. On first connect, or if it was already shown, the snackbar is hidden
            // instead.
            1, 4 -> {
                if (lastMessage != null && !ObjectHelper.isExactlySame(lastMessage,
                        getString(R.string.all_socket_connected))) {
                    showSnackbar(getString(R.string.all_socket_connected), Snackbar.LENGTH_SHORT, null, null)
                } else {
                    hideSnackbar()
                }
            }
            2 -> {
                showDisconnectedSnackbar()
            }
            5 -> {
                showDisconnectedSnackbar()
            }
            7 -> {
                showSnackbar(getString(R.string.all_socket_connecting), Snackbar.LENGTH_INDEFINITE, null, null)
            }
            8 -> {
                // State 8 shows the no-internet message when the device is offline. Otherwise it
                // offers the retry snackbar.
                if (!NetworkUtils.getInstance().isNetworkConnected()) {
                    showSnackbar(
                        getString(R.string.all_no_internet_conn),
                        Snackbar.LENGTH_INDEFINITE,
                        null,
                        null
                    )
                } else {
                    showDisconnectedSnackbar()
                }
            }
            6 -> {
                showDisconnectedSnackbar()
            }
            12 -> {
                showSnackbar(getString(R.string.all_no_internet_conn), Snackbar.LENGTH_INDEFINITE, null, null)
            }
        }
    }

    private fun showDisconnectedSnackbar() {
        showSnackbar(getString(R.string.all_socket_disconnected),
            Snackbar.LENGTH_INDEFINITE,
            getString(R.string.retry)) {
            // Tapping a Snackbar action dismisses it, so the disconnected message is shown again
            // right after the reconnect request and stays until a later state replaces it.
            SCLogsManager.getInstance().debugCaller("Retry clicked")
            SocketManager.getInstance().connectSocket()
            showDisconnectedSnackbar()
        }
    }

    /***
     * hook to register for notifications on creation of activity
     * @param savedInstanceState
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener { logBackStack(this) }
        // The listener holds the activity only weakly, so a bus registration that outlives the
        // activity cannot keep it in memory.
        socketListener = SocketStatusListener(WeakReference<Any?>(this).let { it as WeakReference<BaseActivity>? })
        try {
            // Registration failures are swallowed; the activity then simply gets no socket status
            // updates.
            SharedComponentHolder.getComponent().register(socketListener)
        } catch (e: Exception) {
            //eat the exception
        }
    }

    /**
     * hook to un register from notification while destroying activities.
     */
    override fun onDestroy() {
        SCLogsManager.getInstance().infoCaller("Application terminated $this")
        try {
            // Unregistering runs before super.onDestroy(). The listener is cleared only if
            // unregistering succeeded.
            SharedComponentHolder.getComponent().unregister(socketListener)
            socketListener = null
        } catch (e: Exception) {
            //eat the exception
        }
        super.onDestroy()
    }

    /**
     * hook for implicit requests on clearing the state of an activity
     *
     * @param outState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved state is wiped after the framework writes it, so nothing, including fragment
        // state, is restored when the activity is recreated.
        outState.clear()
    }

    /**
     * adjust location of snackbar if it is already visible
     */
    fun adjustSnackbarIfVisible() {
        // The visible snackbar is rebuilt so it picks up the current anchor. The retry and
        // custom-action kinds are recreated through their own paths so their click handling is
        // kept.
        val anchorView = findAnchorView()
        val activity = WeakReference<Any?>(this).get() as Activity
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                //only update if snack bar is visible
                if (snackbar != null && snackbar!!.isShown) {
                    val view = snackbar!!.view
                    // This assumes the first child of the snackbar layout is a
                    // SnackbarContentLayout. A failed cast, or a null lastMessage, is caught and
                    // only logged.
                    val contentLayouts = (view as Snackbar.SnackbarLayout).getChildAt(0)
                    val button = (contentLayouts as SnackbarContentLayout).actionView
                    Logger.debugCaller("imcalled action text" + button.text)
                    // The action button text tells which kind of snackbar is currently showing.
                    if (getString(R.string.retry) == button.text) {
                        snackbar!!.dismiss()

                        //show the disconnected snack bar again
                        showDisconnectedSnackbar()
                    } else if (getString(R.string.snackbar_custom_action) == button.text) {
                        snackbar!!.dismiss()
                        onActionRequested()
                    } else {
                        val newSnackbar = Snackbar.make(
                            findViewById(
                                R.id.snackbar_container
                            ),
                            lastMessage!!,
                            snackbar!!.duration
                        )
                        //if anchor view is available
                        if (anchorView?.visibility == View.VISIBLE) {
                            newSnackbar.setAnchorView(anchorView)
                        }
                        newSnackbar.setAction(button.text, null)
                        newSnackbar.setBackgroundTint(
                            ThemeColors.getInstance(
                                this@BaseActivity
                            ).primaryLightColor
                        )
                        // The old snackbar is dismissed before the replacement is shown, so the
                        // two never appear together.
                        snackbar!!.dismiss()
                        newSnackbar.show()

                        //update new snackbar object
                        snackbar = newSnackbar
                        Logger.logChunked("SocketStatusUpdate", "Updating snackbar postion")
                    }
                }
            } catch (e: Exception) {
                Logger.errorCaller("adjustSnackbarIfVisible " + e.message)
            }
        }
    }

    /**
     * seek but anchor view used for snack bar
     *
     * @return
     */
    private fun findAnchorView(): View? {
        return findViewById(R.id.snackbar_anchor)
    }

    /**
     * log back stack for debug purposes.
     *
     * @param baseActivity
     */
    private fun logBackStack(baseActivity: BaseActivity) {
        val backStackEntryCount = baseActivity.supportFragmentManager.backStackEntryCount
        SCLogsManager.getInstance().info("BackStackEntry", "Back stack entry count $backStackEntryCount")
        // The top of the back stack is logged first.
        for (i in backStackEntryCount - 1 downTo 0) {
            SCLogsManager.getInstance().info("BackStackEntry", "Fragment at $i : " + baseActivity.supportFragmentManager.getBackStackEntryAt(i)
                .name)
        }
    }

    /**
     * hides the snackbar if one exists.
     */
    fun hideSnackbar() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The check runs on the main thread after any earlier queued showSnackbar, so a
            // snackbar created there is also hidden.
            if (snackbar != null) {
                snackbar!!.dismiss()
            }
        }
    }

    /**
     * Listener that hooks up to the
     * socket status events from the bus.
     */
    private class SocketStatusListener(private val activityRef: WeakReference<BaseActivity>?) {

        @Subscribe
        fun onSocketStatus(socketConnectionEvent: SocketStateEvent) {
            // Events arriving after the activity has been collected are dropped.
            if (activityRef != null && activityRef.get() != null) {
                val baseActivity = activityRef?.get() as BaseActivity
                baseActivity.onSocketStatusChanged(socketConnectionEvent.state)
            }
        }
    }

    /**
     * on API 25 and below, the override configuration is set to the base context's
     * configuration before it is applied.
     *
     * @param overrideConfiguration
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // This changes the passed object in place, replacing any requested overrides with the base
        // configuration.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.setTo(baseContext.resources.configuration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Empty by default. It is called when a snackbar with the custom action text is showing while
     * its position is adjusted.
     */
    protected open fun onActionRequested() {}

    /**
     * configures locale
     * @param newBase base context for getting app instance context
     */
    override fun attachBaseContext(newBase: Context) {
        // The locale is applied to the base context before attaching, so resources of this
        // activity resolve in the chosen locale.
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase))
    }

    companion object {
        init {
            // This runs once when the class loads, before any subclass inflates layouts that use
            // vector drawables.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
