/*
 * Shows a document from the fragment's arguments in a WebView through the Google Docs viewer, and
 * lets the user download it or share it from the options menu. readArguments runs in onCreate and
 * fills url, title, attachment and the menu visibility, which the later menu and view callbacks
 * rely on. Sharing either reuses the attachment's cached localPath or has Glide fetch the url as a
 * file, copies it into Downloads (MediaStore on API 29 and above, a FileProvider path below),
 * stores the new Uri on the attachment and opens a share chooser. Downloading hands the url to a
 * download task chosen by API level, whose callback opens the file.
 */
package com.garrivik.milestone.fragments

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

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
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi

import res.R

import app.binding.WebviewLayoutBinding

import app.image.GlideApp

import app.config2.AppContext

import app.theme.ThemeColors

import app.callback.ChatBotFormCallback

import permission.callbacks.PermissionCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Shows url document in webview.
 * Implement Attachment download.
 */
class DocumentViewerFragment : BaseFragment(), ChatBotFormCallback {
    /**
     * View binding created in onCreateView; hideProgress and the WebView callbacks read it, so
     * they must not run before the view exists.
     */
    private lateinit var mBinding: WebviewLayoutBinding
    /**
     * Read from the "attachment" argument; its localPath caches the saved copy so a later share
     * skips the network fetch.
     */
    private var attachment: Attachment? = null
    private var url: String? = null
    private var title: String? = null
    /**
     * Caller tag from "BUNDLE_FROM_KEY"; it decides how readArguments sets the menu visibility.
     */
    private var from: String? = null
    /**
     * Set true by onPageStarted and cleared at the end of each onPageFinished, so it records
     * whether a start was seen since the last finish.
     */
    private var loading = false
    private var downloadDisabled = false

