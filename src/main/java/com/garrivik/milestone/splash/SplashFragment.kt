/*
 * Decides at launch whether to load a spot or to fall back to the login screen. It draws on the
 * launch arguments, a stored app token, a deep link in the activity intent, or a token read from a
 * parent app's content provider. onViewCreated builds the SplashViewModel, passes the arguments to
 * routeWithLaunchBundle and then starts consumeData, which hands each SpotState from the view
 * model to handleUiData on the main dispatcher. Session values are shared through AppSettings and
 * SecurePrefs, and several failure paths end in clearDataAndThen followed by
 * scheduleLoginFragment. A retry button starts a countdown and, after a minute, shows the retry
 * layout.
 */
package com.garrivik.milestone.splash

import android.app.TaskStackBuilder
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.alerts2.AlertsApi
import app.binding.ProgressBinding
import app.config2.AppContext
import events.ContentSharingEvent
import app.events.EmptyMarkerEvent
import app.events.HandleDeepLinkEvent
import app.events.SharedComponentHolder
import app.extensions.CursorExtKt
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import res.R
import app.socket.SocketManager
import app.splash.SpotState
import app.splash.SplashViewModel
import app.splash.SpotViewModelFactory
import app.theme.ThemeColors
import app.user.api.UserRequestManager
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.deeplink.DeeplinkModel
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.SpotLoadingUtil
import com.garrivik.milestone.utils.StringUtils
import deeplink.DeeplinkManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.withContext

