/*
 * Card for a pin feed that shows the upload state of a post with attachments: a thumbnail, an
 * extra-attachment count, a progress bar and a status or retry label. The init block inflates the
 * layout and looks up its views. It then stores the post, lays out the thumbnail and count area,
 * applies the pin layout and background, and sets the status row. Storing the post must happen
 * first, because the thumbnail and count read it back from the inherited post property.
 * updateStatus can be called again later to refresh the status row, and tapping retry hands the
 * post back to UploadAttachmentService.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

import app.image.ResourceLoadListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds

import app.theme.ThemeColors

/**
 * Pin card showing the upload state of a post with attachments.
 */
class PostUploadCard(
    context: Context, post: Post,
    isProfileLayout: Boolean
) : PinBasePostCardView(context, null) {

    /**
     * Child views are looked up once in init, before any of the setup calls that read them.
     */
    private val cardContainer: ConstraintLayout
    private val progressBar: ProgressBar
    private val retryView: SCTextView
    private val statusView: SCTextView
    private val videoIcon: ImageView
    private val attachmentCountView: SCTextView
    private val guideline: Guideline
    private val cancelVideoView: ImageView

    init {
        // Passing this as the root attaches the inflated layout to the card, so the returned view
        // is the card and the lookups below search its children.
        val view = LayoutInflater.from(context).inflate(
            LayoutIds.post_upload_card, this
        )
        cardContainer = view.findViewById(ViewIds.rl_container)
        progressBar = view.findViewById(ViewIds.progressVideo)
        retryView = view.findViewById(ViewIds.tap_retry)
        statusView = view.findViewById(ViewIds.PostStatus)
        videoIcon = view.findViewById(ViewIds.video_icon)
        attachmentCountView = view.findViewById(ViewIds.tv_attachment_count)
        guideline = view.findViewById(ViewIds.guideline)
        cancelVideoView = view.findViewById(ViewIds.cancel_video)

        // The cancel control stays hidden on this card. Only the retry label is made clickable.
        cancelVideoView.visibility = View.GONE
        ColoriseUtil.coloriseBackgroundView(
            cardContainer,
            ContextCompat.getColor(context, android.R.color.white)
        )

        // Order matters here: setPostData fills the post that updateAttachmentCount and
        // loadThumbnail read, and updateStatus runs last so the status row reflects the final
        // bound post.
        setClickListeners()
        setPostData(post)
        updateAttachmentCount()
        bindCard(post, isProfileLayout)
        updateStatus(post)
    }

    private fun setPostData(post: Post?) {
        // The channel id comes from the shared memory cache, not from the post.
        channelId = CyroToUtilsMemoryCache.getInstance().spotId
        this.post = post
    }

    private fun updateAttachmentCount() {
        loadThumbnail()
        // The count shown is the number of attachments beyond the first. For example, 3
        // attachments give 2 in the more_attachments_count text.
        val size = ObjectHelper.getSize(this.post?.attachments)
        if (size > 1) {
            ColoriseUtil.coloriseText(
                attachmentCountView,
                ThemeColors.getInstance(attachmentCountView.context).textDarkGrayColor
            )
            attachmentCountView.text = context.getString(StringIds.more_attachments_count, (size - 1))
            attachmentCountView.visibility = View.VISIBLE
            // With a count label present, the guideline moves left to 45% and the container
            // padding is removed to make room for the label.
            guideline.setGuidelinePercent(0.45f)
            cardContainer.setPadding(0, 0, 0, 0)
        } else {
            attachmentCountView.visibility = View.GONE
            guideline.setGuidelinePercent(0.5f)
            // With a single attachment, the label is hidden, the guideline sits at 50% and 8 dp of
            // vertical padding is added instead.
            val padding = DisplayUtils.getInstance().convertDpToPixel(8f)
            cardContainer.setPadding(0, padding, 0, padding)
        }
    }

    /**
     * method to load thumbnail of attachment
     */
    private fun loadThumbnail() {
        // get post attachment, here we are only the first attachment
        val currentPost: Post? = this.post
        // If there is no post, or it has no attachments, the thumbnail keeps whatever the layout
        // shows.
        val attachments = currentPost?.attachments
        if (currentPost == null || attachments == null || ObjectHelper.isEmpty(attachments)) {
            return
        }

        // Only the first attachment is used for the thumbnail.
        val attachment = attachments[0]
        // Attachments of type "file" get a document icon chosen from their MIME type instead of a
        // loaded image.
        if (ObjectHelper.isSame(attachment.attachmentType, "file")) {
            FileUtils.getInstance()
                .setDocumentIcon(videoIcon, attachment.mimeType)
        } else {
            // Non-file attachments default to the snapshot URL. Images use their own attachment
            // URL instead, and this assumes an image attachment always has one.
            var url = attachment.snapShotLoadingUrl
            if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                url = attachment.attachmentUrl!!
            }
            // The thumbnail is requested at 66 × 66 dp, with placeholder and error drawables for
            // loading and failure.
            GlideUtils.loadImage(
                url,
                DisplayUtils.getInstance().convertDpToPixel(66f),
                DisplayUtils.getInstance().convertDpToPixel(66f),
                DrawableRes.thumbnail_placeholder,
                DrawableRes.thumbnail_error,
                object : ResourceLoadListener<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        // On success, the placeholder resource is cleared and the image is set to
                        // crop-fill the square slot.
                        videoIcon.setImageResource(0)
                        videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                        // Returning false does not mark the event as handled.
                        return false
                    }

                    // On failure, a second attempt is made through loadImageNewApi, using the same
                    // attachment, URL and size.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // retry with the other loader on the main thread
                        CoroutineScope(Dispatchers.Main).launch {
                            // This is launched on the main dispatcher so that the retry and its
                            // view updates run on the UI thread, whatever thread reported the
                            // failure.
                            GlideUtils.loadImageNewApi(
                                attachment,
                                url,
                                DisplayUtils.getInstance().convertDpToPixel(66f),
                                DisplayUtils.getInstance().convertDpToPixel(66f),
                                DrawableRes.thumbnail_placeholder,
                                DrawableRes.thumbnail_error,
                                object : ResourceLoadListener<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                        super.onResourceReady(
                                            resource,
                                            model,
                                            target,
                                            dataSource,
                                            isFirstResource
                                        )
                                        videoIcon.setImageResource(0)
                                        videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                        return false
                                    }
                                },
                                videoIcon
                            )
                        }
                        // The first failure is likewise returned as not handled, so the error
                        // drawable path is left to the loader.
                        return false
                    }
                },
                videoIcon
            )
        }
    }

    /**
     * Only three status strings change the views: creating or updating shows progress, and upload
     * failed shows retry. Any other string leaves the row as it was.
     */
    private fun setCardValues(status: String) {

        if (ObjectHelper.isSame(status, context.getString(StringIds.create_post)) ||
            ObjectHelper.isSame(status, context.getString(StringIds.updating_post))
        ) {
            progressBar.visibility = View.VISIBLE
            retryView.visibility = View.GONE
            statusView.text = status
            statusView.setTextColor(ContextCompat.getColor(context, ColorRes.status_in_progress))
        } else if (ObjectHelper.isSame(status, context.getString(StringIds.upload_failed))) {
            progressBar.visibility = View.GONE
            retryView.visibility = View.VISIBLE
            statusView.text = status
            statusView.setTextColor(ContextCompat.getColor(context, ColorRes.status_failed))
            // The retry label takes the theme's primary color, while the status text uses the
            // fixed failed color.
            retryView.setTextColor(ThemeColors.getInstance(context).primaryColor)
        }
    }

    /**
     * Progress has three bands. For example, 95% already on the server is pinned at 90, 40% shows
     * 40, and 3% switches the bar to indeterminate.
     */
    private fun setProgressOnPost(post: Post) {
        if (post.uploadPercent >= 90 && post.isUploadedToServer) {
            progressBar.isIndeterminate = false
            progressBar.progressDrawable
                .setColorFilter(
                    PorterDuffColorFilter(
                        ThemeColors.getInstance(context).primaryColor,
                        PorterDuff.Mode.SRC_IN
                    )
                )
            // Even when the server has the upload, the bar stops at 90 rather than the reported
            // percent.
            progressBar.progress = 90
        } else if (post.uploadPercent >= 5) {
            progressBar.isIndeterminate = false
            val drawable = progressBar.progressDrawable
            drawable
                .setColorFilter(
                    PorterDuffColorFilter(
                        ThemeColors.getInstance(context).primaryColor,
                        PorterDuff.Mode.SRC_IN
                    )
                )
            progressBar.progress = post.uploadPercent
        } else {
            // Below 5%, the indeterminate drawable is tinted instead, since that is the one drawn
            // in indeterminate mode.
            progressBar.indeterminateDrawable
                .setColorFilter(
                    PorterDuffColorFilter(
                        ThemeColors.getInstance(context).primaryColor,
                        PorterDuff.Mode.SRC_IN
                    )
                )
            progressBar.isIndeterminate = true // bar without percentage
        }
    }

    private fun setRetryOrUpload(post: Post) {
        // A paused upload is shown as failed, with retry.
        if (post.isUploadPaused) {
            val status = context.getString(StringIds.upload_failed)
            setCardValues(status)
        } else if (!post.isUploadPaused) {
            // An edited post reads "updating" and a new post reads "creating". Both also refresh
            // the progress bar.
            val status = if (post.isEdit) context.getString(StringIds.updating_post) else
                context.getString(StringIds.create_post)
            setCardValues(status)
            setProgressOnPost(post)
        }
    }

    /**
     * Accepts a null post and does nothing.
     */
    fun updateStatus(post: Post?) {
        post?: return

        // A synced post, or an unsynced one whose transcode status is "INPROGRESS", goes through
        // the pause check. A failed transcode shows the failed state only when the current user
        // owns the post. Any other combination leaves the status row unchanged.
        if (post.isInSync) {
            setRetryOrUpload(post)
        } else if (!post.isInSync && ObjectHelper.isSame(post.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(post.transcodeStatus, context.getString(StringIds.transcode_failed))
            && ObjectHelper.isExactlySame(
                UserRepository.getInstance().userId,
                post.user?.id
            )
        ) {
            val status = context.getString(StringIds.upload_failed)
            setCardValues(status)
        }
    }

    /**
     * Method that bind the post values
     *
     * @param post                  the post to be binded
     */
    fun bindCard(post: Post?, isStoryType: Boolean) {
        // Accepts a null post and does nothing.
        post?: return

        try {
            // This replaces the post stored by setPostData, so later reads such as the retry click
            // use this one.
            this.post = post
            val actionView = findViewById<View>(ViewIds.pin_standard_feed_post_card)
            // The pin layout size is applied to the inner post-card view found in the inflated
            // layout.
            applyPinLayoutSize(actionView)
            // Posts with a user and a non-sponsored type, and sponsored posts, both get the pin
            // card background. If the type is null, the background is left alone.
            if (post.user != null && post.type != null && !post.type.equals("SPONSORED", true)) {
                rootView.setBackgroundResource(DrawableRes.pin_card_background)
            } else if (post.type != null && post.type.equals(
                    "SPONSORED",
                    true
                )
            ) {
                rootView.setBackgroundResource(DrawableRes.pin_card_background)
            }
        } catch (e: Exception) {
            // Any exception while binding is logged and swallowed, so the card is still created.
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    override fun onClick(v: View) {
        // Only the retry label is handled here. Other clicks go to the base card.
        if (v == retryView) {
            if (NetworkUtils.instance.isNetworkConnected()) {
                // if retry was clicked update the state manager first
                postListStateManager?.deletePostsByUser(post?.id!!)
                groupPostListStateManager?.deletePostsByUser(post?.id!!)
                // The service intent carries the resume action, the post id and an upload model
                // built from the post.
                val intent = Intent(
                    context, UploadAttachmentService::class.java
                )
                intent.action = "action_resume_upload"
                intent.putExtra("com.ukg.talk.extra_post_id", post?.id)
                intent.putExtra(
                    "com.ukg.talk.extra_post_create_request",
                    post?.let { buildUploadModel(it) }
                )
                // The post-type extra depends only on whether the activity state manager is set;
                // otherwise the post is treated as a group post.
                if (postListStateManager != null) {
                    intent.putExtra("com.ukg.talk.extra_post_type", "post_activity")
                } else {
                    intent.putExtra("com.ukg.talk.extra_post_type", "post_group")
                }
                context.startService(intent)
            } else {
                // When offline, nothing is removed or restarted, and only a short no-network
                // message is shown.
                Toast.makeText(context, context.getString(StringIds.no_network), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            super.onClick(v)
        }
    }

    private fun setClickListeners() {
        // The card itself handles the retry tap through its onClick override.
        retryView.setOnClickListener(this)
    }
}