    /**
     * Copies the downloaded temp file into the public Downloads collection and returns its content
     * Uri, or null below API 29, when the insert returns no Uri, or when the copy throws.
     */
    private fun saveToMediaStore(context: Context?, temp: File?): Uri? {
        val folderPath: String = Environment.DIRECTORY_DOWNLOADS;
        val buildUtils = BuildUtils.getInstance();
        if (buildUtils.is29AndAbove()) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.MIME_TYPE, attachment?.mimeType)
                // MediaStore stores DATE_ADDED in seconds but DATE_TAKEN in milliseconds, hence
                // the division on one line and not the other.
                put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                put(MediaStore.MediaColumns.RELATIVE_PATH, folderPath)
                // Marks the row pending so other apps do not see a half-written file; it is
                // cleared only after the copy finishes.
                put(MediaStore.MediaColumns.IS_PENDING, true)
                // The name is "file_" plus the current epoch milliseconds, so two saves in the
                // same millisecond get the same display name.
                put(MediaStore.MediaColumns.DISPLAY_NAME, "file_" + System.currentTimeMillis())
            }

            val fileUri: Uri? =
                this.requireContext().contentResolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            // A null Uri means the insert failed; the method then falls through and returns null.
            if (fileUri != null) {
                try {
                    context?.contentResolver?.openInputStream(Uri.fromFile(temp)).use { inputStream ->
                        copyStream(
                            inputStream!!,
                            context?.contentResolver?.openOutputStream(fileUri),
                            fileUri
                        )
                        // The same ContentValues are reused for the update, with IS_PENDING now
                        // false, which publishes the finished row.
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, false)
                        context?.contentResolver?.update(fileUri, contentValues, null, null)
                    }
                    return fileUri
                } catch (e: IOException) {
                    SCLogsManager.getInstance().warnThrowable(e)
                    // On a failed copy the pending row is deleted so no empty or partial entry
                    // stays in Downloads.
                    context?.contentResolver?.delete(fileUri, null, null)
                }
            }
        }
        return null
    }

    /**
     * Pre-API 29 path: builds a FileProvider Uri for Downloads/file_<millis> and writes the temp
     * file's bytes into it, returning the Uri or null when opening or copying throws.
     */
    private fun saveToPublicDirectory(context: Context?, temp: File?): Uri? {
        val displayName = "file_" + System.currentTimeMillis()
        val directory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        // Creates the Downloads directory if it is missing; the result is not checked.
        directory.mkdirs()
        val fullPath = directory.absolutePath + "/" + displayName
        // The authority is the package name plus ".provider", which must match a provider declared
        // for this app or getUriForFile throws.
        val fileUri = FileProvider.getUriForFile(
            requireContext().applicationContext, BaseApplication.userAgentProvider.packageName
                    + ".provider", File(fullPath)
        )
        return try {
            context?.contentResolver?.openInputStream(Uri.fromFile(temp)).use { inputStream ->
                copyStream(
                    inputStream!!,
                    context?.contentResolver?.openOutputStream(fileUri),
                    fileUri
                )
                SCLogsManager.getInstance().debugCaller("uri $fileUri")
            }
            fileUri
        } catch (e: FileNotFoundException) {
            // FileNotFoundException is a subclass of IOException, so both branches give the same
            // null result; only the message printed differs.
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Closes both streams. An IOException during the copy is logged and rethrown, so the
     * caller does not return the target Uri.
     */
    private fun copyStream(inputStream: InputStream, targetStream: OutputStream?, fileUri: Uri) {
        // Both streams are closed by the nested use blocks, even when the loop throws.
        inputStream.use { `in` ->
            try {
                targetStream.use { out ->
                    val buffer =
                        ByteArray(4096)
                    // The read loop copies in 4096-byte chunks; read returns the count filled
                    // (which can be fewer than 4096) and -1 at end of stream, which stops the
                    // loop.
                    var bytesRead: Int

                    while (`in`.read(buffer).also { bytesRead = it } != -1) {
                        out!!.write(buffer, 0, bytesRead)
                    }
                    out!!.flush()
                }
            } catch (e: IOException) {
                // The exception is logged here and rethrown, so saveToMediaStore's catch still
                // deletes its pending row.
                SCLogsManager.getInstance().warnThrowable(e)
                throw e
            }
        }
    }

    /**
     * Loads the launch arguments into fields and sets the options menu visibility; fields stay
     * null when there are no arguments.
     */
    private fun readArguments() {
        val arg = arguments
        if (arg != null) {
            title = arg.getString("title")
            url = arg.getString("url")
            attachment = arg.getParcelable("attachment")
            // The "" default means a missing key gives an empty string rather than null, which the
            // empty check below then matches.
            from = arg.getString("BUNDLE_FROM_KEY", "")
            downloadDisabled = arg.getBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", false)
        }
        // From the folder app the menu shows unless "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED" is true;
        // when from is empty the cached download permission decides; any other from value leaves
        // the visibility unchanged.
        if ("FROM_FOLDER_APP".equals(from, ignoreCase = true)) {
            setMenuVisibility(!downloadDisabled)
        } else if (ObjectHelper.isEmpty(from)) {
            setMenuVisibility(
                CyroToUtilsMemoryCache.getInstance2().isAttachmentDownloadAllowed()
            )
        }
    }

    /**
     * Hides the progress bar and opens a share chooser for the Uri; the MIME type comes from the
     * attachment, else from the ContentResolver lookup of the Uri.
     */
    private fun shareFile(fileUri: Uri?) {
        runOnUi { hideProgress(this) }
        val intent = ShareCompat.IntentBuilder.from(requireActivity())
            .setType(attachment?.mimeType ?: fileUri?.let { requireContext().contentResolver.getType(it) })
            .setStream(fileUri)
            .setChooserTitle("Share File using")
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    /**
     * Starts a background download of an http or https url and opens the file when the task calls
     * back; returns false for those schemes whatever the outcome and true for any other scheme, in
     * which case nothing is done.
     */
    private fun downloadFromUrl(): Boolean {
        val puri = Uri.parse(url)
        if (puri.scheme != null && (puri.scheme.equals(
                "http",
                ignoreCase = true
            ) || puri.scheme.equals("https", ignoreCase = true))
        ) {
            if (NetworkUtils.getInstance().isNetworkConnected()) {
                val fileName = url?.let {
                    FileUtils.getInstance().getFileName(it)
                }
                // A null file name from FileUtils skips the download without any message.
                if (fileName != null) {
                    Snackbar.make(
                        requireActivity().window.decorView.findViewById(android.R.id.content),
                        getString(R.string.downloading_file, fileName),
                        Snackbar.LENGTH_SHORT
                    ).show()
                    // API 29 and above use the task whose callback gives a Uri; older versions use
                    // the one that gives a file path, matching openFileFromUri and
                    // openFileFromPath.
                    if (BuildUtils.getInstance().is29AndAbove()) {
                        DownloadFileTaskNewAPi(
                            activity,
                            fileName
                        ) { pUri: Uri ->
                            openFileFromUri(
                                this@DocumentViewerFragment,
                                fileName,
                                pUri
                            )
                        }.execute()
                    } else {
                        DownloadFileTask(
                            activity,
                            fileName
                        ) { filePath ->
                            openFileFromPath(
                                this@DocumentViewerFragment,
                                fileName,
                                filePath
                            )
                        }.execute()
                    }
                }
            } else {
                Snackbar.make(
                    requireActivity().window.decorView.findViewById(android.R.id.content),
                    "Please check your internet connection",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            // Reached for both the online and the offline branch, so callers cannot tell from the
            // result whether a download started.
            return false
        }
        return true
    }

    /**
     * Share flow: shows the themed progress bar, then shares a cached copy, fetches and saves the
     * url, or shares a non-http Uri as it is.
     */
    private fun loadDocument() {
        ColoriseUtil.coloriseProgressDrawable(
            mBinding.progressBar,
            ThemeColors.getInstance(context).primaryColor
        )
        mBinding.progressBar.visibility = View.VISIBLE

        val puri = Uri.parse(url)
        if (puri.scheme != null && (puri.scheme.equals(
                "http",
                ignoreCase = true
            ) || puri.scheme.equals("https", ignoreCase = true))
        ) {
            // A saved localPath from an earlier share is reused, so the file is neither fetched
            // nor copied again.
            if (attachment != null && ObjectHelper.isNotEmpty(attachment!!.localPath)) {
                shareFile(Uri.parse(attachment!!.localPath))
            } else {
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    // Glide downloads the url into its own cache as a File; submit runs the
                    // request off the main thread, so the listener callbacks also arrive off it,
                    // which is why progress is hidden through runOnUi.
                    GlideApp.withContext(AppContext.getContext()).asFile().load(url)
                        .listener(object : RequestListener<File> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<File>,
                                isFirstResource: Boolean
                            ): Boolean {
                                SCLogsManager.getInstance().warnThrowable(e)
                                runOnUi { hideProgress(this@DocumentViewerFragment) }
                                // Returning false lets Glide go on and report the failure to the
                                // target as well.
                                return false
                            }

                            override fun onResourceReady(
                                resource: File,
                                model: Any,
                                target: Target<File>,
                                datasource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The save method matches the API level: MediaStore for 29 and
                                // above, the public directory below.
                                val uri: Uri? =
                                    if (BuildUtils.getInstance().is29AndAbove())
                                        saveToMediaStore(activity, resource)
                                    else saveToPublicDirectory(activity, resource)
                                if (ObjectHelper.isNotEmpty(uri)) {
                                    if (attachment != null) {
                                        // Stores the new Uri as localPath and saves the attachment
                                        // on the IO dispatcher, so the next share of the same
                                        // attachment takes the cached branch.
                                        attachment!!.localPath = uri.toString()
                                        CoroutineScope(coroutineContextProvider.io).launch {
                                            val chatDao1 =
                                                TalkDatabase.getInstance().getAttachmentDao()
                                            chatDao1.saveAttachment(attachment!!)
                                        }
                                    }
                                    shareFile(uri)
                                } else {
                                    runOnUi { hideProgress(this@DocumentViewerFragment) }
                                }
                                // Returning true tells Glide the resource was handled here and
                                // keeps it from going to the target.
                                return true
                            }
                        }).submit()
                } else {
                    Snackbar.make(
                        requireActivity().window.decorView.findViewById(android.R.id.content),
                        "Please check your internet connection",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            shareFile(puri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setHasOptionsMenu is deprecated in newer AndroidX; the annotation silences that warning
        // for this call.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        // Arguments are read here, before the menu and view are created, so onCreateOptionsMenu
        // and onViewCreated see the fields already set.
        readArguments()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_document_viewer, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = WebviewLayoutBinding.inflate(inflater, container, false)
        val view = mBinding.root
        return view
    }

    /**
     * When the fragment is shown again after being hidden, it runs the same resume hook as
     * onResume, because onResume is not called for a hide/show change.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onFragmentResumed()
        }
    }

    /**
     * Both menu actions first check the storage permissions and ask for them if needed, then run
     * downloadFromUrl or loadDocument, at once or from the granted callback.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val buildUtils = BuildUtils.getInstance()
        // API 33 and above use the media read permissions; older versions use
        // WRITE_EXTERNAL_STORAGE.
        val permStoragePermission =
            if (buildUtils.is33AndAbove()) arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            ) else arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        if (item.itemId == R.id.action_download) {
            val hasStoragePerm = isPermissionsGranted(activity, permStoragePermission)
            SCLogsManager.getInstance().debugCaller("permission Handler hasStoragePerm $hasStoragePerm")
            if (!hasStoragePerm) {
                SCLogsManager.getInstance().debugCaller("Requesting for android.permission.WRITE_EXTERNAL_STORAGE")
                askCompactPermissions(permStoragePermission, object : PermissionCallback {
                    override fun permissionGranted() {
                        SCLogsManager.getInstance()
                            .infoCaller("android.permission.WRITE_EXTERNAL_STORAGE permission is granted")
                        downloadFromUrl()
                    }

                    override fun permissionDenied() {
                        SCLogsManager.getInstance()
                            .debugCaller("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted")
                    }

                    // When the user has blocked the request for good, only the download action
                    // opens the settings dialog; the share action's handler does nothing.
                    override fun permissionForeverDenied() {
                        showSettingsDialog()
                    }
                })
            } else {
                downloadFromUrl()
            }
        } else if (item.itemId == R.id.action_share) {
            val hasStoragePerm = isPermissionsGranted(activity, permStoragePermission)
            SCLogsManager.getInstance().debugCaller("permission Handler hasStoragePerm $hasStoragePerm")
            if (!hasStoragePerm) {
                SCLogsManager.getInstance().debugCaller("Requesting for android.permission.WRITE_EXTERNAL_STORAGE")
                askCompactPermissions(permStoragePermission, object : PermissionCallback {
                    override fun permissionGranted() {
                        SCLogsManager.getInstance()
                            .infoCaller("android.permission.WRITE_EXTERNAL_STORAGE permission is granted")
                        loadDocument()
                    }

                    override fun permissionDenied() {
                        SCLogsManager.getInstance()
                            .debugCaller("android.permission.WRITE_EXTERNAL_STORAGE Permission Not Granted")
                    }

                    override fun permissionForeverDenied() {}
                })
            } else {
                loadDocument()
            }
        }
        // The result of super is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Passes the document title from the arguments to the base class each time the fragment
        // resumes.
        openHomeWithMessage(title)
        onFragmentResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows progress on the currently displayed fragment, keyed by the url, before the viewer
        // page starts loading.
        url?.let {
            val currentFragment = FragmentUtils.getInstance().getCurrentFragment(activity)
            if (currentFragment != null) {
                currentFragment.showProgress(it)
            }
        }
        // The document url is embedded as the url parameter of the Google Docs viewer; Uri.encode
        // escapes its own ?, & and = so they stay part of that parameter.
        mBinding.webView.loadUrl(
            "https://docs.google.com/gview?embedded=true&url="
                    + Uri.encode(url)
        )
        mBinding.webView.webViewClient =
            object : WebViewClient() {
                // If a finish comes without a start having set loading since the last finish, the
                // page is reloaded; otherwise the progress shown for the load is dismissed. The
                // flag is then cleared for the next round.
                override fun onPageFinished(view: WebView, url: String) {
                    if (!loading) {
                        mBinding.webView.reload()
                    } else {
                        val currentFragment =
                            FragmentUtils.getInstance().getCurrentFragment(activity)
                        if (currentFragment != null) {
                            currentFragment.dismissProgressSafely()
                        }
                    }
                    loading = false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    loading = true
                    // Skipped when the fragment is detached (activity null) or the url is null,
                    // since the current-fragment lookup needs the activity.
                    if (activity != null && url != null) {
                        val currentFragment =
                            FragmentUtils.getInstance().getCurrentFragment(activity)
                        if (currentFragment != null) {
                            currentFragment.showProgress(url)
                        }
                    }
                }
            }
    }

    companion object {
        /**
         * Download-task callback for API 29 and above: opens the downloaded Uri with an
         * ACTION_VIEW intent, or shows a snackbar naming the file when no app can handle it.
         */
        private fun openFileFromUri(
            fragment: DocumentViewerFragment,
            fileName: String,
            pUri: Uri
        ) {
            // The callback can arrive after the fragment is detached; a null context means nothing
            // is opened and no message shown.
            if (fragment.context != null) {
                val newFile = Intent()
                newFile.action = Intent.ACTION_VIEW
                FileUtils.getInstance().openFile(pUri, newFile)
                // resolveActivity is checked first because startActivity would throw
                // ActivityNotFoundException when no app handles the intent.
                if (newFile.resolveActivity(fragment.requireContext().packageManager) != null) {
                    fragment.requireContext().startActivity(newFile)
                } else {
                    Snackbar.make(
                        fragment.requireActivity().window.decorView.findViewById(
                            android.R.id.content
                        ),
                        fragment.requireContext().getString(R.string.no_app_to_open_file, fileName),
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }

        /**
         * Pre-API 29 callback: same as openFileFromUri but for a file path, and its snackbar is
         * anchored to R.id.snackbar_anchor.
         */
        private fun openFileFromPath(
            fragment: DocumentViewerFragment,
            fileName: String,
            filePath: String
        ) {
            if (fragment.context != null) {
                val newFile = Intent()
                newFile.action = Intent.ACTION_VIEW
                FileUtils.getInstance().openFile(File(filePath), newFile)
                if (newFile.resolveActivity(fragment.requireContext().packageManager) != null) {
                    fragment.requireContext().startActivity(newFile)
                } else {
                    val snackbar =
                        Snackbar.make(
                            fragment.requireActivity().window.decorView
                                .findViewById(android.R.id.content),
                            fragment.requireContext().getString(R.string.no_app_to_open_file, fileName),
                            Snackbar.LENGTH_SHORT
                        )
                    snackbar.setAnchorView(R.id.snackbar_anchor)
                    snackbar.show()
                }
            }
        }

        /**
         * Hides the progress bar; it touches the lateinit binding, so it is only valid after
         * onCreateView, and callers from background threads wrap it in runOnUi.
         */
        private fun hideProgress(fragment: DocumentViewerFragment) {
            fragment.mBinding.progressBar.visibility =
                View.GONE
        }
    }
}
