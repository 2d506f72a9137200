/*
 * Runs one micro app inside a Cordova-backed web view. The launch URL points either at a bundled
 * local copy, served through an asset loader, or at a URL built by the repository, and the page is
 * loaded only after cookies are written. onCreate reads the launch arguments. onViewCreated starts
 * Cordova, installs the web view client and wires the retry button, then checkWebAppUpdate either
 * adds an update screen or calls launchWebView. launchWebView resolves the URL and runs
 * initiateCookie on an IO coroutine; it switches to the main dispatcher, and each successful
 * cookie write calls loadUrl from its callback. Bus handlers are registered only between onResume
 * and onPause, and each one hands its work to runOnUi.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.actions.CordovaFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.scanner.WebScanningFragment
import com.garrivik.milestone.service.WebAttachmentService
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.CustomCordovaWebViewImpl
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.SCDeviceUtil
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.garrivik.plugins.SCHelperDelegate
import app.binding.WebViewBinding
import events.ContentCreationEvent
import app.events.FlagEvent
import app.events.GetFileEvent
import app.events.GetWebAppListRefreshUserSessionEvent
import app.events.LaunchAlertEvent
import app.events.LaunchMicroAppAttachmentEvent
import app.events.LaunchWebAppUpdateEvent
import app.events.LaunchWebScanningEvent
import events.MicroAppsAlertEvent
import app.events.NullableStringPair
import app.events.ShowHideToolbarView
import app.events.SharedComponentHolder
import app.events.TextEvent
import res.R
import app.webapps.WebAppRepository
import app.prefs.AppSettings
import appcore.AppRepository
import attachment.AttachmentPicker
import network.NetworkCallback
import com.squareup.otto.Subscribe
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine
import java.io.File
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MicroAppsFragment : CordovaFragment(), View.OnClickListener {

    /**
     * Assigned only in createWebView. Any read before that, such as stopLoading in showNoInternet
     * or onPageStarted, throws UninitializedPropertyAccessException.
     */
    private lateinit var cordovaWebViewImpl: CordovaWebViewImpl
    /**
     * Built at the end of configureWebView2 from cordovaWebViewImpl and cordovaInterface.
     * onDestroy clears it and drops it.
     */
    private var helperDelegate: SCHelperDelegate? = null
    /**
     * Main-looper handler that carries the 60-second page-load timeout posted in onPageStarted.
     * onStop removes everything queued on it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set in readLaunchArguments with a GMT zone. It stamps pageTimestamp for the page start,
     * finish and error logs.
     */
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * Set when openOtherMicroApp swaps this web view to a different app. The next onPageFinished
     * then clears the back history once, so Back does not return to the previous app's pages.
     */
    private var clearHistoryPending = false
    private lateinit var binding: WebViewBinding
    /**
     * Created by the retry click in onClick. onLoadResource cancels it once page progress passes
     * 30.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Becomes true only in resolveLocalLaunchUrl, when the bundled folder exists, and nothing here
     * sets it back to false. initiateCookie reads it to decide whether launchUrl still needs the
     * repository's query parameters.
     */
    private var localCopyExists = false
    /**
     * When true and there is no local copy, initiateCookie keeps the passed launchUrl instead of
     * rebuilding it.
     */
    private var fromPushNotification = false
    /**
     * The declared default of true applies only when there are no arguments. readLaunchArguments
     * falls back to false when the key is missing.
     */
    private var isFromContentCreation = true
    private var appId: String? = null
    private var appName: String? = null
    private var groupName: String? = null
    private var groupId: String? = null
    /**
     * Set by onActivityResult for request 8888. true sends launchWebView down the repository path,
     * which skips the bundled copy.
     */
    private var launchFromServer = false
    /**
     * Created at most once while null and reused across page starts. onPageFinished cancels it and
     * nulls it, but onStop only removes its queued posts.
     */
    private var timeoutRunnable: Runnable? = null
    private var pendingCallback: NetworkCallback? = null
    /**
     * Time of the last page start or finish, formatted as GMT text. The error logs reuse it as the
     * last known time.
     */
    private var pageTimestamp: String? = null

    /**
     * Posts an empty LaunchAlertEvent on the shared bus. postAlert calls it after a 50 ms delay.
     */
    private fun postDefaultEvent() {
        SharedComponentHolder.getComponent().post(LaunchAlertEvent())
    }

    /**
     * Checks the update state of launchUrl. When an update exists, it adds WebAppUpdateFragment
     * with the URL, the name and the caller's launch type, and returns without loading. Loading
     * then resumes only through onActivityResult with request 8888, which relaunchAfterUpdate
     * reaches when a LaunchWebAppUpdateEvent arrives.
     */
    private fun checkWebAppUpdate() {
        val webAppUtils = WebAppUtils.getInstance()
        if (webAppUtils.isUpdateAvailable(launchUrl)) {
            val bundle = Bundle()
            bundle.putString("BUNDLE_WEB_APP_URL", launchUrl)
            bundle.putString("BUNDLE_WEB_APP_NAME", appName)
            // APP_LAUNCH_TYPE is copied from this fragment's own arguments and becomes "" when it
            // is absent. With no arguments at all, the key is not written.
            arguments?.let {
                bundle.putString(
                    "APP_LAUNCH_TYPE",
                    it.getString("APP_LAUNCH_TYPE", "")
                )
            }
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                requireActivity(),
                WebAppUpdateFragment::class.java,
                bundle,
                true,
                false
            )
            return
        } else {
            SCLogsManager.getInstance().infoCaller("Updates are not available for the Web App")
        }
        // Runs only when no update is available.
        launchWebView()
    }

    /**
     * Acts only when BaseApplication.isOneApp() is true. A missing field is logged and ignored, so
     * the view still works without the change. Only NoSuchFieldException is caught here.
     */
    fun disableForceInterceptBack(cordovaWebView: SystemWebView) {
        val isOneAppOrBetaApp = BaseApplication.isOneApp()
        if (isOneAppOrBetaApp) {
            // SystemWebView does not expose forceInterceptBack, so it is switched off through reflection
            try {
                val declaredField: Field =
                    cordovaWebView.javaClass.getDeclaredField("forceInterceptBack")
                // Lets set() write the field even when it is not public.
                declaredField.setAccessible(true)
                declaredField.set(cordovaWebView, false)
            } catch (e: NoSuchFieldException) {
                SCLogsManager.getInstance().infoCaller("The field forceInterceptBack is missing in SystemWebView for one-app.")
            }
        }
    }

    private fun downloadAttachment(context: Context?, attachment: Attachment) {
        if (context == null) {
            return
        }
        if (PermissionUtils.peekInstance().checkStoragePermission(context)) {
            // Destructuring takes the 2nd component as the name and the 4th as the URL. It depends
            // on the declared component order of Attachment; reordering its properties would
            // silently swap these values.
            val (_, attachmentName, _, attachmentUrl) = attachment
            val uri = Uri.parse(attachmentUrl)
            if (uri.scheme != null) {
                if (uri.scheme.equals("http", true) || uri.scheme.equals(
                        "https",
                        true
                    )
                ) {
                    if (NetworkUtils.instance.isNetworkConnected()) {
                        val decorView =
                            (context as Activity).window.decorView.findViewById<View>(android.R.id.content)
                        Snackbar.make(
                            decorView,
                            getString(
                                R.string.downloading_file,
                                FileUtils.getInstance().getFileName(attachment)
                            ),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        // On API 29 and above the newer task reports a Uri, and below that the
                        // older task reports a file path. Both tasks get the same file name from
                        // FileUtils, and each callback opens its result.
                        if (BuildUtils.getInstance().is29AndAbove) {
                            val task = DownloadFileTaskNewAPi(
                                context,
                                attachmentUrl,
                                FileUtils.getInstance().getFileName(attachment)
                            ) { downloadedUri ->
                                openDownloadedUri(
                                    context,
                                    attachmentName,
                                    downloadedUri
                                )
                            }
                            task.execute()
                        } else {
                            val task = DownloadFileTask(
                                context,
                                attachmentUrl,
                                FileUtils.getInstance().getFileName(attachment)
                            ) { filePath ->
                                openDownloadedFile(
                                    context,
                                    attachmentName,
                                    filePath
                                )
                            }
                            task.execute()
                        }
                    } else {
                        // Offline case: only a Snackbar is shown, and no download starts.
                        val decorView =
                            (context as Activity).window.decorView.findViewById<View>(android.R.id.content)
                        Snackbar.make(
                            decorView,
                            "Please check your internet connection",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * FileUtils.openFile fills in the data and type of the ACTION_VIEW intent. resolveActivity is
     * checked first so that no ActivityNotFoundException is thrown; when no app can handle the
     * file, a Snackbar names it instead. A null context does nothing.
     */
    private fun openDownloadedUri(context: Context?, fileName: String, uri: Uri?) {
        if (context != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            FileUtils.getInstance().openFile(uri, intent)
            val activity = context as Activity
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                val decorView =
                    activity.window.decorView.findViewById<View>(android.R.id.content)
                Snackbar.make(
                    decorView,
                    activity.getString(
                        R.string.no_app_to_open_file,
                        fileName
                    ),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Same flow as openDownloadedUri, but for a plain file path from DownloadFileTask. Here the
     * context is cast without a null check, so it relies on the non-null Activity that
     * downloadAttachment has already checked.
     */
    private fun openDownloadedFile(context: Context?, fileName: String, filePath: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        FileUtils.getInstance().openFile(File(filePath), intent)
        val activity = context as Activity
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            val decorView =
                activity.window.decorView.findViewById<View>(android.R.id.content)
            Snackbar.make(
                decorView,
                activity.getString(
                    R.string.no_app_to_open_file,
                    fileName
                ),
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Turns a picker result into an upload request. A missing "ImagePickerAssets" extra becomes an
     * empty list and is reported as a failure to SCHelperDelegate.getFileListener. FileUtils
     * decides between video and image from the whole list, but only the first asset is uploaded.
     * Results are not returned here; they go through WebAttachmentService.
     */
    private fun handleImagePickerResult(data: Intent?) {
        val images = data?.getParcelableArrayListExtra<Asset>("ImagePickerAssets")
            ?: ArrayList<Asset>()
        if (ObjectHelper.isEmpty(images)) {
            SCHelperDelegate.getFileListener?.failure("Failed to get file path")
            return
        }
        val isVideo = FileUtils.getInstance().isVideoAsset(images)
        val uris = FileUtils.getInstance().getUrlsFromAssets(images)
        SCLogsManager.getInstance().debugCaller("uris: $uris")
        if (isVideo) {
            if (ObjectHelper.isEmpty(uris)) {
                SCHelperDelegate.getFileListener?.failure("Failed to get video file path")
                return
            }
            // For videos the path comes from the asset itself, and the first asset must be a Video
            // for the cast below to work.
            val path = (images[0]).path
            val id = images[0].id
            // The duration is converted from milliseconds to whole seconds by integer division.
            // For example, 65400 ms becomes 65.
            startUploadService(
                path, id.toLong(), "action_compress_video",
                ((images[0] as Video).duration / 1000).toInt()
            )
        } else {
            if (ObjectHelper.isEmpty(uris)) {
                SCHelperDelegate.getFileListener?.failure("Failed to get image file path")
                return
            }
            // For images the path is the first converted URL, not the asset's own path.
            val path = (uris[0] as String)
            val id: Long = images[0].id
            startUploadService(
                path,
                id,
                "action_upload_image",
                0
            )
        }
    }

    /**
     * Runs in onCreate, so these fields are set before onCreateView records analytics with them.
     * When arguments exist, missing strings become "" rather than null; with no arguments, the
     * declared defaults stay. launchUrl is trimmed so that stray spaces do not affect Uri parsing
     * or the equality checks in the error callbacks.
     */
    private fun readLaunchArguments() {
        arguments?.let {
            launchUrl = it.getString("app_url", "").trim()
            appId = it.getString("app_id", "")
            appName = it.getString("app_name", "")
            groupName = it.getString("BUNDLE_GROUP_NAME", "")
            groupId = it.getString("BUNDLE_GROUP_ID", "")
            isFromContentCreation =
                it.getBoolean("IS_FROM_CONTENT_CREATION", false)
            fromPushNotification = it.getBoolean("from_push_notification", false)
        }
        // The pattern gives date, time and a numeric offset. Because the zone is GMT, the offset
        // always prints as +0000.
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        SCLogsManager.getInstance().info("Init Bundle App ID", appId)
        SCLogsManager.getInstance().info("Init Bundle App Name", appName)
        SCLogsManager.getInstance().info("Init Bundle Group Name", groupName)
        SCLogsManager.getInstance().info("Init Bundle Group ID", groupId)
        SCLogsManager.getInstance().infoObject(
            "Init Bundle From Content Creation",
            isFromContentCreation
        )
        SCLogsManager.getInstance().infoObject(
            "Init Bundle From Push Notification",
            fromPushNotification
        )
    }

    /**
     * Suspends on the IO dispatcher to read the stored apps for the current spot, and returns
     * without loading when the spot is unknown or the list is empty. It then switches to main to
     * write the CSRF, CDN and session cookies. Every successful setCookie calls loadUrl(launchUrl)
     * from its callback, so the page can load once for each cookie; an app found without a session
     * cookie is loaded directly.
     */
    private suspend fun initiateCookie() {
        val spotId = CyroToUtilsMemoryCache.getInstance().spotId ?: return

        val apps = WebAppRepository.getInstance().getAllWebAppsFromDb(spotId)
        if (apps.isNullOrEmpty()) {
            SCLogsManager.getInstance().infoCaller("app is empty")
            return
        }
        val token = AppSettings.getCsrfToken()

        withContext(coroutineContextProvider.main) {
            if (!ObjectHelper.isEmpty(token)
            ) {
                // The stored token is expected as name;value;expirySeconds with at least three
                // parts. For example, "csrf;abc;3600" gives setCookie("csrf", "abc", 3600), and
                // the CDN cookie reuses the same 3600 seconds.
                val tokenArr =
                    Regex(";").split(
                        token,
                        0
                    )
                        .toTypedArray()
                setCookie(tokenArr[0], tokenArr[1], tokenArr[2].toLong())

                setCookie(
                    "Cloud-CDN-Cookie",
                    AppSettings.getCloudCdnCookie(), tokenArr[2].toLong()
                )
            }
            // Only the first app whose _id equals appId is used, because both branches break. If
            // no app matches, this loop loads nothing.
            for (app in apps) {
                if (appId != null && appId == app?._id && app?.sessionCookie != null) {
                    if (localCopyExists) {
                        // A URL that already carries aid=, &cid= and &uid= is kept unchanged. Any
                        // other local URL is passed through buildLaunchUrl so that it gains those
                        // parameters.
                        val isUrlBuiltByUs =
                            launchUrl.contains("aid=") &&
                                    launchUrl.contains("&cid=") &&
                                    launchUrl.contains("&uid=")
                        if (!isUrlBuiltByUs) {
                            launchUrl = WebAppRepository.getInstance()
                                .buildLaunchUrl(requireContext(), launchUrl, app._id, groupId, groupName)
                        }
                    } else if (!fromPushNotification) {
                        // For a remote launch that did not come from a push notification, the URL
                        // is rebuilt and its original "#…" part is appended again. For example,
                        // "…/app#/orders" becomes the built URL followed by "#/orders".
                        launchUrl = WebAppRepository.getInstance()
                            .buildLaunchUrl(requireContext(), launchUrl, app._id, groupId, groupName) +
                                if (launchUrl != null && launchUrl.contains("#")) {
                                    launchUrl.substring(launchUrl.indexOf("#"))
                                } else {
                                    ""
                                }
                    }
                    SCLogsManager.getInstance().info("Initiate Cookie Launch URL", launchUrl)
                    SCLogsManager.getInstance().infoCaller("Initiating cookie")
                    val name = app.sessionCookie!!.name
                    val value = app.sessionCookie!!.value
                    val expiry = app.sessionCookie!!.expiry

                    SCLogsManager.getInstance().info("Cookie Name", name)
                    SCLogsManager.getInstance().info("Cookie", if (value.isNullOrEmpty()) "empty" else "present")
                    SCLogsManager.getInstance().infoObject("Cookie Expiry", expiry)
                    setCookie(name, value, expiry)
                    break
                } else if (appId != null && appId == app?._id) {
                    if (app?.sessionCookie == null) {
                        loadUrl(launchUrl)
                        break
                    }
                }
            }
        }
    }

    /**
     * If a bundled copy exists under dataDir/files/bundle/public/<name>, launchUrl is replaced
     * with the fixed virtual-host URL plus /microapp/public and the app's startHtmlPath, so the
     * /microapp/ asset loader from configureWebView2 can serve it. The query and fragment are
     * carried over; for example, "?x=1#/home" on the original URL is appended unchanged. Otherwise
     * launchUrl stays as it is.
     */
    private fun resolveLocalLaunchUrl() {
        if (TextUtils.isEmpty(launchUrl)) {
            return
        }
        val url = Uri.parse(launchUrl)
        val file: File
        SCLogsManager.getInstance().infoCaller("Launching Web App")
        val utils = WebAppUtils.getInstance()
        val uniqueIdentifier = utils.getUniqueIdentifier(launchUrl)
        val webAppResponse = utils.getWebAppFromUrl(uniqueIdentifier)
        if (webAppResponse != null) {
            // This local appName holds startHtmlPath and hides the fragment's appName field inside
            // this block.
            val appName = webAppResponse.startHtmlPath
            Logger.debugCaller("path: /microapp/public | app: $appName")
            var indexFilePath =
                "https://webapps.example/microapp/public$appName"
            val webAppFolderPath: String =
                requireContext().applicationInfo.dataDir + File.separator + "files" + File.separator +
                        "bundle" + File.separator + "public"
            SCLogsManager.getInstance().infoCaller("Web App Index File Path $indexFilePath")
            file = File(webAppFolderPath, webAppResponse.name)
            if (file.exists()) {
                SCLogsManager.getInstance().infoCaller("Web App Local Folder Exists")
                val urlHasQuery = !TextUtils.isEmpty(url.query)
                if (urlHasQuery) {
                    indexFilePath += "?" + url.query
                }
                // The fragment is appended after the query, matching normal URL order, so the web
                // app's client-side route survives the rewrite.
                val hasFragment = url.fragment != null && !TextUtils.isEmpty(url.fragment)
                if (hasFragment) {
                    indexFilePath += "#" + url.fragment
                }
                launchUrl = indexFilePath
                SCLogsManager.getInstance().infoCaller("Web App Local Launch URL $launchUrl")
                localCopyExists = true
            }
        }
    }

    /**
     * Shows every attachment's image URL in the full-screen viewer, starting at position, with a
     * Post built only to carry the attachment list. position must be a valid index into
     * attachments. A null width or height becomes 0.
     */
    private fun openImageViewer(
        attachments: List<Attachment>,
        position: Int,
        isDownloadDisabled: Boolean
    ) {
        val localImageList: MutableList<String> = ArrayList()
        for (attachment in attachments) {
            localImageList.add(attachment.imageLoadingUrl)
        }
        val responseJson = Post()
        responseJson.attachments = attachments.toMutableList()
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = localImageList
        fullScreenImageDetails.position = position
        fullScreenImageDetails.post = responseJson
        fullScreenImageDetails.width = attachments[position].width?.toInt() ?: 0
        fullScreenImageDetails.height = attachments[position].height?.toInt() ?: 0
        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)
        bundle.putString("BUNDLE_FROM_KEY", "FROM_FOLDER_APP")
        bundle.putBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", isDownloadDisabled)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            requireActivity(),
            FullScreenImageFragment::class.java,
            bundle,
            true,
            true
        )
    }

    /**
     * Chooses how to open the tapped attachment from its mime type. The checks run in order and
     * the first match wins. Only the first group is refused above the maximum preview size; PDFs
     * download with no size check. Images open the viewer, mp4 gets a thumbnail and
     * skipBackgroundCheck, other video gets only its URL, and audio is flagged is_audio. If
     * isVideo also matches mp4, moving it above isMp4 would drop the thumbnail.
     */
    private fun handleAttachmentClick(event: LaunchMicroAppAttachmentEvent) {
        val attachments = event.attachments
        val position = event.position
        val attachment = attachments[position]
        if (FileUtils.getInstance().checkForMimeType(attachment.mimeType)) {
            if (FileUtils.getInstance().isGreaterThanMaxPreviewSize(attachment.size)) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.preview_not_supported),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            downloadAttachment(context, attachment)
        } else if (FileUtils.getInstance().isPdf(attachment.mimeType)) {
            downloadAttachment(context, attachment)
        } else if (FileUtils.getInstance().isImage(attachment.mimeType)) {
            openImageViewer(attachments, position, event.isDownloadDisabled)
        } else if (FileUtils.getInstance().isMp4(attachment.mimeType)) {
            val videoPlayerBundle = Bundle()
            videoPlayerBundle.putString("video_url", attachment.attachmentUrl)
            videoPlayerBundle.putString(
                "video_thumb_url",
                attachment.snapShotLoadingUrl
            )
            videoPlayerBundle.putBoolean("skipBackgroundCheck", true)
            launchVideoPlayer(videoPlayerBundle)
        } else if (FileUtils.getInstance().isVideo(attachment.mimeType)) {
            val videoPlayerBundle = Bundle()
            videoPlayerBundle.putString("video_url", attachment.attachmentUrl)
            launchVideoPlayer(videoPlayerBundle)
        } else if (FileUtils.getInstance().isAudio(attachment.mimeType)) {
            val videoPlayerBundle = Bundle()
            videoPlayerBundle.putString("video_url", attachment.attachmentUrl)
            videoPlayerBundle.putString(
                "video_thumb_url",
                attachment.snapShotLoadingUrl
            )
            videoPlayerBundle.putBoolean("is_audio", true)
            launchVideoPlayer(videoPlayerBundle)
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.preview_not_supported),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Every video and audio case starts VideoExoPlayerActivity with the bundle as its extras.
     */
    private fun launchVideoPlayer(args: Bundle) {
        val intent = Intent(requireActivity(), VideoExoPlayerActivity::class.java)
        intent.putExtras(args)
        startActivity(intent)
    }

    private fun launchWebScanner(event: LaunchWebScanningEvent) {
        // Hides the keyboard first so it does not stay over the scanner. The barcodes scanned
        // earlier are passed on to it.
        DisplayUtils.getInstance().hideKeyboard(binding.webView)
        val args = Bundle()
        args.putString(
            "BUNDLE_KEY_SCANNED_BARCODES",
            event.scannedBarcodes
        )
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            requireActivity(), WebScanningFragment::class.java,
            args, true, true
        )
    }

    /**
     * Shows the web view and hides the refresh bar, then chooses how to get launchUrl. On the
     * local path, the bundled URL is resolved synchronously and cookies are set on IO. The server
     * path reads the app by appId and builds a URL from the stored app.url, ignoring any bundled
     * copy. appId must be non-null there. If the spot or the app is missing, nothing is loaded.
     */
    private fun launchWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.refreshBar.visibility = View.GONE
        if (!launchFromServer) {
            SCLogsManager.getInstance().infoCaller("Intercepting Launch URL")
            SCLogsManager.getInstance().infoObject("Launch from Server ", launchFromServer)
            resolveLocalLaunchUrl()
            lifecycleScope.launch(coroutineContextProvider.io) {
                initiateCookie()
            }
        } else {
            lifecycleScope.launch(coroutineContextProvider.io) {
                val spotId = CyroToUtilsMemoryCache.getInstance().spotId ?: return@launch
                val webAppRepository = WebAppRepository.getInstance()
                val app = webAppRepository.getWebAppById(spotId, appId!!)
                if (app != null) {
                    launchUrl = webAppRepository
                        .buildLaunchUrl(
                            requireContext(), app.url, app._id,
                            groupId,
                            groupName
                        )
                    initiateCookie()
                }
            }
        }
    }

    /**
     * Shows the offline overlay and stops loading. It saves the failed URL into launchUrl so that
     * the retry in onClick reloads that same page.
     */
    private fun showNoInternet(noInternet: TextEvent) {
        binding.overlayLayout.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.loadingBar.visibility = View.GONE
        launchUrl = noInternet.text
        cordovaWebViewImpl.stopLoading()
    }

    /*
     * Upload Images From Gallery or Camera or Video Gallery/Camera
     */
    private fun launchPicker(type: String, source: String) {
        // Only the type and source pairs image or video with camera or gallery open a picker, and
        // gallery picks are limited to one item. Any other pair does nothing, so the file listener
        // gets no reply.
        if (ObjectHelper.isSame("image", type)) {
            if (
                ObjectHelper.isSame("camera", source)
            ) {
                AttachmentPicker.getInstance(this).openCamera(false)
            } else if (
                ObjectHelper.isSame("gallery", source)
            ) {
                AttachmentPicker.getInstance(this).openPhotoGallery(1)
            }
        } else if (ObjectHelper.isSame("video", type)) {
            if (
                ObjectHelper.isSame("camera", source)
            ) {
                AttachmentPicker.getInstance(this).openCamera(true)
            } else if (
                ObjectHelper.isSame("gallery", source)
            ) {
                AttachmentPicker.getInstance(this).openVideoGallery(1)
            }
        }
    }

    /*
     * Open the other micro app.
     */
    private fun openOtherMicroApp(appName: NullableStringPair?) {
        // Finds a stored app by a case-insensitive match on firstString; secondString is not read.
        // An empty or missing name, an unknown spot or an empty list ends here silently.
        // Custom-tab apps open in a tab, standalone apps open ThirdPartyWebFragment, and all
        // others reuse this web view.
        val spotId = CyroToUtilsMemoryCache.getInstance().spotId
        if (appName?.firstString == null || appName.firstString!!.isEmpty() || spotId == null) {
            return
        }
        val apps = WebAppRepository.getInstance().getHiddenWebAppLisFromDB(spotId, false)
        if (apps == null || apps.size <= 0) {
            return
        }
        val info =
            apps.firstOrNull { it != null && it.name.equals(appName.firstString, true) }
        if (info != null) {
            val url = WebAppRepository.getInstance()
                .buildUrl(requireContext(), info)
            if (info.inAppBrowserTab) {
                openUrlInCustomTab(url)
                return
            }
            if (info.standalone) {
                val bundle = Bundle()
                bundle.putString("app_name", info.name)
                bundle.putString("app_url", url)
                bundle.putBoolean("standalone", true)
                bundle.putString("app_id", info._id)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                    requireActivity(),
                    ThirdPartyWebFragment::class.java,
                    bundle,
                    true,
                    true
                )
            } else {
                // Reusing the view means appId and launchUrl are replaced before initiateCookie
                // runs, because its cookie callback loads whatever launchUrl holds.
                // clearHistoryPending clears the old app's history after the first finished page.
                // localCopyExists keeps its earlier value.
                appId = info._id
                launchUrl = url
                clearHistoryPending = true
                lifecycleScope.launch(coroutineContextProvider.io) {
                    initiateCookie()
                }
            }
        }
    }

    private fun setupButtons() {
        // Starts with the offline overlay hidden. bottomActions is the retry button that onClick
        // handles.
        binding.overlayLayout.visibility = View.GONE
        binding.bottomActions.setOnClickListener(this)
        binding.bottomActions.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
            this.onTouchAlpha(
                view,
                motionEvent
            )
        }
    }

    /**
     * Dims the button to 30% on press and restores it on release. It returns false so the click
     * listener still receives the event.
     */
    private fun onTouchAlpha(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            binding.bottomActions.alpha = 0.3f
        } else if (event.action == MotionEvent.ACTION_UP) {
            binding.bottomActions.alpha = 1f
        }
        return false
    }

    /**
     * Writes one cookie for the vanity domain. A null or empty value writes nothing and therefore
     * triggers no load. The expiry is in seconds; for example, 3600 sets expires to now plus
     * 3,600,000 ms. The time is logged in local time first, then the zone is switched to UTC for
     * the expires text. Locale.US keeps the day and month names in English.
     */
    private fun setCookie(name: String?, value: String?, expiry: Long) {
        Logger.debugCaller("cookie: " + if (value.isNullOrEmpty()) "empty" else "present")

        if (value != null && value.isNotEmpty()) {
            val expirationTime = System.currentTimeMillis() + expiry * 1000
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            val date = Date(expirationTime)
            Logger.debugCaller("Local Time: " + sdf.format(date))
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val formattedUTCTime = sdf.format(date)
            Logger.debugCaller("UTC Time: $formattedUTCTime")

            val cookieManager = CookieSyncManager.createInstance(binding.webView.context)
            val manager = CookieManager.getInstance()
            manager.setAcceptCookie(true)
            val url = AppSettings.getVanityDomain()
            SCLogsManager.getInstance().infoObject("Android Version", Build.VERSION.SDK_INT)
            cookieManager.sync()
            // The callback reports whether the write succeeded, and onCookieSet performs the
            // actual page load.
            manager.setCookie(
                url,
                name + "=" + value + "; SameSite=None; Secure; expires=" + formattedUTCTime
            ) { aBoolean: Boolean? ->
                onCookieSet(
                    manager,
                    url,
                    aBoolean
                )
            }
        }
    }

    /**
     * Only a true result loads launchUrl. false or null are just logged, which leaves the page
     * unloaded until another cookie write or a retry succeeds.
     */
    private fun onCookieSet(cookieManager: CookieManager, url: String, isSet: Boolean?) {
        if (isSet != null) {
            if (isSet) {
                SCLogsManager.getInstance().infoCaller("cookie is  set and loading URL")
                val cookies = cookieManager.getCookie(url)
                SCLogsManager.getInstance().infoCaller(
                    "Getting cookie inside callback : " + if (cookies.isNullOrEmpty()) "empty" else "present"
                )
                val isCookieSet = ObjectHelper.isEmpty(cookies)
                SCLogsManager.getInstance().infoCaller("is cookie set: $isCookieSet")
                loadUrl(launchUrl)
            } else {
                SCLogsManager.getInstance().infoCaller("Cookie is not set")
            }
        } else {
            SCLogsManager.getInstance().infoCaller("Cookie is not set and is null")
        }
    }

    /**
     * Must run after initCordova, because it reads webView.engine and cordovaWebViewImpl. It
     * enables JavaScript and DOM storage, blocks file and content access, and uses cached pages
     * first when offline. It also replaces the web view client with a SystemWebViewClient subclass
     * bound to the Cordova engine, so that local bundle requests go to the asset loader.
     */
    private fun configureWebView2() {
        disableForceInterceptBack(binding.webView)
        binding.webView.visibility = View.VISIBLE
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.setAllowFileAccess(false)
        binding.webView.settings.setAllowFileAccessFromFileURLs(false)
        binding.webView.settings.setAllowUniversalAccessFromFileURLs(false)
        binding.webView.settings.setAllowContentAccess(false)
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        val userAgent = SCDeviceUtil.getUserAgentString()
        binding.webView.settings.userAgentString = userAgent
        Logger.debugCaller("User agent: " + binding.webView.settings.userAgentString)
        if (!NetworkUtils.instance.isNetworkConnected()) {
            binding.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        val appFolderPath = File(requireContext().filesDir, "/bundle/")
        val assetLoader = WebAppUtils.getInstance().createWebViewAssetLoader(
            appFolderPath,
            "/microapp/"
        )
        // Both shouldInterceptRequest overloads return the asset loader's answer directly instead
        // of deferring to super. A null answer lets the request go to the network.
        binding.webView.webViewClient = object :
            SystemWebViewClient(webView.engine as SystemWebViewEngine) {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                Logger.debugCaller("url: " + request?.url)
                return request?.url?.let { assetLoader.shouldInterceptRequest(it) }
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {
                Logger.debugCaller("url: $url")
                return assetLoader.shouldInterceptRequest(Uri.parse(url))
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                val userAckString = view?.settings?.userAgentString
                Logger.debugCaller("User agent: $userAckString")
                cordovaWebViewImpl.stopLoading()

                // Each page start posts a 60-second timeout that shows the offline overlay with
                // the URL captured when the runnable was first created. The runnable is created
                // only while the field is null, so a later start reuses the earlier URL.
                if (timeoutRunnable == null) {
                    timeoutRunnable = Runnable {
                        noInternetLayout(TextEvent(url))
                    }
                }
                mainHandler.postDelayed(timeoutRunnable!!,
                    60_000
                )
                binding.loadingBar.visibility = View.VISIBLE
                binding.loadingBar.progress = view!!.progress

                pageTimestamp = dateFormat.format(Date())
                if (NetworkUtils.instance.isWifiConnected) {
                    SCLogsManager.getInstance()
                        .infoCaller("WebAppFragment startTime $pageTimestamp GMT, onPageStarted, connected to WIFI")
                } else {
                    SCLogsManager.getInstance()
                        .infoCaller("WebAppFragment startTime $pageTimestamp GMT, onPageStarted, unknown connectivity")
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A finished page cancels the timeout and nulls it, so the next start captures its
                // own URL.
                if (timeoutRunnable != null) {
                    mainHandler.removeCallbacks(timeoutRunnable!!)
                    timeoutRunnable = null
                }
                // Clears history once, after the first page of a newly switched app, as requested
                // by openOtherMicroApp.
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    binding.webView.clearHistory()
                }
                binding.loadingBar.visibility = View.GONE
                binding.loadingBar.progress = view!!.progress
                pageTimestamp = dateFormat.format(Date())
                SCLogsManager.getInstance()
                    .infoCaller("WebAppFragment endTime $pageTimestamp GMT, onPageFinished")
                // If the device is offline when the page finishes, for example after a cache-only
                // load, the overlay is shown anyway.
                if (!NetworkUtils.instance.isNetworkConnected()) {
                    noInternetLayout(TextEvent(view.url))
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                binding.loadingBar.visibility = View.GONE
                binding.loadingBar.progress = view!!.progress
                // The overlay appears only when the failing URL equals launchUrl, ignoring case. A
                // failed sub-resource therefore hides the loading bar but leaves the page visible.
                if (failingUrl.equals(launchUrl, true)) {
                    noInternetLayout(TextEvent(view.url))
                }
                SCLogsManager.getInstance()
                    .errorCaller("WebAppFragment endTime $pageTimestamp onReceivedError, errorCode $errorCode description$description")
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Logs the primary error and the certificate's issuer, subject and validity dates,
                // then leaves handling to the superclass.
                binding.loadingBar.visibility = View.GONE
                binding.loadingBar.progress = view!!.progress
                val sslCertificate = error?.certificate
                SCLogsManager.getInstance()
                    .errorCaller("WebAppFragment onReceivedSslError error.toString() $error" + " error.getPrimaryError() " + error?.primaryError + " sslCertificate.toString() " + sslCertificate + " sslCertificate.getIssuedBy() " + sslCertificate?.issuedBy + " sslCertificate.getIssuedTo() " + sslCertificate?.issuedTo + " sslCertificate.getValidNotAfterDate() " + sslCertificate?.validNotAfterDate + " sslCertificate.getValidNotBeforeDate() " + sslCertificate?.validNotBeforeDate)
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                binding.loadingBar.visibility = View.GONE
                binding.loadingBar.progress = view!!.progress
                SCLogsManager.getInstance()
                    .errorCaller("WebAppFragment onReceivedHttpError errorResponse.toString() $errorResponse" + " errorResponse.getEncoding() " + errorResponse?.encoding + " errorResponse.getMimeType() " + errorResponse?.mimeType + " errorResponse.getReasonPhrase() " + errorResponse?.reasonPhrase + " errorResponse.getStatusCode() " + errorResponse?.statusCode)
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                SCLogsManager.getInstance()
                    .errorCaller("WebAppFragment dontresend $dontResend" + " resend$resend")
                super.onFormResubmission(view, dontResend, resend)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                binding.loadingBar.visibility = View.GONE
                binding.loadingBar.progress = view!!.progress
                SCLogsManager.getInstance()
                    .errorCaller("WebAppFragment endTime $pageTimestamp onReceivedError error.toString() $error" + " error.getErrorCode() " + error?.errorCode + " error.getDescription() " + error?.description)
                // Same rule as the older onReceivedError: only a failure of launchUrl itself
                // covers the page with the overlay.
                if (request?.url != null && launchUrl != null) {
                    if (launchUrl.equals(
                            request.url.toString(),
                            true
                        )
                    ) {
                        noInternetLayout(TextEvent(view.url))
                    }
                }
                super.onReceivedError(view, request, error)
            }

            override fun onLoadResource(view: WebView, url: String) {
                try {
                    binding.loadingBar.progress = view.progress
                    // Once progress passes 30, the retry countdown is cancelled and the page is
                    // revealed over the overlay. Exceptions are logged so that a resource callback
                    // never crashes the fragment.
                    if (view.progress > 30) {
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                        }
                        binding.webView.visibility = View.VISIBLE
                        binding.overlayLayout.visibility = View.GONE
                    }
                    SCLogsManager.getInstance()
                        .infoCaller("WebAppFragment onLoadResource, progress " + view.progress)
                } catch (e: Exception) {
                    SCLogsManager.getInstance().errorThrowable(e)
                }
                super.onLoadResource(view, url)
            }
        }
        // Created last, so it wraps a fully configured cordovaWebViewImpl.
        helperDelegate = SCHelperDelegate(cordovaWebViewImpl, cordovaInterface)
    }

    /**
     * The action decides which extras go to WebAttachmentService: video gets path and duration,
     * image gets path. Any other action sends only the asset id, as a string.
     */
    private fun startUploadService(filePath: String, id: Long, action: String, duration: Int) {
        SCLogsManager.getInstance().debugCaller("Handle file path: $filePath")
        val intent = Intent(requireContext(), WebAttachmentService::class.java)
        if (ObjectHelper.isSame(action, "action_compress_video")) {
            intent.action = "action_compress_video"
            intent.putExtra("extra_video_path", filePath)
            intent.putExtra("extra_video_duration", duration)
        } else if (ObjectHelper.isSame(action, "action_upload_image")) {
            intent.action = "action_upload_image"
            intent.putExtra("extra_image_path", filePath)
        }
        intent.putExtra("extra_asset_id", id.toString())
        requireContext().startService(intent)
        SCLogsManager.getInstance().debugCaller("Service started")
    }

    /**
     * Wraps binding.webView, so binding must already be inflated by onCreateView. It also stores
     * the impl that the rest of the fragment uses.
     */
    override fun createWebView(): CordovaWebView {
        val engine = SystemWebViewEngine(binding.webView)
        cordovaWebViewImpl = CustomCordovaWebViewImpl(engine)
        return cordovaWebViewImpl
    }

    /**
     * Request 8888 is handled first. Result 6791 sets launchFromServer to true, 6790 sets it to
     * false, both launch the web view, and any other result pops the back stack. For other
     * requests, RESULT_OK is processed only when a file listener is waiting and needs non-null
     * data, while RESULT_CANCELED reports "cancelled" through success. Other result codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8888) {
            if (resultCode == 6790 || resultCode == 6791) {
                launchFromServer = resultCode == 6791
                launchWebView()
            } else {
                popBackStackSafely()
            }
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                val listener = SCHelperDelegate.getFileListener
                if (listener != null) {
                    SCLogsManager.getInstance().debugCaller("data: " + data!!.data)
                    handleImagePickerResult(data)
                }
            }
            Activity.RESULT_CANCELED -> SCHelperDelegate.getFileListener?.success("cancelled")
        }
    }

    override fun onClick(v: View?) {
        // The retry swaps the bottom button for the top bar and starts a 31-second countdown with
        // 1-second ticks. It reloads launchUrl only when online; offline, only the countdown runs.
        if (v == binding.bottomActions) {
            binding.bottomActions.visibility = View.GONE
            binding.topActions.visibility = View.VISIBLE

            countDownTimer = RequestCountDownTimer(
                31 * 1000L,
                1000L,
                binding.topActions,
                binding.bottomActions,
                binding.emptyText
            )
            countDownTimer!!.start()
            if (NetworkUtils.instance.isNetworkConnected()) {
                loadUrl(launchUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getInstance().infoCaller("Web App Fragment Launched")
        // Reading arguments here, before the view exists, lets onCreateView and the launch path
        // see appId, appName and launchUrl.
        readLaunchArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = WebViewBinding.inflate(inflater, container, false)
        //Analytics Tracking
        AppRepository.getInstance().trackAppOpen(appId, appName, launchUrl)

        return binding.root
    }

    override fun onDestroy() {
        // Resets the picker and clears the helper delegate so neither keeps this fragment after it
        // is destroyed.
        AttachmentPicker.reset()
        helperDelegate?.clearInstance()
        helperDelegate = null
        super.onDestroy()
    }

    @Subscribe
    fun onGetFileEvent(event: GetFileEvent) {
        val type = event.type
        val source = event.source
        // Logs which type and source the web app requested. The picker is then opened through
        // runOnUi.
        SCLogsManager.getInstance().debugCaller(String.format("Getting %s from %s", type, source))
        runOnUi { launchPicker(type, source) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs the resume handling again when a hide/show transaction reveals this fragment.
        if (!hidden) {
            onFragmentResumed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Bus events posted while the fragment is paused reach no handler here.
        SharedComponentHolder.getComponent().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
        SharedComponentHolder.getComponent().register(this)
    }

    override fun onStop() {
        // Drops the pending page timeout and postAlert's earlier work. timeoutRunnable itself
        // stays set, so the next onPageStarted reuses it.
        mainHandler.removeCallbacksAndMessages(null)
        pendingCallback = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentResumed()
        // Order matters: Cordova must exist before configureWebView2 reads its engine. The client
        // and buttons are set before checkWebAppUpdate can start any load.
        super.initCordova()
        configureWebView2()
        setupButtons()
        checkWebAppUpdate()
    }

    @Subscribe
    fun onWebAppListEvent(webAppListEvent: GetWebAppListRefreshUserSessionEvent) {
        val webAppRepository = WebAppRepository.getInstance()
        // Saves the refreshed list first, so that the database read in initiateCookie sees the new
        // session cookies; the page is then reloaded through the cookie callbacks.
        val apps = webAppRepository.getWebAppsFromFallbackEvent(webAppListEvent)
        webAppRepository.saveWebListIntoDB(apps)
        lifecycleScope.launch(coroutineContextProvider.io) {
            initiateCookie()
        }
    }

    override fun onFragmentResumed() {
        if (BaseApplication.isOneApp()) {
            SharedComponentHolder.getComponent().post(ShowHideToolbarView(false))
            // The name goes through string interpolation, so a null appName is sent as the text
            // "null".
            sendScreenViewOnce("$appName")
        }
        super.onFragmentResumed()
    }

    /**
     * Left empty. This fragment's web view setup is done by configureWebView2 from onViewCreated.
     */
    override fun configureWebView() {
        //Do Nothing
    }

    @Subscribe
    fun alertFromMicroAppsEvent(event: MicroAppsAlertEvent?) {
        // Each subscriber below only moves its work to the UI through runOnUi. The event payload
        // is ignored where it is nullable.
        runOnUi { postAlert() }
    }

    @Subscribe
    fun contentCreationEvent(event: ContentCreationEvent?) {
        runOnUi { showContentCreation() }
    }

    @Subscribe
    fun hideTab(event: FlagEvent?) {
        runOnUi { hideTabInternal() }
    }

    @Subscribe
    fun launchMicroAppAttachmentEvent(launchMicroAppAttachmentEvent: LaunchMicroAppAttachmentEvent) {
        runOnUi { handleAttachmentClick(launchMicroAppAttachmentEvent) }
    }

    @Subscribe
    fun launchWebAppUpdateEvent(launchWebAppUpdateEvent: LaunchWebAppUpdateEvent) {
        runOnUi { relaunchAfterUpdate(launchWebAppUpdateEvent) }
    }

    @Subscribe
    fun launchWebScan(launchWebScanningEvent: LaunchWebScanningEvent) {
        runOnUi { launchWebScanner(launchWebScanningEvent) }
    }

    @Subscribe
    fun noInternetLayout(noInternet: TextEvent) {
        runOnUi { showNoInternet(noInternet) }
    }

    @Subscribe
    fun onOpenOtherMicroApp(appName: NullableStringPair?) {
        runOnUi { openOtherMicroApp(appName) }
    }

    private fun postAlert() {
        // Uses a new main-looper Handler rather than mainHandler, so onStop's
        // removeCallbacksAndMessages does not cancel this 50 ms delay.
        Handler(Looper.getMainLooper()).postDelayed({ postDefaultEvent() }, 50)
    }

    private fun showContentCreation() {
        // Leaves the micro app with a back press. requireActivity throws if the fragment is
        // already detached.
        onBackPressedCompat(requireActivity())
    }

    private fun hideTabInternal() {
        // Same back press as showContentCreation, but it passes the nullable activity instead of
        // requiring one.
        onBackPressedCompat(activity)
    }

    private fun relaunchAfterUpdate(event: LaunchWebAppUpdateEvent) {
        // Passes the update outcome back through the 8888 branch of onActivityResult with null
        // data. That is valid because the branch returns before data is read.
        onActivityResult(8888, event.result, null)
    }

    companion object
}
