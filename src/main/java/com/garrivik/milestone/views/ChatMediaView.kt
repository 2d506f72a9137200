/*
 * Renders one media chat bubble: a sized thumbnail with rounded corners, an optional duration
 * badge, timestamp, read-status tick, selection tint and, when the chat has a parent, a reply
 * preview above it. The constructor inflates the layout, sets the bubble margins and colours the
 * progress drawable once. Each bind call then recomputes the thumbnail size from the first
 * attachment and restyles every part, while updateSelection only changes the selection tint. The
 * chat and selection flag that bind and updateSelection store are read back by onClick, which
 * opens the video player for the first attachment.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import app.image.GlideApp
import app.image.ResourceLoadListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.prefs.AppSettings
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringRes
import app.res.ViewIds
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.theme.ThemeColors
import java.util.Date

/**
 * This view handles displaying media messages in conversations.
 * It also shows the message it replies to when the chat has a parent.
 * @param context calling context
 * @param hideReadStatus hides the read status icon
 * @param isContinuation whether this chat is a consecutive chat
 */
class ChatMediaView(context: Context, private val hideReadStatus: Boolean, private val isContinuation: Boolean)
    : RelativeLayout(context), View.OnClickListener {
    /**
     * The overlay over the thumbnail is the only view whose tap onClick acts on; it is tagged with
     * the chat id on each bind.
     */
    private val overlayLayout: RelativeLayout
    private val chatContainer: LinearLayout
    private val chatTextContainer: RelativeLayout
    private val postImageContainer: FrameLayout
    private val postImage: ImageView
    private val rootContainer: RelativeLayout
    private val timestampContainer: RelativeLayout
    private val timestampText: SCTextView
    private val replyContainer: ConstraintLayout
    private val replyToNameText: SCTextView
    private val replyMessageText: SCTextView
    private val msgTypeIcon: AppCompatImageView
    private val mediaIcon: AppCompatImageView
    private val playIcon: AppCompatImageView
    private val durationText: SCTextView
    /**
     * Left public and nullable because findViewById may return null; every use goes through safe
     * calls.
     */
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    /**
     * The last chat passed to bind or updateSelection; onClick reads its selection state and first
     * attachment.
     */
    private var chats: Chats? = null
    /**
     * Mirrors chats.isSelected as of the last bind or updateSelection, so onClick can tell that
     * the chat was deselected since then.
     */
    private var selected: Boolean = false
    /**
     * Upper limit in pixels for the thumbnail's longer side: two thirds of the display width after
     * 16dp is removed from each side.
     */
    private var mediaWidth: Int

    init {
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this RelativeLayout.
        val v: RelativeLayout = LayoutInflater.from(context).inflate(LayoutIds.chat_media_view, this) as RelativeLayout
        overlayLayout = v.findViewById<View>(ViewIds.video_overlay_layout1) as RelativeLayout
        overlayLayout.visibility = VISIBLE
        chatContainer  = v.findViewById(ViewIds.ll_chat_container)
        chatTextContainer  = v.findViewById<View>(ViewIds.chat_text_container) as RelativeLayout
        postImageContainer =  v.findViewById(ViewIds.post_image_container)
        postImage = v.findViewById<View>(ViewIds.post_image) as ImageView
        rootContainer =  v.findViewById<View>(ViewIds.root_selftext) as RelativeLayout
        timestampContainer =  v.findViewById<View>(ViewIds.chat_timestamp) as RelativeLayout
        timestampText =  v.findViewById<View>(ViewIds.tv_timestamp) as SCTextView
        postImageContainer.setOnClickListener(this)
        overlayLayout.setBackgroundColor(Color.TRANSPARENT)
        replyContainer = v.findViewById(ViewIds.cl_reply_container) as ConstraintLayout
        replyToNameText = v.findViewById<View>(ViewIds.tv_reply_to_name) as SCTextView
        replyMessageText = v.findViewById<View>(ViewIds.tv_reply_message) as SCTextView
        msgTypeIcon = v.findViewById(ViewIds.iv_msg_type) as AppCompatImageView
        mediaIcon = v.findViewById(ViewIds.iv_media) as AppCompatImageView
        playIcon = v.findViewById(ViewIds.video_overlay_post_image_1) as AppCompatImageView
        durationText = v.findViewById(ViewIds.tv_video_duration) as SCTextView
        readStatus =  v.findViewById(ViewIds.read_status_layout)
        readStatusView =  v.findViewById(ViewIds.read_status_view)
        readStatus?.visibility = GONE
        // The bubble is aligned to the parent's end with 4dp side and bottom margins; the top
        // margin is 2dp for a new run of messages and 0 for a continuation, so consecutive bubbles
        // sit closer.
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        val padding: Int = DisplayUtils.getInstance().convertDpToPixel(4f)
        if (isContinuation) {
            params.topMargin = 0
        } else {
            params.topMargin = padding / 2
        }
        params.marginStart = padding
        params.marginEnd = padding
        params.bottomMargin = padding
        params.addRule(ALIGN_PARENT_END)
        chatContainer.layoutParams = params
        // Todo: Check the media maxwidth (2/3rd)
        mediaWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16f) * 2)
        // Integer math truncates; for a 1080px display where 16dp is 40px, (1080 - 80) * 2 / 3 =
        // 666.
        mediaWidth = mediaWidth * 2 / 3
        // Runs once here rather than in bind, so theme colours are read when the view is created.
        applyColors()
    }

    /**
     * Applies the theme colors to the views
     */
    private fun applyColors() {
        ColoriseUtil.coloriseText(timestampText, ThemeColors.getInstance(context).lightGrayAltColor)
        val progressDrawable: Drawable? = ContextCompat.getDrawable(context, DrawableRes.progress_layers)
        // Both casts throw if the progress_layers drawable is not a LayerDrawable or its progress
        // layer is not a GradientDrawable, and init does not catch this.
        val progressLayer: Drawable? = (progressDrawable as LayerDrawable).findDrawableByLayerId(ViewIds.progress_layer)
        (progressLayer as GradientDrawable).setColor(ThemeColors.getInstance(context).primaryColor)
    }

    /**
     * Fills the reply preview for the parent's first attachment: the type icon, a small media
     * thumbnail and a label in replyMessageText, which replaces the parent text that bind wrote
     * just before this call. An empty or unknown type hides both icons and keeps that parent text.
     */
    private fun bindAttachment(attachment: Attachment) {
        val msgType = attachment.attachmentType
        val mimeType = attachment.mimeType
        if (ObjectHelper.isEmpty(msgType)) {
            msgTypeIcon.visibility = View.GONE
            mediaIcon.visibility = View.GONE
        } else {
            msgTypeIcon.visibility = View.VISIBLE
            mediaIcon.visibility = View.VISIBLE
            when {
                // Videos show the snapshot image rather than the file itself, make the play icon
                // visible, and end with the generic video label.
                ObjectHelper.isSame(msgType, "video") -> {
                    msgTypeIcon.setImageResource(DrawableRes.ic_video)
                    playIcon.visibility = View.VISIBLE
                    replyMessageText.text = attachment.fileName
                    GlideUtils.loadImage(attachment.snapshotUrl, mediaIcon)
                    replyMessageText.setText(StringRes.video)
                    ColoriseUtil.coloriseImageView(msgTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
                }
                ObjectHelper.isSame(msgType, "image") -> {
                    msgTypeIcon.setImageResource(DrawableRes.ic_image)
                    GlideUtils.loadImage(attachment.attachmentUrl, mediaIcon)
                    replyMessageText.setText(StringRes.image)
                    ColoriseUtil.coloriseImageView(msgTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
                }
                // image_preview is shown exactly like image: the attachment URL becomes the
                // thumbnail and the image label is used.
                ObjectHelper.isSame(msgType, "image_preview") -> {
                    msgTypeIcon.setImageResource(DrawableRes.ic_image)
                    GlideUtils.loadImage(attachment.attachmentUrl, mediaIcon)
                    replyMessageText.setText(StringRes.image)
                    ColoriseUtil.coloriseImageView(msgTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
                }
                // The colour filter is cleared instead of tinted so the icon FileUtils chooses for
                // the MIME type keeps its own colours; a long file name is cut to one ellipsized
                // line.
                ObjectHelper.isSame(msgType, "file") -> {
                    msgTypeIcon.clearColorFilter()
                    FileUtils.instance.setDocumentIcon(msgTypeIcon, mimeType)
                    replyMessageText.text = attachment.fileName
                    replyMessageText.setSingleLineEllipsis()
                    mediaIcon.visibility = View.GONE
                }
                ObjectHelper.isSame(msgType, "location") -> {
                    msgTypeIcon.setImageResource(DrawableRes.ic_location)
                    mediaIcon.visibility = View.GONE
                    replyMessageText.setText(StringRes.location)
                    ColoriseUtil.coloriseImageView(msgTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
                }
                ObjectHelper.isSame(msgType, "contact") -> {
                    msgTypeIcon.setImageResource(DrawableRes.ic_contact)
                    mediaIcon.visibility = View.GONE
                    // A missing contact gives a null name, which leaves the label empty.
                    val contact: ContactModel? = attachment.contact
                    replyMessageText.text = contact?.name
                    ColoriseUtil.coloriseImageView(msgTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
                }
                else -> {
                    msgTypeIcon.visibility = View.GONE
                    mediaIcon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A non-empty string shows the duration badge with that text; null or empty hides it, which is
     * how bind hides the badge.
     */
    private fun setDurationBgAndVisibility(duration: String?) {
        if (ObjectHelper.isNotEmpty(duration)) {
            durationText.visibility = View.VISIBLE
            durationText.text = duration
        } else {
            durationText.visibility = GONE
        }
    }

    /**
     * Binds attached media chat object and updates the UI
     * @param chat Chats - Chat object to display media
     * @param showTimestamp Show timestamp view when the chat has a modified date
     */
    fun bind(chat: Chats, showTimestamp: Boolean) {
        // Stored first so onClick sees this chat even if a later step throws.
        chats = chat
        try {
            // Initialize the media width
            mediaWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16f) * 2)
            mediaWidth = mediaWidth * 2 / 3
            // Adapt imageview width & height
            if (!TextUtils.isEmpty(chat.attachments[0].width)) {
                // Width and height are strings parsed as dp; a non-numeric value throws
                // NumberFormatException and ends the bind the same way.
                val imageWidth: Int = DisplayUtils.getInstance().convertDpToPixel(chat.
                attachments[0].width.toFloat())
                val imageHeight: Int = DisplayUtils.getInstance().convertDpToPixel(chat.
                attachments[0].height.toFloat())
                // Portrait case: with mediaWidth 666 and an image of 600x1200px, 666 is not
                // greater than 1200, so the box is 666 * 600 / 1200 = 333 wide and 666 tall.
                // Smaller images keep their own size.
                if (imageHeight > imageWidth) {
                    SCLogsManager.getInstance().debugCaller("Thumbnail Image is a Portrait Image")
                    if (mediaWidth > imageHeight) {
                        postImageContainer.layoutParams.width = imageWidth
                        postImageContainer.layoutParams.height = imageHeight
                    } else {
                        postImageContainer.layoutParams.width = mediaWidth * imageWidth / imageHeight
                        postImageContainer.layoutParams.height = mediaWidth
                    }
                } else {
                    // Square images land here too. With mediaWidth 666 and 1200x600px, the box is
                    // 666 wide and 666 * 600 / 1200 = 333 tall; an image narrower than 666px keeps
                    // its size.
                    SCLogsManager.getInstance().debugCaller("Thumbnail Image is a Landscape Image")
                    if (mediaWidth > imageWidth) {
                        postImageContainer.layoutParams.width = imageWidth
                        postImageContainer.layoutParams.height = imageHeight
                    } else {
                        postImageContainer.layoutParams.width = mediaWidth
                        postImageContainer.layoutParams.height = mediaWidth * imageHeight / imageWidth
                    }
                }
                // Only the width is copied to the text container; its height stays as the layout
                // defines it.
                chatTextContainer.layoutParams.width = postImageContainer.layoutParams.width
            }
            // The image and overlay take the text container's width and height, so when no width
            // was given they reuse the previous bind's size.
            postImage.layoutParams?.width = chatTextContainer.layoutParams.width
            postImage.layoutParams?.height = chatTextContainer.layoutParams.height
            overlayLayout.layoutParams.width = chatTextContainer.layoutParams.width
            overlayLayout.layoutParams.height = chatTextContainer.layoutParams.height
            chatTextContainer.requestLayout()
            // Show reply view if its parent is present
            if (ObjectHelper.isEmpty(chat.parent)) {
                replyContainer.visibility = GONE
            } else {
                replyContainer.visibility = View.VISIBLE
                replyMessageText.text = FeedUtils.getInstance().getSpannablePostText(chat.
                parent?.text, false)
                if (ObjectHelper.isNotEmpty(chat.parent?.newUser)) {
                    // The sender is shown as the localized "you" string when the parent's author
                    // id equals the signed-in user's id, otherwise by name; without an author the
                    // name is blank.
                    if (ObjectHelper.isSame(chat.parent?.newUser?.id,
                            UserRepository.getInstance().userId)
                            ) {
                        replyToNameText.setText(StringRes.you)
                    } else {
                        replyToNameText.text = chat.parent?.newUser?.name
                    }
                } else {
                    replyToNameText.text = ""
                }
                if (ObjectHelper.isEmpty(chat.parent?.attachments)) {
                    msgTypeIcon.visibility = GONE
                    mediaIcon.visibility = GONE
                } else {
                    msgTypeIcon.visibility = View.VISIBLE
                    mediaIcon.visibility = View.VISIBLE
                    chat.parent?.let { bindAttachment(it.attachments[0]) }
                }
            }
            // Clearing the background leaves the bubble drawable on chatContainer, set at the end
            // of bind, as the only visible frame.
            chatTextContainer.background = null
            // The chat id is stored under view-id keys, so these tags do not clash with other tags
            // on the same views.
            overlayLayout.setTag(ViewIds.video_overlay_layout1, chat.id)
            overlayLayout.setOnClickListener(this)
            postImage.setTag(ViewIds.post_image_container, chat.id)
            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
            ColoriseUtil.coloriseText(durationText, ThemeColors.getInstance(durationText.context).
            textLightColor)
            // A positive stored duration is preferred; otherwise a trim window with both ends
            // above zero is turned into a length; otherwise the empty string hides the badge.
            if (ObjectHelper.isNotEmpty(chat.attachments[0].duration) &&
                    chat.attachments[0].duration > 0) {
                val duration = DateTimeUtils.instance.getDurationBySec(chat.
                attachments[0].duration)
                setDurationBgAndVisibility(duration)
            } else if (chat.attachments[0].videoTrimStartTime > 0 &&
                    chat.attachments[0].videoTrimEndTime > 0) {
                val duration = DateTimeUtils.instance.getDurationBySec(
                        DateTimeUtils.instance.getVideoDuration(
                                chat.attachments[0].videoTrimStartTime,
                                chat.attachments[0].videoTrimEndTime
                        )
                )
                setDurationBgAndVisibility(duration)
            } else {
                setDurationBgAndVisibility("")
            }
            // The snapshot URL is also the cache signature, so the same URL reuses the disk-cached
            // transformed bitmap while a new URL forces a reload. The memory cache is skipped.
            val mediaLoadingUrl: ObjectKey = ObjectKey(chat.attachments[0].snapShotLoadingUrl)
            // The bitmap is cropped with rounded corners at the dimen radius and decoded at the
            // text container's size.
            GlideApp.withContext(postImage.context).asBitmap().transform(MultiTransformation(RoundedCorners(
                    resources.getDimension(DimenRes.media_corner_radius).toInt()))).
            load(chat.attachments[0].snapShotLoadingUrl).signature(mediaLoadingUrl).override(chatTextContainer.
            layoutParams.width, chatTextContainer.layoutParams.height).
            placeholder(DrawableRes.media_placeholder).error(DrawableRes.media_error).fallback(DrawableRes.media_error).
            skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
            listener(object : ResourceLoadListener<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>,
                                             dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // Returning false lets Glide still deliver the bitmap to postImage. The image
                    // is first cleared and set back to FIT_CENTER, so the placeholder does not
                    // stay under it.
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    postImage.setImageResource(0)
                    postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                    return false
                }
            }).into(postImage)
            // Re-enabled on each bind so the image container accepts taps again.
            postImageContainer.isEnabled = true
            // Show timestamp if it has that
            val modifiedAt: Date? = chat.modifiedAt
            // The timestamp needs both the caller's flag and a modified date; otherwise the row is
            // hidden.
            if (showTimestamp && modifiedAt != null) {
                timestampContainer.visibility = View.VISIBLE
                timestampText.text = DateTimeUtils.instance.getDateTime(modifiedAt)
            } else {
                timestampContainer.visibility = View.GONE
            }
            // A selected chat gets the primary colour at 20% alpha behind the whole row; otherwise
            // the plain chat background. updateSelection repeats this logic.
            if (chat.isSelected) {
                rootContainer.setBackgroundColor(ColoriseUtil.getColorWithAlpha(ThemeColors.
                getInstance(rootContainer.context).primaryColor, 0.2F))
                selected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(rootContainer, ContextCompat.getColor(rootContainer.
                context, ColorRes.chat_background))
                selected = false
            }
            // Display read status
            if (ObjectHelper.isEmpty(chat.readStatus)) {
                readStatus?.visibility = GONE
            } else if (ObjectHelper.isNotEmpty(chat.readStatus) && !hideReadStatus) {
                readStatus?.visibility = VISIBLE
                if (ObjectHelper.isSame(chat.readStatus, "read")) {
                    readStatusView?.setImageResource(DrawableRes.ic_double_tick)
                    ColoriseUtil.coloriseImageView(readStatusView, ThemeColors.getInstance(context).
                    primaryColor)
                } else if (ObjectHelper.isSame(chat.readStatus, "sent")) {
                    readStatusView?.setImageResource(DrawableRes.ic_double_tick)
                    ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(context, ColorRes.read_status_sent))
                }
            }
            // Continuation bubbles use the continuation drawable with an 8dp corner radius; the
            // first bubble of a run uses bg_chat. Both are filled and stroked with the secondary
            // light colour.
            if (isContinuation) {
                chatContainer.background = ContextCompat.getDrawable(context, DrawableRes.bg_chat_continuation)
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),
                    chatContainer,
                    ThemeColors.getInstance(context).secondaryLightColor,
                    ThemeColors.getInstance(context).secondaryLightColor,
                    1
                )
            } else {
                chatContainer.background = ContextCompat.getDrawable(context, DrawableRes.bg_chat)
                ColoriseUtil.coloriseShapeDrawable(
                        chatContainer,
                        ThemeColors.getInstance(context).secondaryLightColor,
                        ThemeColors.getInstance(context).secondaryLightColor,
                        1
                )
            }
        } catch (ex: Exception) {
            // Any failure while binding is only logged, so the view keeps whatever state the steps
            // before the failure left.
            SCLogsManager.getInstance().warnThrowable(ex)
        }
    }

    /** Updates the selection background when a feed message gets selected
     */
    fun updateSelection(chat: Chats) {
        // Lighter than bind: only the stored chat, the row tint and the flag change, with no
        // reload of the image.
        chats = chat
        if (chat.isSelected) {
            rootContainer.setBackgroundColor(ColoriseUtil.getColorWithAlpha(ThemeColors.
            getInstance(rootContainer.context).primaryColor, 0.2F))
            selected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(rootContainer, ContextCompat.getColor(rootContainer.
            context, ColorRes.chat_background))
            selected = false
        }
    }

    /**
     * Taps do nothing while selection mode is active, and only the overlay is handled here.
     */
    override fun onClick(v: View?) {
        if (v == overlayLayout && !AppSettings.isChatSelectionMode()) {
            // bind and updateSelection keep selected in step with the chat. If the chat was
            // deselected without either running, the next tap only clears this flag.
            if (!chats!!.isSelected && selected) {
                selected = false
                return
            }
            if (chats == null || ObjectHelper.isEmpty(chats!!.attachments)) {
                return
            }
            // Only the first attachment is played; the player receives its URL and snapshot URL as
            // the "video_url" and "video_thumb_url" extras.
            val attachment: Attachment = chats!!.attachments[0]
            if (attachment != null) {
                val intent = Intent(context, VideoExoPlayerActivity::class.java)
                intent.putExtra("video_url", attachment.attachmentUrl)
                intent.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                context.startActivity(intent)
            }
        }
    }
}
