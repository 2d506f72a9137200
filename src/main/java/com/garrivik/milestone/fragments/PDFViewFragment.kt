/*
 * Shows a PDF inside a WebView through the bundled pdf.js viewer page and offers download and
 * share actions from the toolbar. Arguments read in onCreate set the source url, the local uri,
 * the title and whether the menu is visible. onViewCreated builds the viewer URL and, when a CDN
 * cookie exists, sets it before loading. Download and share first check storage or media
 * permissions. Share fetches the file with Glide, copies it into public Downloads (MediaStore on
 * API 29 and up, a FileProvider path below that), stores the new uri on the attachment and then
 * opens a share chooser.
 */
package com.garrivik.milestone.fragments

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi

import app.binding.WebviewLayoutBinding
import app.callback.ChatBotFormCallback
import app.config2.AppContext
import app.image.GlideApp
import app.prefs.AppSettings
import app.res.MenuIds
import res.StringIds
import app.res.ViewIds
import app.theme.ThemeColors
import permission.callbacks.PermissionCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * All fields are filled once from the arguments. url can later be swapped for localUri in
 * onViewCreated, and both handleDownload and shareFile parse url, so that swap also changes what
 * they act on.
 */
class PDFViewFragment : BaseFragment(), ChatBotFormCallback {
    private lateinit var mBinding: WebviewLayoutBinding
    /**
     * When set and holding a localPath, share reuses that path instead of downloading again. After
     * a successful share copy, its localPath is set to the new uri and saved to the database.
     */
    private var attachment: Attachment? = null
    /**
     * Read from the "uri" argument. On API 29 and up it becomes the viewer source whenever url is
     * not a network uri.
     */
    private var localUri: String? = null

