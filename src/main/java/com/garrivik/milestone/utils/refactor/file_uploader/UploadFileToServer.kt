/*
 * Uploads or deletes the files listed in one FileUploaderModel, choosing the path by
 * fileUploadType. Type 3 uploads each file to its own upload URL with a bearer token. Type 4
 * deletes each file. Every other type posts a multipart form, then sends a create request through
 * FileUploadTypeFactory once all files and attachments are ready. The constructor registers the
 * instance on an Otto bus and starts init() in the background. While it stays registered, socket
 * events pause uploads (ShowRetryUploadPost with true) or resume them (with false, re-running
 * init()). Per-file progress lives in the ImageFilePaths flags, so a re-run skips finished files.
 */
package com.garrivik.milestone.utils.refactor.file_uploader

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import chat.ChatRepository
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.response.FileUploadResponseModel
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploadTypeFactory
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import app.events.EmptyMarkerEventFour
import app.events.SharedComponentHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ResponseUtils
import postlisting.PostListingProcessor
import app.prefs.AppSettings
import app.socket.SocketStateEvent
import java.io.File
import java.io.IOException

/**
 * Each instance serves one FileUploaderModel, and its uniqueId keys the offline request, the
 * upload request bookkeeping and every bus event posted here.
 */
class UploadFileToServer(var fileUploaderModel: FileUploaderModel) {
    /**
     * Stays null until the first socket event. Any state other than 1 sets it to NOT_CONNECTED; it
     * becomes CONNECTED only when a reconnect re-runs init().
     */
    private var prevSocketStatus: String? = null
    /**
     * Refreshed for each file in uploadPendingFiles for types other than 2, and kept between files
     * and runs.
     */
    private var post: Post? = null
    private var original_post: Post? = null
    /**
     * Assigned only when post is null, so it can still hold the chat found for an earlier file or
     * run.
     */
    private var chat: Chats? = null

    /**
     * Registration comes before the background run, so socket events raised during the first
     * upload already reach this instance.
     */
    init {
        registerBusEvent()
        runOnBackground { this.init() }
    }

    /**
     * Types 3 and 4 run to completion on the calling thread. Every other type launches a coroutine
     * and returns at once, so a re-run from a bus event starts a new coroutine whether or not an
     * earlier one is still working.
     */
    fun init() {
        Logger.debugCaller("fileUploaderModel: $fileUploaderModel")
        when (fileUploaderModel.fileUploadType) {
            3 -> uploadPendingZendeskFiles()
            4 -> deleteZendeskFiles()
            else -> {
                SCLogsManager.getInstance()
                    .infoCaller("non-video contents only")
                // A new CoroutineScope is made on each call, and nothing here keeps or cancels it.
                CoroutineScope(Dispatchers.IO).launch { uploadPendingFiles() }
            }
        }
    }

    /**
     * Skips files flagged isDeleted. An IOException on one file is logged and the loop goes on to
     * the next. The request and the offline entry are removed after each successful delete, all
     * under the same uniqueId.
     */
    private fun deleteZendeskFiles() {
        Logger.debugCaller("deleteZendeskFiles")
        // The getter creates a new MultipartUtility on each access, so one instance is held for
        // the whole loop.
        val multipart = multipartUtility
        val token = "Bearer $appToken"
        val list = fileUploaderModel.imageFilePathsList
        if (!list.isNullOrEmpty()) {
            val size: Int = list.size
            for (i in 0 until size) {
                val imageFilePaths: ImageFilePaths = list[i]
                if (imageFilePaths.isDeleted) continue
                var isFileDeleteSuccess = false
                try {
                    isFileDeleteSuccess = performMulpartDelete(multipart, imageFilePaths, token)
                    if (isFileDeleteSuccess) {
                        FileUploadUtils.getInstance()
                            .removeRequest(fileUploaderModel.uniqueId)
                        CoroutineDispatchers.instance.deleteOfflineRequest(fileUploaderModel.uniqueId)
                        Logger.debugCaller(imageFilePaths.url + " isFileDeleteSuccess: " + isFileDeleteSuccess)
                        SCLogsManager.getInstance()
                            .infoCaller(imageFilePaths.url + " isFileDeleteSuccess: " + isFileDeleteSuccess)
                    }
                } catch (e: IOException) {
                    SCLogsManager.getInstance()
                        .errorCaller(imageFilePaths.url + " isFileDeleteSuccess: errored" + e.message)
                    Logger.errorCaller(imageFilePaths.url + " isFileDeleteSuccess: errored" + e.message)
                }
            }
        }
        // Unregisters even when some deletions failed, so later socket events no longer reach this
        // instance.
        unRegisterBusEvent()
    }

