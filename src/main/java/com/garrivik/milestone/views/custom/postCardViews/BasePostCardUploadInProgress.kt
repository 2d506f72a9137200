/*
 * Shows a feed card for a post whose attachments are uploading, stalled or rejected, and lets the
 * user cancel, retry or reopen the post for editing. initViews binds the views and lays out the
 * card, and it reads post, so post must be set first. bindPost then refreshes the thumbnail and
 * passes the state to setRetryOrUpload or setCardValues, which choose between the progress bar and
 * the tappable status line based on the post's flags and upload percent. Taps land in onClick: the
 * cancel icon opens a confirmation dialog that stops the upload and rewrites the local post store
 * on an IO coroutine. The status line either opens the edit screen, retries transcoding or
 * restarts UploadAttachmentService with a rebuilt upload request.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.feed5.PostService
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.R
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView

import app.events.PostIdEvent
import app.events.SharedComponentHolder
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.image.ResourceLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ResponseUtils
import postlisting.GroupPostListingProcessor
import postlisting.PostListingProcessor
import app.posts.PostRepository
import app.theme.ThemeColors
import translate.CommentActions

/**
 * Listens for clicks on its own cancel icon and status text, but both listeners are set only in
 * bindPost, so taps do nothing until bindPost has run.
 */
open class BasePostCardUploadInProgress constructor(context: Context?) :
    RelativeLayout(context), View.OnClickListener {
    /**
     * Secondary line under the message, holding the retry or review prompts and the limit errors;
     * it is the retry tap target and is hidden while the progress bar shows.
     */
    private var statusText: SCTextView? = null
    private var thumbnailView: ImageView? = null
    private var messageText: SCTextView? = null
    /**
     * Source that loadThumbnail last used: a MIME type for files, otherwise a URL. bindPost
     * compares it with thumbnailUrl so it reloads only when the first attachment's source changed.
     */
    private var loadedThumbnailUrl: String? = null

    /**
     * Post behind the card. Nearly every method reads it with !!, so it must be non-null before
     * initViews, the rest of bindPost or any click.
     */
    var post: Post? = null

    /**
     * Both are bound in initViews. Calling setCardValues, setProgressOnPost or bindPost earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cancelUpload: ImageView
    private lateinit var progressBar: ProgressBar

    // True when every attachment with a non-zero file state is in state 307 or 308
    private fun areAllAttachmentsScanFailed(attachments: List<Attachment>): Boolean {
        // Starts at true, so an empty list, or one where every attachment has state 0, counts as
        // all failed. Example: states [0, 307, 308] give true, and [307, 303] give false because
        // 303 breaks the chain.
        var allScanFailed = true
        for (attachment in attachments) {
            // Attachments in state 0 are skipped; they count neither for nor against the result.
            if (attachment.fileState != 0) {
                allScanFailed =
                    allScanFailed && (attachment.fileState == 307 || attachment.fileState == 308)
            }
        }
        return allScanFailed
    }

    /**
     * Counts attachments that have 308 in either the file state or the thumbnail state; an
     * attachment with both adds one, not two. Returns 0 when post or its attachment list is empty.
     * The count feeds the plural toast on a review tap.
     */
    private fun countFailedAttachments(): Int {
        var countFailedAttachments = 0
        if (ObjectHelper.isNotEmpty(post)) {
            if (ObjectHelper.isNotEmpty(post?.attachments)) {
                for (attachment in post?.attachments!!) {
                    if (attachment.fileState == 308
                        || attachment.thumbnailFileState == 308
                    ) {
                        countFailedAttachments++
                    }
                }
            }
        }
        return countFailedAttachments
    }

    /**
     * Rebuilds what UploadAttachmentService receives on resume: a JSON PostCreateRequest plus one
     * ImageFilePaths entry per attachment. It throws on a null post, a post without a user or a
     * post without createdAt.
     */
    private fun createUploadModel(post: Post?): FileUploaderModel {
        val fileUploaderModel = FileUploaderModel(post!!.id)

        val request = PostCreateRequest()
        request._id = post.id
        request._channel = post.spotId


        // The group is set only when the post carries one; feed posts keep the request's default.
        if (!(ObjectHelper.isEmpty(post.groupId))) {
            request._group = post.groupId
        }

        val user = post.user
        // The user id comes from the post's author, while the name comes from UserRepository's
        // current session.
        request._user = user!!.id
        request.user = UserRepository.instance.userName
        request.attachments = post.attachments
        request.isEdit = post.isEdit
        request.text = post.text
        request.type = post.type

        val gson = ResponseUtils.getGson()
        // The attachments go into this JSON and, below, into imageFilePathsList as well.
        val postBody = gson.toJson(request)
        fileUploaderModel.request = postBody

        val imageFiles: MutableList<ImageFilePaths> = ArrayList()

        val sizeOfAttachments = ObjectHelper.getSize(post.attachments)
        for (i in 0 until sizeOfAttachments) {
            val attachment = post.attachments[i]
            val path = ImageFilePaths()
            path.url = attachment.attachmentUrl
            // Every entry is set to state 303 whatever the attachment's current state, while its
            // uploaded flag is copied as it stands.
            path.fileState = 303
            path.isUploaded = attachment.isUploaded

            // Reads only the image bounds of the snapshot
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, decodeFile allocates no bitmap and fills only outWidth
            // and outHeight. If the snapshot cannot be decoded, both are -1 and are sent as "-1".
            BitmapFactory.decodeFile(attachment.snapshotUrl, options)
            val h = options.outHeight
            val w = options.outWidth

            // Dimensions travel as strings: a 1080 by 1920 snapshot yields width "1080" and height
            // "1920".
            path.height = h.toString()
            path.width = w.toString()
            path.attachment = attachment
            imageFiles.add(path)
        }

        fileUploaderModel.imageFilePathsList = imageFiles
        fileUploaderModel.requestCreatedTime = post.createdAt!!.time
        // Every model built here gets upload type 0.
        fileUploaderModel.fileUploadType = 0
        return fileUploaderModel
    }

    /**
     * Works out what loadThumbnail would store in loadedThumbnailUrl for the current first
     * attachment, without loading anything. Files give the MIME type, images the attachment URL
     * and other types the snapshot loading URL.
     */
    private val thumbnailUrl: String
        get() {
            var thumbUrl = ""
            if (!(ObjectHelper.isEmpty(post!!.attachments))) {
                val attachment = post!!.attachments[0]
                // The branch order mirrors loadThumbnail. If the two drift apart, bindPost sees a
                // mismatch on every bind and reloads the thumbnail each time.
                if (ObjectHelper.isSame(attachment.attachmentType, "file")) {
                    thumbUrl = (attachment.mimeType)!!
                } else {
                    thumbUrl = attachment.snapShotLoadingUrl
                    if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                        thumbUrl = (attachment.attachmentUrl)!!
                    }
                }
            }
            return thumbUrl
        }

    /**
     * Chooses the card layout by comparing the message with localized strings, so callers must
     * pass exactly one of those resource texts. Any other text, including null, leaves the views
     * as they were. The three in-progress texts show the spinner, upload_failed shows a
     * tap-to-retry prompt and scan_failed shows a review prompt.
     */
    private fun setCardValues(message: String?) {
        val uploading = context.getString(R.string.create_post)
        val uploadingOnReview = context.getString(R.string.updating_post)
        val processing = context.getString(R.string.finishing)
        val failed = context.getString(R.string.upload_failed)
        val cancelled = context.getString(R.string.scan_failed)

        if (ObjectHelper.isSame(message, uploading)
            || ObjectHelper.isSame(message, uploadingOnReview)
            || ObjectHelper.isSame(message, processing)
        ) {
            progressBar.visibility = VISIBLE
            // While uploading, the status line is GONE, so it cannot be tapped to retry
            // mid-upload.
            statusText!!.visibility = GONE
            messageText!!.text = message
            messageText!!.setTextColor(ContextCompat.getColor(context, R.color.upload_status_text))
        } else if (ObjectHelper.isSame(message, failed)) {
            progressBar.visibility = GONE
            // setRetryOrUpload may replace this prompt right afterwards, for example with the
            // upload limit text.
            statusText!!.text = context.getString(R.string.tap_to_retry)
            statusText!!.visibility = VISIBLE
            messageText!!.text = message
            messageText!!.setTextColor(ContextCompat.getColor(context, R.color.upload_failed_text))
            statusText!!.setTextColor(ThemeColors.getInstance(context).primaryColor)
        } else if (ObjectHelper.isSame(message, cancelled)) {
            progressBar.visibility = GONE
            statusText!!.text = context.getString(R.string.review_post)
            statusText!!.visibility = VISIBLE
            messageText!!.text = message
            messageText!!.setTextColor(ContextCompat.getColor(context, R.color.upload_failed_text))
            statusText!!.setTextColor(ThemeColors.getInstance(context).primaryColor)
        }
    }

    /**
     * Binds the views from the inflated layout and sizes the card for the current post's
     * attachment count. post must already be set, because this reads post!!.attachments.
     */
    protected fun initViews(rootView: View) {
        cancelUpload = rootView.findViewById(R.id.cancel_video)
        progressBar = rootView.findViewById(R.id.progressVideo)
        statusText = rootView.findViewById(R.id.tv_upload_status)
        thumbnailView = rootView.findViewById(R.id.iv_thumbnail)
        messageText = rootView.findViewById(R.id.tv_upload_message)
        val attachmentCount = rootView.findViewById<SCTextView>(R.id.tv_attachment_count)
        val percent = rootView.findViewById<Guideline>(R.id.guideline)
        // loadThumbnail reads attachments[0], so it is skipped for a post with no attachments.
        if (!(ObjectHelper.isEmpty(post!!.attachments))) {
            loadThumbnail()
        }
        val root = rootView.findViewById<ConstraintLayout>(R.id.rl_container)
        val sizeOfAttachments = ObjectHelper.getSize(post!!.attachments)
        // With more than one attachment a count badge shows the rest, and the guideline moves to
        // 45%; three attachments show attachment_count_more with 2. Otherwise the badge is hidden,
        // the guideline stays at 50% and 8dp of vertical padding is added.
        if (sizeOfAttachments > 1) {
            ColoriseUtil.coloriseText(
                attachmentCount, ThemeColors.getInstance(
                    attachmentCount.getContext()
                ).textDarkGrayColor
            )
            attachmentCount.text = context.getString(
                R.string.attachment_count_more, (sizeOfAttachments - 1)
            )
            attachmentCount.visibility = VISIBLE
            percent.setGuidelinePercent(0.45f)
            root.setPadding(0, 0, 0, 0)
        } else {
            attachmentCount.visibility = GONE
            percent.setGuidelinePercent(0.5f)
            val padding = DisplayUtils.getInstance().convertDpToPixel(8f)
            root.setPadding(0, padding, 0, padding)
        }
        cancelUpload.setColorFilter(ContextCompat.getColor(context, R.color.cancel_upload_tint))
    }

    /**
     * Refreshes the card for a post, possibly a newer copy of the same one. It reloads the
     * thumbnail only if the first attachment's source changed, then picks the card state.
     * initViews must have run first, since this uses statusText and cancelUpload.
     */
    fun bindPost(post: Post?) {
        this.post = post
        statusText!!.setOnClickListener(this)
        if (!ObjectHelper.isSame(loadedThumbnailUrl, thumbnailUrl)) {
            SCLogsManager.getInstance()
                .debugCaller("Thumbnail is different from Image shown in UI. Changing the Thumbnail")
            loadThumbnail()
        }
        // A synced post and an unsynced post still transcoding both go through setRetryOrUpload.
        // An unsynced post whose transcode failed shows the failed state only to its own author.
        // Any other post keeps whatever the views showed before.
        if (this.post!!.isInSync) {
            setRetryOrUpload(this.post)
        } else if (!this.post!!.isInSync && ObjectHelper.isSame(this.post!!.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(this.post)
        } else if (ObjectHelper.isSame(
                this.post!!.transcodeStatus, context.getString(R.string.transcode_failed_status)
            )
        ) {
            if (ObjectHelper.isExactlySame(
                    UserRepository.instance.userId,
                    this.post!!.user!!.id
                )
            ) {
                val failed = context.getString(R.string.upload_failed)
                setCardValues(failed)
            }
        }
        cancelUpload.setOnClickListener(this)
    }

    /**
     * Picks the thumbnail from the first attachment. A file gets a document icon from its MIME
     * type, a GIF goes through Glide's GIF path and anything else through the bitmap path, each at
     * 66dp square with placeholder and error drawables. It needs at least one attachment.
     */
    protected fun loadThumbnail() {
        val attachment = post!!.attachments[0]
        if (ObjectHelper.isSame(attachment.attachmentType, "file")) {
            loadedThumbnailUrl = attachment.mimeType
            FileUtils.getInstance().setDocumentIcon(thumbnailView!!, attachment.mimeType)
        } else {
            // The snapshot loading URL is the default; images replace it with their full
            // attachment URL before the GIF check.
            loadedThumbnailUrl = attachment.snapShotLoadingUrl
            if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                loadedThumbnailUrl = attachment.attachmentUrl
            }
            if (FileUtils.getInstance().isGIFUrl(loadedThumbnailUrl)) {
                GlideUtils.loadGifImage(loadedThumbnailUrl,
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    R.drawable.thumbnail_placeholder,
                    R.drawable.thumbnail_error,
                    object : ResourceLoadListener<GifDrawable?>() {
                        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )
                            // Clears the resource set on the view and switches to centre crop once
                            // the GIF arrives. Returning false lets Glide place the resource into
                            // the view itself.
                            thumbnailView!!.setImageResource(0)
                            thumbnailView!!.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable?>, isFirstResource: Boolean): Boolean {
                            // Retry on the main thread, loading from the attachment itself
                            Handler(Looper.getMainLooper()).post {
                                // This fallback hands GlideUtils the whole attachment rather than
                                // the URL that just failed.
                                GlideUtils.loadGifImageNewApi(
                                    attachment,
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    R.drawable.thumbnail_placeholder,
                                    R.drawable.thumbnail_error,
                                    object : ResourceLoadListener<GifDrawable?>() {
                                        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                            thumbnailView!!.setImageResource(0)
                                            thumbnailView!!.scaleType = ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    },
                                    thumbnailView
                                )
                            }
                            // Returning false lets Glide show the error drawable while the posted
                            // fallback is pending.
                            return false
                        }
                    },
                    thumbnailView
                )
            } else {
                // Same flow as the GIF branch, decoding to a Bitmap instead.
                GlideUtils.loadImage(loadedThumbnailUrl,
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    R.drawable.thumbnail_placeholder,
                    R.drawable.thumbnail_error,
                    object : ResourceLoadListener<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )
                            // Same reset as the GIF path so both kinds render centre-cropped.
                            thumbnailView!!.setImageResource(0)
                            thumbnailView!!.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>, isFirstResource: Boolean): Boolean {
                            // Retry on the main thread, loading from the attachment itself
                            Handler(Looper.getMainLooper()).post {
                                // Bitmap fallback with the attachment itself, posted to the main
                                // looper like the GIF one.
                                GlideUtils.loadImageNewApi(
                                    attachment,
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    R.drawable.thumbnail_placeholder,
                                    R.drawable.thumbnail_error,
                                    object : ResourceLoadListener<Bitmap?>() {
                                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                            thumbnailView!!.setImageResource(0)
                                            thumbnailView!!.scaleType = ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    },
                                    thumbnailView
                                )
                            }
                            // As in the GIF branch, the error drawable stays until the fallback
                            // succeeds.
                            return false
                        }
                    },
                    thumbnailView
                )
            }
        }
    }

    /**
     * Announces the pending cancel on the bus before asking, then follows up with the same
     * CancelUploadToServer object. Yes sets its cancel flag and No clears its pause flag, so the
     * event is posted twice per dialog.
     */
    fun showCancelPopUpConfirmation(post: Post?) {
        val cancelUploadToServer = CancelUploadToServer(post!!.id, true)
        SharedComponentHolder.getComponent().post(cancelUploadToServer)
        val context = context
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_alert_confirmation, null, false)
        val title = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val message = dialogView.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(title, ThemeColors.getInstance(title.getContext()).textDarkColor)
        title.setText(R.string.cancel_upload_title)
        message.setText(R.string.cancel_upload_message)
        val builder = AlertDialog.Builder(
            context
        )
        builder.setView(dialogView)
        builder.setPositiveButton(
            R.string.yes
        ) { dialog: DialogInterface, _: Int ->
            cancelUploadToServer.setCancelUpload(true)
            SharedComponentHolder.getComponent().post(cancelUploadToServer)
            // Yes stops the work in three places: the bus event, a stop intent to
            // UploadAttachmentService keyed by post id, and the dispatcher's own upload job.
            val intent = Intent(context, UploadAttachmentService::class.java)
            intent.action = "action_stop_upload"
            intent.putExtra("com.ukg.talk.extra_post_id", post.id)
            context.startService(intent)
            CoroutineDispatchers.instance.cancelUpload(post.id)
            // Store updates run in a fresh IO scope that is not tied to this view, so they go on
            // after the dialog closes or the card is detached.
            CoroutineScope(Dispatchers.IO).launch {
                val postListingRepo =
                    PostListingProcessor.getInstance(
                        TalkDatabase.getInstance(),
                        CoroutineDispatchers.instance
                    )
                // The cached copy is read before the delete. If one exists, it is written back
                // afterwards, so the post is restored from it rather than vanishing. Otherwise the
                // upload entry is dropped from the dispatcher.
                val cachedPost = postListingRepo.getCachedPost(post.id)
                // Feed posts use PostListingProcessor and group posts use
                // GroupPostListingProcessor; the variable name covers both.
                val groupPostListingRepo: PostRepository = if (ObjectHelper.isEmpty(post.groupId)) {
                    PostListingProcessor.getInstance(
                        TalkDatabase.getInstance(),
                        CoroutineDispatchers.instance
                    )
                } else {
                    GroupPostListingProcessor.getInstance(
                        TalkDatabase.getInstance(),
                        CoroutineDispatchers.instance
                    )
                }
                Logger.debugCaller("deleting post id: " + post.id)
                groupPostListingRepo.deletePost(post.id)
                // The read after the delete feeds only the log line.
                val postAfterDelete = groupPostListingRepo.getPost(post.id)
                Logger.debugCaller("After delete operation: $postAfterDelete")
                if (cachedPost != null) {
                    groupPostListingRepo.updatePost(cachedPost)
                } else {
                    CoroutineDispatchers.instance.removeUpload(post.id)
                }
                // These notifications follow the store update, so listeners see the post already
                // removed or restored.
                PostService.getInstance().onMessageSent(
                    CyroToUtilsMemoryCache.getInstance().spotId, post.id
                )
                SharedComponentHolder.getComponent().post(PostIdEvent(post.id))
            }
            // The dialog is dismissed at once, not after the coroutine finishes.
            dialog.dismiss()
        }
        builder.setNegativeButton(
            R.string.no
        ) { dialog: DialogInterface, _: Int ->
            cancelUploadToServer.setPauseUpload(false)
            SharedComponentHolder.getComponent().post(cancelUploadToServer)
            dialog.dismiss()
        }
        // The dialog cannot be cancelled, so back and outside taps cannot skip the Yes or No
        // follow-up event.
        builder.setCancelable(false)
        val confirmationPopUp = builder.create()
        confirmationPopUp.show()
        // getButton returns the buttons only after show(), so the colouring must come after it.
        confirmationPopUp.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
            ThemeColors.getInstance(
                confirmationPopUp.context
            ).primaryColor
        )
        confirmationPopUp.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
            ThemeColors.getInstance(
                confirmationPopUp.context
            ).textDarkGrayColor
        )
    }

    /**
     * Handles the two listeners set in bindPost. A status tap has three paths: a post for review
     * opens the edit screen, an online post retries and an offline post gets a toast.
     */
    override fun onClick(v: View) {
        if (v == cancelUpload) {
            showCancelPopUpConfirmation(post)
        } else if (v == statusText) {
            if (post!!.isForReview) {
                // Example: two attachments at 308 give failedAttachments 2, which picks the plural
                // form and also fills its argument.
                val failedAttachments = countFailedAttachments()
                val failedAttachmentsString =
                    context.resources.getQuantityString(
                        R.plurals.failed_attachments,
                        failedAttachments,
                        failedAttachments
                    )
                Toast.makeText(context, failedAttachmentsString, Toast.LENGTH_LONG).show()
                // The form data is prepared on IO, and the fragment is opened back on Main,
                // because fragment transactions need the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    FireBaseUtil.getInstance().triggerEvent("self_post_edit")
                    var postToReview = post
                    // For a translated post, the edit form is filled from getTranslatedPost with
                    // the post's lang instead of from the shown post.
                    if (post?.isTranslated == true) {
                        postToReview = CommentActions.getInstance().getTranslatedPost(
                            post!!, post!!.lang!!
                        )
                    }
                    withContext(Dispatchers.Main) {
                        // If a group list state manager exists, the group edit screen opens and
                        // also gets the group id. Otherwise the feed edit screen opens and is told
                        // whether the pin list is the current fragment.
                        if (GroupPostListStateManager.getInstance() != null) {
                            val args = Bundle().apply {
                                putBoolean("is_review", true)
                                putBoolean("is_edit", true)
                                putString("postId", post?.id)
                                putParcelable("post", postToReview)
                                putString("extra_group_id", post?.groupId)
                            }
                            if (context != null) {
                                getFragmentUtils().loadFragmentWithTagForAdd(
                                    context as Activity,
                                    GroupFeedCreateFragment::class.java,
                                    args,
                                    true, true
                                )
                            }
                        } else {
                            val args =
                                Bundle().apply {
                                    putBoolean("is_review", true)
                                    putBoolean("is_edit", true)
                                    putString("postId", post?.id)
                                    putParcelable("post", postToReview)
                                    putBoolean(
                                        "from_pin_feed_list",
                                        getFragmentUtils().getCurrentFragment(
                                            context as FragmentActivity
                                        ) is PinPostsFeedListFragment
                                    )
                                }
                            if (context != null) {
                                getFragmentUtils().loadFragmentWithTagForAdd(
                                    context as Activity,
                                    FeedCreateFragment::class.java,
                                    args,
                                    true, true
                                )
                            }
                        }
                    }
                }
            } else if (NetworkUtils.instance.isNetworkConnected()) {
                // A failed transcode is retried by its transcode id. Setting INPROGRESS first
                // means the next bind routes the card through setRetryOrUpload.
                if (ObjectHelper.isSame(
                        post!!.transcodeStatus, context.getString(R.string.transcode_failed_status)
                    )
                ) {
                    post!!.transcodeStatus = "INPROGRESS"
                    PostService.getInstance().retryTranscode(post!!.transcodeId)
                } else {
                    // Otherwise the upload restarts: the service gets the post id and the rebuilt
                    // upload model. The post type depends on whether an activity list state
                    // manager exists.
                    val intent = Intent(context, UploadAttachmentService::class.java)
                    intent.action = "action_resume_upload"
                    intent.putExtra("com.ukg.talk.extra_post_id", post!!.id)
                    intent.putExtra(
                        "com.ukg.talk.extra_post_create_request",
                        createUploadModel(post)
                    )
                    if (ActivityPostListStateManager.getInstance() != null) {
                        intent.putExtra(
                            "com.ukg.talk.extra_post_type",
                            "post_activity"
                        )
                    } else {
                        intent.putExtra("com.ukg.talk.extra_post_type", "post_group")
                    }
                    context.startService(intent)
                    // After the service starts, deletePostsByUser is called with the post id on
                    // each list manager that exists.
                    if (ActivityPostListStateManager.getInstance() != null) {
                        ActivityPostListStateManager.getInstance()!!.deletePostsByUser(post!!.id)
                    }
                    if (GroupPostListStateManager.getInstance() != null) {
                        GroupPostListStateManager.getInstance()!!.deletePostsByUser(post!!.id)
                    }
                }
                SCLogsManager.getInstance()
                    .debugCaller("BasePostCardUploadInProgress : Resuming upload | Tap to retry")
                // Both online retry paths then post ShowRetryUploadPost for this post with false.
                SharedComponentHolder.getComponent().post(
                    ShowRetryUploadPost(post!!.id, false, null)
                )
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Maps the upload percent onto the bar. At 90 or more it shows a tinted indeterminate bar with
     * progress set to 90. From 5 to 89 it shows a determinate bar at that value, and below 5 an
     * indeterminate bar. Example: 42 shows 42%, while both 3 and 95 spin.
     */
    protected fun setProgressOnPost(post: Post?) {
        if (post!!.uploadPercent >= 90) {
            progressBar.isIndeterminate = true
            progressBar.indeterminateDrawable.setColorFilter(
                ThemeColors.getInstance(context).primaryColor,
                PorterDuff.Mode.SRC_IN
            )
            progressBar.progress = 90
            return
        }
        if (post.uploadPercent >= 5) {
            progressBar.isIndeterminate = false
            progressBar.progressDrawable.setColorFilter(
                ThemeColors.getInstance(context).primaryColor,
                PorterDuff.Mode.SRC_IN
            )
            progressBar.progress = post.uploadPercent
        } else {
            progressBar.indeterminateDrawable.setColorFilter(
                ThemeColors.getInstance(context).primaryColor,
                PorterDuff.Mode.SRC_IN
            )
            progressBar.isIndeterminate = true
        }
    }

    /**
     * Picks the card state from the post's flags in priority order: upload limit, unsupported
     * type, review with all scans failed, paused, then active. Only the active path touches the
     * progress bar.
     */
    fun setRetryOrUpload(post: Post?) {
        // This check heads the chain that follows, so no later branch overrides its card values.
        if (post!!.isUploadLimitExceeded) {
            val failed = context.getString(R.string.upload_failed)
            setCardValues(failed)
            // Replaces the tap-to-retry prompt from setCardValues and drops the click listener, so
            // this text cannot trigger a retry until bindPost sets the listener again.
            statusText!!.setText(R.string.upload_limit_exceeded)
            statusText!!.setOnClickListener(null)
        } else if (post.isFileExtensionNotSupported) {
            val failed = context.getString(R.string.upload_failed)
            setCardValues(failed)
            statusText!!.setText(R.string.file_type_not_supported)
            statusText!!.setOnClickListener(null)
        } else if (post.isForReview && areAllAttachmentsScanFailed(post.attachments)) {
            val cancelled = context.getString(R.string.scan_failed)
            setCardValues(cancelled)
        } else if (post.isUploadPaused) {
            val failed = context.getString(R.string.upload_failed)
            setCardValues(failed)
        } else if (!post.isUploadPaused) {
            // An edit shows finishing only above 90%, so an edit at exactly 90 still reads
            // updating_post. A new post shows finishing at 90% or more, or at any percent while
            // the transcode status equals INPROGRESS, ignoring case.
            val msg: String? = if (post.isEdit) {
                if (post.uploadPercent > 90) {
                    context.getString(R.string.finishing)
                } else {
                    context.getString(R.string.updating_post)
                }
            } else {
                if (post.uploadPercent < 90 && (post.transcodeStatus == null
                            || !post.transcodeStatus.equals("INPROGRESS", true))
                ) {
                    context.getString(R.string.create_post)
                } else {
                    context.getString(R.string.finishing)
                }
            }
            setCardValues(msg)
            setProgressOnPost(post)
        }
    }

    @ExcludeGenerated
    fun getFragmentUtils(): FragmentUtils {
        return FragmentUtils.getInstance()
    }
}
