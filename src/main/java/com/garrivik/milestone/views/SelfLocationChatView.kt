/*
 * Renders the current user's own location message in a chat list, with a map preview, the place
 * title and address, an optional reply preview, a timestamp, a read-status icon and a themed
 * bubble. The constructor inflates the layout and starts loading the map in the background.
 * bindChat stores the message, and either bindChat or onMapReady places the marker, whichever runs
 * second, because each checks whether the other's state (mGoogleMap or chats) is already set.
 * Tapping the map opens an external maps URL unless the app is in chat selection mode.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.config2.AppContext
import app.prefs.AppSettings
import app.theme.ThemeColors

import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.garrivik.milestone.core.user.UserRepository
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

import java.util.ArrayList

/**
 * hideReadStatus keeps the read-status row from being shown by bindChat, and isGrouped removes the
 * top margin and picks the grouped bubble drawable so consecutive messages sit flush.
 */
class SelfLocationChatView(
    context: Context,
    private val hideReadStatus: Boolean,
    private val isGrouped: Boolean
) :
    RelativeLayout(context),
    View.OnClickListener,
    OnMapReadyCallback {

    private val rootLayout: View
    private val textContainer: RelativeLayout
    private val chatContainer: LinearLayout
    private val imageContainer: FrameLayout
    private val timestampContainer: RelativeLayout
    private val timestamp: SCTextView
    private val selfTextRoot: RelativeLayout
    private var replyContainer: ConstraintLayout
    private var replyToName: SCTextView
    private var replyMessage: SCTextView
    private var msgTypeIcon: AppCompatImageView
    private var mediaIcon: AppCompatImageView
    private var videoPlayIcon: AppCompatImageView
    private var address: SCTextView
    private var addressTitle: SCTextView
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    private var mapView: MapView? = null
    private var chats: Chats? = null
    private val chatList: MutableList<Chats> = ArrayList()
    var mContext: Context? = null
    private var isSelectedFlag = false
    /**
     * Side length in pixels of the square map area, set by bindChat to two thirds of contentWidth.
     */
    private var imageSize = 0
    /**
     * Stays null until onMapReady runs, so bindChat only draws the marker directly once this is
     * set.
     */
    protected var mGoogleMap: GoogleMap? = null
    private var spacer: String = " "
    /**
     * Usable width in pixels: the display width minus 16dp on each side. For example, 1080px at
     * density 3 gives 1080 - 48 * 2 = 984.
     */
    private var contentWidth = 0

    init {
        rootLayout = LayoutInflater.from(context).inflate(LayoutIds.chat_location_self, this)
        textContainer = rootLayout.findViewById(ViewIds.chat_text_container)
        chatContainer = rootLayout.findViewById(ViewIds.ll_chat_container)
        imageContainer = rootLayout.findViewById(ViewIds.post_image_container)
        timestampContainer = rootLayout.findViewById(ViewIds.chat_timestamp)
        timestamp = rootLayout.findViewById(ViewIds.tv_timestamp)
        selfTextRoot = rootLayout.findViewById(ViewIds.root_selftext)
        replyContainer = rootLayout.findViewById(ViewIds.cl_reply_container)
        replyToName = rootLayout.findViewById(ViewIds.tv_reply_to_name)
        replyMessage = rootLayout.findViewById(ViewIds.tv_reply_message)
        msgTypeIcon = rootLayout.findViewById(ViewIds.iv_msg_type)
        mediaIcon = rootLayout.findViewById(ViewIds.iv_media)
        videoPlayIcon = rootLayout.findViewById(ViewIds.iv_video_play)
        address = rootLayout.findViewById(ViewIds.address)
        addressTitle = rootLayout.findViewById(ViewIds.address_title)
        readStatus = rootLayout.findViewById(ViewIds.read_status_container)
        readStatusView = rootLayout.findViewById(ViewIds.read_status)
        readStatus?.visibility = GONE
        mapView = rootLayout.findViewById(ViewIds.map_view)
        mContext = context
        // MapView expects its host to forward lifecycle calls, and onCreate must run before
        // getMapAsync; a fresh empty Bundle means no earlier map state is restored.
        mapView?.onCreate(Bundle())
        mapView?.getMapAsync(this)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 4dp in pixels, used for the side and bottom margins; at density 2 this is 8px, giving a
        // 4px top margin when not grouped and 0 when grouped.
        val convertDpToPixel: Int = DisplayUtils.getInstance().convertDpToPixel(4f)
        if (isGrouped) layoutParams.topMargin = 0 else layoutParams.topMargin = convertDpToPixel / 2
        layoutParams.marginStart = convertDpToPixel
        layoutParams.marginEnd = convertDpToPixel
        layoutParams.bottomMargin = convertDpToPixel
        // Anchors the bubble to the end edge of the row.
        layoutParams.addRule(ALIGN_PARENT_END)
        chatContainer.layoutParams = layoutParams
        contentWidth = DisplayUtils.getInstance().getDisplayWidth() -
                DisplayUtils.getInstance().convertDpToPixel(16f) * 2

        // set bg color for the placeholder layer
        val background = ContextCompat.getDrawable(context, DrawableRes.location_placeholder_bg)
        // Expects the placeholder background to be a LayerDrawable whose placeholder_layer is a
        // GradientDrawable; any other resource shape makes these casts throw while the view is
        // being built.
        val imageDrawable = (background as LayerDrawable).findDrawableByLayerId(ViewIds.placeholder_layer)
        val shape = imageDrawable as GradientDrawable
        // Tints only the placeholder layer with the theme's primary color, so the map area shows
        // the brand color until tiles load.
        shape.setColor(ThemeColors.getInstance(getContext()).primaryColor)
    }

    override fun onClick(v: View?) {

    }

    /**
     * open location in google maps
     */
    private fun openLocationInMaps(it: LatLng) {
        // The URL is built from the bound chat's first attachment coordinates, not from the tapped
        // point passed in. For example, latitude 12.5 and longitude 77.25 give
        // ".../maps?q=loc:12.5,77.25". In selection mode a tap does nothing here.
        if (!AppSettings.isChatSelectionMode()) {
            val gmmIntentUri = Uri
                .parse("http://maps.google.com/maps?q=loc:" + chats!!.attachments[0]
                    .locationDetails
                    ?.latitude + "," + chats!!.attachments[0].locationDetails?.longitude)
            // ACTION_VIEW with an http URL is handled by whichever installed app claims that link,
            // such as a maps app or a browser.
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            context.startActivity(mapIntent)
        }
    }

    /**
     * show attachment preview
     *
     * @param attachment chat attachment
     */
    private fun showAttachmentPreview(
        attachment: Attachment
    ) {
        // Fills the reply preview's type icon, thumbnail and label from the type of the quoted
        // message's attachment; an empty type hides both icons.
        val type = attachment.attachmentType
        val mimeType = attachment.mimeType
        videoPlayIcon.visibility = GONE
        if (ObjectHelper.isEmpty(type)) {
            msgTypeIcon.visibility = GONE
            mediaIcon.visibility = GONE
        } else {
            msgTypeIcon.visibility = VISIBLE
            mediaIcon.visibility = VISIBLE
            if (ObjectHelper.isSame(type, "video")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_video)
                videoPlayIcon.visibility = VISIBLE
                replyMessage.text = attachment.fileName
                // Videos load their snapshot URL as the thumbnail, while both image types load the
                // attachment URL itself.
                GlideUtils.loadImage(
                    attachment.snapshotUrl,
                    mediaIcon
                )
                replyMessage.setText(StringIds.video)
                ColoriseUtil.coloriseImageView(
                    msgTypeIcon,
                    ThemeColors.getInstance(context).lightGrayAltColor
                )
            } else if (ObjectHelper.isSame(type, "image")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_image)
                GlideUtils.loadImage(
                    attachment.attachmentUrl,
                    mediaIcon
                )
                replyMessage.setText(StringIds.image)
                ColoriseUtil.coloriseImageView(
                    msgTypeIcon,
                    ThemeColors.getInstance(context).lightGrayAltColor
                )
            } else if (ObjectHelper.isSame(type, "image_preview")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_image)
                GlideUtils.loadImage(
                    attachment.attachmentUrl,
                    mediaIcon
                )
                replyMessage.setText(StringIds.image)
                ColoriseUtil.coloriseImageView(
                    msgTypeIcon,
                    ThemeColors.getInstance(context).lightGrayAltColor
                )
            } else if (ObjectHelper.isSame(type, "file")) {
                // Clears the tint set by other branches on this reused icon, so the document icon
                // keyed by MIME type keeps its own colors.
                msgTypeIcon.clearColorFilter()
                FileUtils.instance.setDocumentIcon(msgTypeIcon, mimeType)
                replyMessage.text = attachment.fileName
                replyMessage.setSingleLineEllipsis()
                // File, location and contact previews have no thumbnail, so only the type icon
                // stays visible.
                mediaIcon.visibility = GONE
            } else if (ObjectHelper.isSame(type, "location")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_location)
                mediaIcon.visibility = GONE
                replyMessage.setText(StringIds.location)
                ColoriseUtil.coloriseImageView(
                    msgTypeIcon,
                    ThemeColors.getInstance(context).lightGrayAltColor
                )
            } else if (ObjectHelper.isSame(type, "contact")) {
                msgTypeIcon.setImageResource(DrawableRes.ic_contact)
                mediaIcon.visibility = GONE
                replyMessage.text = attachment.contact?.name
                ColoriseUtil.coloriseImageView(
                    msgTypeIcon,
                    ThemeColors.getInstance(context).lightGrayAltColor
                )
            } else {
                // Any type not matched above hides both icons rather than showing a stale icon
                // from an earlier binding.
                msgTypeIcon.visibility = GONE
                mediaIcon.visibility = GONE
            }
        }
    }

    /**
     * map is initialised on ready for use status
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Stored so that later bindChat calls can move the marker straight away.
        mGoogleMap = googleMap
        mContext?.let {
            MapsInitializer.initialize(it)
            googleMap.let { googleMaps ->
                googleMaps.uiSettings.isMapToolbarEnabled = false
                mGoogleMap?.let {
                    // Map taps go to openLocationInMaps instead of changing the map view.
                    it.setOnMapClickListener { loc ->
                        openLocationInMaps(loc)
                    }
                }
                // Covers the case where bindChat ran before the map was ready; without this the
                // map would stay empty until the next binding.
                if (chats?.attachments?.get(0)?.locationDetails != null) updateMarker()
                // MapView renders only after it receives a resume call, and this is the only
                // resume call forwarded here.
                mapView?.onResume()
            }
        }
    }

    /**
     * update marker
     */
    fun updateMarker() {
        // The view is reused for different messages, so the previous marker is removed before the
        // new one is added.
        mGoogleMap?.clear()
        // Requires a bound chat whose first attachment has both latitude and longitude; a missing
        // value throws here. From bindChat that exception is caught by its try block.
        val latLng = LatLng(
            chats!!.attachments[0]
                .locationDetails?.latitude!!, chats!!.attachments[0].locationDetails?.longitude!!
        )
        mGoogleMap?.uiSettings?.isMapToolbarEnabled = false
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        mGoogleMap?.addMarker(markerOptions)
        // Centers on the marker without animation and keeps the current zoom level.
        mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Applies one message to this view. It may be called again with another message when the view
     * is reused, so each element is set both for the present case and for the absent case. Any
     * exception is caught and logged at the end.
     */
    fun bindChat(
        chats: Chats,
        mChatList: List<Chats>,
        showTimestamp: Boolean
    ) {
        try {
            this.chats = chats
            // Selected messages get the primary color at 20% alpha behind the row, and unselected
            // ones get the neutral chat background.
            if (chats.isSelected) {
                selfTextRoot.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        ThemeColors.getInstance(selfTextRoot.context).primaryColor,
                        0.2f
                    )
                )
                isSelectedFlag = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    selfTextRoot,
                    ContextCompat.getColor(selfTextRoot.context, ColorRes.chat_unselected_bg)
                )
            }
            // With contentWidth 984 the map area is 656 by 656 and the text container is 656 by
            // 328.
            imageSize = contentWidth * 2 / 3
            imageContainer.layoutParams.width = imageSize
            imageContainer.layoutParams.height = imageSize
            textContainer.layoutParams.width = imageSize
            textContainer.layoutParams.height = imageSize / 2
            chatList.clear()
            chatList.addAll(mChatList)
            textContainer.requestLayout()
            // Updates the marker at once if the map is ready; if not, onMapReady draws it later
            // using the chats stored above.
            if (mGoogleMap != null) updateMarker()
            // A message with no parent hides the reply preview; otherwise the preview shows the
            // parent's text, sender and first attachment.
            if (ObjectHelper.isEmpty(chats.parent)) {
                replyContainer.visibility = GONE
            } else {
                replyContainer.visibility = VISIBLE
                replyMessage.text =
                    FeedUtils.getInstance().getSpannablePostText(chats.parent?.text, false)
                // If the parent's sender is the signed-in user, the "you" string is shown instead
                // of their name.
                if (ObjectHelper.isNotEmpty(chats.parent?.newUser)) {
                    if (ObjectHelper.isSame(
                            chats.parent?.newUser?.id,
                            UserRepository.getInstance().userId
                        )
                    ) {
                        replyToName.setText(StringIds.you)
                    } else {
                        replyToName.text = chats.parent?.newUser?.name
                    }
                } else {
                    // Clears the name so that a reused view does not keep the sender from an
                    // earlier message.
                    replyToName.text = ""
                }
                if (ObjectHelper.isEmpty(chats.parent?.attachments)) {
                    msgTypeIcon.visibility = GONE
                    mediaIcon.visibility = GONE
                } else {
                    // Both icons are made visible first, and showAttachmentPreview may then hide
                    // one or both depending on the attachment type.
                    msgTypeIcon.visibility = VISIBLE
                    mediaIcon.visibility = VISIBLE
                    chats.parent?.let {
                        showAttachmentPreview(
                            it.attachments[0]
                        )
                    }
                }
            }
            // The text colors come from themes resolved with the application context, while the
            // other colors here use the view's context.
            ColoriseUtil.coloriseText(
                addressTitle,
                ThemeColors.getInstance(AppContext.get())
                    .textDarkColor
            )
            ColoriseUtil.coloriseText(
                address,
                ThemeColors.getInstance(AppContext.get())
                    .textDarkColor
            )
            ColoriseUtil.coloriseImageView(
                readStatusView,
                ThemeColors.getInstance(context).primaryColor
            )
            // Indexes attachments[0] without a size check. An empty list throws here, and the
            // catch hides the timestamp and read status.
            if (ObjectHelper.isNotEmpty(chats.attachments[0].locationDetails?.title)) {
                addressTitle.text = chats.attachments[0].locationDetails?.title
                addressTitle.visibility = VISIBLE
            } else addressTitle.visibility = GONE
            if (ObjectHelper.isNotEmpty(chats.attachments[0].locationDetails?.address)) {
                address.text = chats.attachments[0].locationDetails?.address
                address.visibility = VISIBLE
            } else address.visibility = GONE
            // Re-enables the map container on every binding.
            imageContainer.isEnabled = true
            val modifiedAt = chats.modifiedAt
            // The timestamp appears only when the caller asks for it and the message has a
            // modification time; otherwise the row is hidden.
            if (showTimestamp && modifiedAt != null) {
                timestampContainer.visibility = VISIBLE
                timestamp.text = DateTimeUtils.instance.getDateTime(modifiedAt)
            } else {
                timestampContainer.visibility = GONE
            }
            if (chats.isSelected) {
                selfTextRoot.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        ThemeColors.getInstance(selfTextRoot.context).primaryColor,
                        0.2f
                    )
                )
                isSelectedFlag = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    selfTextRoot,
                    ContextCompat.getColor(selfTextRoot.context, ColorRes.chat_unselected_bg)
                )
            }
            // An empty status hides the row. A non-empty status with hideReadStatus set leaves the
            // row as it was, which is hidden after construction. A status other than "read" or
            // "sent" shows the row with whatever icon it already had.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus)
                && !hideReadStatus
            ) {
                readStatus?.visibility = VISIBLE
                // Both "read" and "sent" use the same icon and differ only in tint: the primary
                // color for read, a fixed sent color for sent.
                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(DrawableRes.ic_read_status)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ThemeColors.getInstance(context).primaryColor
                    )
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    readStatusView?.setImageResource(DrawableRes.ic_read_status)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(
                            context,
                            ColorRes.read_status_sent
                        )
                    )
                }
            }
            // Grouped messages get the grouped bubble, recolored as a selector with an 8dp corner
            // radius. Others get the standard bubble, recolored as a shape. Both use the secondary
            // light color for fill and stroke, with width 1.
            if (isGrouped) {
                chatContainer.background = ContextCompat.getDrawable(
                    context,
                    DrawableRes.bg_chat_bubble_grouped
                )
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),
                    chatContainer,
                    ThemeColors.getInstance(
                        context
                    ).secondaryLightColor,
                    ThemeColors.getInstance(context).secondaryLightColor,
                    1
                )
            } else {
                chatContainer.background = ContextCompat.getDrawable(
                    context,
                    DrawableRes.bg_chat_bubble
                )
                ColoriseUtil.coloriseShapeDrawable(
                    chatContainer,
                    ThemeColors.getInstance(
                        context
                    ).secondaryLightColor,
                    ThemeColors.getInstance(context).secondaryLightColor,
                    1
                )
            }
        } catch (e: Exception) {
            // Any failure during binding is logged, and the timestamp and read status from an
            // earlier binding are hidden.
            SCLogsManager.getInstance().warnThrowable(e)
            timestampContainer.visibility = GONE
            readStatus?.visibility = GONE
        }
    }
}