internal class SplashFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: ProgressBinding
    private lateinit var viewModel: SplashViewModel
    /**
     * Assigned in onViewCreated before routing starts; the safe calls skip loading while it is
     * still null.
     */
    private var spotLoadingUtil: SpotLoadingUtil? = null
    /**
     * Non-null while a delayed retry check is pending. onClick uses it to avoid posting a second
     * check, and onStop resets it.
     */
    private var retryRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the posted runnable can change views directly.
     */
    private val timerHandler = Handler(Looper.getMainLooper())

    /**
     * Fallback used when there is no deep link or it cannot be decoded. A non-empty token is sent
     * back through routeWithLaunchBundle in a bundle that holds only "token", so it takes the
     * token branch and cannot loop back into handleDeeplink.
     */
    private fun routeWithStoredToken() {
        val token = AppSettings.getAppToken()
        if (ObjectHelper.isEmpty(token)) {
            clearDataAndThen(runnable = { scheduleLoginFragment() })
        } else {
            val bundle = Bundle()
            bundle.putString("token", token)
            routeWithLaunchBundle(bundle)
        }
    }

    private fun loadTokenFromProvider() {
        val vanityUrl = AppSettings.getVanityUrl() ?: ""
        val tenantId = AppSettings.getTenantId() ?: ""
        val dimUserId = AppSettings.getDimUserId() ?: ""
        val launchedBy = AppSettings.getLaunchedBy()

        // The launching app decides which token provider is queried
        val projectId = parentAppId(launchedBy)
        // Stays empty when neither URL form has enough data, which leads to the branch at the
        // bottom that clears data and shows login.
        var queryUrl = ""
        if (ObjectHelper.isNotEmpty(projectId) && ObjectHelper.isSame(launchedBy,"PRO")
            && ObjectHelper.isNotEmpty(vanityUrl)
        ) {
            queryUrl = "content://$projectId.provider.ProTokenProvider/tokens"
        } else if (ObjectHelper.isNotEmpty(projectId) && ObjectHelper.isNotEmpty(vanityUrl) &&
            ObjectHelper.isNotEmpty(tenantId) && ObjectHelper.isNotEmpty(dimUserId)
        ) {
            queryUrl =
                "content://$projectId.provider.TokenProvider/tokens?tenantId=$tenantId&personNum=$dimUserId"
        } else {
            SCLogsManager.getInstance().errorCaller(
                "Sufficient details not available: queryAppId: " + projectId
                        + " | launchedBy: " + launchedBy
                        + " | vanityUrl: " + vanityUrl
                        + " | tenantId: " + tenantId
                        + " | dimUserId: " + dimUserId
            )
        }
        if (ObjectHelper.isNotEmpty(queryUrl)) {
            SCLogsManager.getInstance().debugCaller("calling content provider")
            // A null cursor means the query threw or the provider returned nothing; both cases are
            // treated as no token.
            val cursor: Cursor? = queryProvider(queryUrl)
            if (cursor == null) {
                clearDataAndThen(runnable = { scheduleLoginFragment() })
            } else {
                // Writes oauth_access_token into SecurePrefs, which the next line reads back to
                // decide between ensureLoggedIn and login.
                readProviderCursor(cursor)
                if (ObjectHelper.isNotEmpty(
                        SecurePrefs.getString("oauth_access_token", null)
                    )
                ) {
                    viewModel.ensureLoggedIn()
                } else {
                    clearDataAndThen(runnable = { scheduleLoginFragment() })
                }
            }
        } else {
            SCLogsManager.getInstance().errorCaller("Sufficient details not available")
            clearDataAndThen(runnable = { scheduleLoginFragment() })
        }
    }

    /**
     * Reads the "payload" query parameter from the activity's intent data and dispatches on the
     * decoded feature. With no payload it behaves like a normal start that uses the stored token.
     */
    private fun handleDeeplink() {
        SCLogsManager.getInstance()
            .debugCaller(" data: " + requireActivity().intent.data)

        val payload = requireActivity().intent.data?.getQueryParameter("payload")

        if (payload != null) {
            // runCatching turns any exception from encoding or decoding into null, so a bad
            // payload is handled the same way as an undecodable one.
            val deeplinkModel =
                runCatching { DeeplinkManager.getInstance().decodeDeeplink(StringUtils.getInstance().urlEncode(payload)) }.getOrNull()

            if (deeplinkModel == null) {
                SCLogsManager.getInstance().warnCaller("Unable to parse the response $deeplinkModel")
                routeWithStoredToken()
                return
            }

            SCLogsManager.getInstance()
                .debugCaller("Received payload with feature ${deeplinkModel.feature}")

            when {
                // TALK_TILE
                ObjectHelper.isSame(deeplinkModel.feature, "talk_tile") -> {
                    val token = AppSettings.getAppToken()

                    val sameUser =
                        !ObjectHelper.isNotSame(
                            AppSettings.getDimUserId(),
                            deeplinkModel.userId
                        )

                    if (sameUser && !ObjectHelper.isEmpty(token)) {
                        SCLogsManager.getInstance()
                            .debugCaller("same user id received from deeplink.")

                        routeWithCurrentToken()
                    } else {
                        SCLogsManager.getInstance()
                            .debugCaller("different user id received from deeplink.")

                        val spotId =
                            CyroToUtilsMemoryCache
                                .getInstance()
                                .spotId

                        if (spotId != null && ObjectHelper.isNotEmpty(spotId)) {
                            // Clearing and storing the new session run only inside the callback
                            // given to performLogout, so they come after the logout call for the
                            // cached spot.
                            viewModel.performLogout(spotId) {
                                clearDataAndThen(
                                    runnable = {
                                        storeDeeplinkSession(deeplinkModel)
                                    }
                                )
                            }
                        } else {
                            clearDataAndThen(
                                runnable = {
                                    storeDeeplinkSession(deeplinkModel)
                                }
                            )
                        }
                    }
                }

                // TALK_AUTH
                ObjectHelper.isSame(deeplinkModel.feature, "talk_auth") -> {
                    clearDataAndThen(
                        runnable = {
                            storeDeeplinkSession(deeplinkModel)
                        }
                    )
                }

                // The activity's handler is on the bus from its onResume, before this screen resumes.
                else -> lifecycleScope.launch {
                    // withResumed suspends until the fragment reaches RESUMED, and the launch is
                    // cancelled if the lifecycle is destroyed first.
                    withResumed {
                        SharedComponentHolder.getComponent().post(
                            HandleDeepLinkEvent(deeplinkModel)
                        )
                    }
                }
            }
        } else {
            routeWithStoredToken()
        }
    }

    /**
     * Must run after clearing, as it does in every caller here, because the values written to
     * AppSettings are read back by loadTokenFromProvider straight away.
     */
    private fun storeDeeplinkSession(model: DeeplinkModel) {
        AppSettings.setVanityUrl(model.vanityUrl)
        AppSettings.setTenantId(model.tenantId)
        AppSettings.setDimUserId(model.userId)
        AppSettings.setLaunchedBy(model.launchedBy)

        SocketManager.getInstance().connectSocket()
        loadTokenFromProvider()
    }

    /**
     * Posts the switch 100 ms later on the BaseFragment uiHandler. It replaces the current
     * fragment only when one exists and it is not already TalkLoginFragment, so a second call
     * after the first has run does nothing.
     */
    private fun scheduleLoginFragment() {
        if (this.activity != null) {
            val fragment = this
            uiHandler.postDelayed({
                val currentFragment: BaseFragment? =
                    FragmentUtils.getInstance().getCurrentFragment(fragment.activity)
                if (currentFragment != null && currentFragment !is TalkLoginFragment) {
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace(
                        fragment.activity, TalkLoginFragment::class.java,
                        null, false
                    )
                }
            }, 100)
        }
    }

    /**
     * Any exception from the resolver, such as a SecurityException when the provider refuses
     * access, is logged and turned into a null cursor.
     */
    private fun queryProvider(queryUrl: String): Cursor? {
        val cursor =
            try {
                SCLogsManager.getInstance().debugCaller("querying provider : $queryUrl")
                requireActivity().contentResolver.query(Uri.parse(queryUrl), null, null, null, null)
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
                null
            }
        SCLogsManager.getInstance().debugCaller("$queryUrl | $cursor")
        return cursor
    }

    /**
     * Only the first row is read. When the cursor has no row, or the column is empty, an empty
     * token is stored and login is scheduled. The cursor is closed after the token is handled.
     */
    private fun readProviderCursor(cursor: Cursor) {
        val hasRow = cursor.moveToFirst()
        val columnCount = cursor.columnCount
        for (i in 0 until columnCount) {
            val columnName = cursor.getColumnName(i)
            // Column values hold tokens, so only the names are logged
            Logger.debugCaller("$columnName __ ")
        }

        val accessToken =
            if (hasRow) CursorExtKt.getStringOrNull(cursor, "oauth_access_token") else null
        if (ObjectHelper.isEmpty(accessToken)) {
            SecurePrefs.putString("oauth_access_token", "")
            clearDataAndThen(runnable = { scheduleLoginFragment() })
        } else {
            SecurePrefs.putString("oauth_access_token", accessToken)
        }
        cursor.close()
    }

    /**
     * Swaps the progress state for the retry panel; showLoadingLayout reverses these visibility
     * changes.
     */
    private fun showRetryLayout() {
        binding.brdr.visibility = View.VISIBLE
        binding.badgeImage.visibility = View.GONE
        binding.circularProgressBar.visibility = View.GONE
        binding.footerText.visibility = View.GONE
    }

    /**
     * Hides only the retry panel and leaves the badge, progress bar and footer as they are.
     */
    private fun hideRetryLayout() {
        binding.brdr.visibility = View.GONE
    }

    /**
     * Clears data on the IO dispatcher, then runs the continuation on main. Work that writes new
     * session data has to go inside the continuation so the clear cannot erase it. Both steps are
     * tied to lifecycleScope and stop if the fragment is destroyed.
     */
    private fun clearDataAndThen(runnable: () -> Unit) {
        lifecycleScope.launch (coroutineContextProvider.io) {
            ClearInfoUtil.clearData()
            withContext(coroutineContextProvider.main) {
                runnable()
            }
        }
    }

    /**
     * Same as routeWithStoredToken without the empty check; the only caller has already checked
     * that the token is not empty.
     */
    private fun routeWithCurrentToken() {
        val bundle = Bundle()
        bundle.putString("token", AppSettings.getAppToken())
        routeWithLaunchBundle(bundle)
    }

    /**
     * Checks in priority order: content sharing with a token posts ContentSharingEvent; a
     * deep-link launch goes to handleDeeplink unless this is an offline restart; a token loads the
     * spot; otherwise the provider or login is used. Example: {token, BUNDLE_RESTART_OFFLINE=true}
     * with stored user info and a current spot loads that spot locally even when the network is
     * up.
     */
    private fun routeWithLaunchBundle(bundle: Bundle) {
        val spot: Spot? = SpotRepository.getInstance().getCurrentSpot()
        // A missing key counts as false, so only an explicit true marks an offline restart.
        val isRestartOffline = if (bundle.containsKey("BUNDLE_RESTART_OFFLINE")) {
            bundle.getBoolean("BUNDLE_RESTART_OFFLINE", false)
        } else {
            false
        }
        // The content-sharing flag without a stored token falls through to the deep-link and token
        // checks.
        if (bundle.getBoolean("IS_FROM_CONTENT_SHARING") &&
            ObjectHelper.isNotEmpty(AppSettings.getAppToken())
        ) {
            SharedComponentHolder.getComponent().post(ContentSharingEvent())
        } else if (bundle.getBoolean("from_deeplink") && !isRestartOffline) {
            handleDeeplink()
        } else {
            val token = bundle.getString("token")

            if (token != null) {
                // Loads over the network only when connected and not restarting offline. Otherwise
                // stored user info and a current spot are both needed, or login is shown.
                if (NetworkUtils.instance
                        .isNetworkConnected() && !isRestartOffline
                ) {
                    viewModel.loadSpot(token)
                } else if (UserRepository.getInstance().getUserInfo() == null) {
                    scheduleLoginFragment()
                } else if (ObjectHelper.isEmpty(spot)) {
                    scheduleLoginFragment()
                } else {
                    spotLoadingUtil?.loadSpot(spot, this.activity)
                }
            } else {
                // With no token, the provider is queried only when the launch asked for custom
                // login.
                if (bundle.getBoolean("initiate_custom_login")) {
                    loadTokenFromProvider()
                } else {
                    scheduleLoginFragment()
                }
            }
        }
    }

    /**
     * Runs once, only when no app locale is stored and the device language is "hr". The reset flag
     * is saved before the restart so the relaunched splash does not reset again. The copied intent
     * carries BUNDLE_RESTART_OFFLINE, the key routeWithLaunchBundle checks.
     */
    private fun resetAppLocaleIfNeeded() {
        val appPrefLocale: String =
            SecurePrefs.getString("APP_LOCALE", "")
        val deviceLocale: String = Resources.getSystem().getConfiguration().locale.getLanguage()
        SCLogsManager.getInstance()
            .infoCaller("Checking App Locale - Device Locale : " + deviceLocale + " - App Locale : " + appPrefLocale)
        val localeResettedAlready: Boolean =
            SecurePrefs.getBoolean("APP_LOCALE_RESETTED", false)
        if (this.activity != null && !localeResettedAlready && ObjectHelper.isEmpty(appPrefLocale) && "hr".equals(
                deviceLocale,
                true
            )
        ) {
            SecurePrefs.putBoolean(
                "APP_LOCALE_RESETTED",
                true
            )
            val intent =
                Intent(this.activity?.intent)
            intent.action = ""
            intent.putExtra("IS_FROM_CONTENT_SHARING", false)
            intent.putExtra("normal_start", true)
            intent.putExtra("loadSignIn", false)
            intent.putExtra("BUNDLE_RESTART_OFFLINE", true)
            LocaleManager.getInstance().setNewLocale(
                this.context,
                "hr"
            )
            AppContext.getInstance().getApplicationContext()
                .setTheme(R.style.AppTheme)
            // Starts a new stack with the home activity below the relaunched intent, so going back
            // from the relaunched screen lands on home.
            TaskStackBuilder.create(
                this.activity
            )
                .addNextIntent(
                    Intent(
                        this.activity,
                        BaseApplication.getHomeActivityClass()
                    )
                )
                .addNextIntent(intent)
                .startActivities()
        }
    }

    /**
     * The window flags are changed before super.onCreate so the splash draws behind the system
     * bars. onDestroyView removes the two flags added here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (this.activity != null && this.activity!!.window != null) {
            this.activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        if (this.activity != null && this.activity!!.window != null) {
            this.activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (this.activity != null && this.activity!!.window != null) {
                this.activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
        super.onCreate(savedInstanceState)
        SharedComponentHolder.getComponent().post(EmptyMarkerEvent())
        resetAppLocaleIfNeeded()
    }

    /**
     * Removes only the flags this screen added. FLAG_TRANSLUCENT_STATUS, cleared in onCreate, is
     * not restored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this.activity != null && this.activity!!.window != null) {
            this.activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        if (this.activity != null && this.activity!!.window != null) {
            this.activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        SCLogsManager.getInstance().infoCaller("Loading splash screen: ")
        onFragmentResumed()
        binding = ProgressBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before routing, because routeWithLaunchBundle may call loadSpot or performLogout
        // on it straight away.
        viewModel = ViewModelProvider(
            this,
            SpotViewModelFactory(
                AlertsApi.getInstance(),
                UserRequestManager.getInstance(),
                coroutineContextProvider,
                SpotRepository.getInstance()
            )
        ).get(
            SplashViewModel::class.java
        )
        binding.badgeImage.visibility = View.VISIBLE
        binding.footerText.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            binding.footerText,
            ThemeColors.getInstance(binding.footerText.context).textLightColor
        )
        val fadeAnimation: Animation =
            AnimationUtils.loadAnimation(this.activity, R.anim.fade_in)
        binding.footerText.startAnimation(fadeAnimation)
        setStatusText(getString(R.string.all_shaking_hand))
        binding.circularProgressBar.visibility = View.VISIBLE
        spotLoadingUtil = SpotLoadingUtil.getInstance()
        binding.brdr.visibility = View.GONE
        binding.linearRight.setOnClickListener(this)
        // Dims the button while pressed and restores it on up or cancel. Returning false leaves
        // the event unconsumed so onClick still fires.
        binding.linearRight.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent? ->
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                binding.linearRight.alpha = 0.3f
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                binding.linearRight.alpha = 1.0f
            }
            false
        })

        // A fragment started without arguments goes straight to login.
        if (arguments != null) {
            routeWithLaunchBundle(arguments!!)
        } else {
            scheduleLoginFragment()
        }

        consumeData()
    }

    /**
     * Swaps the right panel for the left one and starts a countdown with 31000 ms total and 1000
     * ms steps. It also schedules a one-off check that shows the retry layout after 60 s if it is
     * not already visible.
     */
    override fun onClick(v: View) {
        if (v == binding.linearRight) {
            binding.linearRight.visibility = View.GONE
            binding.linearLeft.visibility = View.VISIBLE
            val countDownTimer = RequestCountDownTimer(
                31000,
                1000,
                binding.linearLeft,
                binding.linearRight,
                binding.subtitle
            )
            countDownTimer.start()
            // Repeat clicks while a check is pending restart only the countdown, not the 60 s
            // check.
            if (retryRunnable == null) {
                retryRunnable = Runnable {
                    if (!binding.brdr.isShown) {
                        showRetryLayout()
                    }
                }
                SCLogsManager.getInstance().infoCaller("timerHandler.postDelayed ")
                timerHandler.postDelayed((retryRunnable)!!, 60000L)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Drops every pending message, including the retry check. Resetting the field lets the
        // next click schedule a new one.
        timerHandler.removeCallbacksAndMessages(null)
        retryRunnable = null
    }

    /**
     * False when the activity or its intent is missing, or the extra is absent.
     */
    private fun isFromContentSharing(): Boolean {
        val isFromContentSharing =
            this.activity?.intent?.getBooleanExtra("IS_FROM_CONTENT_SHARING",false) ?: false
        return isFromContentSharing
    }

    private fun showLoadingLayout() {
        val strLoading: String = getString(R.string.all_shaking_hand)
        setStatusText(strLoading)
        binding.badgeImage.visibility = View.VISIBLE
        binding.circularProgressBar.visibility = View.VISIBLE
        binding.brdr.visibility = View.GONE
    }

    private fun setStatusText(text: String) {
        binding.footerText.text = text
    }

    /**
     * Receives on the IO dispatcher and switches to main for each event, because handleUiData
     * changes views. consumeEach cancels the channel when the loop ends.
     */
    private fun consumeData() {
        lifecycleScope.launch(coroutineContextProvider.io) {
            viewModel.getEventFlow().consumeEach { event ->
                withContext(coroutineContextProvider.main) {
                    handleUiData(event as SpotState)
                }
            }
        }
    }

    /**
     * Toggle with flag true and unknown states do nothing. Token restarts routing with only the
     * token. SpotLoaded is skipped for content-sharing launches, which the ContentSharingEvent
     * path handles instead. Code holds a string resource id shown as status text.
     */
    private fun handleUiData(state: SpotState) {
        when (state) {
            is SpotState.Toggle -> {
                if (!state.flag) {
                    scheduleLoginFragment()
                }
            }

            is SpotState.Token -> {
                val token = state.token
                val bundle = Bundle()
                bundle.putString("token", token)
                routeWithLaunchBundle(bundle)
            }

            SpotState.Empty.INSTANCE -> {
                scheduleLoginFragment()
            }

            SpotState.Loading.INSTANCE -> showLoadingLayout()
            SpotState.Done.INSTANCE -> hideRetryLayout()

            is SpotState.SpotLoaded -> {
                if (!isFromContentSharing()) {
                    spotLoadingUtil?.loadSpot(state.spot, this.activity)
                }
            }

            is SpotState.Error -> {
                showMessage(state.message)
            }

            is SpotState.Code -> {
                val strLoading: String = getString(state.code)
                setStatusText(strLoading)
            }

            else -> {}
        }
    }

    companion object {
        /** The package of the parent app that launched this one ("" when the code is unknown). */
        @JvmStatic
        fun parentAppId(launchedBy: String?): String {
            // An unknown or null code returns an empty string, which makes loadTokenFromProvider
            // skip both URL forms and go to login.
            var projectId = ""
            if (ObjectHelper.isSame(launchedBy, "WFD")) {
                projectId = "com.kronos.dimensions.enterprise"
            } else if (ObjectHelper.isSame(launchedBy, "SMA") ||
                ObjectHelper.isSame(launchedBy, "PRO")
            ) {
                projectId = "com.ultimatesoftware.ultipromobile"
            } else if (ObjectHelper.isSame(launchedBy, "MYWORK")) {
                projectId = "com.adp.dimensions.enterprise"
            } else {
                SCLogsManager.getInstance().debugCaller("Invalid launchBy \"$launchedBy\" type")
            }
            return projectId
        }
    }
}
