/*
 * Uploads a model's files in stages chosen by each ImageFilePaths entry's fileState. startUpload
 * walks imageFilePathsList in a coroutine on the inherited scope: it requests signed URLs for
 * entries that lack one, PUTs entries in state 304 to their URL, and calls resetScanState for
 * uploaded entries and those in state 306. Signed URLs come back asynchronously through the shared
 * callback, which fills the matching entry and moves it to 304, then calls startUpload again once
 * areAllFilesUploaded reports true. The base class flag isCancelled2 is checked before each
 * network step and is exposed to the API and multipart code through the callback.
 */
package app.upload2

import app.config2.AppContext
import app.events.FeedIdEvent
import app.events.SharedComponentHolder
import app.res.StringIds
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.AttachmentSignedUrl
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scan.api.SignedUrlApi
import java.io.File
import java.io.IOException

@ExcludeGenerated
class AttachmentUploaderHelper constructor(
    fileUploaderModel: FileUploaderModel,
    notificationId: Int,
    scope: CoroutineScope,
    scLogger: SCLogsManager
) : UploadHelper(fileUploaderModel, notificationId, scope, scLogger) {

    /**
     * One instance is passed to both the signed URL request and the multipart PUT, so errors, URL
     * responses, progress and cancellation checks from both paths arrive here.
     */
    private val callback: AttachmentUrlCallback

    init {
        callback = object : AttachmentUrlCallback {
            override fun onError(code: Int, message: String) {
                Logger.debug("received: error: " + message)
                showErrorNotification(message)
                // Only for error code 11083 does it also post a FeedIdEvent carrying the model's
                // uniqueId; every error shows the notification.
                if (code == 11083) {
                    SharedComponentHolder.getComponent().post(FeedIdEvent(fileUploaderModel.uniqueId))
                }
            }

            override fun onAttachmentSignedUrl(signedUrlResp: AttachmentSignedUrl, reqId: String) {
                Logger.debug("received: reqId: $reqId | url: ${signedUrlResp.signedUrl}")
                val imageFilePathsList = fileUploaderModel.imageFilePathsList
                if (!ObjectHelper.isEmpty(imageFilePathsList)) {
                    // the request id is the file name followed by a separator and a uuid
                    val cleanedFileName = reqId.substring(
                        0, reqId.indexOf(
                            "---...---"
                        )
                    )
                    // Takes the first entry whose file name equals the prefix and which has no
                    // signed URL yet. The emptiness check keeps two same-named files from both
                    // taking one response, and the break gives each response to one entry. For
                    // example, reqId "photo.jpg---...---<uuid>" yields "photo.jpg".
                    for (paths in imageFilePathsList!!) {
                        val file = File(paths.url)
                        if (file.name == cleanedFileName &&
                            ObjectHelper.isEmpty(paths.signedUrl)
                        ) {
                            paths.signedUrl = signedUrlResp.signedUrl
                            paths.fileNameBucket = signedUrlResp.key
                            paths.attachment?.attachmentUrl = signedUrlResp.url
                            paths.attachment?.fileName = signedUrlResp.displayName!!
                            paths.fileState = 304
                            paths.attachment?.fileState = 304
                            break;
                        }
                    }
                }
                // Entries moved to 304 above are uploaded by the startUpload pass this triggers.
                if (areAllFilesUploaded()) {
                    startUpload()
                }
            }

            override fun onProgress(uploadProgressToServer: UploadProgressToServer) {
                showProgressNotification(
                    AppContext.context.getString(StringIds.stateAttachmentUploading),
                    100,
                    uploadProgressToServer.percent
                )
            }

            // Lets the API and upload code poll the helper's cancellation flag while they run.
            override fun isCancelled(): Boolean {
                return isCancelled2
            }
        }
    }

    /**
     * Returns without waiting for the URL; the result reaches the callback's
     * onAttachmentSignedUrl, or onError.
     */
    private fun fetchSignedUrl(paths: ImageFilePaths) {
        if (isCancelled2) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return
        }
        scLogger.infoCaller("Signed url not present, getting signed url")
        // Without a network connection it posts a retry event and stops. The entry keeps its empty
        // signedUrl, so a later startUpload pass requests it again.
        if (!NetworkUtils.getInstance().isNetworkConnected()) {
            scLogger.debugCaller("Attachment : Pausing upload | No Network")
            SharedComponentHolder.getComponent().post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId, true, null
                )
            )
            showErrorNotification("Network disconnected", null, false)
            return
        }
        val file = File(paths.url)
        // The request id is the file name, the separator and a fresh uuid, so the callback can cut
        // the name back out of it.
        SignedUrlApi.getInstance()
            .requestSignedUrlV4(
                file.name,
                file.name + "---...---" + StringUtils.getInstance().uuid,
                callback
            )
        showProgressNotification(
            AppContext.context.getString(StringIds.stateGettingInfo),
            100,
            0,
            null,
            true
        )
    }

    /**
     * Returns true only when multipartPutUtility reports success. A false result kills the
     * connection, and an IOException posts a retry event with the retry message. Neither changes
     * the entry's state, so it stays at 304 for a later pass.
     */
    private fun uploadFileFor(
        paths: ImageFilePaths, totalCount: Int, index: Int
    ): Boolean {
        var isFileUploadSuccess: Boolean
        if (isCancelled2) {
            scLogger.debugCaller("Process cancelled")
            removeNotification()
            return false
        }
        try {
            val multipart = MultipartUtility()
            scLogger.infoCaller("uploading to : " + paths.signedUrl)
            scLogger.infoCaller("uploading file : " + paths.url)
            showProgressNotification(
                AppContext.context.getString(StringIds.stateAttachmentUploading), 100
            )
            isFileUploadSuccess = multipart.multipartPutUtility(
                paths.signedUrl, File(paths.url), fileUploaderModel.uniqueId, totalCount, index,
                callback, paths
            )
            scLogger.infoCaller("isFileUploadSuccess: $isFileUploadSuccess")

            if (!isFileUploadSuccess) {
                scLogger.infoCaller("killing connection on invalid response")
                multipart.killConnectionOnInvalidResponse()
                return isFileUploadSuccess
            } else {
                // Marks the entry and its attachment as uploaded before adding the attachment to
                // the model.
                paths.fileState = 305
                paths.attachment?.fileState = 305
            }

            // A failure while appending is only logged: the entry keeps state 305 and the method
            // still returns true.
            try {
                if (paths.attachment != null) {
                    paths.attachment!!.attachmentType = paths.attachment!!.attachmentType
                    // Creates a list when attachmentList is null, then stores the list back so the
                    // model holds the appended attachment.
                    var list = fileUploaderModel.attachmentList as MutableList<Attachment>?
                    if (list == null) {
                        list = mutableListOf()
                    }
                    list.add(paths.attachment!!)
                    fileUploaderModel.attachmentList = list
                }
            } catch (e1: Exception) {
                scLogger.errorThrowable(e1)
            }
        } catch (e: IOException) {
            scLogger.debugCaller("Upload : Pausing upload | Exception occurred " + e.message)
            SharedComponentHolder.getComponent().post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId, true, AppContext.context.getString(StringIds.uploadRetryMessage)
                )
            )
            scLogger.errorThrowable(e)
            showErrorNotification()
            return false
        }
        return isFileUploadSuccess
    }

    /**
     * Runs the walk inside scope.launch, so it returns at once. State is read per entry, and an
     * entry only moves forward through the callback or uploadFileFor.
     */
    override fun startUpload() {
        scope.launch {
            if (ObjectHelper.isNotEmpty(fileUploaderModel.imageFilePathsList)) {
                val iterator = fileUploaderModel.imageFilePathsList!!.iterator()
                var index = 0
                while (iterator.hasNext()) {
                    // Incremented before use, so the first entry is passed to uploadFileFor as
                    // index 1, with the list size as totalCount.
                    index++
                    val paths = iterator.next()
                    when (paths.fileState) {
                        303 -> {
                            scLogger.debugCaller(paths.attachment?.fileName + " is not having signed url")
                            // get signed url
                            val listImageFilePath = fileUploaderModel.imageFilePathsList!!
                            // Scans the whole list, not just the current entry, so one 303 entry
                            // starts URL requests for every unsigned entry whose state is not 0.
                            for (model in listImageFilePath) {
                                val isSignedUrlEmpty = ObjectHelper.isEmpty(model.signedUrl)
                                if (isSignedUrlEmpty && model.fileState != 0) {
                                    // Entries flagged isUploaded get no URL request: each is set
                                    // to 307 and triggers onAllScansChecked.
                                    if (model.isUploaded) {
                                        scLogger.debugCaller(
                                            paths.attachment?.fileName + " is a gif type image. " +
                                                    "No need to upload the Gif for Scan."
                                        )
                                        model.fileState = 307
                                        model.attachment?.fileState = 307
                                        onAllScansChecked()
                                    } else {
                                        fetchSignedUrl(model)
                                    }
                                }
                            }
                            // Stops the walk after the first 303 entry. For example, in [A 303, B
                            // 303, C 304], A's branch requests URLs for A and B, and C waits for a
                            // later pass such as the one the callback starts.
                            break
                        }

                        304 -> {
                            scLogger.debugCaller(paths.attachment?.fileName + " is not uploaded")
                            // upload the file to its signed url
                            if (uploadFileFor(paths, fileUploaderModel.imageFilePathsList!!.size, index)) {
                                scLogger.debugCaller(paths.attachment?.fileName + " is uploaded")
                                resetScanState(paths)
                            }
                        }

                        // Entries already in state 306 need no upload and go straight to
                        // resetScanState.
                        306 -> {
                            scLogger.debugCaller(paths.attachment?.fileName + " scan req sent")
                            resetScanState(paths)
                        }

                        else -> {
                            // Any other state, including 305 and 307, is only logged and skipped
                            // on this pass.
                            scLogger.debugCaller(paths.attachment?.fileName + " invalid")
                        }
                    }
                }
            }
        }
    }
}
