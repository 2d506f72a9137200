/*
 * Builds one chat row that shows an image or GIF attachment with an optional reply preview, a
 * timestamp, a read-status tick and a selection tint. The constructor inflates the layout, sets
 * the container margins and works out the usable content width. bind then sizes the image box from
 * the first attachment, fills the reply preview, starts the Glide load and applies the colours.
 * onClick collects every image across the list that bind last stored, finds where the tapped chat
 * falls in that list, and opens the full-screen viewer. Both bind and updateSelection keep the
 * selected flag in step with the chat, and onClick reads that flag.
 */
package com.garrivik.milestone.views

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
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

import app.image.GlideApp
import app.image.ResourceLoadListener
import app.prefs.AppSettings
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringRes
import app.res.ViewIds
import app.theme.ThemeColors

import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView

import java.util.ArrayList

/**
 * isIncoming decides whether the read-status tick may be shown. isGrouped decides the top margin
 * and the bubble shape. Both are fixed for the life of the view, so a row that changes grouping
 * needs a new instance.
 */
class ChatImageView(
    context: Context,
    private val isIncoming: Boolean,
    private val isGrouped: Boolean
) : RelativeLayout(context), View.OnClickListener {

    /**
     * The layout is inflated with this view as its parent, so every findViewById below looks
     * inside the inflated tree.
     */
    private val rootLayout: View = LayoutInflater.from(context).inflate(LayoutIds.chat_image_self, this)

    private val textContainer = rootLayout.findViewById<RelativeLayout>(ViewIds.chat_text_container)
    private val chatContainer = rootLayout.findViewById<LinearLayout>(ViewIds.ll_chat_container)
    private val postImageContainer = rootLayout.findViewById<FrameLayout>(ViewIds.post_image_container)
    private val postImage = rootLayout.findViewById<ImageView>(ViewIds.post_image)
    private val timestampContainer = rootLayout.findViewById<RelativeLayout>(ViewIds.chat_timestamp)
    private val timestampText = rootLayout.findViewById<SCTextView>(ViewIds.tv_timestamp)

    private val selfTextRoot = rootLayout.findViewById<RelativeLayout>(ViewIds.root_selftext)
    private var replyContainer = rootLayout.findViewById<ConstraintLayout>(ViewIds.cl_reply_container)
    private var replyToName = rootLayout.findViewById<SCTextView>(ViewIds.tv_reply_to_name)
    private var replyMessage = rootLayout.findViewById<SCTextView>(ViewIds.tv_reply_message)
    private var messageTypeIcon = rootLayout.findViewById<AppCompatImageView>(ViewIds.iv_msg_type)
    private var mediaIcon = rootLayout.findViewById<AppCompatImageView>(ViewIds.iv_media)
    private var videoPlayIcon = rootLayout.findViewById<AppCompatImageView>(ViewIds.iv_video_play)
    /**
     * readStatus and readStatusView are public and nullable, so every use goes through a safe
     * call.
     */
    var readStatus: RelativeLayout? = rootLayout.findViewById<RelativeLayout>(ViewIds.readStatusContainer)
    var readStatusView: SCImageView? = rootLayout.findViewById<SCImageView>(ViewIds.readStatusIcon)

    /**
     * contentWidth is set once in init and never changes. It is the display width minus 16dp on
     * each side, and bind takes two thirds of it as the image size cap.
     */
    private var contentWidth = 0
    /**
     * maxImageSize is worked out again on every bind. For a contentWidth of 984 px it is 984 * 2 /
     * 3 = 656 px, with integer division.
     */
    private var maxImageSize = 0

    /**
     * chatList holds a copy of the list passed to the last bind, and onClick scans it to build the
     * gallery. It stays empty until bind has run.
     */
    private val chatList = ArrayList<Chats>()
    /**
     * selected mirrors chat.isSelected as of the last bind or updateSelection. onClick uses it to
     * treat a tap that only clears a stale selection as a no-op.
     */
    private var selected = false

    /**
     * chat is null until the first bind or updateSelection. onClick dereferences it with !!.
     */
    private var chat: Chats? = null

    init {
        readStatus?.visibility = View.GONE
        postImage.setOnClickListener(this)
        /*
            Dynamically adjusting chat container margin
         */
        val params =  LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The margin is given in dp, and convertDpToPixel turns it into an integer number of
        // pixels. The top margin uses half of that value, with integer division.
        val margin = 4f
        /*
            Convert DP to PX
         */
        val marginPX = DisplayUtils.getInstance().convertDpToPixel(margin)
        // Grouped rows sit flush against the row above, so their top margin is 0. Ungrouped rows
        // get half the side margin as a gap.
        if(isGrouped){
            params.topMargin = 0
        }else {
            params.topMargin = marginPX/2
        }
        params.setMarginStart(marginPX)
        params.setMarginEnd(marginPX)
        params.bottomMargin = marginPX
        /*
            Aligning the chat container to the end side
         */
        params.addRule(ALIGN_PARENT_END)
        // Replacing the params at construction time makes the bubble align to the end of the
        // parent for every row, incoming ones included.
        chatContainer.layoutParams = params
        contentWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(
            16f
        ) * 2

        // The ripple drawable is a LayerDrawable, and its chatDateShape layer is a
        // GradientDrawable that is tinted with the theme's primary colour. Both casts throw if the
        // resource is built another way.
        val shape = ContextCompat.getDrawable(context, DrawableRes.rippleChatDateContainer) as LayerDrawable
        val gradientDrawable = shape.findDrawableByLayerId(ViewIds.chatDateShape) as GradientDrawable
        gradientDrawable.setColor(ThemeColors.getInstance(context).primaryColor)
    }

    /**
     * Bind the attachment to media view
     * Processes the attachment types from the parent
     * and set the appropriate icons according to the attachment type
     */
    private fun bindAttachment(attachment: Attachment) {
        // Fills the reply preview's type icon, thumbnail and caption from the first attachment of
        // the parent message. It is called only from bind, and only when the parent has
        // attachments.
        val attachmentType = attachment.attachmentType
        val mimeType = attachment.mimeType
        // The play overlay is hidden first, so a recycled row that last showed a video reply loses
        // it. Only the "video" branch turns it back on.
        videoPlayIcon.visibility = View.GONE

        // An empty type hides both icons. Any other value shows them, and some branches below then
        // hide the thumbnail again.
        if (ObjectHelper.isEmpty(attachmentType)) {
            messageTypeIcon.visibility = View.GONE
            mediaIcon.visibility = View.GONE
        } else {
            messageTypeIcon.visibility = View.VISIBLE
            mediaIcon.visibility = View.VISIBLE
            // Video replies use the snapshot URL as the thumbnail and the string resource as the
            // caption. The string resource set last replaces the file name set just before it.
            if (ObjectHelper.isSame(attachmentType, "video")) {
                messageTypeIcon.setImageResource(DrawableRes.video)
                videoPlayIcon.visibility = View.VISIBLE
                replyMessage.text = attachment.fileName
                GlideUtils.loadImage(attachment.snapshotUrl, mediaIcon)
                replyMessage.setText(StringRes.video)
                ColoriseUtil.coloriseImageView(messageTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                messageTypeIcon.setImageResource(DrawableRes.image)
                GlideUtils.loadImage(attachment.attachmentUrl, mediaIcon)
                replyMessage.setText(StringRes.photo)
                ColoriseUtil.coloriseImageView(messageTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                messageTypeIcon.setImageResource(DrawableRes.image)
                GlideUtils.loadImage(attachment.attachmentUrl, mediaIcon)
                replyMessage.setText(StringRes.photo)
                ColoriseUtil.coloriseImageView(messageTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Document icons are chosen by mime type and are not tinted, so any colour filter
                // left from an earlier bind is cleared.
                messageTypeIcon.clearColorFilter()
                FileUtils.instance.setDocumentIcon(messageTypeIcon, mimeType)
                replyMessage.text = attachment.fileName
                replyMessage.setSingleLineEllipsis()
                mediaIcon.visibility = View.GONE
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                messageTypeIcon.setImageResource(DrawableRes.location)
                replyMessage.setText(StringRes.location)
                ColoriseUtil.coloriseImageView(messageTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
                mediaIcon.visibility = View.GONE
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                messageTypeIcon.setImageResource(DrawableRes.chatIconContact)
                mediaIcon.visibility = View.GONE
                replyMessage.text = attachment.contact?.name
                ColoriseUtil.coloriseImageView(messageTypeIcon, ThemeColors.getInstance(context).lightGrayAltColor)
            } else {
                // Unknown types hide both icons, as the empty case does.
                messageTypeIcon.visibility = View.GONE
                mediaIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Binds a chat whose first attachment is the image to show. mChatList is the list that onClick
     * searches for the gallery, and showDate controls the timestamp. Every step runs inside one
     * try block. Any exception, such as an empty attachments list or a width or height that is not
     * a number, is logged, and the steps after the failing one are skipped.
     */
    fun bind(chats: Chats, mChatList: List<Chats>, showDate: Boolean) {

        try {
            // A different chat id means this view has been recycled, so the old selection flag no
            // longer applies. It is set again further down from chats.isSelected.
            if (chat?.id != chats.id) selected = false
            chat = chats
            // The size is set only when the first attachment has a width. Both width and height
            // are converted from dp. If the width is empty, the container keeps whatever size it
            // had from the last bind.
            maxImageSize = contentWidth * 2 / 3
            /*
            Get image size from the first attachment
            Pass the image size to local variable
            */

            if (!TextUtils.isEmpty(chats.attachments[0].width)) {
                val width = DisplayUtils.getInstance().convertDpToPixel(chats.attachments[0].width.toFloat())
                val height = DisplayUtils.getInstance().convertDpToPixel(chats.attachments[0].height.toFloat())

                // A square image, where height equals width, takes the landscape branch. Either
                // branch gives the same result for a square.
                if (height > width) {
                    /*
                    Image is a portrait image
                     */
                    SCLogsManager.getInstance().debugCaller("Image is a Portrait Image")
                    // Images smaller than the cap keep their own size. When the height equals the
                    // cap, the else branch runs and gives the same numbers.
                    if (maxImageSize > height) {
                        postImageContainer.layoutParams.width = width
                        postImageContainer.layoutParams.height = height
                    } else {
                        // This scales the longer side down to the cap and keeps the aspect ratio
                        // with integer maths. For example, 900×1200 px with a cap of 656 gives a
                        // width of 656 * 900 / 1200 = 492 and a height of 656.
                        val resultWidth = maxImageSize * width / height
                        postImageContainer.layoutParams.width = resultWidth
                        postImageContainer.layoutParams.height = maxImageSize
                    }
                } else {
                    /*
                    Image is a landscape image
                     */
                    SCLogsManager.getInstance().debugCaller("Image is a Landscape Image")
                    // For landscape images the width is capped. For example, 1200×900 px with a
                    // cap of 656 gives a width of 656 and a height of 656 * 900 / 1200 = 492.
                    if (maxImageSize > width) {
                        postImageContainer.layoutParams.width = width
                        postImageContainer.layoutParams.height = height
                    } else {
                        postImageContainer.layoutParams.width = maxImageSize
                        val resultHeight = maxImageSize * height / width
                        postImageContainer.layoutParams.height = resultHeight
                    }
                }

                // The text container is given the image width, so the timestamp and reply preview
                // wrap to the image and not to the full row.
                textContainer.layoutParams.width = postImageContainer.layoutParams.width
            }

            // The list is copied, so later changes to the caller's list do not reach onClick until
            // the next bind.
            chatList.clear()
            chatList.addAll(mChatList)

            /*
            The post image layout has been resized to calculated value
            Request layout to set the parent to wrap the children
             */
            textContainer.requestLayout()

            /*
            Set the scale type of the image to be inside
             */
            postImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The chat id is stored as a tag under the container's id key. onClick reads it back
            // to find the tapped chat in chatList.
            postImage.setTag(ViewIds.post_image_container, chats.id)

            // With no parent the reply preview is hidden. Otherwise it shows the parent's text,
            // the author's name (or the "you" string for the current user, or blank), and the
            // first attachment's type.
            if (ObjectHelper.isEmpty(chats.parent)) {
                replyContainer.visibility = View.GONE
            } else {
                replyContainer.visibility = View.VISIBLE
                replyMessage.text = FeedUtils.getInstance().getSpannablePostText(chats.parent?.text, false)
                // Comparing with UserRepository's userId tells whether the quoted author is the
                // current user.
                if (ObjectHelper.isNotEmpty(chats.parent?.newUser)) {
                    if (ObjectHelper.isSame(chats.parent?.newUser?.id, UserRepository.getInstance().userId)) {
                        replyToName.setText(StringRes.you)
                    } else {
                        replyToName.text = chats.parent?.newUser?.name
                    }
                } else {
                    replyToName.text = ""
                }
                if (ObjectHelper.isEmpty(chats.parent?.attachments)) {
                    messageTypeIcon.visibility = View.GONE
                    mediaIcon.visibility = View.GONE
                } else {
                    messageTypeIcon.visibility = View.VISIBLE
                    mediaIcon.visibility = View.VISIBLE
                    // Visibility was already set just above, and bindAttachment may hide the icons
                    // again depending on the attachment type.
                    chats.parent?.let { bindAttachment(it.attachments[0]) }
                }
            }
            /*
            Image loading
             */
            if (FileUtils.instance.isGIFUrl(chats.attachments[0].imageLoadingUrl)) {
                // GIFs load as GifDrawable and bitmaps as Bitmap. The other options match, except
                // the disk cache: DATA keeps the original GIF bytes, while RESOURCE keeps the
                // transformed bitmap. Memory cache is skipped, so every bind reads from disk or
                // the network. Keying the signature on the URL means a new URL never reuses an old
                // cache entry.
                val gifSignature = ObjectKey(chats.attachments[0].imageLoadingUrl)
                GlideApp
                    .withContext(postImage.context)
                    .asGif()
                    .transform(MultiTransformation(RoundedCorners(resources.getDimension(DimenRes.radius_2).toInt())))
                    .load(chats.attachments[0].imageLoadingUrl)
                    .signature(gifSignature)
                    .override(textContainer.layoutParams.width, textContainer.layoutParams.height)
                    .placeholder(DrawableRes.grid_placeholder)
                    .error(DrawableRes.grid_placeholder_6)
                    .fallback(DrawableRes.grid_placeholder_6)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : ResourceLoadListener<GifDrawable>() {
                        // Returning false lets Glide still put the resource into postImage after
                        // this callback runs.
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady( resource, model, target, dataSource, isFirstResource)
                            // The placeholder was shown with CENTER_INSIDE. Clearing it and
                            // switching to FIT_CENTER means the loaded image fills the sized
                            // container.
                            postImage.setImageResource(0)
                            postImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
                            return false
                        }
                    })
                    .into(postImage)
            } else {
                // This uses the same URL-keyed signature as the GIF branch, so cached bitmaps are
                // tied to their URL.
                val imageSignature = ObjectKey(chats.attachments[0].imageLoadingUrl)

                GlideApp
                    .withContext(postImage.context)
                    .asBitmap()
                    .transform(MultiTransformation(RoundedCorners(resources.getDimension(DimenRes.radius_2).toInt())))
                    .load(chats.attachments[0].imageLoadingUrl)
                    .signature(imageSignature)
                    .override(textContainer.layoutParams.width, textContainer.layoutParams.height)
                    .placeholder(DrawableRes.grid_placeholder)
                    .error(DrawableRes.grid_placeholder_6)
                    .fallback(DrawableRes.grid_placeholder_6)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(object : ResourceLoadListener<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady( resource, model, target, dataSource, isFirstResource)
                            postImage.setImageResource(0)
                            postImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
                            return false
                        }
                    })
                    .into(postImage)
            }

            // The container is enabled on every bind, so a recycled row that was disabled
            // elsewhere becomes clickable again.
            postImageContainer.isEnabled = true
            val date = chats.modifiedAt
            // The timestamp shows only when the caller asks for it and the chat has a modified
            // date. It is formatted by DateTimeUtils.
            if (showDate && date != null) {
                timestampContainer.visibility = View.VISIBLE
                timestampText.text = DateTimeUtils.instance.getDateTime(date)
            } else {
                timestampContainer.visibility = View.GONE
            }

            // The tick is tinted with the primary colour first, so a status with no matching
            // branch below still gets a defined colour.
            ColoriseUtil.coloriseImageView(readStatusView, ThemeColors.getInstance(context).primaryColor)

            // An empty status always hides the tick. A non-empty status shows it only on outgoing
            // rows. On incoming rows the visibility stays as it was, which is GONE from init
            // unless something else changed it.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = View.GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isIncoming) {
                // "read" and "sent" use the same icon and differ only in colour: primary for read,
                // secondaryDark for sent. Any other status shows whatever icon was set last.
                readStatus?.visibility = View.VISIBLE
                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(DrawableRes.icon_check_read)
                    ColoriseUtil.coloriseImageView(readStatusView, ThemeColors.getInstance(context).primaryColor)
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    readStatusView?.setImageResource(DrawableRes.icon_check_read)
                    ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(context,
                        ColorRes.secondaryDark))
                }
            }
            // A selected chat gets the primary colour at 20% alpha over the whole row. An
            // unselected one gets a transparent background. The selected flag is brought into line
            // either way.
            if (chats.isSelected) {
                selfTextRoot.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        ThemeColors.getInstance(selfTextRoot.context)
                            .primaryColor, 0.2f
                    )
                )
                selected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    selfTextRoot,
                    ContextCompat.getColor(
                        selfTextRoot.context, ColorRes.transparent
                    )
                )
                selected = false
            }

            /*
            Change the background shape of the chat box according to message grouping
             */
            if (isGrouped) {
                // Grouped rows use the grouped card shape, tinted through the selector helper with
                // an 8dp radius. Other rows use the left card shape, tinted through the shape
                // helper. Both use the secondary colour for fill and stroke, with a width of 1.
                chatContainer.background = ContextCompat.getDrawable(context, DrawableRes.card_shape_chat_grouped)
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(), chatContainer,
                    ThemeColors.getInstance(context).secondaryColor, ThemeColors.getInstance(context).secondaryColor,
                    1
                )
            } else {
                chatContainer.background = ContextCompat.getDrawable(context, DrawableRes.card_left_shape_chat)
                ColoriseUtil.coloriseShapeDrawable(
                    chatContainer,
                    ThemeColors.getInstance(context).secondaryColor, ThemeColors.getInstance(context).secondaryColor,
                    1
                )
            }
        } catch (ex: Exception) {
            // A failure is only logged. The row keeps whatever state the steps before the failure
            // had set.
            SCLogsManager.getInstance().warnThrowable(ex)
        }

    }

    /**
     * Repaints only the selection tint and the flag, without reloading the image. It also replaces
     * the stored chat, so the next bind sees the same id and does not reset the flag.
     */
    fun updateSelection(chat: Chats) {
        this.chat = chat
        if (chat.isSelected) {
            selfTextRoot.setBackgroundColor(
                ColoriseUtil.getColorWithAlpha(
                    ThemeColors.getInstance(selfTextRoot.context).primaryColor,
                    0.2f
                )
            )
            selected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(
                selfTextRoot,
                ContextCompat.getColor(selfTextRoot.context, ColorRes.transparent)
            )
            selected = false
        }
    }


    /**
     * Only taps on the image act, and only while chat selection mode is off. It requires bind to
     * have run first, because chat is dereferenced with !!.
     */
    override fun onClick(v: View?) {
        if (v === postImage && !AppSettings.isChatSelectionMode()) {
            // bind and updateSelection keep selected in step with the chat. If the chat was
            // deselected without either running, the next tap only clears this flag.
            if (!chat!!.isSelected && selected) {
                selected = false
                return
            }
            SCLogsManager.getInstance().infoCaller("On Post image clicked: ")
            // The tag read here is the chat id stored by bind.
            val postId = postImage.getTag(ViewIds.post_image_container).toString()
            val imageUrls = ArrayList<String>()
            val chatsWithImages = ArrayList<Chats>()
            // position ends up as the gallery index of the first image of the tapped chat. If that
            // chat adds no images, it stays at the tapped chat's index in chatList.
            var position = 0
            var itemCount = 0

            try {
                // Only "image" attachments, and "file" attachments that FileUtils accepts as
                // images, go into the gallery. Each one adds its URL and its chat at the same
                // index, so a chat with two images appears twice.
                for (j in chatList.indices) {
                    val attachmentList = chatList[j].attachments
                    if (chatList[j] != null && chatList[j].id != null) {
                        if (chatList[j].id.equals(postId, true)
                        ) {
                            // This index is kept only when the tapped chat adds no images. The
                            // gallery index set below replaces it otherwise.
                            position = j
                        }
                    }
                    for (k in attachmentList.indices) {
                        if (attachmentList[k].attachmentType.equals("image", true)) {
                            imageUrls.add(attachmentList[k].imageLoadingUrl)
                            chatsWithImages.add(chatList[j])

                            // The current chat has just been added at index itemCount, so
                            // itemCount - 1 is the entry before it. This matches only on the
                            // chat's first image. For example, with chat A having one image and
                            // tapped chat B having two, B's first image sets position to 1, and
                            // its second sees B before it, so position stays 1.
                            if (chatList[j].id.equals(postId, true) && chatsWithImages.getOrNull(itemCount - 1) !== chatList[j]) {
                                position = itemCount
                            }
                            itemCount++
                        } else if (attachmentList[k].attachmentType.equals("file", true)) {
                            // A file is treated as an image if either its mime type or its
                            // attachment URL passes the FileUtils checks.
                            if (FileUtils.instance.isImage(attachmentList[k].mimeType)
                                || FileUtils.instance.isValidImageFile(attachmentList[k].attachmentUrl)
                            ) {
                                imageUrls.add(attachmentList[k].imageLoadingUrl)
                                chatsWithImages.add(chatList[j])

                                if (chatList[j].id.equals(postId, true) && chatsWithImages.getOrNull(itemCount - 1) !== chatList[j]) {
                                    position = itemCount
                                }
                                itemCount++
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                // If the scan fails partway, the viewer still opens with the images and position
                // gathered up to that point.
                SCLogsManager.getInstance().infoCaller("Position cannot be found")
                SCLogsManager.getInstance().warnThrowable(exception)
            }

            // The image's on-screen position and size go to the viewer together with the list, the
            // start index and the matching chats.
            val location = IntArray(2)
            v!!.getLocationOnScreen(location)

            val fullScreenImageDetails = FullScreenImageDetails()
            fullScreenImageDetails.imageList = imageUrls
            fullScreenImageDetails.position = position
            fullScreenImageDetails.chat = chatsWithImages
            fullScreenImageDetails.left = location[0]
            fullScreenImageDetails.top = location[1]
            fullScreenImageDetails.width = v.width
            fullScreenImageDetails.height = v.height

            // The view's context must be an Activity, because the cast throws otherwise.
            FragmentUtils.getInstance()
                .loadFullScreenImageActivity(
                    context as Activity,
                    fullScreenImageDetails,
                    "FROM_CHAT_APP"
                )
        }
    }

}
