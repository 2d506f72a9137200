/*
 * Renders one chat message sent by the current user that carries an attachment. The layout is
 * inflated once in the constructor and its child views are refilled on each bind call. The two
 * constructor flags stay fixed for the view's life: one controls whether the read status may
 * appear, the other sets the top margin and background shape for a grouped bubble. bind copies the
 * full chat list into chatList before renderAttachment passes it to the attachment item view. If
 * the message is a reply, bind then fills the reply preview through bindAttachmentType using the
 * parent's first attachment, and finally applies size, highlight, read status and background
 * colours. updateSelection repaints only the highlight.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringRes
import app.res.ViewIds
import app.theme.ThemeColors

import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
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

/**
 * hideReadStatus and isGrouped are read on every bind but cannot change afterwards, so a view
 * built for a grouped bubble always keeps the grouped margins.
 */
class ChatSyncedView(context: Context, private val hideReadStatus: Boolean, private val isGrouped: Boolean) : FrameLayout(context) {

    /**
     * Public and nullable so callers can reach the read-status views. The container is hidden in
     * init and shown only by bind.
     */
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    /**
     * Set once in init and reused as the text container width on every bind. For example, with a
     * 1080 px display and 16 dp equal to 48 px, the result is (2 * (1080 - 96)) / 3 = 656 px,
     * using integer division.
     */
    private val bubbleWidth: Int

    private var mediaView: AppCompatImageView
    private var videoPlayIcon: AppCompatImageView
    private var msgTypeIcon: AppCompatImageView

