/*
 * Runs queued attachment uploads for posts and chats as an unbound started service, keeping one
 * upload helper per request in an ordered list. A start intent builds a progress notification,
 * records the request in the offline store and creates either a video helper or an attachment
 * helper. Resume, scan-check and stop intents find a helper by the request's unique id, then
 * either move it to the front of the list or end it. Helper status callbacks, the cancel broadcast
 * and the stop intent all go through stopOrPauseUpload. That method drops completed or
 * user-cancelled helpers, resumes the next helper not in error, and stops the service once the
 * list is empty. Event-bus subscribers pass connectivity loss and scan results on to the helpers.
 */
package com.garrivik.milestone.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.squareup.otto.Subscribe
import app.socket.SocketStateEvent
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.OfflineRequestStore
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import res.R
import app.network.ResponseUtils
import app.events.AttachmentScanResponsesEvent
import app.events.PostIdEvent
import app.events.SharedComponentHolder
import app.upload2.AttachmentUploaderHelper
import app.upload2.TranscodeListener
import app.upload2.UploadHelper
import app.upload2.VideoUploadHelper
import app.posts.PostRepository
import postlisting.PostListingProcessor
import postlisting.GroupPostListingProcessor
import app.feed5.PostService
import chat.ChatRepository
import app.auth.token.CounterHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class UploadAttachmentService : Service() {

    /**
     * Assigned in onCreate and later handed to each VideoUploadHelper; it must not be read before
     * onCreate runs.
     */
    private lateinit var mContext: Context

    /**
     * A SupervisorJob lets one helper's failed coroutine end without cancelling the other helpers'
     * coroutines. onDestroy cancels it, which also cancels everything launched in scope.
     */
    private val job = SupervisorJob()
    /**
     * Passed to every helper as its coroutine scope, so helper work runs on the IO dispatcher. The
     * one-off CoroutineScope(Dispatchers.IO) launches further down are separate and are not
     * cancelled with this job.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Order matters: resume and scan-check move the chosen helper to index 0, and the start and
     * process-next loops pick the first eligible entry. CopyOnWriteArrayList iterates over a
     * snapshot, so the loops below can remove entries without a ConcurrentModificationException.
     */
    private val uploadHelpers: MutableList<UploadHelper?> = CopyOnWriteArrayList()
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private var stopReceiver: BroadcastReceiver? = null
    /**
     * Every helper shares this one listener. It reports finished or cancelled work back to the
     * service by notification id.
     */
    private val progressListener: TranscodeListener = object : TranscodeListener {
        override fun onStatusChanged(
            notificationId: Int,
            videoUploadSuccessful: Boolean,
            videoUploadCancelled: Boolean
        ) {
            // Passes uploadCancelled as false, so this path never runs handleUploadCancel.
            // videoUploadCancelled becomes processNext. For example, a successful upload (true,
            // false) removes the helper but does not resume the next one, while (false, true)
            // keeps the helper, posts the retry event and resumes the next helper not in error.
            stopOrPauseUpload(
                notificationId,
                false,
                videoUploadSuccessful,
                videoUploadCancelled
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Subscribes before anything else so the @Subscribe handlers below receive bus events for
        // the service's whole lifetime.
        registerEventBus()
        mContext = this

        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        stopReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Falls back to 0 when the extra is missing; stopOrPauseUpload then matches no
                // helper unless one was created with id 0.
                val notificationId =
                    intent.getIntExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, 0)
                SCLogsManager.getSCLogger().debugCaller("notification id: $notificationId")
                // Treated as a user cancel: the helper is cancelled and removed, and the next
                // upload is resumed.
                stopOrPauseUpload(notificationId, true, false, true)
            }
        }
        SCLogsManager.getSCLogger().debugCaller("onCreate: registering receiver")
        // A local broadcast, so only senders inside this app's process reach the receiver.
        localBroadcastManager.registerReceiver(
            stopReceiver!!,
            IntentFilter("com.ukg.talk.upload.service")
        )
    }

    override fun onDestroy() {
        // Unregisters from the bus first, so no network, socket or scan event reaches the helpers
        // during teardown.
        unregisterEventBus()
        super.onDestroy()
        // Stops helper coroutines that run in scope. Uploads are not resumed later unless a new
        // start intent recreates their helpers.
        job.cancel()
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        stopReceiver?.run {
            SCLogsManager.getSCLogger().debugCaller("onDestroy:  unregistering receiver")
            localBroadcastManager.unregisterReceiver(this)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SCLogsManager.getSCLogger().debugCaller("intent: $intent : flags : $flags : startId : $startId")
        // A sticky service restarted after its process was killed gets a null intent. There is
        // nothing to start, so it stays alive and waits.
        if (intent == null) return START_STICKY
        if (!ObjectHelper.isEmpty(intent.action)) {
            SCLogsManager.getSCLogger().debugCaller("action: ${intent.action}")
            when (intent.action) {
                "action_start_upload" -> {
                    startUpload(intent)
                }
                "action_resume_upload" -> {
                    // The extra is named after a post id but is compared with the helper's
                    // FileUploaderModel.uniqueId, which is the same key the offline store uses.
                    val uniqueId = intent.getStringExtra("com.ukg.talk.extra_post_id")
                    if (!ObjectHelper.isEmpty(uploadHelpers)) {
                        SCLogsManager.getSCLogger()
                            .debugCaller("Active upload helpers: ${uploadHelpers.size}")
                        for (i in 0 until uploadHelpers.size) {
                            val helper: UploadHelper? = uploadHelpers[i]
                            if (ObjectHelper.isExactlySame(helper!!.fileUploaderModel.uniqueId, uniqueId)) {
                                // Removing the helper and reinserting it at index 0 with isError
                                // cleared makes it the first candidate that the later "first
                                // helper not in error" loops will pick.
                                uploadHelpers.remove(helper)
                                helper.isError = false
                                uploadHelpers.add(0, helper)
                                // Resumes only this helper. Other helpers keep their state and
                                // their place in the list.
                                resumeUpload(helper)
                                break
                            }
                        }
                    }
                }
                "action_check_scan_upload" -> {
                    val uniqueId = intent.getStringExtra("com.ukg.talk.extra_post_id")
                    if (!ObjectHelper.isEmpty(uploadHelpers)) {
                        SCLogsManager.getSCLogger()
                            .debugCaller("Active upload helpers with in progress scan: ${uploadHelpers.size}")
                        for (i in 0 until uploadHelpers.size) {
                            val helper: UploadHelper? = uploadHelpers[i]
                            if (ObjectHelper.isExactlySame(helper!!.fileUploaderModel.uniqueId, uniqueId)) {
                                // Same move-to-front as in the resume branch, but this one
                                // continues the attachment scan check rather than the upload
                                // itself.
                                uploadHelpers.remove(helper)
                                helper.isError = false
                                uploadHelpers.add(0, helper)
                                resumeScanUpload(helper)
                                break
                            }
                        }
                    }
                }
                "action_stop_upload" -> {
                    val uniqueId = intent.getStringExtra("com.ukg.talk.extra_post_id")
                    // The size is read once. This is safe here because the loop breaks straight
                    // after the only call that can shrink the list.
                    val numUploadHelpers = uploadHelpers.size
                    SCLogsManager.getSCLogger()
                        .debugCaller("Active upload helpers: $numUploadHelpers")
                    var uploadHelperPresent = false
                    for (i in 0 until numUploadHelpers) {
                        val helper: UploadHelper? = uploadHelpers[i]
                        if (ObjectHelper.isExactlySame(helper!!.fileUploaderModel.uniqueId, uniqueId)) {
                            // Stops by notification id, so the same cancel path runs as for the
                            // notification's cancel action: cancel, remove, resume the next
                            // helper.
                            stopOrPauseUpload(helper.notificationId, true, false, true)
                            uploadHelperPresent = true
                            break
                        }
                    }
                    // When no helper carries this uniqueId and none is active, the service stops itself.
                    if (!uploadHelperPresent && ObjectHelper.isEmpty(uploadHelpers)) {
                        stopSelf()
                    }
                }
                else -> {
                }
            }
        }

        return START_STICKY
    }

    @Subscribe
    fun onNetworkStatus(networkConnectionEvent: CounterHolder) {
        Logger.error(
            "NETWORK", "network status" + networkConnectionEvent.count
        )
        if (networkConnectionEvent.count == 0 && !ObjectHelper.isEmpty(uploadHelpers)) {
            // Only signals the UI and the notification. The helpers are not removed, and their
            // isError and running flags are not changed here.
            for (helper in uploadHelpers) {
                SCLogsManager.getSCLogger().debugCaller("Video : Pausing upload | No Network")
                SharedComponentHolder.getComponent()
                    .post(ShowRetryUploadPost(helper!!.fileUploaderModel.uniqueId, true, null))
                helper.showErrorNotification("Network disconnected", null, false)
            }
        }
    }

    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketStateEvent) {
        //pause the uploads unless the socket is in state 1, 4 or 7
        if (socketConnectionEvent.state != 1 &&
            socketConnectionEvent.state != 4 &&
            socketConnectionEvent.state != 7 &&
            !ObjectHelper.isEmpty(uploadHelpers)
        ) {
            // Same handling as onNetworkStatus: every helper gets the retry signal and an error
            // notification, and none is stopped here.
            for (helper in uploadHelpers) {
                SCLogsManager.getSCLogger().debugCaller("Video : Pausing upload | No Network")
                SharedComponentHolder.getComponent()
                    .post(ShowRetryUploadPost(helper!!.fileUploaderModel.uniqueId, true, null))
                helper.showErrorNotification("Network disconnected", null, false)
            }
        }
    }

    /**
     * Binding is not supported; clients drive the service only through start intents, the local
     * cancel broadcast and bus events.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Reads the upload request from the intent, shows the progress notification,
     * stores the request offline and starts the matching upload helper
     *
     * @param intent the start intent carrying the upload request
     */
    private fun startUpload(intent: Intent) {
        // Every upload shares this channel id, and it is also used as the notification title in
        // createProgressNotification.
        val notificationChannelId: String =
            BaseApplication.getNotificationPackage() + ".upload"
        // The millisecond clock truncated to 32 bits. The result identifies the notification, the
        // helper, the cancel broadcast's request code and the sub text, so stopOrPauseUpload can
        // find the helper by this id.
        val notificationId: Int = System.currentTimeMillis().toInt()
        val manager: NotificationManager =
            createNotificationManager(notificationChannelId, "Upload")

        //opens the app when user clicks on notification
        val notificationIntent = Intent(this, BaseApplication.getHomeActivityClass())
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // Request code 0 with FLAG_UPDATE_CURRENT means all uploads share one content
        // PendingIntent, which only opens the home activity.
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        //retrieve the upload request from the intent
        val requestObject =
            intent.getParcelableExtra<Parcelable>("com.ukg.talk.extra_post_create_request")!!
        // Precondition: the extra must be present and a FileUploaderModel. Otherwise the !! or the
        // cast throws before any notification is posted.
        val fileUploaderModel = requestObject as FileUploaderModel
        Logger.debugCaller("fileUploaderModel: $fileUploaderModel")
        SCLogsManager.getSCLogger().debugObject("fileUploaderModel: ", fileUploaderModel)

        //find a video attachment, if any, to choose the upload helper
        val attachment: Attachment? = findVideoAttachment(fileUploaderModel)

        // The cancel action carries both the notification id and the unique id, so the receiver
        // can address the upload either way.
        val onGoingPostDelete = Intent(this, UploadCancelReceiver::class.java)
        onGoingPostDelete.putExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, notificationId)
        onGoingPostDelete.putExtra("com.ukg.talk.extra_post_id", fileUploaderModel.uniqueId)
        var deletePendingIntent: PendingIntent? = null
        // Missing extras count as cancelable. Only an explicit false removes the Cancel button
        // from the notification.
        val uploadCancelable = intent.getBooleanExtra(
            "com.ukg.talk.extra_is_upload_cancelable",
            true
        )
        if (uploadCancelable) {
            // Using notificationId as the request code keeps each upload's cancel PendingIntent
            // separate instead of overwriting an earlier one, as long as the ids differ.
            deletePendingIntent = PendingIntent.getBroadcast(
                this,
                notificationId,
                onGoingPostDelete, PendingIntent.FLAG_IMMUTABLE
            )
        }

        val progressNotification =
            createProgressNotification(
                notificationChannelId,
                contentIntent,
                deletePendingIntent
            )

        //set the content text by attachment type
        if (attachment == null) {
            progressNotification.setContentText(getString(R.string.str_uploading_photo))
        } else {
            progressNotification.setContentText(getString(R.string.str_uploading_video))
        }

        //set sub text as some identifier for retry i.e notification id
        progressNotification.setSubText("$notificationId")

        //set the notification to be ongoing so that user can't dismiss it
        //by itself
        progressNotification.setOngoing(true)

        //emit progress notification for the upload and start uploading
        //which will update the same progressNotification object
        manager.notify(notificationId, progressNotification.build())
        //store the request offline unless it is already stored
        CoroutineScope(Dispatchers.IO).launch {
            val offlineRequestStore: OfflineRequestStore =
                TalkDatabase.getInstance().getSpotDao()
            val offlineRequest: OfflineRequest? =
                offlineRequestStore.getRequest(fileUploaderModel.uniqueId)
            val postId = intent.getStringExtra("com.ukg.talk.extra_post_id")
            // When a request with the same unique id is already stored, for example on a resend,
            // the stored copy is left unchanged.
            if (offlineRequest == null) {
                val offlineRequestToBeSaved = OfflineRequest()
                offlineRequestToBeSaved.requestId = fileUploaderModel.uniqueId
                // The whole upload model is stored as JSON, so the request can be rebuilt from the
                // offline store.
                offlineRequestToBeSaved.request =
                    ResponseUtils.getInstance().toJson(fileUploaderModel)
                // The post id is optional and is only set when the start intent provides it.
                postId?.let { offlineRequestToBeSaved.postId = it }
                offlineRequestStore.saveRequest(offlineRequestToBeSaved)
            }
        }
        // A single video attachment anywhere in the request sends the whole request to
        // VideoUploadHelper. Otherwise AttachmentUploaderHelper handles it.
        if (attachment == null) {
            SCLogsManager.getSCLogger().debugCaller("non video attachment found")
            startNonVideoUpload(intent, manager, progressNotification, fileUploaderModel, notificationId)
        } else {
            SCLogsManager.getSCLogger().debugCaller("video attachment found")
            startVideoUpload(intent, manager, progressNotification, fileUploaderModel, notificationId)
        }
    }

    private fun createProgressNotification(
        channelId: String, pendingIntent: PendingIntent?,
        deletePendingIntent: PendingIntent?
    ): NotificationCompat.Builder {
        // The title is the channel id string. setProgress(100, 0, true) shows an indeterminate bar
        // until the helper reports real progress.
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(applicationContext, channelId)
                .setContentTitle(channelId)
                .setTicker(null)
                .setGroup("progress")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setProgress(100, 0, true)
        // Icon 0 means the Cancel action shows text only; it is added only when startUpload built
        // a delete intent.
        deletePendingIntent?.let { builder.addAction(0, getString(R.string.cancel), it) }
        return builder
    }

    /**
     * Initiates the Video upload operation in case
     * user uploads any video
     */
    private fun startVideoUpload(
        intent: Intent, manager: NotificationManager?,
        progressNotification: NotificationCompat.Builder, fileUploaderModel: FileUploaderModel,
        notificationId: Int
    ) {
        // createNotificationManager never returns null, so this block always runs. Inside run,
        // "this" is the NotificationManager, which is what initialize receives.
        manager?.run {
            val uploadHelper: UploadHelper = VideoUploadHelper(
                fileUploaderModel, notificationId, scope, mContext, SCLogsManager.getSCLogger(),
                DateTimeUtils.instance, BuildUtils.getInstance(), FileUtils.getInstance()
            )
            // The post type is stored as contentText; handleUploadCancel later uses it to decide
            // between deleting a chat and deleting a post.
            val postType = intent.getStringExtra("com.ukg.talk.extra_post_type")
            uploadHelper.contentText = postType
            // Only chat uploads get a channel id and group chat id. deleteCanceledChatFromDb needs
            // both when a chat upload is cancelled.
            if (ObjectHelper.isExactlySame(postType, "chat")) {
                uploadHelper.extraText = intent.getStringExtra("com.ukg.talk.extra_channel_id")
                uploadHelper.retryKey = intent.getStringExtra("com.ukg.talk.extra_group_chat_id")
            }
            // The helper has to be initialized with the manager, builder and shared listener
            // before it is added to the list or started.
            uploadHelper.initialize(this, progressNotification, progressListener)
            Logger.debugCaller("adding video upload helper$uploadHelper")
            uploadHelpers.add(uploadHelper)

            // Starts the first VideoUploadHelper in list order that is not in error. That is the new
            // helper only when no earlier video helper qualifies. Attachment helpers in the list
            // are not considered.
            val iterator = uploadHelpers.iterator()
            while (iterator.hasNext()) {
                val helper: UploadHelper? = iterator.next()
                if (helper is VideoUploadHelper) {
                    if (!helper.isError) {
                        helper.running = true
                        helper.startUpload()
                        break
                    }
                }
            }
        }
    }

    /**
     * Initiates the non video (social/chat) attachment upload operation in case
     * user tries to upload any non video attachment
     */
    private fun startNonVideoUpload(
        intent: Intent, manager: NotificationManager?,
        progressNotification: NotificationCompat.Builder, fileUploaderModel: FileUploaderModel,
        notificationId: Int
    ) {
        // Same setup as startVideoUpload, but the AttachmentUploaderHelper receives no Context or
        // video utilities.
        manager?.run {
            val uploadHelper: UploadHelper = AttachmentUploaderHelper(
                fileUploaderModel, notificationId, scope, SCLogsManager.getSCLogger()
            )
            val postType = intent.getStringExtra("com.ukg.talk.extra_post_type")
            uploadHelper.contentText = postType
            if (ObjectHelper.isExactlySame(postType, "chat")) {
                uploadHelper.extraText = intent.getStringExtra("com.ukg.talk.extra_channel_id")
                uploadHelper.retryKey = intent.getStringExtra("com.ukg.talk.extra_group_chat_id")
            }
            uploadHelper.initialize(this, progressNotification, progressListener)
            Logger.debugCaller("adding attachment upload helper: $uploadHelper")
            uploadHelpers.add(uploadHelper)
            // Same selection as the video loop, but only AttachmentUploaderHelper entries are
            // considered. The first one not in error is started, which may be an earlier helper
            // rather than the one just added.
            val iterator = uploadHelpers.iterator()
            while (iterator.hasNext()) {
                val helper: UploadHelper? = iterator.next()
                if (helper is AttachmentUploaderHelper) {
                    if (!helper.isError) {
                        helper.running = true
                        helper.startUpload()
                        break
                    }
                }
            }
        }
    }

    /**
     * Finds the first attachment of type video in the upload model
     *
     * @param model
     * @return the video attachment, or null if there is none
     */
    private fun findVideoAttachment(model: FileUploaderModel): Attachment? {
        // Scans the entries in order and returns on the first exact "video" match. For example,
        // with entries [image, video A, video B] it returns video A, and with only images or no
        // list it returns null.
        val imageFilePathsList = model.imageFilePathsList
        val size = ObjectHelper.getSize(imageFilePathsList)
        if (size > 0) {
            for (i in 0 until size) {
                // Entries without an attachment are skipped; only the attachment's type decides.
                val imageFilePaths: ImageFilePaths = imageFilePathsList?.get(i)!!
                if (imageFilePaths.attachment != null) {
                    if (ObjectHelper.isExactlySame(
                            imageFilePaths.attachment?.attachmentType,
                            "video"
                        )
                    ) {
                        return imageFilePaths.attachment
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the notification manager and, on Android 8.0 and above, creates
     * the notification channel with the given id and name
     *
     * @param channelId
     * @param channelName
     * @return the notification manager
     */
    private fun createNotificationManager(channelId: String, channelName: String): NotificationManager {
        // A platform service obtained from the Context; it is not created here.
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26 on; older versions post to the manager without one.
        if (BuildUtils.getInstance().is26AndAbove) {
            // Runs on every upload. Creating a channel whose id already exists does not change the
            // importance users see.
            manager.createNotificationChannel(
                NotificationChannel(
                    channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    enableLights(true)
                    lightColor = Color.YELLOW
                    setShowBadge(true)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                })
        }
        return manager
    }

    private fun registerEventBus() {
        //register to event bus to subscribe for the service response events
        try {
            SharedComponentHolder.getComponent()
                .register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().warnThrowable(e)
        }
    }

    private fun unregisterEventBus() {
        // Any exception from the bus is logged instead of being allowed to break onDestroy.
        try {
            SharedComponentHolder.getComponent().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().warnThrowable(e)
        }
    }

    /**
     * uploadCancelled runs the cancel cleanup and removes the helper; isUploadComplete removes it
     * without cleanup; processNext resumes the next helper not in error. If both flags are false,
     * the helper stays in the list as paused, its notification is cleared and the retry event is
     * posted.
     */
    private fun stopOrPauseUpload(
        notificationId: Int,
        uploadCancelled: Boolean,
        isUploadComplete: Boolean,
        processNext: Boolean
    ) {
        SCLogsManager.getSCLogger().debugCaller(notificationId.toString() + "isComplete : " + isUploadComplete)
        SCLogsManager.getSCLogger().debugCaller("$notificationId : $uploadCancelled")
        SCLogsManager.getSCLogger()
            .debugObject(ObjectHelper.getSize(uploadHelpers).toString() + " helper: ", uploadHelpers)
        if (!ObjectHelper.isEmpty(uploadHelpers)) {
            val iterator = uploadHelpers.iterator()
            var videoHelper: UploadHelper? = null
            // Matches on notification id, not unique id. Only the first helper with that id is
            // handled.
            while (iterator.hasNext()) {
                val helper: UploadHelper? = iterator.next()
                SCLogsManager.getSCLogger()
                    .debugCaller("videoHelper notification id " + helper!!.notificationId + " and notificationId for stop is " + notificationId)
                Logger.debugCaller("comparing notification id with: " + helper.notificationId)
                if (helper.notificationId == notificationId) {
                    videoHelper = helper
                    break
                }
            }
            videoHelper?.run {
                // Cleanup runs before removal so handleUploadCancel can still read the helper's
                // model, contentText and chat keys.
                if (uploadCancelled) {
                    handleUploadCancel(this)
                    uploadHelpers.remove(this)
                }
                val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // The notification is removed in every case, whether the upload was cancelled,
                // completed or paused.
                manager.cancel(notificationId)

                //in case of job not complete notify that the upload is paused
                if (!isUploadComplete) {
                    SCLogsManager.getSCLogger()
                        .debugCaller("Upload : Pausing upload | uploadCancelled: $uploadCancelled")
                    SharedComponentHolder.getComponent().post(
                        ShowRetryUploadPost(
                            this.fileUploaderModel.uniqueId,
                            true,
                            null
                        )
                    )
                } else {
                    //else remove the upload helper reference
                    uploadHelpers.remove(this)
                }
            }
        }
        // Checked even when no helper matched, so a stop for an unknown id still ends an idle
        // service.
        if (ObjectHelper.isEmpty(uploadHelpers)) {
            SCLogsManager.getSCLogger()
                .debugCaller("Stopping foreground and removing self")
            stopForeground(true)
            stopSelf()
        } else {
            //Process the loop to get the next upload and resume the job
            if (processNext) {
                SCLogsManager.getSCLogger().debugCaller("Resuming next job")
                // Takes the first helper in list order that is not in error. For example, with
                // [B(error), C], B is skipped and C is resumed. The loop does not check whether
                // that helper is already running.
                val iterator = uploadHelpers.iterator()
                while (iterator.hasNext()) {
                    val helper: UploadHelper? = iterator.next()
                    if (!helper!!.isError) {
                        SCLogsManager.getSCLogger().debugCaller("Next upload $helper")
                        SCLogsManager.getSCLogger()
                            .debugCaller("UploadAttachmentService : Starting next attachment upload")
                        val retryUploadPost = ShowRetryUploadPost(
                            helper.fileUploaderModel.uniqueId, false, null
                        )
                        // Tells the listener to reuse the existing request rather than creating a
                        // new one for this retry.
                        retryUploadPost.setCreateNewRequest(false)
                        SharedComponentHolder.getComponent().post(retryUploadPost)
                        // resumeProcess runs on a heavy-weight background thread, not on the
                        // calling thread.
                        GarriVikBackgroundThread.runHeavyWeightTask { helper.resumeProcess() }
                        break
                    }
                }
            }
        }
        SCLogsManager.getSCLogger().debugObject("helpers: ", uploadHelpers)
    }

    private fun handleUploadCancel(videoUploadHelper2: UploadHelper) {
        // The helper is stopped before anything else is touched; the cleanup below only affects
        // stored data and caches.
        videoUploadHelper2.cancelProcess()
        val uniqueId = videoUploadHelper2.fileUploaderModel.uniqueId
        SCLogsManager.getSCLogger().debugCaller("handling upload cancel for " + videoUploadHelper2.contentText)
        // CancelUploadToServer is posted with the cancel flag set for this unique id.
        val event = CancelUploadToServer(uniqueId, true)
        event.setCancelUpload(true)
        SharedComponentHolder.getComponent().post(
            event
        )
        // Only helpers whose post type was "chat" carry a channel id and group chat id; every
        // other type takes the post path.
        if (ObjectHelper.isExactlySame(videoUploadHelper2.contentText, "chat")) {
            SCLogsManager.getSCLogger()
                .debugCaller("Deleting channel: " + videoUploadHelper2.extraText + " | group chat: " + videoUploadHelper2.retryKey + " | id: " + uniqueId)
            // The work runs in its own IO scope, so it is not cancelled by onDestroy and is not
            // awaited by stopOrPauseUpload.
            CoroutineScope(Dispatchers.IO).launch {
                val temp = ChatRepository.getInstance().getChat(uniqueId)
                Logger.debugCaller("to be deleted $temp")
                // If no chat is stored under this id, the cache and UI are left as they are.
                if (temp == null) {
                    SCLogsManager.getSCLogger().debugCaller("nothing to delete")
                } else {
                    ChatRepository.getInstance().deleteCanceledChatFromDb(
                        videoUploadHelper2.extraText,
                        videoUploadHelper2.retryKey,
                        uniqueId
                    )
                    CoroutineDispatchers.getInstance()
                        .removeFromCache(uniqueId)
                    SharedComponentHolder.getComponent()
                        .post(DeleteChatToUpload(uniqueId))
                    val dataAfterDelete = ChatRepository.getInstance().getChat(uniqueId)
                    SCLogsManager.getSCLogger().debugCaller("after delete $dataAfterDelete")
                }
            }
        } else {
            // The upload cache entry is removed straight away on the calling thread; the rest of
            // the post cleanup is asynchronous.
            CoroutineDispatchers.getInstance()
                .removeUploadCache(uniqueId)
            CoroutineScope(Dispatchers.IO).launch {
                val socialPostRepository =
                    PostListingProcessor.getInstance(
                        TalkDatabase.getInstance(),
                        CoroutineDispatchers.getInstance()
                    )
                // Read from the social listing before deleting anything, so a cached copy can be
                // written back afterwards.
                val post = socialPostRepository.getCachedPost(uniqueId)
                // "post_activity" uses the social listing processor; any other non-chat type, or
                // null, uses the group listing processor.
                val repository: PostRepository =
                    if (ObjectHelper.isExactlySame(
                            videoUploadHelper2.contentText,
                            "post_activity"
                        )
                    ) {
                        PostListingProcessor.getInstance(
                            TalkDatabase.getInstance(),
                            CoroutineDispatchers.getInstance()
                        )
                    } else {
                        GroupPostListingProcessor.getInstance(
                            TalkDatabase.getInstance(),
                            CoroutineDispatchers.getInstance()
                        )
                    }
                SCLogsManager.getSCLogger().debugCaller("deleting unique id: $uniqueId")
                val tempPost = repository.getPost(uniqueId)
                Logger.debugCaller("trying to delete: $tempPost")
                repository.deletePost(uniqueId)
                val afterDeletePost: Post? = repository.getPost(uniqueId)
                SCLogsManager.getSCLogger().debugCaller("After delete operation: $afterDeletePost")
                // If a cached copy existed, it is written back to the chosen repository after the
                // delete. Otherwise the id is also removed from the general cache.
                if (post != null) {
                    repository.updatePost(post)
                } else {
                    CoroutineDispatchers.getInstance().removeFromCache(uniqueId)
                }
                // Both onMessageSent and PostIdEvent run after the local delete, whichever branch
                // was taken above.
                PostService.getInstance().onMessageSent(
                    CyroToUtilsMemoryCache.getInstance().getSpotId(),
                    uniqueId
                )
                SharedComponentHolder.getComponent().post(PostIdEvent(uniqueId))
            }
        }
    }

    /**
     * Resumes the given upload
     *
     * @param uploadHelper the upload helper associated with the respective upload
     */
    private fun resumeUpload(uploadHelper: UploadHelper) {
        SCLogsManager.getSCLogger().debugCaller("Upload : Resuming upload")
        // The UI is notified first with the retry flag false; the upload itself then continues on
        // a background thread.
        SharedComponentHolder.getComponent()
            .post(ShowRetryUploadPost(uploadHelper.fileUploaderModel.uniqueId, false, null))
        GarriVikBackgroundThread.runHeavyWeightTask { uploadHelper.resumeProcess() }
    }

    private fun resumeScanUpload(uploadHelper: UploadHelper?) {
        SCLogsManager.getSCLogger().debugCaller("check scan : Resuming upload")
        // A null helper does nothing; otherwise only the scan check resumes, not the upload.
        GarriVikBackgroundThread.runHeavyWeightTask { uploadHelper?.checkScanProcess() }
    }

    @Subscribe
    fun onAttachmentScanResponse(onAttachmentScanSuccessResponseEvent: AttachmentScanResponsesEvent) {
        Logger.debugCaller("onAttachmentScanResponse")
        // The event goes to every helper; each helper's onScanResponse decides whether the event
        // is meant for its upload.
        if (!ObjectHelper.isEmpty(uploadHelpers)) {
            val iterator = uploadHelpers.iterator()
            while (iterator.hasNext()) {
                val helper: UploadHelper? = iterator.next()
                helper?.onScanResponse(onAttachmentScanSuccessResponseEvent)
            }
        }
    }

    companion object
}
