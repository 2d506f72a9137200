/*
 * Shows a single comment in a post's comment list: the author's avatar or initials, name, text,
 * relative time, first attachment, reaction and reply counts, and a translate toggle. The owner
 * calls bind with the comment, its list position and the parent post, which fills every section.
 * It may later call updateComment to refresh reactions, text and translate state in place. Taps
 * come back through onClick. Reactions are applied to the shared Comment object right away, then
 * sent to PostService and saved through PostCommentRepository. Comment, reply and expand events go
 * to the CommentActionListener passed to setCommentExpandListener.
 */
package app.attachment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.ExpandableTextView
import app.res.DimenRes
import app.res.DrawableRes
import app.res.Plurals
import app.res.ResourceIdsL
import app.res.ViewIds
import app.binding.PostDetailBinding2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import app.feed5.PostService
import app.comment.PostCommentRepository
import app.image.GlideApp
import app.image.ResourceLoadListener
import app.config2.AppContext
import app.prefs.AppSettings
import app.theme.ThemeColors
import app.util.ReactionAlignment
import app.util.ReactionPopup
import app.util.ReactionPopupBuilder
import app.extensions.getInitial

/**
 * The view inflates its layout into itself and acts as the click listener for its own buttons. It
 * keeps the last bound comment and post so that click handlers and later refreshes can read them.
 */
class FeedCommentItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * The comment that is currently bound. The reaction logic changes this object in place, so any
     * holder of the same instance sees the new reaction state.
     */
    private var comment: Comment? = null
    /**
     * The parent post. Its spotId and id tag reaction requests, and it decides whether the like
     * and reply buttons are shown.
     */
    private var post: Post? = null
    private val binding: PostDetailBinding2
    /**
     * The list index given to bind, passed back unchanged to each listener callback. It stays 1
     * until bind is called.
     */
    private var position = 1
    /**
     * Replaced by a new popup each time the primary button opens the reaction picker. The
     * selection callback uses it to dismiss the picker.
     */
    var mReactionPopup: ReactionPopup? = null
    /**
     * Main-thread handler used only for the 500 ms re-enable of the primary button after a tap.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Stays null until setCommentExpandListener is called. Until then, comment, reply and expand
     * events are dropped because every call goes through a safe call.
     */
    private var commentListener: CommentActionListener? = null

    init {
        val inflater = LayoutInflater.from(getContext())
        // Passing this view as parent with attachToParent true puts the inflated layout inside
        // this ConstraintLayout, so all binding views are its children.
        binding = PostDetailBinding2.inflate(inflater, this, true)

    }

    /**
     * Called after the local Comment is already toggled. It updates the icon first, so the UI
     * changes before any network work is started. A true flag sends the chosen reaction index. A
     * false flag sends an unreaction, which has no index.
     */
    private fun updateReactionOnServer(flag: Boolean, commentId: String?, reaction: Int) {
        updateReactionIcon(flag, reaction)
        val spotId = post?.spotId
        val postId = post?.id

        if (flag) {
            PostService.getInstance().sendReaction(spotId, postId, commentId, reaction)
        } else {
            PostService.getInstance().sendUnreaction(spotId, postId, commentId)
        }
    }

    /**
     * Load the thumbnail of the attachment passed
     *
     * @param view the view you need to load the image
     * @param url  url of the image
     */
    private fun loadAttachmentThumbnail(
        view: ImageView,
        url: String?,
        attachment: Attachment
    ) {
        // GIF and static images use separate Glide pipelines (asGif versus asBitmap). Both use the
        // same center crop, rounded corners, square thumbnailSize override and placeholder. Both
        // retry once from a local file if the remote load fails.
        if (FileUtils.getInstance().isGIFUrl(url)) {
            // The cache signature is keyed on the URL itself. The fallback load below reuses it,
            // so the retry shares the same cache identity as the first request.
            val signature = com.bumptech.glide.signature.ObjectKey(url!!)
            GlideApp.withContext(view.context)
                .asGif()
                .transform(
                    com.bumptech.glide.load.MultiTransformation(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(resources.getDimension(DimenRes.thumbnailCornerRadius).toInt())
                    )
                )
                .load(url)
                .signature(signature)
                .placeholder(DrawableRes.thumbnailPlaceholder)
                .error(DrawableRes.thumbnailPlaceholder)
                .override(
                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt(),
                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .listener(object : ResourceLoadListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                    // Returning false lets Glide's target set the loaded GIF on the view after
                    // this callback clears the image resource.
                    override fun onResourceReady(
                        resource: com.bumptech.glide.load.resource.gif.GifDrawable,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable>?,
                        dataSource: com.bumptech.glide.load.DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        view.setImageResource(0)
                        return false
                    }

                    // When the remote GIF fails, the URI comes from the attachment's attachmentUrl
                    // wrapped in a File. A second request is launched on the main dispatcher.
                    // Returning false keeps Glide's normal failure handling, so the error
                    // placeholder shows until the retry finishes.
                    override fun onLoadFailed(
                        e: com.bumptech.glide.load.engine.GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        val uri = FileUtils.getInstance()
                            .getFileUri(File(attachment.attachmentUrl), attachment)
                        // Retry from the local copy of the attachment
                        CoroutineScope(Dispatchers.Main).launch {
                            GlideApp.withContext(view.context)
                                .asGif()
                                .transform(
                                    com.bumptech.glide.load.MultiTransformation(
                                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(resources.getDimension(DimenRes.thumbnailCornerRadius).toInt())
                                    )
                                )
                                .load(uri)
                                .signature(signature)
                                .placeholder(DrawableRes.thumbnailPlaceholder)
                                .error(DrawableRes.thumbnailPlaceholder)
                                .override(
                                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt(),
                                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt()
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                                .listener(object : ResourceLoadListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                                    // The retry succeeded. Clearing the resource and returning
                                    // false lets Glide's target show the local GIF.
                                    override fun onResourceReady(
                                        resource: com.bumptech.glide.load.resource.gif.GifDrawable,
                                        model: Any,
                                        target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable>?,
                                        dataSource: com.bumptech.glide.load.DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        super.onResourceReady(
                                            resource,
                                            model,
                                            target,
                                            dataSource,
                                            isFirstResource
                                        )
                                        view.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(view)
                        }
                        return false
                    }
                })
                .into(view)
        } else {
            // Static images keep the transformed result on disk (DiskCacheStrategy.RESOURCE). The
            // GIF branch above stores the source data (DiskCacheStrategy.DATA).
            val signature = com.bumptech.glide.signature.ObjectKey(url!!)
            GlideApp.withContext(view.context)
                .asBitmap()
                .transform(
                    com.bumptech.glide.load.MultiTransformation(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(resources.getDimension(DimenRes.thumbnailCornerRadius).toInt())
                    )
                )
                .load(url)
                .signature(signature)
                .placeholder(DrawableRes.thumbnailPlaceholder)
                .error(DrawableRes.thumbnailPlaceholder)
                .override(
                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt(),
                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .listener(object : ResourceLoadListener<Bitmap>() {
                    // Same handling as the GIF branch. The view's resource is cleared and Glide's
                    // target draws the bitmap.
                    override fun onResourceReady(
                        resource: Bitmap, model: Any, target: com.bumptech.glide.request.target.Target<Bitmap>?,
                        dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource
                        )
                        view.setImageResource(0)
                        return false
                    }

                    override fun onLoadFailed(
                        e: com.bumptech.glide.load.engine.GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The fallback URI starts as Uri.EMPTY and is built from the local file
                        // only when attachmentUrl is not empty. With an empty path, the retry
                        // request gets an empty URI.
                        var uri: Uri? = Uri.EMPTY
                        if (ObjectHelper.isNotEmpty(attachment.attachmentUrl)) {
                            uri = FileUtils.getInstance()
                                .getFileUri(File(attachment.attachmentUrl), attachment)
                        }
                        // The value is copied into a read-only val so the coroutine below captures
                        // one fixed URI.
                        val finalUri: Uri? = uri
                        // Retry from the local copy of the attachment
                        CoroutineScope(Dispatchers.Main).launch {
                            GlideApp.withContext(view.context)
                                .asBitmap()
                                .transform(
                                    com.bumptech.glide.load.MultiTransformation(
                                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(resources.getDimension(DimenRes.thumbnailCornerRadius).toInt())
                                    )
                                )
                                .load(finalUri)
                                .signature(signature)
                                .placeholder(DrawableRes.thumbnailPlaceholder)
                                .error(DrawableRes.thumbnailPlaceholder)
                                .override(
                                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt(),
                                    view.context.resources.getDimension(DimenRes.thumbnailSize).toInt()
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                .listener(object : ResourceLoadListener<Bitmap>() {
                                    // Success on the local retry. The view is cleared and Glide
                                    // draws the bitmap.
                                    override fun onResourceReady(
                                        resource: Bitmap, model: Any, target: com.bumptech.glide.request.target.Target<Bitmap>?,
                                        dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean
                                    ): Boolean {
                                        super.onResourceReady(
                                            resource,
                                            model,
                                            target,
                                            dataSource,
                                            isFirstResource
                                        )
                                        view.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(view)
                        }
                        return false
                    }
                })
                .into(view)
        }
    }

    /**
     * Hands the comment author's user object to FragmentUtils under the "extra_user_info" key. The
     * cast requires this view to be hosted in an Activity context.
     */
    private fun openUserProfile() {
        val userInfo = Bundle()
        userInfo.putParcelable("extra_user_info", comment?.spotUser)
        FragmentUtils.getInstance().loadUserProfile(context as Activity, userInfo)
    }

    /**
     * Toggles the current user's reaction on the bound comment. Example: not reacted with count 4,
     * choosing index 2, gives reacted, reaction 2, count 5, and a sendReaction call with 2.
     * Reacted with count 5, called with -1 from onClick, gives not reacted, reaction -1, count 4,
     * and a sendUnreaction call. The count never drops below zero. The button state and count
     * label are refreshed before the server call, and the changed comment is saved on the IO
     * dispatcher.
     */
    private fun reactComment(reactionId: Int) {
        val comment = this.comment ?: return
        comment.userReacted = !comment.userReacted
        comment.userReaction = reactionId
        if (comment.userReacted) {
            comment.reactionsCount += 1
        } else if (comment.reactionsCount > 0) {
            comment.reactionsCount -= 1
        }
        binding.primaryButton.isChecked = comment.userReacted
        bindReactionsCount()
        updateReactionOnServer(comment.userReacted, comment.id, comment.userReaction)
        CoroutineScope(Dispatchers.IO).launch { PostCommentRepository.getInstance().saveComment(comment) }
    }

    /**
     * Only the first attachment gets a thumbnail. The caption text depends on the attachment type
     * and the total count. A null or empty list hides both the caption and the thumbnail.
     */
    private fun bindAttachments() {
        val attachmentList = comment?.attachments
        if (attachmentList == null || attachmentList.size == 0) {
            binding.titleText.visibility = View.GONE
            binding.thumbnailImage.visibility = View.GONE
            return
        }

        binding.titleText.visibility = View.VISIBLE
        binding.thumbnailImage.visibility = View.VISIBLE
        val attachment = attachmentList[0]
        var text = ""
        val count = attachmentList.size
        // The overlay icon is hidden up front. Only the video branch shows it again, so a reused
        // view never keeps a stale overlay.
        binding.iconImage.visibility = View.GONE

        // Template data with a non-empty type takes precedence over the attachment type. The
        // thumbnail loads from imageLoadingUrl and the caption is the link string.
        val templateType = comment?.templateData?.type
        if (comment?.templateData != null && !ObjectHelper.isEmpty(comment?.templateData) &&
            !ObjectHelper.isEmpty(templateType)
        ) {
            loadAttachmentThumbnail(binding.thumbnailImage, attachment.imageLoadingUrl, attachment)
            text = context.getResources().getString(ResourceIdsL.txt_link)
        } else if (attachment.attachmentType.equals("file", ignoreCase = true)) {
            binding.thumbnailImage.scaleType = ImageView.ScaleType.CENTER_CROP
            FileUtils.getInstance().setDocumentIcon(binding.thumbnailImage, attachment.mimeType)
            if (count > 1) text = StringUtils.getInstance().getPluralValue(Plurals.files, count)
        } else if (attachment.attachmentType.equals("image", ignoreCase = true)) {
            loadAttachmentThumbnail(binding.thumbnailImage, attachment.imageLoadingUrl, attachment)
            if (count > 1) text = StringUtils.getInstance().getPluralValue(Plurals.images, count)
        } else if (attachment.attachmentType.equals("video", ignoreCase = true)) {
            loadAttachmentThumbnail(binding.thumbnailImage, attachment.snapshotUrl, attachment)
            text = context.resources.getString(ResourceIdsL.video)
            binding.iconImage.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
            binding.thumbnailImage.visibility = View.GONE
            binding.iconImage.visibility = View.GONE
        }
        binding.titleText.setText(text)
    }

    /**
     * Fills the author name, the expandable text, the relative time and the counters, and attaches
     * click listeners. Button visibility is worked out on the IO dispatcher and applied on the
     * main dispatcher.
     */
    private fun bindCommentContent() {
        val myId = UserRepository.getInstance().getUserId()
        var displayName = ""
        // The comment author's id is compared with the signed-in user's id. A match shows the
        // "you" string instead of the author's name.
        displayName = if (comment?.spotUser?.id.equals(myId)) {
            binding.subtitleText.context.getString(ResourceIdsL.txt_you)
        } else {
            displayName + comment?.spotUser?.name
        }

        // Newlines become <br /> before HTML parsing, because the HTML parser would otherwise fold
        // them into spaces.
        val nameText = HtmlCompat.fromHtml(displayName.replace("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.subtitleText.text = nameText

        // In callback-toggle mode, expanding or collapsing the text is reported to
        // onExpandStateChanged. That method passes it on to the listener as a comment click.
        binding.descriptionText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK_TOGGLE)
        binding.descriptionText.setOnExpandStateChangeListener { view, isExpanded ->
            this.onExpandStateChanged(view, isExpanded)
        }

        binding.bodyText.setOnClickListener(this)
        binding.descriptionText.setEmailLinkClickable(false)
        binding.descriptionText.text = FeedUtils.getInstance().getSpannablePostText(comment?.text, false)

        binding.avatarImage.setOnClickListener(this)

        // The time label is set only when createdAt is present. Otherwise the view keeps whatever
        // text it had before.
        comment?.createdAt?.let { date ->
            binding.nameText.text = DateTimeUtils.instance.getTimeDiffText(date.time)
        }

        bindReactionsCount()
        bindCommentsCount()
        // Restores the reaction icon from the comment's stored state. This matters when a reused
        // row is bound to a different comment.
        comment?.let { updateReactionIcon(it.userReacted, it.userReaction) }

        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)

        // The like and comment permission checks for the post run off the main thread. Both
        // results are applied together in the main-thread block.
        CoroutineScope(Dispatchers.IO).launch {
            val isAllowLike = FeedUtils.getInstance().isLikeButtonEnabled(post)
            val isAllowComments = FeedUtils.getInstance().isCommentEnableDisable(post)

            withContext(Dispatchers.Main) {
                if (isAllowLike) {
                    binding.primaryButton.visibility = View.VISIBLE
                } else {
                    binding.primaryButton.visibility = View.GONE
                }
                if (isAllowComments) {
                    binding.secondaryButton.visibility = View.VISIBLE
                } else {
                    binding.secondaryButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A reacted state shows the icon for that reaction index. The unreacted state shows the
     * default like icon tinted with the theme's primary color.
     */
    private fun updateReactionIcon(reacted: Boolean, reaction: Int) {
        if (reacted) {
            setUserReaction(reaction)
        } else {
            binding.primaryButton.icon = ColoriseUtil.getTintedDrawable(
                resources, DrawableRes.likeDefault,
                ThemeColors.getInstance(context).primaryColor
            )
        }
    }

    /**
     * A zero or missing count hides the label. Any other value shows the reactions plural for that
     * count.
     */
    private fun bindReactionsCount() {
        val reactionsCount = comment?.reactionsCount ?: 0L
        if (reactionsCount == 0L) {
            binding.statusText.visibility = View.GONE
        } else {
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.text = StringUtils.getInstance().getPluralValue(Plurals.reactions, reactionsCount)
        }
    }

    /**
     * Two labels come from the same count. For example, a count of 3 shows the comments plural for
     * 3 and the "more comments" plural for 2. A count of 1 shows only the first label. A count of
     * 0 hides both, because the replies value of -1 is also at or below zero.
     */
    private fun bindCommentsCount() {
        val commentsCount = comment?.commentsCount ?: 0L
        if (commentsCount == 0L) {
            binding.timeText.visibility = View.GONE
        } else {
            binding.timeText.visibility = View.VISIBLE
            binding.timeText.text = StringUtils.getInstance().getPluralValue(Plurals.comments, commentsCount)
        }

        val replies = commentsCount - 1
        if (replies <= 0) {
            binding.dateText.visibility = View.GONE
        } else {
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.text = StringUtils.getInstance().getPluralValue(Plurals.moreComments, replies)
        }
    }

    /**
     * The click listener and text color are set every time, even if the section ends up hidden.
     * Taps are routed through onClick.
     */
    private fun bindTranslateButton() {
        binding.footerSection.actionButton.setOnClickListener(this)
        ColoriseUtil.coloriseText(
            binding.footerSection.actionButton,
            ThemeColors.getInstance(binding.footerSection.actionButton.context).secondaryColor
        )

        // The translate section is shown only when translation is enabled globally and the bound
        // comment counts as translatable.
        if (!CyroToUtilsMemoryCache.ensureInstance().isTranslateEnabled || comment == null ||
                !CyroToUtilsMemoryCache.ensureInstance().isCommentTranslatable(comment!!)) {
            binding.footerSection.contentLayout.visibility = View.GONE
            return
        } else {
            binding.footerSection.contentLayout.visibility = View.VISIBLE

        }

        val currentComment = comment ?: run {
            binding.footerSection.contentLayout.visibility = View.GONE
            return
        }

        // The button label and the translated marker icon follow the comment's isTranslated flag.
        // The icon is visible only for translated text.
        if (currentComment.isTranslated) {
            binding.footerSection.actionButton.setText(ResourceIdsL.translateButtonTranslated)
            binding.footerSection.iconView.visibility = View.VISIBLE
        } else {
            binding.footerSection.actionButton.setText(ResourceIdsL.translateButtonOriginal)
            binding.footerSection.iconView.visibility = View.GONE
        }
    }

    /**
     * Without an author or a profile image URL, initials are drawn instead of starting a download.
     */
    private fun bindUserProfile() {
        val comment = comment ?: return

        if (comment.spotUser == null || TextUtils.isEmpty(comment.spotUser?.profileImage)) {
            showDefaultUserName()
            return
        }

        // The accessibility description includes the author's name, or an empty string when the
        // name is null.
        binding.avatarImage.contentDescription = context?.resources?.getString(
            ResourceIdsL.profilePictureDescription,
            comment.spotUser?.name ?: ""
        )

        // Removes the tint left by a previous initials placeholder before the real image loads
        // into the same view.
        binding.avatarImage.clearColorFilter()
        GlideUtils.loadProfileImage(comment.spotUser?.profileImage, object : ResourceLoadListener<Bitmap>() {
            // After the image loads, the initials label is hidden, any tint is removed and rounded
            // corners are applied. Returning false lets Glide place the bitmap.
            override fun onResourceReady(
                resource: Bitmap, model: Any, target: com.bumptech.glide.request.target.Target<Bitmap>,
                dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean
            ): Boolean {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                binding.countText.visibility = View.GONE
                binding.avatarImage.clearColorFilter()
                binding.avatarImage.visibility = View.VISIBLE
                DisplayUtils.getInstance().addRoundedCorner(binding.avatarImage, DimenRes.profileImageCornerRadius)
                return false
            }

            // A failed download falls back to the initials placeholder, then returns the base
            // listener's result.
            override fun onLoadFailed(
                e: com.bumptech.glide.load.engine.GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                showDefaultUserName()
                return super.onLoadFailed(e, model, target, isFirstResource)
            }
        }, binding.avatarImage)
    }

    /**
     * Builds a new reaction picker on each call. The five labels, the five animation asset paths
     * and the cases in setUserReaction share indices 0 to 4, so index 2 is the happy label,
     * happy.json and the happy icon. Adding or reordering a reaction means changing all three
     * together.
     */
    private fun showReactionPopup() {
        val reactionLabels = arrayOf(
            context.getString(ResourceIdsL.reactionLike),
            context.getString(ResourceIdsL.reactionClap),
            context.getString(ResourceIdsL.reactionHappy),
            context.getString(ResourceIdsL.reactionSad),
            context.getString(ResourceIdsL.reactionAngry)
        )

        // This popupCornerRadius pixel size is passed to withReactionSize below.
        val cornerRadius = resources.getDimensionPixelSize(DimenRes.popupCornerRadius)

        val config = ReactionPopupBuilder(AppContext.get())
            .withReactions(
                arrayOf(
                    "reactions/like.json",
                    "reactions/clap.json",
                    "reactions/happy.json",
                    "reactions/sad.json",
                    "reactions/angry.json"
                )
            )
            .withReactionTexts { index -> reactionLabels[index] }
            .withPopupColor(Color.BLACK)
            .withReactionSize(cornerRadius)
            .withHorizontalMargin(resources.getDimensionPixelSize(DimenRes.popupSpacing))
            .withTextColor(Color.WHITE)
            .withTextPadding(resources.getDimensionPixelSize(DimenRes.popupOffset))
            .withTextSize(resources.getDimension(DimenRes.popupTextSize))
            .withPopupAlignment(ReactionAlignment.PARENT_LEFT)
            .withVerticalMargin(resources.getDimensionPixelSize(DimenRes.popupMargin))
            .build()

        val popup = ReactionPopup(context, config)
        mReactionPopup = popup
        // On a selection, the index is applied through setReactionValue, which ignores -1. The
        // popup is then dismissed and the primary button re-enabled without waiting for the 500 ms
        // timer. Returning true marks the selection as handled.
        popup.setReactionSelectedListener { position: Int ->
            if (position != null) {
                setReactionValue(position)
            }
            mReactionPopup?.dismiss()
            binding.primaryButton.isEnabled = true
            true
        }
    }

    /**
     * Draws the author's initials over a tinted avatar background with rounded corners. It is used
     * both when no image URL exists and when the download fails.
     */
    private fun showDefaultUserName() {
        binding.countText.visibility = View.VISIBLE
        binding.avatarImage.visibility = View.VISIBLE
        binding.countText.text = getInitial(comment?.spotUser?.name)
        ColoriseUtil.coloriseText(
            binding.countText,
            ThemeColors.getInstance(binding.countText.context).darkColor
        )
        binding.avatarImage.setColorFilter(
            ThemeColors.getInstance(binding.avatarImage.context).tertiaryColor
        )
        DisplayUtils.getInstance().addRoundedCorner(binding.avatarImage, DimenRes.profileImageCornerRadius)
    }

    /**
     * Applies theme colors to the bubble background, the text labels and the reply icon. It runs
     * last in bind, after all content is set.
     */
    private fun applyThemeColors() {
        ColoriseUtil.coloriseViewDrawable(
            binding.infoLayout,
            ThemeColors.getInstance(binding.infoLayout.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            binding.subtitleText,
            ThemeColors.getInstance(binding.subtitleText.context).textDarkColor
        )
        ColoriseUtil.coloriseText(
            binding.titleText,
            ThemeColors.getInstance(binding.titleText.context).textDarkColor
        )
        binding.descriptionText.setTextColor(
            ThemeColors.getInstance(binding.descriptionText.context).textDarkColor
        )
        ColoriseUtil.coloriseText(
            binding.statusText,
            ThemeColors.getInstance(context).textDarkGrayColor
        )
        ColoriseUtil.coloriseText(
            binding.timeText,
            ThemeColors.getInstance(context).textDarkGrayColor
        )
        binding.secondaryButton.icon = ColoriseUtil.getTintedDrawable(
            resources, DrawableRes.replyIcon,
            ThemeColors.getInstance(context).primaryColor
        )
        ColoriseUtil.coloriseText(
            binding.dateText,
            ThemeColors.getInstance(context).primaryColor
        )
    }

    /**
     * Refreshes only the parts that can change for the same comment: the reactions count, the text
     * and the translate state. It does nothing when the ids differ, so a recycled view is never
     * overwritten with another comment's data.
     */
    private fun updateCommentIfSame(newComment: Comment?, newPost: Post?) {
        val currentId = comment?.id
        val newId = newComment?.id

        if (ObjectHelper.isSame(currentId, newId)) {
            comment = newComment
            post = newPost

            bindReactionsCount()

            binding.descriptionText.text = FeedUtils.getInstance().getSpannablePostText(comment?.text, false)

            bindTranslateButton()
        }
    }

    /**
     * Maps a reaction index to its icon and clears the tint so the colored icon is drawn as is. An
     * index outside 0 to 4 leaves the current icon unchanged.
     */
    private fun setUserReaction(reaction: Int) {
        when (reaction) {
            0 -> {
                binding.primaryButton.icon = ResourcesCompat.getDrawable(resources, DrawableRes.reactionLike, null)
                binding.primaryButton.iconTint = null
            }
            1 -> {
                binding.primaryButton.icon = ResourcesCompat.getDrawable(resources, DrawableRes.reactionClap, null)
                binding.primaryButton.iconTint = null
            }
            2 -> {
                binding.primaryButton.icon = ResourcesCompat.getDrawable(resources, DrawableRes.reactionHappy, null)
                binding.primaryButton.iconTint = null
            }
            3 -> {
                binding.primaryButton.icon = ResourcesCompat.getDrawable(resources, DrawableRes.reactionSad, null)
                binding.primaryButton.iconTint = null
            }
            4 -> {
                binding.primaryButton.icon = ResourcesCompat.getDrawable(resources, DrawableRes.reactionAngry, null)
                binding.primaryButton.iconTint = null
            }
        }
    }

    /**
     * Main entry point for showing a comment. State is stored before the helpers run, because each
     * helper reads the comment and post fields rather than taking parameters.
     */
    fun bind(comment: Comment?, position: Int, post: Post?) {
        this.comment = comment
        this.position = position
        this.post = post

        bindUserProfile()
        bindCommentContent()
        bindAttachments()

        bindTranslateButton()
        applyThemeColors()
    }

    /**
     * Accepts either the comment itself or a parent comment whose replies may contain it. For a
     * parent, the bound comment is found with indexOf, so a match depends on Comment equality. The
     * found reply is then passed through the same id check.
     */
    fun updateComment(comment: Comment?, post: Post?) {
        val currentId = this.comment?.id
        val newId = comment?.id

        if (ObjectHelper.isSame(currentId, newId)) {
            updateCommentIfSame(comment, post)
        } else if (ObjectHelper.isNotEmpty(comment?.replies)) {
            val replies = comment?.replies
            val replyIndex = replies?.indexOf(this.comment) ?: -1

            if (replyIndex > -1) {
                val reply = comment?.replies?.get(replyIndex)
                updateCommentIfSame(reply, post)
            }
        }
    }

    /**
     * Dispatches taps by view id to listener callbacks, profile navigation, reaction handling or
     * the reply screen.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            ViewIds.postBodyText -> commentListener?.onCommentClicked(position, comment)
            ViewIds.postAvatarImage -> openUserProfile()
            ViewIds.actionButton -> commentListener?.onReplyClicked(position, comment)
            // The button is disabled for 500 ms to absorb repeated taps. The delayed task also
            // clears any other pending callbacks on this handler. A tap when the user has already
            // reacted removes the reaction. Otherwise the picker is built and opened from the
            // button.
            ViewIds.postPrimaryButton -> {
                binding.primaryButton.isEnabled = false
                mainHandler.postDelayed({
                    binding.primaryButton.isEnabled = true
                    mainHandler.removeCallbacksAndMessages(null)
                }, 500)

                if (comment?.userReacted!!) {
                    reactComment(-1)
                } else {
                    showReactionPopup()
                    mReactionPopup?.onClick(binding.primaryButton)
                }
            }

            // Opens the post's detail screen in reply mode with this comment as the target.
            // Nothing happens when the current fragment is already a FeedDetailFragment. The flag
            // in AppSettings records that the navigation started from the feed list.
            ViewIds.postSecondaryButton -> {
                val fragment = FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)
                if (fragment !is FeedDetailFragment) {
                    val feedDetailData = Bundle()
                    feedDetailData.putString("post_id", post?.id)
                    feedDetailData.putParcelable("post", post)
                    feedDetailData.putInt("index", 1)
                    feedDetailData.putParcelable("comment", null)
                    feedDetailData.putBoolean("IS_TAP_ON_COMMENTS", true)
                    feedDetailData.putBoolean("IS_FROM_REPLY", true)
                    feedDetailData.putParcelable("REPLY_TO_COMMENT_ID", comment)
                    feedDetailData.putBoolean("IS_FROM_READ_MORE", true)
                    AppSettings.setFromFeedListPage(true)
                    FragmentUtils.getInstance().loadFeedDetail(context as Activity, feedDetailData, fragment)
                }
            }
        }
    }

    /**
     * -1 means no reaction was picked, so nothing changes. Any other index toggles the reaction
     * through reactComment.
     */
    private fun setReactionValue(value: Int) {
        if (value == -1) return
        reactComment(value)
    }

    /**
     * Registers the receiver for comment click, reply and expand events. Only one listener is
     * kept, and each call replaces the previous one.
     */
    fun setCommentExpandListener(commentListener: CommentActionListener) {
        this.commentListener = commentListener
    }

    /**
     * Expanding or collapsing the text is reported the same way as tapping the comment body. The
     * view and new state arguments are not used.
     */
    private fun onExpandStateChanged(textView: TextView, isExpanded: Boolean) {
        commentListener?.onCommentClicked(position, comment)
    }

    /**
     * Implemented by the owner of the list. Each callback gets the row's bound position and
     * comment.
     */
    interface CommentActionListener {
        fun onCommentClicked(position: Int, comment: Comment?)
        fun onReplyClicked(position: Int, comment: Comment?)
    }
}