    private var textContainer: RelativeLayout
    private var postImageContainer: FrameLayout
    private var timestampContainer: RelativeLayout
    private var timestampView: SCTextView
    private var rootSelfText: RelativeLayout
    private var replyContainer: ConstraintLayout
    private var chatContainer: LinearLayout
    private var replyToName: SCTextView
    private var replyMessage: SCTextView
    /**
     * Owned by this view and refilled on each bind. renderAttachment passes the same list instance
     * to AttachmentItemView.
     */
    private val chatList: ArrayList<Chats> = ArrayList()

    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.chat_document_self, this)
        textContainer = view.findViewById(ViewIds.chat_text_container)
        timestampContainer = view.findViewById(ViewIds.chat_timestamp)
        postImageContainer = view.findViewById(ViewIds.post_image_container)
        timestampView = view.findViewById(ViewIds.tv_timestamp)
        rootSelfText = view.findViewById(ViewIds.root_selftext)
        replyContainer = view.findViewById(ViewIds.cl_reply_container)
        chatContainer = view.findViewById(ViewIds.ll_chat_container)
        replyToName = view.findViewById(ViewIds.tv_reply_to_name)
        replyMessage = view.findViewById(ViewIds.tv_reply_message)
        msgTypeIcon = view.findViewById(ViewIds.iv_msg_type)
        mediaView = view.findViewById(ViewIds.iv_media)
        videoPlayIcon = view.findViewById(ViewIds.iv_video_play)

        readStatus = view.findViewById(ViewIds.rl_read_status)
        readStatusView = view.findViewById(ViewIds.iv_read_status)
        // Starts hidden, so a message with no read status, or one that is never bound, shows no
        // status indicator.
        readStatus?.visibility = View.GONE

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Four dp converted to pixels. At a density where this is 12 px, an ungrouped bubble gets
        // a top margin of 12 / 2 = 6 px. A grouped bubble gets 0 px so it sits directly under the
        // previous message.
        val value = DisplayUtils.getInstance().convertDpToPixel(4f)
        if (isGrouped) {
            params.topMargin = 0
        } else {
            params.topMargin = value/2
        }
        params.marginStart = value
        params.marginEnd = value
        params.bottomMargin = value
        // Aligns the bubble to the end side of the parent, which is where sent messages appear.
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        chatContainer.layoutParams = params

        // Two thirds of the display width without the side margins
        bubbleWidth = (2 * (DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance()
            .convertDpToPixel(16f) * 2)) / 3

        // The casts require chat_bubble_self to be a LayerDrawable with a GradientDrawable layer
        // called right_view. If either cast fails, the constructor throws, because init is not
        // inside the try block used by bind.
        val drawable: LayerDrawable = ContextCompat.getDrawable(context, DrawableRes.chat_bubble_self) as LayerDrawable
        val rightView: GradientDrawable = drawable.findDrawableByLayerId(
            ViewIds.right_view) as GradientDrawable
        rightView.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor())
    }

    /**
     * Reads only the first attachment, so the chat must have at least one. An empty list throws
     * here, and the exception is caught and logged by bind.
     */
    private fun renderAttachment(chat: Chats) {
        Logger.debugCaller("$this : ${chat.attachments[0].attachmentUrl}")
        // Clears the previous item view so that binding the same view again does not stack
        // attachment views.
        postImageContainer.removeAllViews()
        val param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val attachView =
            AttachmentItemView(
                context
            )
        // Expects chatList to be filled already; bind does this before calling here.
        attachView.bind(null, chat.attachments[0], 0, chatList)
        // The overlay appears only on messages that are not replies. Replies show the reply
        // container instead.
        if (ObjectHelper.isEmpty(chat.parent)) {
            attachView.showOverlay()
        } else {
            attachView.hideOverlay()
        }
        postImageContainer.addView(attachView.rootView, param)
    }

    /**
     * Fills the reply preview icon, thumbnail and label from the parent message's attachment by
     * comparing attachmentType against fixed strings. An empty or unrecognised type hides both the
     * icon and the thumbnail.
     */
    private fun bindAttachmentType(attachment: Attachment) {
        val type = attachment.attachmentType
        val mimeType = attachment.mimeType
        // Reset every time so that a play icon left over from an earlier video reply does not stay
        // on other attachment types.
        videoPlayIcon.visibility = GONE


        if (ObjectHelper.isEmpty(type)) {
            msgTypeIcon.visibility = GONE
            mediaView.visibility = GONE
        } else {
            msgTypeIcon.visibility = View.VISIBLE
            mediaView.visibility = View.VISIBLE

            if (ObjectHelper.isSame(type, "video")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_video)
                videoPlayIcon.visibility = View.VISIBLE
                replyMessage.text = attachment.fileName

                // Videos load their snapshot URL as the thumbnail. Images load the attachment URL
                // itself.
                GlideUtils.loadImage(attachment.snapshotUrl, mediaView)
                replyMessage.setText(StringRes.video)

                ColoriseUtil.coloriseImageView(msgTypeIcon,
                    ThemeColors.getInstance(context).getLightGrayAltColor())

            } else if (ObjectHelper.isSame(type, "image")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_image)
                GlideUtils.loadImage(attachment.attachmentUrl, mediaView)
                replyMessage.setText(StringRes.image)

                ColoriseUtil.coloriseImageView(msgTypeIcon,
                    ThemeColors.getInstance(context).getLightGrayAltColor())

            } else if (ObjectHelper.isSame(type, "image_preview")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_image)
                GlideUtils.loadImage(attachment.attachmentUrl, mediaView)
                replyMessage.setText(StringRes.image)

                ColoriseUtil.coloriseImageView(msgTypeIcon,
                    ThemeColors.getInstance(context).getLightGrayAltColor())


            } else if (ObjectHelper.isSame(type, "file")) {
                // The colour filter is removed so the icon chosen from the mime type keeps its own
                // colours. Every other branch tints the icon grey.
                msgTypeIcon.clearColorFilter()
                FileUtils.instance.setDocumentIcon(msgTypeIcon, mimeType)
                replyMessage.text = attachment.fileName
                // Keeps long file names to a single line.
                replyMessage.setSingleLineEllipsis()

                mediaView.visibility = GONE

            } else if (ObjectHelper.isSame(type, "location")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_location)
                replyMessage.setText(StringRes.location)

                ColoriseUtil.coloriseImageView(msgTypeIcon,
                    ThemeColors.getInstance(context).getLightGrayAltColor())

                mediaView.visibility = GONE

            } else if (ObjectHelper.isSame(type, "contact")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_contact)
                mediaView.visibility = GONE

                replyMessage.text = attachment.contact?.name

                ColoriseUtil.coloriseImageView(msgTypeIcon,
                    ThemeColors.getInstance(context).getLightGrayAltColor())

            } else {
                msgTypeIcon.visibility = View.GONE
                mediaView.visibility = View.GONE

            }
        }
    }

    /**
     * Binds the full message. Any exception inside the try block is logged and the remaining steps
     * are skipped, which can leave the view showing a mix of this chat and the previous one.
     */
    fun bind(chat: Chats, allChats: List<Chats>, displayTimestamp: Boolean) {
        try {
            val timestamp = chat.modifiedAt
            // The timestamp appears only when the caller asks for it and modifiedAt is set.
            // Otherwise the whole timestamp row is hidden.
            if (displayTimestamp && timestamp != null) {
                timestampContainer.visibility = View.VISIBLE
                timestampView.text = DateTimeUtils.instance.getDateTime(timestamp)

            } else {
                timestampContainer.visibility = View.GONE
            }

            // Must come before renderAttachment, which passes this list to the attachment item
            // view.
            chatList.clear()
            chatList.addAll(allChats)

            renderAttachment(chat)

            if (ObjectHelper.isEmpty(chat.parent)) {
                replyContainer.visibility = View.GONE
            } else {
                replyContainer.visibility = View.VISIBLE
                replyMessage.text = FeedUtils.getInstance().getSpannablePostText(chat.parent?.text, false)
                if (ObjectHelper.isNotEmpty(chat.parent?.newUser)) {
                    // Shows the localized "you" label when the parent was written by the signed-in
                    // user. Otherwise it shows the parent author's name, or blank text when there
                    // is no author.
                    if (ObjectHelper.isSame(chat.parent?.newUser?.id, UserRepository.getInstance().userId)) {
                        replyToName.setText(StringRes.you)
                    } else {
                        replyToName.text = chat.parent?.newUser?.name
                    }
                } else {
                    replyToName.text = ""
                }

                if (ObjectHelper.isEmpty(chat.parent?.attachments)) {
                    msgTypeIcon.visibility = GONE
                    mediaView.visibility = GONE
                } else {
                    msgTypeIcon.visibility = View.VISIBLE
                    mediaView.visibility = View.VISIBLE

                    // Uses only the parent's first attachment.
                    chat.parent?.let { bindAttachmentType(it.attachments[0]) }
                }
            }

            applyTimestampColor()

            textContainer.layoutParams.width = bubbleWidth
            // Copies the image container's layout-parameter height value, not its measured height.
            textContainer.layoutParams.height = postImageContainer.layoutParams.height
            textContainer.requestLayout()

            postImageContainer.isEnabled = true

            // Selected messages get the primary colour at 20% alpha. This is the same logic as
            // updateSelection.
            if (chat.isSelected) {
                rootSelfText.setBackgroundColor(ColoriseUtil.getColorWithAlpha(ThemeColors.getInstance(
                    rootSelfText.context).getPrimaryColor(), 0.2f))
            } else {
                ColoriseUtil.coloriseBackgroundView(rootSelfText,
                    ContextCompat.getColor(rootSelfText.context,
                        ColorRes.chat_unselected_background))
            }

            ColoriseUtil.coloriseImageView(readStatusView, ThemeColors.getInstance(getContext()).getPrimaryColor())

            // An empty status hides the indicator. When hideReadStatus is true and the status is
            // not empty, visibility is left as it was. A status other than "read" or "sent" shows
            // the container but keeps the previous icon and tint.
            if (ObjectHelper.isEmpty(chat.readStatus)) {
                readStatus?.visibility = View.GONE
            } else if(ObjectHelper.isNotEmpty(chat.readStatus) && !hideReadStatus) {
                readStatus?.visibility = View.VISIBLE
                if (ObjectHelper.isSame(chat.readStatus, "read")) {
                    readStatusView?.setImageResource(DrawableRes.ic_read_status)
                    // "read" uses the primary colour, and "sent" uses the same icon with the
                    // read_status_sent colour.
                    ColoriseUtil.coloriseImageView(readStatusView, ThemeColors.getInstance(getContext()).getPrimaryColor())
                } else if (ObjectHelper.isSame(chat.readStatus, "sent")) {
                    readStatusView?.setImageResource(DrawableRes.ic_read_status)
                    ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(getContext(), ColorRes.read_status_sent))
                }
            }

            // Grouped bubbles get the grouped background with an 8 dp corner radius. Both bubble
            // types are tinted with the secondary light colour.
            if (isGrouped) {
                chatContainer.background = ContextCompat.getDrawable(context, DrawableRes.bg_chat_grouped)
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(), chatContainer,
                    ThemeColors.getInstance(getContext()).getSecondaryLightColor(),
                    ThemeColors.getInstance(getContext()).getSecondaryLightColor(), 1
                )
            } else {
                chatContainer.background = ContextCompat.getDrawable(context, DrawableRes.bg_chat)
                ColoriseUtil.coloriseShapeDrawable(chatContainer,
                    ThemeColors.getInstance(getContext()).getSecondaryLightColor(), ThemeColors.getInstance(getContext()).getSecondaryLightColor(), 1)
            }

        } catch (t: Exception) {
            SCLogsManager.getInstance().warnThrowable(t)
        }
    }

    /**
     * Repaints only the selection highlight, so the selection state can change without running the
     * full bind again.
     */
    fun updateSelection(chat: Chats) {
        if (chat.isSelected) {
            rootSelfText.setBackgroundColor(ColoriseUtil.getColorWithAlpha(ThemeColors.getInstance(
                rootSelfText.context).getPrimaryColor(), 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(rootSelfText,
                ContextCompat.getColor(rootSelfText.context,
                    ColorRes.chat_unselected_background))
        }
    }

    /**
     * Called from bind on every pass so the timestamp colour follows the current theme.
     */
    private fun applyTimestampColor() {
        ColoriseUtil.coloriseText(timestampView, ThemeColors.getInstance(
            context).getLightGrayAltColor())
    }


}
