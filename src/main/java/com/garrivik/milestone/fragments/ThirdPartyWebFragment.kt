/*
 * Shows a web app in a WebView, using the URL, name and id passed as fragment arguments, after
 * writing session cookies for the vanity domain. onCreateView binds the views and reads the
 * arguments. onActivityCreated configures the WebView, installs a client that handles progress,
 * errors, a page-start timeout and non-web links, then starts initiateCookie on an IO coroutine.
 * initiateCookie reads the stored web apps and switches to the main thread to write cookies, and
 * each successful cookie write loads appUrl. Failures and timeouts swap in the no-internet layout;
 * tapping retry starts a countdown and reloads, and bus events arrive only between onResume and
 * onPause.
 */
package com.garrivik.milestone.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.squareup.otto.Subscribe
import app.callback.ChatBotFormCallback
import app.events.ConnectionChangeEvent
import app.events.SharedComponentHolder
import app.events.TextEvent
import app.prefs.AppSettings
import app.res.LayoutIds
import app.res.ViewIds
import app.webapps.WebAppRepository
import appcore.AppRepository
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.views.custom.SCTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is its own click listener for the retry layout, wired in onCreateView.
 */
class ThirdPartyWebFragment : BaseFragment(), View.OnClickListener, ChatBotFormCallback {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the time of the latest onPageStarted or onPageFinished, formatted with dateFormat and
     * used only in log lines; it stays null until the first page event.
     */
    var pageTime: String? = null
    /**
     * Set in onCreateView to the pattern "yyyy-MM-dd HH:mm:ss Z" in GMT, so logged times carry a
     * +0000 offset.
     */
    var dateFormat: SimpleDateFormat? = null
    private lateinit var noInternetLayout: RelativeLayout
    private lateinit var tryAgainLayout: LinearLayout
    private lateinit var timerLayout: LinearLayout
    private lateinit var timerText: SCTextView
    /**
     * A new timer is created on each retry tap; onLoadResource cancels it once page progress
     * passes 30.
     */
    private var timer: CountDownTimer? = null
    /**
     * Passed as the total countdown length to RequestCountDownTimer, with tickIntervalMillis as
     * the tick step.
     */
    private val timeoutMillis = 31000L
    private val tickIntervalMillis = 1000L

    // True when launched with the "standalone" argument; skips onFragmentResumed()
    private var standalone = false

    var logTag: String = "ThirdPartyWebAppActivity"
    /**
     * Bound to the main looper, so the timeout runnable can touch views; onStop clears everything
     * posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts as the trimmed "app_url" argument; noIntenetLayout replaces it with the event text,
     * so a retry or reconnect reloads the URL that failed.
     */
    var appUrl: String = ""
    private var appName: String? = ""
    var appId: String? = ""

    /**
     * Created in onPageStarted and nulled in onPageFinished; later page starts reuse the same
     * instance, and removeCallbacks drops every pending post of it.
     */
    var timeoutRunnable: Runnable? = null