    /**
     * Url is the url which should be loaded in webview
     */
    private var url: String? = null
    private var title: String? = null
    private var from: String? = null
    /**
     * Only used when the fragment was opened from the folder app: true hides the options menu.
     */
    private var folderAppDownloadDisabled = false
    /**
     * readArguments runs here, before any view exists, so url, title and menu visibility are ready
     * by the time onCreateOptionsMenu and onViewCreated run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the download and share items never
        // appear.
        setHasOptionsMenu(true)
        readArguments()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(MenuIds.pdfViewMenu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = WebviewLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * A fragment shown again through a hide/show transaction gets no onResume, so the resume work
     * is repeated here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // API 33 and up asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; older versions ask for
        // WRITE_EXTERNAL_STORAGE. The log texts below name WRITE_EXTERNAL_STORAGE in both cases.
        val TRANSPARENT_TOOLBAR_REQUIRED_PERMISSIONS: Array<String> =
            if (BuildUtils.getInstance().is33AndAbove()) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        if (item.itemId == ViewIds.download) {
            val mtl = isPermissionsGranted(
                requireActivity(),
                TRANSPARENT_TOOLBAR_REQUIRED_PERMISSIONS
            )
            SCLogsManager.getInstance().debugCaller("permission Handler hasStoragePerm $mtl")
            // If any permission is missing, the action runs only from permissionGranted. Otherwise
            // it runs at once.
            if (!mtl) {
                SCLogsManager.getInstance()
                    .debugCaller("Requesting for android.permission.WRITE_EXTERNAL_STORAGE")
                askCompactPermissions(
                    TRANSPARENT_TOOLBAR_REQUIRED_PERMISSIONS,
                    object :
                        PermissionCallback {
                        override fun permissionGranted() {
                            SCLogsManager.getInstance()
                                .infoCaller("android.permission.WRITE_EXTERNAL_STORAGE permission is granted")
                            handleDownload()
                        }

                        // A plain denial only logs, so tapping the item again asks once more.
                        override fun permissionDenied() {
                            SCLogsManager.getInstance()
                                .debugCaller("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted")
                        }

                        // After a permanent denial, download points the user to the settings
                        // dialog, while share (below) does nothing.
                        override fun permissionForeverDenied() {
                            showSettingsDialog()
                        }
                    })
            } else {
                handleDownload()
            }
        } else if (item.itemId == ViewIds.share) {
            val mtl = isPermissionsGranted(
                requireActivity(),
                TRANSPARENT_TOOLBAR_REQUIRED_PERMISSIONS
            )
            SCLogsManager.getInstance().debugCaller("permission Handler hasStoragePerm $mtl")
            if (!mtl) {
                SCLogsManager.getInstance()
                    .debugCaller("Requesting for android.permission.WRITE_EXTERNAL_STORAGE")
                askCompactPermissions(
                    TRANSPARENT_TOOLBAR_REQUIRED_PERMISSIONS,
                    object : PermissionCallback {
                        override fun permissionGranted() {
                            SCLogsManager.getInstance()
                                .infoCaller("android.permission.WRITE_EXTERNAL_STORAGE permission is granted")
                            shareFile()
                        }

                        override fun permissionDenied() {
                            SCLogsManager.getInstance()
                                .debugCaller("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted")
                        }

                        override fun permissionForeverDenied() {}
                    })
            } else {
                shareFile()
            }
        }
        // The super result is returned for every item, including download and share, so the
        // selection is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        openHomeWithMessage(title)
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentUtils: FragmentUtils = FragmentUtils.getInstance()
        // The progress indicator started here with the url is dismissed in onPageFinished once the
        // viewer page has loaded.
        fragmentUtils.getCurrentFragment(activity)?.showProgress(url)
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.settings.allowFileAccess = true
        mBinding.webView.settings.allowFileAccessFromFileURLs = true
        mBinding.webView.settings.allowUniversalAccessFromFileURLs = true
        mBinding.webView.settings.setSupportZoom(true)
        mBinding.webView.settings.builtInZoomControls = true
        // Pinch zoom stays on through builtInZoomControls; only the on-screen zoom buttons are
        // hidden.
        mBinding.webView.settings.displayZoomControls = false
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(mBinding.webView, true)
        mBinding.webView.webChromeClient = WebChromeClient()
        mBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                activity?.let {
                    val fragmentUtils: FragmentUtils =
                        FragmentUtils.getInstance()
                    // Hide the progress once the page has loaded
                    fragmentUtils.getCurrentFragment(it)?.dismissProgressSafely()
                }
            }
        }

        /**
         * Prepare pdf viewer url.
         * If it is Android Q and onwards, use local uri, unless network uri is received
         */
        if (BuildUtils.getInstance()
                .is29AndAbove() && !NetworkUtils.getInstance()
                .isNetworkUri(Uri.parse(url))
        ) {
            // Example: on API 30 with a url that isNetworkUri rejects, url becomes localUri from
            // the arguments. From then on the viewer, download and share all use that value.
            url = localUri
        }

        val base = "file:///android_asset/pdfjs/web/viewer.html"
        val query: String = try {
            "?file=" + URLEncoder.encode(url, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
            Logger.error(
                "Error encoding PDF file URL, will display without encoding.",
                ignored.message!!
            )
            "?file=" + url
        }
        val launchUrl: String = base + query

        // When no CDN cookie is stored, loadWithCookie loads launchUrl straight away.
        val cdnCookie: String = AppSettings.getCdnCookie()
        loadWithCookie(cdnCookie, launchUrl)
    }