    private fun registerBusEvent() {
        try {
            // Called from the init block for every new instance.
            busProvider.register(this)
            Logger.debugCaller("register bus success")
        } catch (e: Exception) {
            Logger.debugCaller("register bus failed")
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Otto's unregister throws IllegalArgumentException for an object that is not registered. That
     * can happen here, because the type 3 path may unregister once per failed file and again at
     * its end. The throw is only logged.
     */
    private fun unRegisterBusEvent() {
        try {
            busProvider.unregister(this)
            Logger.debugCaller("unregister bus success")
        } catch (e: Exception) {
            Logger.debugCaller("unregister bus failed")
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Returns the file's isUploaded flag after the attempt. size is the total file count and num
     * is the 1-based position, both passed on for progress. On failure the connection is killed,
     * the instance leaves the bus and a pause is posted. An exception leaves the flag false,
     * because the caller only passes files not yet uploaded.
     */
    private fun uploadFileToZendesk(
        imageFilePaths: ImageFilePaths,
        size: Int,
        num: Int
    ): Boolean {
        return try {
            val multipart = multipartUtility
            SCLogsManager.getInstance()
                .infoCaller("uploading to : " + imageFilePaths.uploadUrl)
            SCLogsManager.getInstance()
                .infoCaller("uploading file : " + imageFilePaths.url)
            val isFileUploadSuccess = performMultipartPostUtilitywithAuthorisation(
                multipart,
                imageFilePaths,
                size,
                num,
                "Bearer $appToken"
            )
            SCLogsManager.getInstance()
                .infoCaller("isFileUploadSuccess: $isFileUploadSuccess")
            if (isFileUploadSuccess) {
                imageFilePaths.isUploaded = true
                CoroutineDispatchers.instance.deleteOfflineRequest(fileUploaderModel.uniqueId)
            } else {
                SCLogsManager.getInstance()
                    .infoCaller("killing connection on invalid response")
                imageFilePaths.isUploaded = false
                multipart.killConnectionOnInvalidResponse()
                // After this, socket reconnects no longer resume this upload, but the caller's
                // loop still tries the remaining files.
                unRegisterBusEvent()
            }

            //pause upload
            if (!imageFilePaths.isUploaded) {
                SCLogsManager.getInstance()
                    .debugCaller("UploadFileToServer : Pausing upload | Some error")
                busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
            }
            imageFilePaths.isUploaded
        } catch (e: Exception) {
            Logger.errorThrowable(e)
            SCLogsManager.getInstance().errorThrowable(e)

            //pause upload
            if (!imageFilePaths.isUploaded) {
                SCLogsManager.getInstance()
                    .debugCaller("UploadFileToServer : Pausing upload | Some error")
                busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
            }
            imageFilePaths.isUploaded
        }
    }

    /**
     * With a null or empty list it returns at once and stays registered on the bus. size counts
     * the whole list, including files already uploaded, so num keeps each file's position: the
     * third of five files is sent as num 3, size 5.
     */
    private fun uploadPendingZendeskFiles() {
        Logger.debugCaller("uploadPendingZendeskFiles")
        val list = fileUploaderModel.imageFilePathsList
        if (!ObjectHelper.isNotEmpty(list)) {
            return
        }
        val size = list!!.size
        for (i in 0 until size) {
            val imageFilePaths: ImageFilePaths = list[i]
            if (imageFilePaths.isUploaded) continue
            // A failure does not stop the loop; later files are still attempted.
            val isFileUploadSuccess: Boolean = uploadFileToZendesk(imageFilePaths, size, i + 1)
            if (isFileUploadSuccess) {
                FileUploadUtils.getInstance()
                    .removeRequest(fileUploaderModel.uniqueId)
                CoroutineDispatchers.instance.deleteOfflineRequest(fileUploaderModel.uniqueId)
                SCLogsManager.getInstance()
                    .infoCaller(imageFilePaths.url + " isFileUploadSuccess: " + isFileUploadSuccess)
            }
        }
        unRegisterBusEvent()
    }

    /**
     * Otto delivers this to every registered instance, so each one re-runs init() on a background
     * thread.
     */
    @Subscribe
    fun onInitFired(event: EmptyMarkerEventFour?) {
        GarriVikBackgroundThread.runHeavyWeightTask(Runnable { this.init() })
    }

    /**
     * State 1 is handled as connected and 8 as disconnected. Any other state only records
     * NOT_CONNECTED and posts nothing.
     */
    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketStateEvent) {
        println(socketConnectionEvent.state)
        when (socketConnectionEvent.state) {
            // socket connected
            1 -> {
                Logger.debugCaller("on connected $prevSocketStatus")
                SCLogsManager.getInstance()
                    .debugCaller("UploadFileToServer : Resuming upload | Socket connected")
                // The resume event is posted on every connect, even when no disconnect came before
                // it.
                val output = ShowRetryUploadPost(fileUploaderModel.uniqueId, false, null)
                busProvider.post(output)
                // init() is re-run only if a disconnect was recorded first. prevSocketStatus
                // starts as null, so a connect event that follows no disconnect does not start a
                // second run. The flag becomes CONNECTED before init() runs, under a lock on this object.
                runOnBackground(Runnable {
                    synchronized(this) {
                        if (ObjectHelper.isSame(prevSocketStatus, NOT_CONNECTED)) {
                            prevSocketStatus = CONNECTED
                            init()
                        }
                    }
                })
            }
            // socket disconnected: pause upload
            8 -> {
                // Recording the disconnect lets the next connect event re-run init().
                prevSocketStatus = NOT_CONNECTED
                SCLogsManager.getInstance()
                    .debugCaller("UploadFileToServer : Pausing upload | Socket disconnected")
                val output =
                    ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null)
                busProvider.post(output)
            }
            else -> prevSocketStatus = NOT_CONNECTED
        }
    }

    /**
     * Looked up from SharedComponentHolder on every access rather than stored.
     */
    val busProvider: Bus
        get() = SharedComponentHolder.getComponent()

    /**
     * Sends the file's deleteUrl and serverResponseData with the auth header. An IOException
     * propagates to the catch in deleteZendeskFiles.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    fun performMulpartDelete(
        multipart: MultipartUtility,
        imageFilePaths: ImageFilePaths,
        header: String
    ): Boolean {
        return multipart.multipartDeleteUtility(
            imageFilePaths.deleteUrl,
            imageFilePaths.serverResponseData,
            header,
            fileUploaderModel.uniqueId
        )
    }

    /**
     * The url is opened as a local File, and the upload goes to uploadUrl under the file's
     * uploadKey, with the count and position passed on.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    fun performMultipartPostUtilitywithAuthorisation(
        multipart: MultipartUtility,
        imageFilePaths: ImageFilePaths,
        size: Int,
        num: Int,
        header: String
    ): Boolean {
        return multipart.multipartPostUtilitywithAuthorisation(
            imageFilePaths.uploadUrl,
            File(imageFilePaths.url!!),
            fileUploaderModel.uniqueId,
            size,
            num,
            header,
            imageFilePaths.uploadKey,
            imageFilePaths
        )
    }

    /**
     * Serializes the whole model to JSON into the stored offline request, so the isUploaded flags,
     * the replaced urls and the attachment list are kept. With no stored request it only logs. It
     * runs after each successful file in uploadPendingFiles.
     */
    @ExcludeGenerated
    suspend fun saveOfflineRequest() {
        val id = fileUploaderModel.uniqueId
        val offlineRequest = CoroutineDispatchers.instance.getOfflineRequest(id)
        if (offlineRequest != null) {
            offlineRequest.request = ResponseUtils.getInstance().toJson(fileUploaderModel)
            CoroutineDispatchers.instance.updateOfflineRequest(offlineRequest)
        } else {
            SCLogsManager.getInstance()
                .debugCaller("Offline request does not exists for id $id")
        }
    }

    /**
     * Read from AppSettings on each access.
     */
    val appToken: String?
        @ExcludeGenerated
        get() = AppSettings.getAppToken()

    /**
     * Returns a new instance on every access. Callers keep it in a local so that the connection
     * setup, the form fields and the file part all go through one object.
     */
    val multipartUtility: MultipartUtility
        @ExcludeGenerated
        get() = MultipartUtility()

    /**
     * Success needs HTTP 200 and a parsed response with success set and a non-null attachment. The
     * attachment then gets the file's type, height, width and attachmentType and is appended to
     * the model. Only IOException is caught here; other exceptions reach the caller.
     */
    @ExcludeGenerated
    fun uploadFileToServer(
        imageFilePaths: ImageFilePaths,
        size: Int,
        num: Int
    ): Boolean {
        SCLogsManager.getInstance().debugCaller("Uploading " + imageFilePaths.url)
        val file = File(imageFilePaths.url!!)
        val instance = FileUploadUtils.getInstance()
        val multipart = multipartUtility
        try {
            // Targets the configured upload_url setting, or a fixed default when it is unset.
            multipart.multipartPostUtility(
                AppSettings.getString("upload_url", "https://uploads.example/v2/upload"),
                "UTF-8"
            )
            // Images are sent with compress "false" and videos with "true". A file that is neither
            // gets no compress field.
            if (FileUtils.instance.isValidImageFile(imageFilePaths.url)) {
                multipart.addFormField("compress", "false")
            } else if (FileUtils.instance.isValidVideoFile(imageFilePaths.url)) {
                multipart.addFormField("compress", "true")
            }

            // Add User ID and Channel ID
            val channelId = CyroToUtilsMemoryCache.getInstance().spotId
            multipart.addFormField("userId", UserRepository.getInstance().userId)
            multipart.addFormField("channelId", channelId)
            multipart.addFilePart(
                "fileUpload",
                file,
                fileUploaderModel.uniqueId,
                size,
                num,
                null,
                imageFilePaths
            )
            val insertIdListModel: FileUploadResponseModel
            if (multipart.uploadResponseCode == 200) {
                val responseFromServer = multipart.responseMessage
                insertIdListModel = instance.getFileUploadModelFromResponse(responseFromServer)
                if (ObjectHelper.isNotEmpty(insertIdListModel) && insertIdListModel.success &&
                    insertIdListModel.attachment != null
                ) {
                    val attachment: Attachment? = insertIdListModel.attachment
                    if (attachment != null) {
                        attachment.uploadFileType = imageFilePaths.uploadFileType
                        SCLogsManager.getInstance()
                            .infoObject("Attachment uploaded", attachment)
                        // Uses the model's existing list, or a new ArrayList when it has none, and
                        // stores the list back on the model.
                        val attachmentList = fileUploaderModel.attachmentList as MutableList<Attachment>?
                            ?: ArrayList()
                        attachment.setHeight(imageFilePaths.height ?: "")
                        attachment.setWidth(imageFilePaths.width ?: "")
                        attachment.attachmentType = imageFilePaths.attachment?.attachmentType ?: ""
                        attachmentList.add(attachment)
                        fileUploaderModel.attachmentList = attachmentList
                        // From here the file's url is the server attachment URL, and
                        // saveOfflineRequest persists it.
                        imageFilePaths.url = attachment.attachmentUrl
                        // This method sets file state 303. The create request later waits for
                        // every attachment to reach 307.
                        imageFilePaths.fileState = 303
                        imageFilePaths.attachment = attachment
                        return true
                    }
                } else {
                    SCLogsManager.getInstance()
                        .infoCaller("Image upload is success but attachment is null. responseFromServer $responseFromServer")
                }
            } else {
                // Any status other than 200 kills the connection and returns false.
                multipart.killConnectionOnInvalidResponse()
            }
        } catch (e: IOException) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
        return false
    }

    /**
     * Returns early, and unregisters, when the list is null or empty. Types other than 2 also need
     * the post or chat for uniqueId to exist in the database, and a missing one ends the loop as a
     * failure. After each successful file the model is persisted. The final step either sends the
     * create request or posts a pause.
     */
    @ExcludeGenerated
    suspend fun uploadPendingFiles() {
        Logger.debugCaller("uploadPendingFiles")
        val list = fileUploaderModel.imageFilePathsList
        if (list == null || list.isEmpty()) {
            unRegisterBusEvent()
            return
        }
        var isFilesUploaded = true
        val size = list.size
        for (i in 0..<size) {
            val imageFilePaths = list[i]
            if (imageFilePaths.isUploaded) {
                continue
            }
            val isFileUploadSuccess = uploadFileToServer(imageFilePaths, size, i + 1)
            SCLogsManager.getInstance()
                .infoCaller("isFileUploadSuccess: $isFileUploadSuccess")

            if (fileUploaderModel.fileUploadType != 2) {
                val uniqueId: String = fileUploaderModel.uniqueId
                post = PostListingProcessor.getInstance(
                    TalkDatabase.getDatabase(),
                    CoroutineDispatchers.instance
                ).getPost(uniqueId)
                original_post =
                    PostListingProcessor.getInstance(TalkDatabase.getDatabase(), CoroutineDispatchers.instance)
                        .getCachedPost(uniqueId)
                // If post.id has no offline request, even after a second lookup, the loop stops
                // and the run counts as failed.
                if (original_post != null && post != null) {
                    var offlineRequest: OfflineRequest? =
                        CoroutineDispatchers.instance
                            .getOfflineRequest(post!!.id)
                    if (offlineRequest == null) {
                        offlineRequest = CoroutineDispatchers.instance.getOfflineRequest(post!!.id)
                        if (offlineRequest == null) {
                            isFilesUploaded = false
                            break
                        }
                    }
                }
                if (post == null) {
                    chat =
                        ChatRepository.getInstance().getChatFromDb(uniqueId)
                }
            }
            // For example, a type 1 model with neither a post nor a chat in the database breaks
            // here. The run then removes the request and posts a pause.
            if (fileUploaderModel.fileUploadType != 2 && post == null && chat == null) {
                isFilesUploaded = false
                break
            }
            // Because && binds tighter than ||, this branch is taken when the upload failed, or
            // when both post and chat are null for a type other than 2.
            if (!isFileUploadSuccess || post == null && chat == null && fileUploaderModel.fileUploadType != 2) {
                // With no network, all requests are cleared and the method returns. That skips
                // nullifyReferenceForId, the pause event and unregistration, so a later reconnect
                // event can still re-run init().
                if (!NetworkUtils.instance.isNetworkConnected()) {
                    FileUploadUtils.getInstance().clearAllRequest()
                    return
                }
                SCLogsManager.getInstance()
                    .infoCaller("failed to upload image - object info \$fileUploaderModel")
                // A failed file does not stop the loop; the remaining files are still attempted.
                isFilesUploaded = false
            } else {
                imageFilePaths.isUploaded = true
                saveOfflineRequest()
            }
        }
        // Runs whether or not every file uploaded.
        FileUploadManager.getInstance()
            .nullifyReferenceForId(fileUploaderModel.uniqueId)
        if (isFilesUploaded) {
            busProvider.post(DisableCancelUpload(fileUploaderModel.uniqueId))
            try {
                // the create request is sent only when every attachment is in file state 307
                var allAttachmentReady = true
                // all() stops at the first attachment not in state 307. States [307, 303] clear
                // the flag at index 1, and no request is sent. An empty list makes all() true over
                // the empty range, so the request is sent.
                if (
                    ObjectHelper.getSize(fileUploaderModel.attachmentList)
                    .let { listSize ->
                        (0 until listSize).all {
                            if (fileUploaderModel.attachmentList!![it].fileState != 307) {
                                allAttachmentReady = false
                            }
                            allAttachmentReady
                        }
                    }
                ) {
                    SCLogsManager.getInstance()
                        .infoCaller("Creating post create request for post type: ${fileUploaderModel.fileUploadType}")
                    val fileUploadType =
                        FileUploadTypeFactory.getInstance().getFileUploadType(
                            fileUploaderModel.fileUploadType
                        )
                    // The handler for this upload type builds and sends the create request.
                    fileUploadType.sendRequest(fileUploaderModel)
                } else {
                    SCLogsManager.getInstance()
                        .infoCaller("File state all scan not complete, not sending post create")
                }
            } catch (e: Exception) {
                // A failure in the factory or in sendRequest is only logged, and unregistration
                // below still runs.
                SCLogsManager.getInstance().errorThrowable(e)
            }
        } else {
            SCLogsManager.getInstance()
                .warnCaller("Few files din't upload due to some error, do retry")
            // Removes the request, then posts a pause so the upload can be retried.
            FileUploadUtils.getInstance()
                .removeRequest(fileUploaderModel.uniqueId)

            //pause upload
            SCLogsManager.getInstance()
                .debugCaller("UploadFileToServer : Pausing upload | Some error")
            busProvider.post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId,
                    true,
                    null
                )
            )
        }
        // Runs on both outcomes. Only the empty-list and no-network returns skip it.
        unRegisterBusEvent()
    }

    /**
     * Both init() calls made in this class run as heavyweight tasks through this method or
     * GarriVikBackgroundThread directly.
     */
    private fun runOnBackground(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

    /**
     * Values for prevSocketStatus. They are only compared through ObjectHelper.isSame when a
     * connect event arrives.
     */
    companion object {
        private const val CONNECTED = "CONNECTED"
        private const val NOT_CONNECTED = "NOT_CONNECTED"
    }
}