    /**
     * Runs on IO from onActivityCreated. The database read happens there, and the rest moves to
     * the main thread because WebView and its load calls must run on the UI thread. If the list is
     * null or empty, it only logs and nothing loads from this path.
     */
    private suspend fun initiateCookie()
    {
        val webAppList = WebAppRepository.getInstance().getAllWebAppsFromDb(CyroToUtilsMemoryCache.getInstance().getSpotId())
        if (webAppList.isNullOrEmpty())
        {
            SCLogsManager.getInstance().infoCaller("app is empty")
        }
        else
        {
            // The stored token is split on ';' into name, value and TTL in seconds; for "a;b;3600"
            // it sets a=b for one hour, and the same 3600 is reused for the XSRF and CDN cookies.
            val cookie = AppSettings.getCsrfToken()
            withContext(coroutineContextProvider.getMain())
            {
                if(!ObjectHelper.isEmpty(cookie)){
                    val cookies = cookie.split(";".toRegex()).toTypedArray()

                    setSessionCookie(cookies[0], cookies[1], cookies[2].toLong())

                    val xsrfTokenKey = AppSettings.getXSRFTokenName()
                    setSessionCookie(xsrfTokenKey, AppSettings.getXsrfToken(), cookies[2].toLong())

                    setSessionCookie("Cloud-CDN-Cookie", AppSettings.getCloudCdnCookie(), cookies[2].toLong())
                }

                // Stops at the first app whose _id equals appId. If that app has a session cookie,
                // the cookie is set and the page loads from the cookie callback; if not, the page
                // loads directly. With no match, only the cookie callbacks above can load the
                // page.
                for (app in webAppList!!)
                {
                    if (appId != null && appId == app?._id && app?.sessionCookie != null)
                    {
                        SCLogsManager.getInstance().info("Initiate Cookie Launch URL", appUrl);
                        SCLogsManager.getInstance().infoCaller("Initiating cookie");
                        val cookieName: String? = app.sessionCookie!!.name
                        val cookieValue: String? = app.sessionCookie!!.value
                        val cookieTTL = app.sessionCookie!!.expiry
                        SCLogsManager.getInstance().info("Cookie Name", cookieName);
                        SCLogsManager.getInstance().infoObject("Cookie Expiry", cookieTTL);
                        setSessionCookie(cookieName!!, cookieValue, cookieTTL)
                        break
                    }
                    else if(appId != null && appId == app?._id && app?.sessionCookie == null){
                        webView.loadUrl(appUrl);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reacts only to ACTION_UP of the back key, so the down event passes through and one press is
     * handled once.
     */
    private fun handleBackKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            handleBackPress()
        } else false
    }

    /**
     * Setting Cookie to the cookies store
     *
     * @param cookieName  - Name of the cookie
     * @param cookieValue - Value of the cookie
     * @param cookieTTL   - Duration of the cookie, in seconds
     */
    private fun setSessionCookie(cookieName: String, cookieValue: String?, cookieTTL: Long) {
        // A null or empty value writes nothing, and so also skips the page load that a successful
        // write triggers.
        if (cookieValue == null || cookieValue.isEmpty()) return

        //Get UTC time and convert TLL to UTC Format
        val timeAddedWithMilli = System.currentTimeMillis() + cookieTTL * 1000
        // Locale.US keeps the weekday and month names in English whatever the device locale, as
        // the cookie expires attribute needs.
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        val date = Date(timeAddedWithMilli)
        Logger.debugCaller("Local Time: ${simpleDateFormat.format(date)}")
        // The zone is changed after the first log, so the same Date is printed first in the device
        // zone and then in UTC.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        val utcType = simpleDateFormat.format(date)
        Logger.debugCaller("UTC Time: $utcType")
        val cookieSyncMngr: CookieSyncManager = CookieSyncManager.createInstance(context)
        val instance = CookieManager.getInstance()
        instance.setAcceptCookie(true)

        //Add cookie value to the cookie store
        val cookieUrl: String = AppSettings.getVanityDomain()

        SCLogsManager.getInstance().infoObject("Android Version", Build.VERSION.SDK_INT);
        cookieSyncMngr.sync()
        // setCookie is asynchronous, and a true result in the callback loads appUrl, so each
        // successful cookie write reloads the page.
        instance.setCookie(
            cookieUrl,
            cookieName + "=" + cookieValue + "; SameSite=None; Secure; expires=" + utcType
        ) { value: Boolean? ->
            if (value != null) {
                if (value) {
                    SCLogsManager.getInstance().infoCaller("cookie is  set and loading URL");
                    val getCookie = instance.getCookie(cookieUrl);
                    SCLogsManager.getInstance().infoCaller("is cookie set: " + ObjectHelper.isEmpty(getCookie));
                    webView.loadUrl(appUrl);
                } else {
                    SCLogsManager.getInstance().infoCaller("Cookie is not set");
                }
            } else {
                SCLogsManager.getInstance().infoCaller("Cookie is not set and is null");
            }
        }
    }

    /**
     * Steps back in the WebView history; it returns false at the first page so the caller can
     * handle the back press.
     */
    override fun handleBackPress(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }

    /**
     * Called from both onViewCreated and onResume, so it runs twice when the fragment first
     * appears; onFragmentResumed is skipped for standalone launches.
     */
    fun loadAppWithCookie(appName: String?) {
        openHomeWithMessage(appName)
        if (!standalone) {
            onFragmentResumed()
        }
    }

    /**
     * Otto delivers every TextEvent posted while the fragment is registered; the timeout and error
     * callbacks also call this directly. It hides the WebView and progress bar and keeps the event
     * text as the URL to retry; the !! requires non-null text.
     */
    @Subscribe
    fun noIntenetLayout(noInternet: TextEvent) {
        noInternetLayout.visibility = View.VISIBLE
        webView.visibility = View.GONE
        progressBar.visibility = View.GONE
        appUrl = noInternet.getText()!!
        noInternetShown = true
    }

    private var noInternetShown = false

    /**
     * The views already exist here because onCreateView has run. Focus is required so the key
     * listener receives the back key.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Set web view
        webView.setFocusableInTouchMode(true)
        webView.requestFocus()
        webView.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->
            handleBackKey(v, keyCode, event)
        }

        // Appends " GarriVik/" and the app version to the default User-Agent, so pages can see
        // which app and version make the request.
        var userAgent: String = webView.settings.getUserAgentString();
        userAgent += " GarriVik/" + BaseApplication.userAgentProvider.getVersion();
        webView.settings.setUserAgentString(userAgent);
        Logger.debugCaller("User agent" + webView.getSettings().getUserAgentString());
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // The connection is checked once, at setup; when offline, cached copies are used first and
        // the network second.
        if (!NetworkUtils.instance.isNetworkConnected()) {
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        webView.webViewClient = object : WebViewClient() {
            // Progress above 30 counts as a page that is visibly loading: the retry countdown
            // stops and the WebView replaces the no-internet layout. Exceptions are logged and
            // super is still called.
            override fun onLoadResource(view: WebView, url: String) {
                try {
                    progressBar.progress = view.progress
                    if (view.progress > 30) {
                        timer?.cancel()
                        webView.visibility = View.VISIBLE
                        noInternetLayout.visibility = View.GONE
                    }
                    SCLogsManager.getInstance()
                        .infoCaller(logTag + " onLoadResource, progress " + view.progress)
                } catch (e: Exception) {
                    SCLogsManager.getInstance().errorThrowable(e)
                }
                super.onLoadResource(view, url)
            }

            // Removes the pending timeout and nulls the field, so the next onPageStarted builds a
            // runnable bound to the new URL.
            override fun onPageFinished(view: WebView, url: String) {
                timeoutRunnable?.let { handler.removeCallbacks(it) }
                timeoutRunnable = null
                progressBar.visibility = View.GONE
                progressBar.progress = view.progress
                pageTime = dateFormat?.format(Date())
                SCLogsManager.getInstance().infoCaller("$logTag endTime $pageTime GMT, onPageFinished")
                super.onPageFinished(view, url)
            }

            // The runnable captures the URL of the page start that created it, and later starts
            // reuse it until a finish clears it. If no finish arrives within 60,000 ms, the
            // no-internet layout is shown with that URL.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (timeoutRunnable == null) {
                    timeoutRunnable = Runnable { noIntenetLayout(TextEvent(url)) }
                }
                handler.postDelayed(timeoutRunnable!!, 60000)
                progressBar.visibility = View.VISIBLE
                progressBar.progress = view.progress
                pageTime = dateFormat?.format(Date())
                if (NetworkUtils.instance.isWifiConnected) {
                    SCLogsManager.getInstance()
                        .infoCaller("$logTag startTime $pageTime GMT, onPageStarted, connected to WIFI")
                } else {
                    SCLogsManager.getInstance()
                        .infoCaller("$logTag startTime $pageTime GMT, onPageStarted, unknown connectivity ")
                }
                super.onPageStarted(view, url, favicon)
            }

            // Only errors on a request whose URL equals appUrl, ignoring case, switch to the
            // no-internet layout; errors on subresources are only logged. The WebView's current
            // URL becomes the new retry URL.
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                progressBar.visibility = View.GONE
                progressBar.progress = view.progress
                SCLogsManager.getInstance()
                    .errorCaller(
                        logTag
                                + " endTime "
                                + pageTime
                                + " onReceivedError error.toString() "
                                + error
                                + " error.getErrorCode() "
                                + error.errorCode
                                + " error.getDescription() "
                                + error.description
                    )
                if (appUrl != null && request.url != null
                    && request.url.toString().equals(
                        appUrl!!,
                        true
                    )
                ) {
                    noIntenetLayout(TextEvent(view.url))
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                SCLogsManager.getInstance().errorCaller("onReceivedHttpAuthRequest")
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            // Handles HTTP error responses (status 400 and above) the same way: always logged,
            // with the layout switched only when the failing request is appUrl itself.
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                progressBar.visibility = View.GONE
                progressBar.progress = view.progress
                SCLogsManager.getInstance()
                    .errorCaller(
                        logTag
                                + " onReceivedHttpError errorResponse.toString() "
                                + errorResponse
                                + " errorResponse.getEncoding() "
                                + errorResponse.encoding
                                + " errorResponse.getMimeType() "
                                + errorResponse.mimeType
                                + " errorResponse.getReasonPhrase() "
                                + errorResponse.reasonPhrase
                                + " errorResponse.getStatusCode() "
                                + errorResponse.statusCode
                    )
                if (appUrl != null && request.url != null
                    && request.url.toString().equals(
                        appUrl!!,
                        true
                    )
                ) {
                    noIntenetLayout(TextEvent(view.url))
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // Logs the error and certificate details, then defers to the default handling, which
            // cancels the load.
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                progressBar.visibility = View.GONE
                progressBar.progress = view.progress
                val sslCertificate = error.certificate
                SCLogsManager.getInstance()
                    .errorCaller(
                        logTag
                                + " onReceivedSslError error.toString() "
                                + error
                                + " error.getPrimaryError() "
                                + error.primaryError
                                + " sslCertificate.toString() "
                                + sslCertificate
                                + " sslCertificate.getIssuedBy() "
                                + sslCertificate.issuedBy
                                + " sslCertificate.getIssuedTo() "
                                + sslCertificate.issuedTo
                                + " sslCertificate.getValidNotAfterDate() "
                                + sslCertificate.validNotAfterDate
                                + " sslCertificate.getValidNotBeforeDate() "
                                + sslCertificate.validNotBeforeDate
                    )
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false
                }
                if (url.startsWith("intent://")) {
                    try {
                        val context = view.context
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // Adding BROWSABLE and clearing the component and selector limit the
                            // parsed intent to activities that accept browsable implicit intents,
                            // so a link cannot target a named component.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            val packageManager = context.packageManager
                            val info =
                                packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            // Intents pointing at a web page load their fallback URL in this WebView
                            if (intent.scheme.equals("https") || intent.scheme.equals("http")) {
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null && (fallbackUrl.startsWith("http:", true) || fallbackUrl.startsWith("https:", true))) {
                                    view.loadUrl(fallbackUrl)
                                }
                                return true
                            }
                            // Launches the resolved activity, or else opens the fallback URL in
                            // another app. Any exception from parsing or launching is logged, and
                            // the link still counts as handled.
                            if (info != null) {
                                context.startActivity(intent)
                            } else {
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(fallbackUrl)
                                    )
                                )
                            }
                            return true
                        }
                    } catch (e: java.lang.Exception) {
                        SCLogsManager.getInstance().errorThrowable(e)
                        return true
                    }
                } else {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        view.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        SCLogsManager.getInstance().errorThrowable(e)
                    }
                    return true
                }
                // Reached only when parseUri returns null.
                return false
            }
        }

        lifecycleScope.launch(coroutineContextProvider.getIo()) {
            initiateCookie()
        }
    }

    /**
     * A retry tap swaps the retry layout for the timer layout and starts a fresh countdown that
     * toggles those views. The page reloads only when a network is connected; otherwise just the
     * countdown runs.
     */
    override fun onClick(v: View) {
        if (v.id == ViewIds.VIEW_ID_REQUEST_RETRY) {
            tryAgainLayout.visibility = View.GONE
            timerLayout.visibility = View.VISIBLE
            timer =
                RequestCountDownTimer(
                    timeoutMillis,
                    tickIntervalMillis,
                    timerLayout,
                    tryAgainLayout,
                    timerText
                )
            timer!!.start()
            if (NetworkUtils.instance.isNetworkConnected() && appUrl != null) {
                webView.loadUrl(appUrl!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(LayoutIds.LAYOUT_THIRD_PARTY_WEB, container, false)
        //Initialize views
        webView = view.findViewById(ViewIds.VIEW_ID_WEB_APP_CONTAINER)
        progressBar = view.findViewById(ViewIds.VIEW_ID_PROGRESS_BAR)
        noInternetLayout = view.findViewById(ViewIds.VIEW_ID_NO_INTERNET_LAYOUT)
        noInternetLayout.visibility = View.GONE
        tryAgainLayout = view.findViewById(ViewIds.VIEW_ID_REQUEST_RETRY)
        timerLayout = view.findViewById(ViewIds.VIEW_ID_IMAGES_LAYOUT)
        timerText = view.findViewById(ViewIds.VIEW_ID_TIMER_INTERVAL)
        tryAgainLayout.setOnClickListener(this)
        // Dims the retry layout to 30% alpha while pressed and restores it on release or cancel;
        // returning false lets the click still fire.
        tryAgainLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    tryAgainLayout.alpha = 0.3f
                } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                    tryAgainLayout.alpha = 1f
                }
                return false
            }

        })
        // No locale is given, so the device default locale applies; only the zone is fixed to GMT.
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")
        dateFormat!!.timeZone = TimeZone.getTimeZone("GMT")

        //Read application details from the arguments
        if (arguments != null) {
            // The trim removes leading and trailing characters up to and including the space,
            // which covers control characters too.
            appUrl = arguments?.getString("app_url", "")!!.trim { it <= ' ' }
            appName = arguments?.getString("app_name")
            appId = arguments?.getString("app_id")
            // standalone changes only when the key is present and otherwise keeps its default of
            // false.
            if (arguments?.containsKey("standalone") == true) {
                standalone = arguments?.getBoolean("standalone", false) ?: false
            }
            // An app open is recorded each time the view is created with arguments.
            AppRepository.getInstance().trackAppOpen(appId, appName, appUrl)
            webView.settings.domStorageEnabled = true
        } else {
            return view
        }

        return view
    }

    /**
     * Removes the WebView's child views before destroying it.
     */
    override fun onDestroy() {
        val viewGroup = webView as ViewGroup
        viewGroup.removeAllViewsInLayout()
        webView.destroy()
        super.onDestroy()
    }

    /**
     * Clears the key listener along with the view, since it calls into this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webView.setOnKeyListener(null)
    }

    /**
     * Pairs with the register call in onResume, so bus events reach this fragment only while it is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        SharedComponentHolder.getComponent().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The load starts before bus registration, so TextEvent or ConnectionChangeEvent posts
        // made during that call are not delivered.
        loadAppWithCookie(appName)
        SharedComponentHolder.getComponent().register(this)
    }

    /**
     * Removes every pending callback, including the timeout, but leaves timeoutRunnable set, so
     * the next onPageStarted reposts the same runnable.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAppWithCookie(appName)
    }

    /**
     * Any ConnectionChangeEvent reloads appUrl, whatever the event contains.
     */
    @Subscribe
    fun onWebAppConnectionBack(connectionChangeEvent: ConnectionChangeEvent) {
        if (appUrl != null) {
            webView.loadUrl(appUrl!!)
        }
    }
}
