/*
 * Drives the scan stage of an attachment upload for one FileUploaderModel, then sends the final
 * create or edit request. Subclasses implement startUpload, and resumeProcess starts it once.
 * initialize supplies the notification manager, builder and completion listener that the
 * notification methods and removeNotification use. Scan responses set the file and thumbnail
 * states (306, 307, 308) on each ImageFilePaths entry and its attachment and resubmit in-progress
 * keys after a delay. onAllScansChecked then either sends the request or offers a retry, and the
 * shared flags cancelled, isError and completed stop further work once set.
 */
package app.upload2

import android.app.NotificationManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.os.HandlerCompat
import app.config2.AppContext
import com.squareup.otto.Subscribe
import app.events.AttachmentScanResponsesEvent
import app.events.AttachmentScanResultsEvent
import app.events.OnAttachmentScanStatusUpdateEvent
import app.events.SharedComponentHolder
import app.logger.ExcludeField
import app.prefs.AppSettings
import app.res.ResourceIdsL
import chat.ChatRepository
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadManager
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploadTypeFactory
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import postlisting.PostListingProcessor
import scan.api.SignedUrlApi

// File and thumbnail scan states: 0 = none, 306 = in progress, 307 = complete, 308 = failed
@ExcludeGenerated
abstract class UploadHelper constructor(
    val fileUploaderModel: FileUploaderModel,
    @field:ExcludeField
    val notificationId: Int,
    val scope: CoroutineScope,
    val scLogger: SCLogsManager
) {

    /**
     * Stays null until initialize runs; every use is a safe call, so notifications are silently
     * skipped before then.
     */
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Receives every status change through removeNotification; without initialize nobody is told
     * that the helper finished or failed.
     */
    private var completionListener: TranscodeListener? = null

    /**
     * Set only by cancelProcess and never cleared here; showProgressNotification,
     * showErrorNotification and requestCreateOrEditPost check it and then only remove the
     * notification.
     */
    @ExcludeField
    private var cancelled = false

    /**
     * Guards resumeProcess against starting startUpload twice; showErrorNotification sets it back
     * to false so a later resume can start again.
     */
    @ExcludeField
    var running = false

    /**
     * Once true, onAllScansChecked does nothing, so late scan responses cannot trigger a post
     * after a failure.
     */
    @ExcludeField
    var isError = false

    /**
     * Set just before requestCreateOrEditPost so that repeated scan responses after success do not
     * send the request a second time.
     */
    private var completed = false

    @ExcludeField
    var contentText: String? = null

    @ExcludeField
    var extraText: String? = null

    @ExcludeField
    var retryKey: String? = null

    /**
     * Runs on the main looper and holds delayed scan resubmissions, each tagged with its file key
     * as the token so it can be removed by key.
     */
    private val mainHandler: Handler by lazy {
        Handler(
            Looper.getMainLooper()
        )
    }


    /**
     * Called from resumeProcess only while running is false, with running already set to true.
     */
    abstract fun startUpload()

    private fun onHelperError() {
        scLogger.debugCaller("helper is having error")
        isError = true
    }


    /**
     * Entries whose fileState is 0 are skipped; every other file must be 307, and a video whose
     * compression succeeded also needs a 307 thumbnail. Example: image 307 plus video 307 with
     * thumbnail 308 gives false. An empty or null list gives true.
     */
    private fun areAllScanSuccessful(): Boolean {
        var isSuccess = true
        if (ObjectHelper.isNotEmpty(fileUploaderModel.imageFilePathsList)) {
            for (imagePath in fileUploaderModel.imageFilePathsList!!) {
                if (imagePath.fileState != 0) {
                    isSuccess =
                        (isSuccess && imagePath.fileState == 307)
                    if (ObjectHelper.isExactlySame(
                            imagePath.attachment?.attachmentType,
                            "video"
                        ) && imagePath.isCompressSuccess
                    ) {
                        isSuccess =
                            (isSuccess && imagePath.thumbnailFileState == 307)
                    }
                }
            }
        }
        return isSuccess
    }

    /**
     * A file counts as finished at 307 or 308, and 0 is skipped. The video thumbnail check runs
     * whatever the fileState is, so a compressed video with fileState 0 and thumbnail 306 still
     * yields false. An empty or null list gives true.
     */
    private fun areAllScansFinished(): Boolean {
        var isFinished = true
        if (ObjectHelper.isNotEmpty(this.fileUploaderModel.imageFilePathsList)) {
            for (imagePath in this.fileUploaderModel.imageFilePathsList!!) {
                if (imagePath.fileState != 0) {
                    val checkState = isFinished && (imagePath.fileState == 307 || imagePath.fileState == 308)
                    isFinished = checkState
                }
                if (ObjectHelper.isExactlySame(
                        imagePath.attachment?.attachmentType,
                        "video"
                    ) && imagePath.isCompressSuccess
                ) {
                    isFinished =
                        (isFinished && (imagePath.thumbnailFileState == 307 || imagePath.thumbnailFileState == 308))
                }
            }
        }
        return isFinished
    }

    fun checkScanProcess() {
        scLogger.infoCaller("check scan process... isRunning $running")
        checkPendingScans()
    }

    /**
     * Collects the file key of every entry still at 306 and resubmits them in one batch; thumbnail
     * keys are not included here. fileNameBucket must be non-null for those entries, or the !!
     * throws.
     */
    private fun checkPendingScans() {
        if (ObjectHelper.isNotEmpty(this.fileUploaderModel.imageFilePathsList)) {
            val list = ArrayList<String>()
            for (imagePath in this.fileUploaderModel.imageFilePathsList!!) {
                if (imagePath.fileState == 306) {
                    scLogger.debugCaller(imagePath.attachment?.fileName + " scan req was sent. status still in progrees. checking again")
                    // The key rather than the file name is sent, because scan submission works on
                    // bucket keys.
                    list.add(imagePath.fileNameBucket!!)
                }
            }
            if (ObjectHelper.isNotEmpty(list)) {
                deleteFiles(list)
            }
        }
    }

    // Submits the given file key for scanning
    protected fun deleteFile(path: String) {
        SignedUrlApi.getInstance().submitFilesForScan(mutableListOf(path))
    }

    // Submits the given file keys for scanning
    protected fun deleteFiles(fileArray: List<String>) {
        SignedUrlApi.getInstance().submitFilesForScan(fileArray)
    }

    /**
     * The key is also the message token, which lets the SCAN_COMPLETE thumbnail branch drop a
     * resubmission still queued for that key.
     */
    private fun scheduleDelayedDelete(fileKey: String) {
        // Schedule your task/action to be performed after 5 seconds
        HandlerCompat.postDelayed(mainHandler, object : Runnable {
            override fun run() {
                deleteFile(fileKey)

                mainHandler.removeCallbacksAndMessages(this)
            }
        }, fileKey, 5000)
    }

    /**
     * Otto subscriber that only logs; it changes no scan state and does not call
     * onAllScansChecked.
     */
    @Subscribe
    fun onAttachmentScanFailResponse(onAttachmentScanFailResponseEvent: AttachmentScanResultsEvent) {
        scLogger.debugCaller("received: fail ")
    }

    /**
     * Each response is matched twice, first against thumbnail keys and then against file keys,
     * using the first entry that matches in each case. Thumbnail matches only update state and
     * snapshotUrl. File matches also update the saved set of post ids awaiting scan and post a
     * status event. onAllScansChecked runs once after the whole batch, and only when the batch is
     * not empty.
     */
    fun onScanResponse(event: AttachmentScanResponsesEvent) {
        if (!ObjectHelper.isEmpty(event.responses)) {
            for (response in event.responses) {
                scLogger.debugCaller("received: success " + response.status)
                val fileImageList = this.fileUploaderModel.imageFilePathsList
                if (!ObjectHelper.isEmpty(fileImageList)) {
                    if (fileImageList != null) {
                        // firstOrNull means that if two entries share a key, only the first one is
                        // updated.
                        val firstOption =
                            fileImageList.firstOrNull { it.thumbnailFileNameBucket == response.key }

                        // code to double checking scan got through for thumbnail
                        firstOption?.let { imagePath ->
                            when (response.status) {
                                "SCAN_COMPLETE" -> {
                                    imagePath.thumbnailFileState = 307
                                    imagePath.attachment?.thumbnailFileState = 307
                                    // Only the pending resubmissions queued for this thumbnail's key
                                    // are removed.
                                    imagePath.thumbnailFileNameBucket?.let { mainHandler.removeCallbacksAndMessages(it) }
                                }

                                "IN_PROGRESS" -> {
                                    imagePath.thumbnailFileState = 306
                                    imagePath.attachment?.thumbnailFileState = 306
                                    // While still in progress the thumbnail key is resubmitted
                                    // after the delay, so a later response can move it to 307 or
                                    // 308.
                                    scheduleDelayedDelete(imagePath.thumbnailFileNameBucket!!)
                                }

                                "PENDING" -> {
                                    imagePath.thumbnailFileState = 306
                                    imagePath.attachment?.thumbnailFileState = 306
                                    scheduleDelayedDelete(imagePath.thumbnailFileNameBucket!!)
                                }

                                "FAILED" -> {
                                    imagePath.thumbnailFileState = 308
                                    imagePath.attachment?.thumbnailFileState = 308
                                }
                            }
                            // Runs for any status, including ones outside the four handled, so the
                            // URL from the latest response always wins.
                            imagePath.attachment?.snapshotUrl = response.url
                        }
                    }
                    if (fileImageList != null) {
                        val firstOption = fileImageList.firstOrNull { it.fileNameBucket == response.key }
                        firstOption?.let { imagePath ->
                            when (response.status) {
                                "SCAN_COMPLETE" -> {
                                    imagePath.attachment?.fileState = 307
                                    imagePath.fileState = 307
                                    // The post id is dropped from the stored pending-scan set once
                                    // any of its files completes, even if others are still in
                                    // progress.
                                    AppSettings.removeScanPostId(this.fileUploaderModel.uniqueId)
                                }

                                "IN_PROGRESS" -> {
                                    scheduleDelayedDelete(imagePath.fileNameBucket!!)
                                    imagePath.fileState = 306
                                    imagePath.attachment?.fileState = 306
                                    // Records the post id as waiting on a scan; both PENDING and
                                    // IN_PROGRESS do this and resubmit the key.
                                    AppSettings.addScanPostId(this.fileUploaderModel.uniqueId)
                                }

                                "PENDING" -> {
                                    scheduleDelayedDelete(imagePath.fileNameBucket!!)
                                    imagePath.fileState = 306
                                    imagePath.attachment?.fileState = 306
                                    AppSettings.addScanPostId(this.fileUploaderModel.uniqueId)
                                }

                                "FAILED" -> {
                                    imagePath.attachment?.fileState = 308
                                    imagePath.fileState = 308
                                    AppSettings.removeScanPostId(this.fileUploaderModel.uniqueId)
                                }
                            }
                            // The URL is copied before the event is built so that subscribers
                            // receive the value from this response.
                            imagePath.attachment?.attachmentUrl = response.url
                            // The attachment must be non-null here, or the !! throws. A missing
                            // attachmentUrl or snapshotUrl is sent as an empty string. snapshotUrl
                            // is only filled when the thumbnail branch matched this response or an
                            // earlier one.
                            SharedComponentHolder.getComponent()
                                .post(OnAttachmentScanStatusUpdateEvent(
                                    fileUploaderModel.uniqueId, imagePath.attachment!!.id,
                                    imagePath.fileState, imagePath.thumbnailFileState,
                                    imagePath.attachment?.attachmentUrl ?: "",
                                    imagePath.attachment?.snapshotUrl ?: ""))
                        }
                    }
                }
            }

            onAllScansChecked()
        }
    }

    /**
     * Does nothing after an error or after completion. When every scan is finished and all
     * succeeded, it marks the upload completed and sends the request. When all are finished but
     * any failed, it posts a retry prompt with the scan-failed message and calls
     * showErrorNotification, which sets isError and blocks later calls. While scans are still
     * running, it waits for more responses.
     */
    fun onAllScansChecked() {
        if(!isError && !completed) {
            if (areAllScansFinished()) {
                scLogger.debugCaller("all attachment are scanned")
                if (areAllScanSuccessful()) {
                    scLogger.debugCaller("inside areAllAttachmentScannedSuccessfully all attachment are successful")
                    completed = true
                    requestCreateOrEditPost()
                } else {
                    scLogger.debugCaller("inside NOT equal areAllAttachmentScannedSuccessfully there is atleast one attachment whose scan is failed")
                    SharedComponentHolder.getComponent().post(ShowRetryUploadPost(
                        this.fileUploaderModel.uniqueId, true, AppContext.getInstance().getString(
                            ResourceIdsL.scanFailedRetryMessage
                        )))
                    showErrorNotification()
                }
            }
        }
    }

    /**
     * Resubmits the thumbnail key (if present) and then the file key, and marks both as 306 so the
     * finished checks wait for new responses. fileNameBucket must be non-null.
     */
    protected fun resetScanState(imageFilePath: ImageFilePaths) {
        if (ObjectHelper.isNotEmpty(imageFilePath.thumbnailFileNameBucket)) {
            SignedUrlApi.getInstance().submitFilesForScan(mutableListOf(imageFilePath.thumbnailFileNameBucket!!))
            imageFilePath.thumbnailFileState = 306
            imageFilePath.attachment?.thumbnailFileState = 306
        }
        SignedUrlApi.getInstance().submitFilesForScan(mutableListOf(imageFilePath.fileNameBucket!!))
        imageFilePath.fileState = 306
        imageFilePath.attachment?.fileState = 306
    }


    /**
     * If cancelled, it removes the notification and reports to the listener instead of updating.
     * Offline, it returns without changing anything. An empty contentTitle keeps the previous
     * title, while an empty or null contentText clears the text.
     */
    fun showProgressNotification(
        contentTitle: String,
        progress: Int = 0,
        max: Int = 0, contentText: String? = "", indeterminate: Boolean = false
    ) {
        if (this.cancelled) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        if (!NetworkUtils.getInstance().isNetworkConnected()) {
            // without network the notification is left as it is
            return
        }
        notificationBuilder?.setProgress(progress, max, indeterminate)
        if (!ObjectHelper.isEmpty(contentTitle)) {
            notificationBuilder?.setContentTitle(contentTitle)
        }
        if (!ObjectHelper.isEmpty(contentText)) {
            notificationBuilder?.setContentText(contentText)
        } else {
            notificationBuilder?.setContentText(null)
        }
        notificationManager?.notify(notificationId, notificationBuilder?.build())
    }

    /**
     * Always marks the helper as not running and in error, even when cancelled. contentTitle is
     * only logged. With isRetry true, the retry flag passed on is the current connectivity, so
     * offline gives false. With isRetry false, it passes false.
     */
    fun showErrorNotification(
        contentTitle: String = "Some error occurred",
        text: String? = null,
        isRetry: Boolean = true
    ) {
        running = false
        onHelperError()
        scLogger.debugCaller("Failed with message: $contentTitle")
        if (this.cancelled) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        removeNotification(false, if (isRetry) NetworkUtils.getInstance().isNetworkConnected() else isRetry)
    }

    /**
     * Only raises the flag; work already dispatched keeps going until it next checks cancelled.
     */
    fun cancelProcess() {
        scLogger.debugCaller("cancel order received")
        this.cancelled = true
    }

    /**
     * Must be called before notifications or status callbacks can take effect.
     */
    fun initialize(
        manager: NotificationManager,
        builder: NotificationCompat.Builder,
        onHelperComplete: TranscodeListener
    ) {
        this.notificationManager = manager
        this.notificationBuilder = builder
        this.completionListener = onHelperComplete
        scLogger.infoCaller("initialization done")
    }

    fun resumeProcess() {
        scLogger.infoCaller("resuming process... isRunning $running")
        if (!running) {
            running = true
            startUpload()
        }
    }

    /**
     * Read-only view of the cancelled flag for callers outside the class.
     */
    val isCancelled2: Boolean
        get() = cancelled

    /**
     * Cancels the notification and reports notificationId, isDone and isRetry to the listener.
     * This is the single point through which completion, failure and cancellation reach the
     * listener.
     */
    fun removeNotification(isDone: Boolean = false, isRetry: Boolean = true) {
        scLogger.debugCaller("manager: $notificationManager notification id: $notificationId")
        notificationManager?.cancel(notificationId)
        scLogger.debugCaller("i m cancelled $notificationId")
        if (completionListener != null) {
            completionListener!!.onStatusChanged(this.notificationId, isDone, isRetry)
        }
    }

    /**
     * Entries with fileState 0 are ignored; every other entry needs a non-empty signedUrl or
     * isUploaded. An empty or null list gives true.
     */
    protected fun areAllFilesUploaded(): Boolean {
        var isAllSignedReceived = true
        if (ObjectHelper.isNotEmpty(this.fileUploaderModel.imageFilePathsList)) {
            for (imagePath in this.fileUploaderModel.imageFilePathsList!!) {
                if (imagePath.fileState != 0) {
                    isAllSignedReceived =
                        isAllSignedReceived && (ObjectHelper.isNotEmpty(imagePath.signedUrl) || imagePath.isUploaded)
                }
            }
        }
        return isAllSignedReceived
    }

    /**
     * Runs on a new IO scope rather than the constructor's scope. For upload types other than 2
     * and 5, the uniqueId must resolve to a stored post or, failing that, a chat; otherwise no
     * request is sent. Everything after the lookup runs on the main thread.
     */
    fun requestCreateOrEditPost() {
        if (this.cancelled) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        // Types 2 and 5 skip the lookup entirely, so shouldSendRequestOnSocket stays true for
        // them.
        CoroutineScope(Dispatchers.IO).launch {
            var shouldSendRequestOnSocket = true
            var post : Post? = null
            var chat : Chats? = null
            if(fileUploaderModel.fileUploadType != 2 &&
                fileUploaderModel.fileUploadType != 5){
                post = PostListingProcessor.getInstance(
                    TalkDatabase.getInstance(),
                    CoroutineDispatchers.getDispatchers()
                ).getPost(fileUploaderModel.uniqueId)
                if(post == null){
                    chat = ChatRepository.getInstance().getChat(fileUploaderModel.uniqueId)
                }
                if(post == null && chat == null) {
                    shouldSendRequestOnSocket = false
                    scLogger.debugCaller("0setting shouldSendRequestOnSocket as $shouldSendRequestOnSocket")
                }
            }
            withContext(Dispatchers.Main){
                // Repeats the earlier check on the main thread. Offline, it clears every queued
                // upload request; online, it only logs the model.
                if(post == null && chat == null && fileUploaderModel.fileUploadType != 5 &&
                    fileUploaderModel.fileUploadType != 2 ){
                    shouldSendRequestOnSocket = false
                    scLogger.debugCaller("2setting shouldSendRequestOnSocket as $shouldSendRequestOnSocket")
                    if (NetworkUtils.getInstance().isNetworkConnected()){
                        scLogger.infoCaller("failed to upload image - object info $fileUploaderModel")
                    }else{
                        FileUploadUtils.getInstance().clearAllRequest()
                    }
                }


            // The manager drops its reference to this upload whichever branch follows.
            FileUploadManager.getInstance().nullifyReferenceForId(fileUploaderModel.uniqueId)
            scLogger.debugCaller("value of shouldSendRequestOnSocket is $shouldSendRequestOnSocket")
            if (shouldSendRequestOnSocket) {
                // Cancelling is disabled before sending, so the user cannot abort mid-request.
                SharedComponentHolder.getComponent().post(DisableCancelUpload(this@UploadHelper.fileUploaderModel.uniqueId))
                try {
                    scLogger.debugCaller("send create post request")
                    // The notification is removed and the listener told it is done before
                    // sendRequest runs; if sendRequest throws, showErrorNotification reports again
                    // with isDone false.
                    removeNotification(true)

                    FileUploadTypeFactory.getInstance()
                        .getFileUploadType(this@UploadHelper.fileUploaderModel.fileUploadType)
                        .sendRequest(this@UploadHelper.fileUploaderModel)

                } catch (exception: Exception) {
                    scLogger.errorThrowable(exception)
                    this@UploadHelper.showErrorNotification()
                }
            } else {
                scLogger.warnCaller("Few files din't upload due to some error, do retry")
                // Removes only this upload's request, then posts the upload-failed retry prompt
                // and marks the helper as errored.
                FileUploadUtils.getInstance()
                    .removeRequest(this@UploadHelper.fileUploaderModel.uniqueId)
                scLogger.debugCaller("Upload : Pausing upload | Unable to process")
                SharedComponentHolder.getComponent()
                    .post(ShowRetryUploadPost(this@UploadHelper.fileUploaderModel.uniqueId,
                        true, AppContext.getInstance().getString(ResourceIdsL.uploadFailedRetryMessage)))
                showErrorNotification()
            }
            }
        }
    }

    /**
     * Lets subclasses reach the manager given to initialize; null before then.
     */
    protected val getNotificationManagerValue: NotificationManager?
        get() {
            return notificationManager
        }

    companion object {

    }
}