    /**
     * Only http and https sources are downloaded. Any other scheme, including none, returns true
     * with nothing done, and every other path returns false. The "download started" snackbar is
     * shown before the task is executed. API 29 and up uses the task that also takes the
     * "application/pdf" MIME type.
     */
    private fun handleDownload(): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme == null || !(uri.scheme.equals("http", true) || uri.scheme.equals(
                "https",
                true
            ))
        ) {
            // scheme is not http or https, download will not be handled.
            return true
        }
        if (NetworkUtils.getInstance().isNetworkConnected()) {
            val snack = Snackbar.make(
                requireActivity().window.decorView.findViewById<View>(
                    android.R.id.content
                ),
                getString(StringIds.strDownloadStarted, title),
                Snackbar.LENGTH_SHORT
            )
            snack.show()
            if (BuildUtils.getInstance().is29AndAbove()) {
                DownloadFileTaskNewAPi(
                    requireActivity(),
                    url,
                    "application/pdf",
                    title,
                    null
                ).execute()
            } else {
                DownloadFileTask(
                    requireActivity(),
                    url, title,
                    null
                ).execute()
            }
        } else {
            // Offline: only a snackbar is shown and no task is started.
            val snack = Snackbar.make(
                requireActivity().window.decorView.findViewById<View>(
                    android.R.id.content
                ),
                "Please check your internet connection",
                Snackbar.LENGTH_SHORT
            )
            snack.show()
        }
        return false
    }

    /**
     * The cookie is set for url, the PDF host, not for launchUrl, so the viewer's request for the
     * PDF carries it. Loading waits for the setCookie callback so the first request already
     * includes the cookie.
     */
    private fun loadWithCookie(cdnCookie: String?, launchUrl: String) {
        Logger.debugCaller("cdnCookie present: " + ObjectHelper.isNotEmpty(cdnCookie))
        if (ObjectHelper.isNotEmpty(cdnCookie)) {
            val cookieSyncManager = CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            AppSettings.getVanityDomain()
            SCLogsManager.getInstance().infoObject("Android Version", Build.VERSION.SDK_INT)
            cookieSyncManager.sync()
            // The callback passes the fragment explicitly to the companion function, which loads
            // launchUrl whatever the outcome.
            cookieManager.setCookie(
                url, "Cloud-CDN-Cookie=$cdnCookie"
            ) { accepted -> onCookieSet(cookieManager, this, launchUrl, accepted) }
        } else {
            mBinding.webView.loadUrl(launchUrl)
        }
    }

    /**
     * Missing arguments leave every field null, and from stays null. The menu rule: a
     * "FROM_FOLDER_APP" source (any letter case) hides the menu when folder download is disabled.
     * An empty source follows the cached attachment-download flag. Any other source keeps the
     * default visibility.
     */
    private fun readArguments() {
        val bundle: Bundle? = arguments
        if (bundle != null) {
            title = bundle.getString("title")
            url = bundle.getString("url")
            attachment = bundle.getParcelable("attachment")
            localUri = bundle.getString("uri")
            // The "" default makes a missing key fall into the isEmpty branch below.
            from = bundle.getString("BUNDLE_FROM_KEY", "")
            folderAppDownloadDisabled =
                bundle.getBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", false)
        }
        if ("FROM_FOLDER_APP".equals(from, true)) {
            setMenuVisibility(!folderAppDownloadDisabled)
        } else if (ObjectHelper.isEmpty(from)) {
            setMenuVisibility(
                CyroToUtilsMemoryCache.getInstance().isAttachmentDownloadAllowed
            )
        }
    }

    /**
     * Copies a file into the shared Downloads collection through MediaStore and returns the new
     * content uri. It returns null when the insert gives no uri or an IOException is thrown.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveToDownloads(file: File?): Uri? {
        val relativePath = Environment.DIRECTORY_DOWNLOADS

        // Save the PDF to the Downloads folder
        if (BuildUtils.getInstance()
                .is29AndAbove()
        ) {
            val contentValues = ContentValues()
            // DATE_ADDED is stored in seconds (millis / 1000) and DATE_TAKEN in milliseconds.
            contentValues.put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
            contentValues.put(
                MediaStore.Downloads.DATE_ADDED,
                System.currentTimeMillis() / 1000
            )
            contentValues.put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis())
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH, relativePath)
            // IS_PENDING true keeps the new row hidden from other apps until the copy finishes and
            // the flag is cleared below.
            contentValues.put(MediaStore.Downloads.IS_PENDING, true)
            // The name is "file_" plus the current epoch milliseconds plus ".pdf", so each call
            // gets a distinct name as long as two calls fall on different milliseconds.
            contentValues.put(
                MediaStore.Downloads.DISPLAY_NAME,
                "file_" + System.currentTimeMillis() + ".pdf"
            )

            // Insert the PDF content into the media store
            val uri = requireContext().contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            )
            if (uri != null) {
                try {
                    requireContext().contentResolver.openInputStream(Uri.fromFile(file))
                        .use { inputStream ->
                            copyStream(
                                inputStream!!, requireContext().contentResolver.openOutputStream(
                                    uri
                                ), uri
                            )
                            // The same ContentValues are sent back with only IS_PENDING changed,
                            // so the other columns are rewritten with identical values.
                            contentValues.put(MediaStore.Downloads.IS_PENDING, false)
                            requireContext().contentResolver.update(
                                uri,
                                contentValues,
                                null,
                                null
                            )
                        }
                    return uri
                } catch (ignored: IOException) {
                    SCLogsManager.getInstance().warnThrowable(ignored)
                }
            }
        }
        return null
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Example: a 10000-byte file reads 4096,
     * 4096 and 1808 bytes, then -1. The output is closed by use and the input in finally, so the
     * caller does not close either one. An IOException is logged and rethrown so the caller's
     * catch decides the result.
     */
    private fun copyStream(
        inputStream: InputStream,
        outputStream: OutputStream?,
        uri: Uri
    ) {
        try {
            outputStream.use { output ->
                val buffer = ByteArray(4096)
                while (true) {
                    val bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) {
                        break
                    }
                    output!!.write(buffer, 0, bytesRead)
                }
                output!!.flush()
            }
        } catch (ignored: IOException) {
            SCLogsManager.getInstance().warnThrowable(ignored)
            throw ignored
        } finally {
            inputStream.close()
        }
    }

    /*
    Share Methods
     */
    fun copyToPublicDownloads(context: Context?, file: File?): Uri? {
        val fileName: String = "file_" + System.currentTimeMillis() + ".pdf"
        val publicDownloadsDir: File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // mkdirs creates Downloads if it is absent. If the directory already exists, the call just
        // returns false and the code continues.
        publicDownloadsDir.mkdirs()
        val destinationFilePath: String = publicDownloadsDir.absolutePath + "/" + fileName
        val uri = FileProvider.getUriForFile(
            requireContext().applicationContext,
            BaseApplication.userAgentProvider.getAuthority() + ".provider", File(destinationFilePath)
        )
        val inputStream: InputStream?
        try {
            // The context parameter supplies the resolver that opens the source and the
            // destination, while requireContext is used only to build the uri.
            inputStream = context?.contentResolver?.openInputStream(Uri.fromFile(file))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        try {
            inputStream.use { stream ->
                copyStream(stream!!, context?.contentResolver?.openOutputStream(uri), uri)
                SCLogsManager.getInstance().debugCaller("uri " + uri.toString())
            }
            return uri
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Chooses what to share in order: a non-http(s) url is shared as is. Otherwise a stored
     * attachment localPath is used. Otherwise, when offline, only a snackbar is shown. Failing all
     * of these, the file is downloaded with Glide and copied to Downloads. The progress bar made
     * visible here is hidden by startShareIntent or by the failure branches.
     */
    fun shareFile() {
        ColoriseUtil.coloriseProgressDrawable(mBinding.progressBar, ThemeColors.getInstance(context).primaryColor)
        mBinding.progressBar.visibility = View.VISIBLE
        val uri = Uri.parse(url)
        if (uri.scheme == null || !(uri.scheme.equals("http", true) || uri.scheme.equals(
                "https",
                true
            ))
        ) {
            // scheme is not http or https, the uri is shared as it is.
            startShareIntent(uri)
            return
        }
        if (attachment != null && ObjectHelper.isNotEmpty(attachment!!.localPath)) {
            startShareIntent(Uri.parse(attachment!!.localPath))
            return
        }
        if (!NetworkUtils.getInstance().isNetworkConnected()) {
            val snack = Snackbar.make(
                requireActivity().window.decorView.findViewById<View>(
                    android.R.id.content
                ),
                "Please check your internet connection",
                Snackbar.LENGTH_SHORT
            )
            snack.show()
            return
        }
        // submit() runs the load without a view target, so the listener can be called off the main
        // thread. That is why view changes inside it go through runOnUi.
        GlideApp.withContext(AppContext.get())
            .asFile()
            .load(url)
            .listener(object : RequestListener<File> {
                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    var uri: Uri?
                    if (BuildUtils.getInstance()
                            .is29AndAbove()
                    ) {
                        // API 29 and up copies through MediaStore; older versions copy through
                        // FileProvider into public Downloads.
                        uri = saveToDownloads(resource)
                    } else {
                        uri = copyToPublicDownloads(requireActivity(), resource)
                    }
                    if (ObjectHelper.isNotEmpty(uri)) {
                        // The saved attachment keeps the new uri as localPath, so a later share
                        // takes the early localPath branch and skips the download.
                        if (attachment != null) {
                            attachment!!.localPath = uri.toString()
                            CoroutineScope(coroutineContextProvider.io).launch {
                                TalkDatabase.getInstance()
                                    .attachmentDao
                                    .saveAttachment(attachment!!)
                            }
                        }
                        startShareIntent(uri)
                    } else {
                        runOnUi {
                            mBinding.progressBar.visibility = View.GONE
                            Snackbar.make(
                                requireActivity().window.decorView.findViewById<View>(
                                    android.R.id.content
                                ),
                                "Unable to share the file",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Returning true marks the result as handled, so Glide does not also pass the
                    // file to the future's target.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    SCLogsManager.getInstance()
                        .warnThrowable(e)
                    runOnUi { mBinding.progressBar.visibility = View.GONE }
                    // Returning false lets Glide carry on with its normal failure handling after
                    // the warning is logged.
                    return false
                }
            })
            .submit()
    }

    /**
     * Hides the progress bar and then opens a chooser for a PDF stream. The read-uri grant lets
     * the chosen app open content or FileProvider uris.
     */
    fun startShareIntent(uri: Uri?) {
        runOnUi { mBinding.progressBar.visibility = View.GONE }
        val shareIntent: Intent = ShareCompat.IntentBuilder.from(requireActivity())
            .setType("application/pdf")
            .addStream(uri!!)
            .setChooserTitle("Share File using")
            .createChooserIntent()
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(shareIntent)
    }

    companion object {

        /**
         * Every branch loads launchUrl, so a refused or null result still shows the viewer, only
         * without the cookie. accepted is the Boolean that CookieManager.setCookie reports, and
         * the branches differ only in what they log.
         */
        private fun onCookieSet(
            cookieManager: CookieManager,
            fragment: PDFViewFragment,
            launchUrl: String,
            accepted: Boolean?
        ) {
            if (accepted != null) {
                if (accepted!!) {
                    val currentCookie: String? = cookieManager.getCookie(fragment.url)
                    SCLogsManager.getInstance()
                        .infoCaller("is cookie set: " + ObjectHelper.isNotEmpty(currentCookie))
                    fragment.mBinding.webView.loadUrl(launchUrl)
                } else {
                    SCLogsManager.getInstance().infoCaller("Cookie is not set")
                    fragment.mBinding.webView.loadUrl(launchUrl)
                }
            } else {
                SCLogsManager.getInstance().infoCaller("Cookie is not set and is null")
                fragment.mBinding.webView.loadUrl(launchUrl)
            }
        }
    }
}
