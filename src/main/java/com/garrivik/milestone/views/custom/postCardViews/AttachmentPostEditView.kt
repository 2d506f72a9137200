/*
 * Renders a feed card for a post with attachments while it is being uploaded, updated, scanned or
 * has failed, and lets the user resume the upload or reopen the post for editing. The init block
 * inflates the binding, lays out the attachment count and thumbnail, binds the header menu, then
 * calls updatePostView and updateStatus. Status flows from updateStatus through setRetryOrUpload
 * into setCardValues and setProgressOnPost, which drive the spinner, title and the action label
 * labelTwo. Clicks on labelTwo land in onClick, which either opens a feed creation fragment or
 * restarts UploadAttachmentService. The view shares the inherited post property, the binding and
 * menuHelper across all of these methods.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.binding.TooltipLayoutBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.ExpandableTextView
import app.feed.header.FeedHeaderView
import app.image.ResourceLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.ColorRes
import app.res.DrawableRes
import app.res.Plurals
import res.Strings
import app.res.ViewIds
import app.feed.state.GroupPostListStateManager
import translate.CommentActions

class AttachmentPostEditView(
    context: Context,
    post: Post,
    isEdit: Boolean
) : BasePostCardView(context) {

    /**
     * Assigned only in inflateLayout; every other member reads it, so inflateLayout must run
     * before any of them in init.
     */
    private lateinit var binding: TooltipLayoutBinding
    init {
        // Inflation comes first because each later step touches the binding.
        val view = inflateLayout()
        initViews(view, context)
        setPostInfo(post)
        val countView = binding.includedBinding.labelOne
        val guideline = binding.includedBinding.guideline
        // loadThumbnail reads the inherited post property rather than the constructor argument;
        // that property is assigned in updatePostView, which runs further down.
        if (!ObjectHelper.isEmpty(post.attachments)) {
            loadThumbnail()
        }
        val container = binding.includedBinding.innerLayout
        // The label counts the attachments after the first, which the thumbnail shows: with 3
        // attachments it is formatted with 2, the guideline moves to 45% and the padding is
        // cleared; with 0 or 1 the label is hidden, the guideline sits at 50% and 8dp of vertical
        // padding is added.
        val attachmentSize = ObjectHelper.getSize(post.attachments)
        if (attachmentSize > 1) {
            ColoriseUtil.coloriseText(countView, appTheme.textDarkColor)
            countView.text = context.getString(Strings.attachment_count_more, attachmentSize - 1)
            countView.visibility = View.VISIBLE
            guideline.setGuidelinePercent(0.45f)
            container.setPadding(0, 0, 0, 0)
        } else {
            countView.visibility = View.GONE
            guideline.setGuidelinePercent(0.5f)
            val padding = DisplayUtils.getInstance().convertDpToPixel(8.toFloat())
            container.setPadding(0, padding, 0, padding)
        }

        // The header must be created and bound before updatePostView, which calls setPost and bind
        // on it and reads its container id.
        menuHelper = FeedHeaderView(context)
        menuHelper?.bindViews(binding.root)

        // Set the callbacks listener for expandable text view
        binding.expandableText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
        // Expanding the text opens the post detail instead of expanding in place; the state
        // arguments are ignored.
        binding.expandableText
            .setOnExpandStateChangeListener { _, _ -> openFeedDetail(post, 0) }
        loadThumbnail()
        // updatePostView assigns this.post, which countFailedAttachments, loadThumbnail and
        // onClick read later.
        updatePostView(post, isEdit)
        // Routes taps on the action label to onClick; setRetryOrUpload may later clear this
        // listener for posts that cannot be resumed.
        binding.includedBinding.labelTwo.setOnClickListener(this)
        // Status runs after binding so the card text and progress reflect the post just set.
        updateStatus(post)

        binding.includedBinding.progressTwo.visibility = View.GONE
    }

    /**
     * Returns true unless some attachment has a nonzero state other than 307 or 308; state 0 is
     * skipped, an empty list gives true, and once false the result stays false. Example: states
     * [0, 307, 308] give true, [307, 12] give false.
     */
    private fun areAttachmentsReady(attachments: List<Attachment>): Boolean {
        var isReady = true
        if (!attachments.isEmpty()) {
            for (attachment in attachments) {
                val fileState = attachment.fileState
                if (fileState != 0) {
                    // Only the states 307 and 308 keep the attachments ready
                    isReady = isReady && (fileState == 307 || fileState == 308)
                }
            }
        }
        return isReady
    }

    /**
     * Counts attachments whose file or thumbnail state is 308; each attachment adds at most one
     * even if both fields match. Returns 0 when the post or its attachments are empty. The result
     * feeds the plural toast in onClick.
     */
    private fun countFailedAttachments(): Int {
        var failedCount = 0
        if (ObjectHelper.isNotEmpty(post)) {
            if (ObjectHelper.isNotEmpty(post?.attachments)) {
                val attachments: List<Attachment> = post?.attachments!!
                for (attachment in attachments) {
                    if (attachment.fileState == 308 || attachment.thumbnailFileState == 308) {
                        failedCount++
                    }
                }
            }
        }
        return failedCount
    }

    private fun inflateLayout(): View {
        // Attaching to this view means the layout becomes this card's child, and the returned root
        // is the inflated layout.
        binding = TooltipLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        return binding.root
    }

    /**
     * Only the first attachment is shown. A "file" attachment gets a document icon picked by MIME
     * type; any other type loads a 66dp square bitmap through Glide, with placeholder and error
     * drawables.
     */
    private fun loadThumbnail() {
        val attachments = post?.attachments
        if (attachments != null && !ObjectHelper.isEmpty(attachments)) {
            val attachment = attachments[0]
            if (ObjectHelper.isSame(
                    attachment.attachmentType,
                    "file"
                )
            ) {
                val mimeType = attachment.mimeType
                FileUtils.getInstance()
                    .setDocumentIcon(binding.includedBinding.iconImage, mimeType)
            } else {
                // Non-image attachments use their snapshot URL; images use the attachment URL
                // itself.
                var thumbnailUrl: String? = attachment.snapShotLoadingUrl
                if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                    // The non-null assertion throws NullPointerException when an image attachment
                    // has no URL.
                    thumbnailUrl = attachment.attachmentUrl!!
                }
                val dimension =
                    DisplayUtils.getInstance().convertDpToPixel(66.toFloat())
                GlideUtils.loadImage(
                    thumbnailUrl,
                    dimension, dimension, DrawableRes.placeholder_image, DrawableRes.error_image,
                    object : ResourceLoadListener<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            // Clears the previous icon resource and switches to center crop so the
                            // bitmap fills the square; returning false lets Glide still place the
                            // bitmap into the target.
                            binding.includedBinding.iconImage.setImageResource(0)
                            binding.includedBinding.iconImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            // A failed load is retried once through loadImageNewApi, which also
                            // receives the attachment; returning false lets Glide show the error
                            // drawable until the retry succeeds.
                            CoroutineScope(Dispatchers.Main).launch {
                                GlideUtils.loadImageNewApi(attachment, thumbnailUrl, dimension, dimension, DrawableRes.placeholder_image, DrawableRes.error_image,
                                    object : ResourceLoadListener<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                            binding.includedBinding.iconImage.setImageResource(0)
                                            binding.includedBinding.iconImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    }, binding.includedBinding.iconImage)
                            }
                            return false
                        }
                    }, binding.includedBinding.iconImage)
            }
        }
    }

    private fun setCardValues(status: String) {
        // The status is matched against localized resource strings, so callers must pass exactly
        // one of them; any other text leaves the card unchanged.
        if (ObjectHelper.isSame(status, context.getString(Strings.create_post)) || ObjectHelper.isSame(
                status,
                context.getString(Strings.updating_post)
            )
        ) {
            // While creating or updating, the spinner is shown, the action label is hidden and the
            // title uses the primary text colour.
            binding.includedBinding.progressOne.visibility = View.VISIBLE
            binding.includedBinding.labelTwo.visibility = View.GONE
            binding.includedBinding.titleText.text = status
            binding.includedBinding.titleText.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorRes.primaryText
                )
            )
        } else if (ObjectHelper.isSame(status, context.getString(Strings.upload_failed))) {
            // On upload failure the action label offers resume upload and the title turns to the
            // error colour.
            binding.includedBinding.progressOne.visibility = View.GONE
            binding.includedBinding.labelTwo.text =
                context.getString(Strings.resume_upload)
            binding.includedBinding.labelTwo.visibility = View.VISIBLE
            binding.includedBinding.titleText.text = status
            binding.includedBinding.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.error))
            binding.includedBinding.labelTwo.setTextColor(appTheme.primaryColor)
        } else if (ObjectHelper.isSame(status, context.getString(Strings.scan_failed))) {
            // On scan failure the action label offers edit post, which onClick handles through the
            // review path.
            binding.includedBinding.progressOne.visibility = View.GONE
            val actionText = context.getString(Strings.edit_post)
            binding.includedBinding.labelTwo.text = actionText
            binding.includedBinding.labelTwo.visibility = View.VISIBLE
            binding.includedBinding.titleText.text = status
            binding.includedBinding.titleText.setTextColor(ContextCompat.getColor(context, ColorRes.error))
            binding.includedBinding.labelTwo.setTextColor(appTheme.primaryColor)
        }
    }

    /**
     * Example: 95% and uploaded to server shows a fixed 90; 95% not yet uploaded shows 95; 40%
     * shows 40; 3% shows an indeterminate bar. The colour filter goes on whichever drawable is
     * then in use.
     */
    private fun setProgressOnPost(post: Post) {
        // If the post has passed 90 percent and it is uploaded to server
        if (post.uploadPercent >= 90 && post.isUploadedToServer) {
            // Ignore the percentage
            binding.includedBinding.progressOne.isIndeterminate =  false
            binding.includedBinding.progressOne.progressDrawable.colorFilter =
                PorterDuffColorFilter(appTheme.primaryColor, PorterDuff.Mode.SRC_IN)
            binding.includedBinding.progressOne.progress = 90
        } else if (post.uploadPercent >= 5) {
                binding.includedBinding.progressOne.isIndeterminate =  false
                // Set the progress percent value as it is on the ui
                binding.includedBinding.progressOne.progressDrawable.colorFilter =
                    PorterDuffColorFilter(appTheme.primaryColor, PorterDuff.Mode.SRC_IN)
                binding.includedBinding.progressOne.progress = post.uploadPercent
        } else {
            // Show progress bar as indeterminate
            binding.includedBinding.progressOne.indeterminateDrawable.colorFilter =
                PorterDuffColorFilter(appTheme.primaryColor, PorterDuff.Mode.SRC_IN)
            binding.includedBinding.progressOne.isIndeterminate =  true
        }
    }

    fun updateStatus(post: Post) {
        // Posts in sync, or whose transcode status is "INPROGRESS", get the upload or retry state;
        // a transcode failure only shows the failed card to the post's author; any other post
        // keeps its current card values.
        if (post.isInSync) {
            setRetryOrUpload(post)
        } else if (!post.isInSync && ObjectHelper.isSame(
                post.transcodeStatus,
                "INPROGRESS"
            )
        ) {
            // If post is not in sync, then check if the transcoding status is in progress
            // - so just show the upload status
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(
                post.transcodeStatus,
                context.getString(Strings.transcode_failed)
            ) &&
            ObjectHelper.isExactlySame(UserRepository.getInstance().userId, post.user?.id))
        {
            val status = context.getString(Strings.upload_failed)
            setCardValues(status)
        }
    }

    /**
     * Set the post to UI data
     */
    fun updatePostView(post: Post, isEdit: Boolean) {
        // Any exception in these steps is logged to both loggers and the remaining steps are
        // skipped.
        try {
            this.post = post
            setPostInfo(post)
            bindPost(post, isEdit)
            menuHelper?.setPost(post)
            menuHelper?.updateProfileImageVisibility()
            menuHelper?.bind()
            // If the post is in editing mode then disable the menu option
            menuHelper?.menuButton?.isEnabled = false
            binding.expandableText.text = feedUtils.getSpannablePostText(post.text)
            binding.expandableText.setTextColor(appTheme.textDarkColor)
            if (!ObjectHelper.isEmpty(binding.expandableText.text)) {
                binding.expandableText.visibility = View.VISIBLE
            }
            // A null translationLayout makes this cast throw, which the catch below logs.
            val translationLayoutLayoutParams =
                translationLayout?.layoutParams as RelativeLayout.LayoutParams
            translationLayoutLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.translate_anchor)
            translationLayout?.requestLayout()
            // Place the comment view and the post text below their anchors
            if (commentView != null) {
                val commentViewLayoutParams = commentView?.layoutParams as RelativeLayout.LayoutParams
                commentViewLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.comment_anchor)
                commentView?.requestLayout()
                val expandableTextLayoutParams =
                    binding.expandableText.layoutParams as RelativeLayout.LayoutParams
                // Both menuHelper and its container must be non-null here, or the assertion throws
                // and the catch takes over.
                expandableTextLayoutParams.addRule(RelativeLayout.BELOW, menuHelper!!.container!!.id)
                binding.expandableText.layoutParams = expandableTextLayoutParams
                commentView?.layoutParams = commentViewLayoutParams
            }
            if (binding.expandableText.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {
                binding.expandableText.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.errorThrowable(e)
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Only the action label is handled here; every other click goes to the base class.
     */
    override fun onClick(clickedView: View) {
        if (clickedView == binding.includedBinding.labelTwo) { // Resume upload or review
            // Posts marked for review reopen the creation page; other posts resume the upload when
            // online.
            if (post!!.isForReview) {
                // If the post is for review - then trigger creation page

                // Take the update post to edit feed page
                val failedCount = countFailedAttachments()
                Toast.makeText(
                    context, resources
                        .getQuantityString(Plurals.attachmentCount, failedCount, failedCount),
                    Toast.LENGTH_LONG
                ).show()
                // Trigger edit event
                val coroutineScope = CoroutineScope(Dispatchers.IO)
                coroutineScope.launch {
                    // Log the edit event
                    FireBaseUtil.getInstance().triggerEvent("self_post_edit")
                    // Take only not translated text for update post
                    var updateTextPost: Post? = post
                    // If the post is translated earlier - so find the translation earlier
                    if (post?.isTranslated == true) {
                        // For a translated post, the version in the post's own language is fetched
                        // so the editor gets the text the author wrote; lang must be non-null.
                        updateTextPost = CommentActions.getInstance()
                            .getTranslatedPost(post!!, post!!.lang!!)
                    }

                    withContext(Dispatchers.Main) {
                        // If the state manager is group - take to group feed creation page
                        val groupPostListStateManager = GroupPostListStateManager.getInstance()
                        // A non-null group state manager selects the group creation page, which
                        // also needs the group id; returning from withContext skips the activity
                        // feed path.
                        if (groupPostListStateManager != null) {
                            val bundle = Bundle().apply {
                                putBoolean("is_review", true)
                                putBoolean("is_edit", true)
                                putString("postId", post?.id)
                                putParcelable("post", updateTextPost)
                                putString("extra_group_id", post?.groupId)
                            }

                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(
                                    context as Activity?,
                                    GroupFeedCreateFragment::class.java,
                                    bundle, true, true
                                )
                            }
                            return@withContext
                        }

                        // Else if the status manager is activity feed show feed creation page
                        val bundle = Bundle().apply {
                            putBoolean("is_review", true)
                            putBoolean("is_edit", true)
                            putString("postId", post?.id)
                            putParcelable("post", updateTextPost)
                            val currentFragment =
                                fragmentUtils.getCurrentFragment(context as FragmentActivity?)
                            // Tells the creation page whether the edit began from the pinned posts
                            // list.
                            val isFromPin: Boolean = currentFragment is PinPostsFeedListFragment
                            putBoolean("from_pin_feed_list", isFromPin)
                        }
                        if (context != null) {
                            fragmentUtils.loadFragmentWithTagForAdd(
                                context as Activity?,
                                FeedCreateFragment::class.java,
                                bundle, true, true
                            )
                        }
                    }
                }
            } else if (NetworkUtils.instance.isNetworkConnected()) { // If the user has selected resume upload
                // The post is removed from whichever list state managers exist before the upload
                // restarts.
                if (postListStateManager != null) {
                    postListStateManager?.deletePostsByUser(post?.id!!)
                }
                if (groupPostListStateManager != null) {
                    groupPostListStateManager?.deletePostsByUser(post?.id!!)
                }
                // The service receives the post id, an upload request built from the post, and a
                // post type: "post_activity" when the activity list manager exists, otherwise
                // "post_group".
                val intent = Intent(context, UploadAttachmentService::class.java).apply {
                    action = "action_resume_upload"
                    putExtra("com.ukg.talk.extra_post_id", post?.id)
                    putExtra("com.ukg.talk.extra_post_create_request", post?.let { buildFileUploaderModel(it) })
                    if (postListStateManager != null) {
                        putExtra("com.ukg.talk.extra_post_type", "post_activity")
                    } else {
                        putExtra("com.ukg.talk.extra_post_type", "post_group")
                    }
                }
                context.startService(intent)
            } else { // Show network not connected
                // Offline taps only show a toast; the post is left as it was.
                Toast.makeText(context, context.getString(Strings.no_internet_connection), Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onClick(clickedView)
        }
    }

    /**
     * Set retry or resume upload event
     */
    fun setRetryOrUpload(post: Post) {
        // Checks run in order and the first match wins: a paused post marked for review with
        // attachments in state 307 shows scan failed, not upload failed.
        if (post.isUploadLimitExceeded) {
            val status = context.getString(Strings.upload_failed)
            setCardValues(status)
            val uploadRetryButton = binding.includedBinding.labelTwo
            // setCardValues has just set the label to resume upload; this overwrites that text and
            // removes the listener, so the label can no longer trigger onClick.
            uploadRetryButton.setText(Strings.upload_limit_exceeded)
            uploadRetryButton.setOnClickListener(null)
        } else if (post.isFileExtensionNotSupported) {
            val status: String = context.getString(Strings.upload_failed)
            setCardValues(status)
            binding.includedBinding.labelTwo.setText(Strings.file_not_supported)
            binding.includedBinding.labelTwo.setOnClickListener(null)
        } else if (post.isForReview && areAttachmentsReady(post.attachments)) {
            val status: String = context.getString(Strings.scan_failed)
            setCardValues(status)
        } else if (post.isUploadPaused) {
            val status = context.getString(Strings.upload_failed)
            setCardValues(status)
        } else if (!post.isUploadPaused) {
            // Upload is running: show the state and its progress
            if (post.isEdit) {
                val status = context.getString(Strings.updating_post)
                setCardValues(status)
            } else {
                val status = context.getString(Strings.create_post)
                setCardValues(status)
            }
            setProgressOnPost(post)
        }
    }
}
