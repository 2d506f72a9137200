/*
 * Renders a pinned event-announcement post as a card with an optional inline image or video
 * preview, a title, a description, time and location lines, a row of sponsored action buttons and,
 * in spotlight mode, one document chip with a "more documents" button. bindPost stores the post
 * and the spotlight flag, refreshes the shared header through contextHelper, then hands off to
 * setSponsoredPostView. That method runs buildAttachmentView, getActionsList and bindActionButtons
 * in turn, and then fills the text views. Binding fills the fields inlineAttachment,
 * documentAttachments, actions and actionButtons, and onClick later reads them. A click therefore
 * always acts on whatever the most recent bind produced. The card, the attachment container, the
 * documents button and every action button share the single onClick handler.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.CalendarUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.AttachmentItemView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import app.events.EmptyMarkerEvent
import app.events.SharedComponentHolder
import app.events.SpotlightPostClickEvent
import app.events.SponsoredDataEvent
import app.events.SponsoredDataPosition
import app.image.ResourceLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.min
import postlisting.BasePostsRepository
import postlisting.PostListingProcessor
import res.DimenIds
import res.DrawableIds
import app.res.LayoutIds
import app.res.Plurals
import res.StringIds
import app.res.ViewIds
import app.feed5.PostService
import app.theme.ThemeColors

/**
 * The nullable context and attrs go unchanged to PinBasePostCardView, which supplies post,
 * isSpotLight, contextHelper, fragmentUtils and the shared binding helpers used below.
 */
class PinEventAnnouncementCardView(context: Context?, attrs: AttributeSet?) :
    PinBasePostCardView(context, attrs) {
    /**
     * Root of the card; clicking it opens the post detail view. bindPost looks it up again on
     * every bind.
     */
    private var postCard: ConstraintLayout? = null
    /**
     * Holds the inflated inline preview. Its width and height are only overridden in spotlight
     * mode; otherwise the layout's own size applies.
     */
    private var attachmentContainer: RelativeLayout? = null
    private var titleText: SCTextView? = null
    private var descriptionText: SCTextView? = null
    /**
     * In spotlight mode this replaces descriptionText, and each binding branch shows one and hides
     * the other.
     */
    private var expandableDescription: ExpandableTextView? = null
    private var timeText: SCTextView? = null
    private var locationText: SCTextView? = null
    private var actionsLayout: LinearLayout? = null
    private var documentLayout: LinearLayout? = null
    /**
     * Visible only when setDocumentView has more than one attachment; its label counts the
     * attachments beyond the first.
     */
    private var documentsButton: ConstraintLayout? = null
    private var documentCountText: SCTextView? = null
    /**
     * The single image or video chosen for the preview by buildAttachmentView, or null when there
     * is none; onClick checks its URL to choose between the image viewer and the video player.
     */
    private var inlineAttachment: Attachment? = null
    /**
     * Points at the same list held by post.sponsoredData, so the status changes made in
     * getActionsList land on the post's own Action objects.
     */
    private var actions: List<Action>? = null
    /**
     * Parallel to actions: the button at position i belongs to actions[i]. onClick relies on this
     * match to find which action was pressed.
     */
    private var actionButtons: MutableList<View>? = null
    /**
     * Set by bindActionButtons and read when the description's line limit is chosen, so buttons
     * must be bound before the description.
     */
    private var hasActions: Boolean = false
    /**
     * Built lazily by addDocumentAttachment and reset to null at the start of each
     * buildAttachmentView; this is the list openDocumentList passes on.
     */
    private var documentAttachments: MutableList<Attachment>? = null

    /**
     * The views must be looked up first, because applyThemeColors and setListeners dereference
     * them with !! and would throw on a null view.
     */
    init {
        initViews()
        applyThemeColors()
        setListeners()
    }

    /**
     * The list is created on first use only, so documentAttachments stays null when no attachment
     * ends up as a document.
     */
    private fun addDocumentAttachment(value: Attachment) {
        if (documentAttachments == null) {
            documentAttachments = ArrayList()
        }
        documentAttachments!!.add(value)
    }

    /**
     * Splits the attachments in one pass: the first inline video or image becomes
     * inlineAttachment, and every other attachment goes to documentAttachments. For example,
     * [inline image, inline video, pdf] gives the image as the preview and the video and pdf as
     * documents. The loop also reads post!!.attachments at the same index, so post must already be
     * set. Returns null when no inline item was found, or when its URL is neither a valid video
     * nor a valid image.
     */
    private fun buildAttachmentView(attachments: List<Attachment>): FrameLayout? {
        // only the first inline image or video is shown inline
        var inlineFound = false

        // check if any inline attachment exists or not.
        inlineAttachment = null
        // Clearing both results first keeps a rebind with a different post from adding to the
        // previous post's document list.
        documentAttachments = null
        for (index in attachments.indices) {
            val attachment = attachments[index]
            if (attachment.attachmentType.equals("video", true)) {
                if (post!!.attachments[index].isInline && !inlineFound) {
                    inlineAttachment = attachment
                    inlineFound = true
                } else {
                    // Adding the video attachment as Document.
                    addDocumentAttachment(attachment)
                }
            } else if (post!!.attachments[index].attachmentType.equals("image", true)) {
                if (post!!.attachments[index].isInline && !inlineFound) {
                    inlineAttachment = attachment
                    inlineFound = true
                } else {
                    // Adding the image attachment as Document.
                    addDocumentAttachment(attachment)
                }
            } else {
                // Adding the Non-image and Non-Video attachments as documents
                addDocumentAttachment(attachment)
            }
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With no inline candidate no preview is built, but documentAttachments still holds
        // everything collected above.
        if (ObjectHelper.isEmpty(inlineAttachment)) {
            return null
        }
        // The corner radius is read in pixels and truncated to an int. Width and height come from
        // the base class and size the image request.
        val radius = resources.getDimension(DimenIds.attachment_corner_radius).toInt()
        val width = imageWidth
        val height = imageHeight
        // Inflated without a parent; setSponsoredPostView attaches it to attachmentContainer.
        val attachmentView = inflater.inflate(LayoutIds.inline_attachment_view, null)
        val currentAttachmentView = attachmentView as FrameLayout
        val imageView = currentAttachmentView.findViewById<ImageView>(ViewIds.attachment_image)
        val playLayout = currentAttachmentView.findViewById<ImageView>(ViewIds.play_icon)
        val timerLayout = currentAttachmentView.findViewById<TextView>(ViewIds.video_duration)
        // CENTER_INSIDE applies while the placeholder shows. Both load listeners switch to
        // CENTER_CROP once the real image arrives.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        // Setting visibility of Play button layout
        var imageUrl: String? = null

        // check if the background is a video
        if (FileUtils.instance!!.isValidVideoFile(inlineAttachment?.attachmentUrl)) { // Setting Thumbnail URL
            // Videos show their snapshot as the thumbnail, with the play icon visible. The
            // duration label appears only for a duration above zero, formatted from seconds by
            // getDurationBySec.
            imageUrl = inlineAttachment!!.snapShotLoadingUrl
            playLayout.visibility = View.VISIBLE
            if (ObjectHelper.isNotEmpty(inlineAttachment!!.duration)) {
                if (inlineAttachment!!.duration > 0) {
                    timerLayout.visibility = View.VISIBLE
                    timerLayout.text =
                        DateTimeUtils.instance!!.getDurationBySec(inlineAttachment!!.duration)
                    timerLayout.text =
                        DateTimeUtils.instance!!.getDurationBySec(inlineAttachment!!.duration)
                } else {
                    timerLayout.visibility = View.GONE
                }
            } else {
                timerLayout.visibility = View.GONE
            }
        } else if (FileUtils.instance!!.isValidImageFile(inlineAttachment?.attachmentUrl)) {
            // Plain images load imageLoadingUrl and hide both video overlays.
            imageUrl = inlineAttachment!!.imageLoadingUrl
            playLayout.visibility = View.GONE
            timerLayout.visibility = View.GONE
        }
        // A URL that passes neither the video check nor the image check leaves imageUrl null, so
        // no preview view is returned.
        if (ObjectHelper.isEmpty(imageUrl)) {
            return null
        }
        // GIF URLs take the GIF loader so the animation plays; all other URLs load as a rounded
        // Bitmap with the same size, radius and placeholder.
        if (FileUtils.instance!!.isGIFUrl(imageUrl)) {
            GlideUtils.loadGifImageRoundedCorner(imageUrl,
                width,
                height,
                radius,
                DrawableIds.image_placeholder,
                object : ResourceLoadListener<GifDrawable>() {
                    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Clears the placeholder resource and switches to center-crop once the GIF
                        // is ready.
                        imageView.setImageResource(0)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }
                },
                imageView)
        } else {
            GlideUtils.loadImageRoundedCorner(imageUrl,
                width,
                height,
                radius,
                DrawableIds.image_placeholder,
                object : ResourceLoadListener<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Unlike the GIF listener, the Bitmap listener calls the base
                        // implementation before clearing the placeholder and switching to
                        // center-crop.
                        super.onResourceReady(
                            resource,
                            model,
                            target,
                            dataSource,
                            isFirstResource)
                        imageView.setImageResource(0)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }
                },
                imageView)
        }
        return currentAttachmentView
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Inflates straight into this view; the base initViews then finds the shared header and
        // footer views in the same hierarchy.
        val view = inflater.inflate(LayoutIds.pin_event_announcement_card, this)
        super.initViews(view, context)
        postCard = findViewById(ViewIds.pin_standard_feed_post_card)
        attachmentContainer = findViewById(ViewIds.attachment_container)
        titleText = findViewById(ViewIds.event_title)
        descriptionText = findViewById(ViewIds.event_description)
        expandableDescription = findViewById(ViewIds.event_expandable_description)
        timeText = findViewById(ViewIds.event_time)
        locationText = findViewById(ViewIds.event_location)
        actionsLayout = findViewById(ViewIds.actions_layout)
        documentLayout = findViewById(ViewIds.document_layout)
        documentsButton = findViewById(ViewIds.more_documents_layout)
        documentCountText = findViewById(ViewIds.more_documents_count)
    }

    /**
     * Packs the document list and the post into a Bundle and adds FullDocumentViewFragment on top
     * of the current screen. The cast holds because addDocumentAttachment only ever creates an
     * ArrayList, and a null list stays null.
     */
    private fun openDocumentList(documentList: List<Attachment>?) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("documentList", documentList as ArrayList<Attachment?>?)
        bundle.putParcelable("post", post)
        var activity: Activity?
        if (isSpotLight) {
            activity = contextHelper!!.findActivity(context)
        } else {
            activity = context as Activity
        }
        if (activity != null) {
            // An EmptyMarkerEvent goes on the shared event bus just before the fragment is added.
            SharedComponentHolder.getComponent().post(EmptyMarkerEvent())
            fragmentUtils.loadFragmentWithTagForAdd(activity,
                FullDocumentViewFragment::class.java,
                bundle,
                true,
                true)
        }
    }

    /**
     * All three views share this class as their listener, so onClick tells them apart by identity.
     */
    private fun setListeners() {
        attachmentContainer!!.setOnClickListener(this)
        documentsButton!!.setOnClickListener(this)
        postCard!!.setOnClickListener(this)
    }

    /**
     * Hides the action row when there are no actions. Otherwise it rebuilds one LoadingButton per
     * action, then makes a second pass to set each label by action type. Exactly two actions sit
     * side by side at half width each (width 0, weight 0.5); any other count is stacked at full
     * width, so three actions give three rows.
     */
    private fun bindActionButtons() {
        if (actions == null || ObjectHelper.isEmpty(actions)) {
            actionsLayout!!.visibility = View.GONE
            hasActions = false
            return
        } else {
            hasActions = true
            actionsLayout!!.visibility = View.VISIBLE
            if (actions != null && !actions!!.isEmpty()) {
                // Removing the old buttons and starting a fresh list keeps a rebind, such as a
                // payload update, from duplicating buttons or leaving actionButtons out of step
                // with actions.
                actionsLayout!!.removeAllViews()
                actionButtons = ArrayList()
                for (index in actions!!.indices) {
                    val actionButton: LoadingButton = LoadingButton(context)
                    val actionLayoutParams: LinearLayout.LayoutParams
                    if (actions!!.size == 2) {
                        actionsLayout!!.orientation = LinearLayout.HORIZONTAL
                        actionLayoutParams =
                            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f)
                    } else {
                        actionsLayout!!.orientation = LinearLayout.VERTICAL
                        actionLayoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                    }
                    actionButton.layoutParams = actionLayoutParams
                    actionButton.gravity = Gravity.CENTER
                    actionButton.setButtonOnClickListener(this@PinEventAnnouncementCardView)
                    // The view id is the action's index, but onClick matches the pressed button by
                    // identity, not by id.
                    actionButton.id = index
                    actionButton.setStyle(true, LoadingButton.ButtonSize.MEDIUM)
                    // Disabled actions disable both the inner button and the wrapper, so neither
                    // takes a click.
                    if (actions!![index].isDisabled) {
                        actionButton.button.isEnabled = false
                        actionButton.isEnabled = false
                    }
                    actionButtons!!.add(actionButton)
                    actionsLayout!!.addView(actionButton)
                }
            }
            // Labels are resource names resolved through getStringByIdName. Navigate and in-app
            // actions always show normalState; other types are only logged. Type names are
            // compared ignoring case.
            if (!actions!!.isEmpty()) {
                for (index in actions!!.indices) {
                    if (actions!![index] != null && actions!![index].actionType.equals("navigate",
                            true)) {
                        (actionButtons!![index] as LoadingButton).setButtonText(
                            StringUtils.instance!!.getStringByIdName(
                                actions!![index].normalState))
                        continue
                    }
                    if (actions!![index] != null && actions!![index].actionType.equals("INAPPACTION",
                            true)) {
                        (actionButtons!![index] as LoadingButton).setButtonText(
                            StringUtils.instance!!.getStringByIdName(
                                actions!![index].normalState))
                        continue
                    }
                    if (actions!![index] != null && actions!![index].actionType.equals("submit",
                            true)) {
                        // A submit action with no getState shows its normalState label. Otherwise
                        // it shows status: an empty status stops the spinner, and a non-empty one
                        // starts it. The button also gets the alternate style (first argument
                        // false) when status equals selectedState, ignoring case.
                        if (ObjectHelper.isEmpty(actions!![index].getState)) {
                            (actionButtons!![index] as LoadingButton).setButtonText(
                                StringUtils.instance!!.getStringByIdName(
                                    actions!![index].normalState))
                        } else {
                            (actionButtons!![index] as LoadingButton).setButtonText(
                                StringUtils.instance!!.getStringByIdName(
                                    actions!![index].status))
                            if (TextUtils.isEmpty(actions!![index].status)) {
                                (actionButtons!![index] as LoadingButton).stopLoading()
                            } else {
                                (actionButtons!![index] as LoadingButton).startLoading()
                                if (actions!![index].status.equals(
                                        actions!![index].selectedState, true)
                                ) {
                                    (actionButtons!![index] as LoadingButton).setStyle(false,
                                        LoadingButton.ButtonSize.MEDIUM)
                                } else {
                                    (actionButtons!![index] as LoadingButton).setStyle(true,
                                        LoadingButton.ButtonSize.MEDIUM)
                                }
                            }
                        }
                    } else if (actions!![index] != null) {
                        SCLogsManager.getInstance()
                            .warnCaller("action type is " + actions!![index].actionType)
                    }
                }
            }
        }
    }

    /**
     * Sets the title and description to the dark text colour, time and location to light gray, and
     * tints the documents button, its icon and its count with the theme colours. This runs once
     * from init; expandableDescription instead gets its colour on each bind.
     */
    private fun applyThemeColors() {
        titleText!!.setTextColor(ThemeColors.getInstance(context).getTextDarkColor())
        descriptionText!!.setTextColor(ThemeColors.getInstance(context).getTextDarkColor())
        timeText!!.setTextColor(ThemeColors.getInstance(context).getLightGrayAltColor())
        locationText!!.setTextColor(ThemeColors.getInstance(context).getLightGrayAltColor())
        ColoriseUtil.coloriseShapeDrawable(documentsButton!!,
            ThemeColors.getInstance(documentsButton!!.context).getLightColor(),
            ThemeColors.getInstance(documentsButton!!.context).getPrimaryColor(), 1)
        ColoriseUtil.coloriseImageView(findViewById<ImageView>(ViewIds.more_documents_icon),
            ThemeColors.getInstance(findViewById<View>(ViewIds.more_documents_icon).context).getPrimaryColor())
        ColoriseUtil.coloriseText(documentCountText!!,
            ThemeColors.getInstance(documentCountText!!.context).getPrimaryColor())
    }

    /**
     * Takes the action list from post.sponsoredData, which must be non-null; the !! would throw,
     * and bindPost's catch would log it. An action with an empty status and a non-empty
     * normalState or selectedState keeps an empty status and is skipped. Otherwise a submit action
     * with no getState copies normalState into status. For example, status "" with normalState
     * "Accept" stays ""; a non-empty status on a submit with empty getState becomes normalState.
     */
    private fun getActionsList() {
        actions = post!!.sponsoredData!!.actions
        if (actions != null) {
            for (action in actions!!) {
                if (action.status.length == 0 && isNotEmpty(action.normalState)) {
                    action.status = ""
                    continue
                }
                if (action.status.length == 0 && isNotEmpty(action.selectedState)) {
                    action.status = ""
                    continue
                }
                if (ObjectHelper.isSame(action.actionType,
                        "submit") && ObjectHelper.isEmpty(action.getState)
                ) {
                    action.status = action.normalState
                }
            }
        }
    }

    /**
     * Always renders at most one AttachmentItemView, for the first attachment, and counts the rest
     * on the documents button. With four attachments the button shows the plural for 3 plus one
     * chip; with one there is just the chip; with zero the document row is hidden and emptied.
     */
    private fun setDocumentView(attachments: List<Attachment>?) {
        val attachmentSize = ObjectHelper.getSize(attachments)
        if (attachmentSize > 1) {
            documentCountText!!.text =
                resources.getQuantityString(Plurals.more_documents, attachmentSize - 1, attachmentSize - 1)
            documentsButton!!.visibility = View.VISIBLE
        } else {
            documentsButton!!.visibility = View.GONE
        }
        if (attachmentSize >= 1) {
            documentLayout!!.visibility = View.VISIBLE
            documentLayout!!.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            for (i in 0 until min(1, attachmentSize)) {
                if (attachments != null && attachments[i] != null) {
                    val documentView = AttachmentItemView(context)
                    documentView.bind(post, attachments[i], i, null)
                    // The tag is the loop index, which is always 0 here because the loop runs at
                    // most once.
                    documentLayout!!.tag = i
                    documentLayout!!.addView(documentView.rootView, layoutParams)
                }
            }
        } else {
            documentLayout!!.visibility = View.GONE
            documentLayout!!.removeAllViews()
        }
    }

    private fun setSponsoredPostView(post: Post) {
        var isAttachmentAvailable = false
        //Setting Attachment
        val attachmentView = buildAttachmentView(post.attachments)
        if (attachmentView != null) {
            // In spotlight mode the preview is 85% of the display width. Its height follows the
            // attachment's aspect ratio, falling back to 3:4 of the width when the size is unknown
            // or the image is taller than wide. On a 1000 px display the width is 850: a 1920x1080
            // image gives 850*1080/1920 = 478, and a 1080x1920 one would give 1511 > 850, so it
            // becomes 850*3/4 = 637.
            if (isSpotLight) {
                // Gets attachment width & height from Post object to understand the dimension of attachment.
                val attachment = inlineAttachment!!
                val attachmentWidth = attachment.width.toInt()
                val attachmentHeight = attachment.height.toInt()
                val imageDisplayWidth = (DisplayUtils.getInstance()!!.getDisplayWidth() * 0.85f).toInt()
                var attachmentHeightPadded = imageDisplayWidth * 3 / 4
                if (attachmentWidth > 0 && attachmentHeight > 0) {
                    // sets display height of attachment based on width dimension
                    attachmentHeightPadded = imageDisplayWidth * attachmentHeight / attachmentWidth
                }
                // if the attachment is taller than it is wide, the height falls back to 4:3 of the width
                if (attachmentHeightPadded * 1.0f / imageDisplayWidth > 1.0f) {
                    attachmentHeightPadded = imageDisplayWidth * 3 / 4
                }
                attachmentContainer!!.layoutParams.width = imageDisplayWidth // Width of the attachment
                attachmentContainer!!.layoutParams.height = attachmentHeightPadded // Height of the attachment
            }
            attachmentContainer!!.removeAllViews()
            attachmentContainer!!.addView(attachmentView)
            attachmentContainer!!.visibility = View.VISIBLE
            attachmentContainer!!.isEnabled = true
            isAttachmentAvailable = true
        } else {
            attachmentContainer!!.visibility = View.GONE
        }
        // The document row appears only in spotlight mode when no inline preview was built. It
        // receives all of post.attachments, not documentAttachments, so the count covers every
        // attachment.
        if (isSpotLight && !isAttachmentAvailable && ObjectHelper.isNotEmpty(post.attachments)) {
            setDocumentView(post.attachments)
        } else {
            documentLayout!!.visibility = View.GONE
            documentLayout!!.removeAllViews()
            documentsButton!!.visibility = View.GONE
        }
        // Action status must be normalised before the buttons are bound. bindActionButtons must
        // also run before the text below, because it sets hasActions, which the description's line
        // limits depend on.
        getActionsList()
        bindActionButtons()
        if (post.templateData != null) {
            if (isNotEmpty(post.templateData!!.title)) {
                titleText!!.text = FeedUtils.instance!!.getSpannablePostText(
                    post.templateData!!.title)
                titleText!!.visibility = View.VISIBLE
                // The title's line limit depends only on whether a preview is shown, via the base
                // class's getSpotCardType.
                titleText!!.maxLines =
                    getSpotCardType(isAttachmentAvailable)
            } else {
                titleText!!.visibility = View.GONE
            }
            // The description source is chosen in priority order: contentRichText, then
            // templateData.descriptionRichText, then the plain templateData.description. In
            // spotlight mode the expandable view is used with callback behaviour, and its expand
            // listener opens the detail view at position 0. In the feed the plain view is capped
            // by getAttachmentCardType.
            if (post.contentRichText != null && ObjectHelper.isNotEmpty(post.contentRichText!!.data)) {
                if (isSpotLight) {
                    bindAdminText(post.contentRichText!!, expandableDescription!!)
                    descriptionText!!.visibility = View.GONE
                    expandableDescription!!.visibility = View.VISIBLE
                    expandableDescription!!.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
                    expandableDescription!!.setTextColor(
                        ThemeColors.getInstance(context).getTextDarkColor())
                    expandableDescription!!.setOnExpandStateChangeListener({ view: TextView, isExpanded: Boolean ->
                        loadFeedDetailView(post, 0)
                    })
                    expandableDescription!!.setMaxCollapsedLines(
                        getSpotlightCardType(isAttachmentAvailable, hasActions))
                } else {
                    bindAdminTextView(post.contentRichText!!, descriptionText!!)
                    descriptionText!!.maxLines =
                        getAttachmentCardType(isAttachmentAvailable, hasActions)
                    descriptionText!!.visibility = View.VISIBLE
                    expandableDescription!!.visibility = View.GONE
                }
            } else if (post.templateData != null
                && ObjectHelper.isNotEmpty(
                    post.templateData!!.descriptionRichText)
                && ObjectHelper.isNotEmpty(
                    post.templateData!!.descriptionRichText!!.data)
            ) {
                if (isSpotLight) {
                    bindAdminText(post.templateData!!.descriptionRichText!!, expandableDescription!!)
                    descriptionText!!.visibility = View.GONE
                    expandableDescription!!.visibility = View.VISIBLE
                    expandableDescription!!.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
                    expandableDescription!!.setTextColor(
                        ThemeColors.getInstance(context).getTextDarkColor())
                    expandableDescription!!.setOnExpandStateChangeListener({ view: TextView, isExpanded: Boolean ->
                        loadFeedDetailView(post, 0)
                    })
                    expandableDescription!!.setMaxCollapsedLines(
                        getSpotlightCardType(isAttachmentAvailable, hasActions))
                } else {
                    bindAdminTextView(post.templateData!!.descriptionRichText!!, descriptionText!!)
                    descriptionText!!.maxLines =
                        getAttachmentCardType(isAttachmentAvailable, hasActions)
                    descriptionText!!.visibility = View.VISIBLE
                    expandableDescription!!.visibility = View.GONE
                }
            } else if (isNotEmpty(post.templateData!!.description)) {
                if (isSpotLight) {
                    expandableDescription!!.text = FeedUtils.instance!!.getSpannablePostText(
                        post.templateData!!.description)
                    descriptionText!!.visibility = View.GONE
                    expandableDescription!!.visibility = View.VISIBLE
                    expandableDescription!!.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
                    expandableDescription!!.setTextColor(
                        ThemeColors.getInstance(context).getTextDarkColor())
                    expandableDescription!!.setOnExpandStateChangeListener({ view: TextView, isExpanded: Boolean ->
                        loadFeedDetailView(post, 0)
                    })
                    expandableDescription!!.setMaxCollapsedLines(
                        getSpotlightCardType(isAttachmentAvailable, hasActions))
                } else {
                    descriptionText!!.text = FeedUtils.instance!!.getSpannablePostText(
                        post.templateData!!.description)
                    descriptionText!!.visibility = View.VISIBLE
                    descriptionText!!.maxLines =
                        getAttachmentCardType(isAttachmentAvailable, hasActions)
                }
            } else {
                descriptionText!!.visibility = View.GONE
                expandableDescription!!.visibility = View.GONE
            }

            //Creating Time String Text to be bind
            if (!isAttachmentAvailable && ObjectHelper.isNotEmpty(post.templateData!!.timeData) && (ObjectHelper.isNotEmpty(
                    post.templateData!!.timeData!!.date) || ObjectHelper.isNotEmpty(
                    post.templateData!!.timeData!!.dateRange))) {
                val curAcronym = CalendarUtils.instance!!.getAcronym()
                if (ObjectHelper.isSame(post.templateData!!.timeData!!.type, "date")) {
                    val timeDate = post.templateData!!.timeData!!.date
                    timeText!!.text =
                        (DateTimeUtils.instance!!.dateAsStringOfFormat(timeDate!!.value,
                            timeDate.format) + " (" + curAcronym + ")")
                } else if (ObjectHelper.isSame(post.templateData!!.timeData!!.type, "dateRange")) {
                    val timeStartDate = post.templateData!!.timeData!!.dateRange!!.startDate
                    val timeEndDate = post.templateData!!.timeData!!.dateRange!!.endDate
                    if (ObjectHelper.isEmpty(timeEndDate)) {
                        timeText!!.text =
                            (DateTimeUtils.instance!!.dateAsStringOfFormat(timeStartDate!!.value,
                                timeStartDate.format) + " (" + curAcronym + ")")
                    } else {
                        timeText!!.text =
                            (DateTimeUtils.instance!!.dateAsStringOfFormat(timeStartDate!!.value,
                                timeStartDate.format) + " - " + DateTimeUtils.instance!!.dateAsStringOfFormat(
                                timeEndDate!!.value,
                                timeEndDate.format) + " (" + curAcronym + ")")
                    }
                }
                timeText!!.visibility = View.VISIBLE
            } else if (!isAttachmentAvailable && isNotEmpty(post.templateData?.time)) {
                timeText!!.text = post.templateData!!.time
                timeText!!.visibility = View.VISIBLE
            } else {
                timeText!!.visibility = View.GONE
            }
            if (!isAttachmentAvailable && isNotEmpty(post.templateData!!.location)) {
                locationText!!.text = post.templateData!!.location
                locationText!!.visibility = View.VISIBLE
            } else {
                locationText!!.visibility = View.GONE
            }
        } else {
            // Without templateData there is nothing to show, so the title, description, time and
            // location views are hidden.
            titleText!!.visibility = View.GONE
            descriptionText!!.visibility = View.GONE
            timeText!!.visibility = View.GONE
            locationText!!.visibility = View.GONE
        }
    }

    /**
     * A partial rebind: the base class handles the payload first, and the two action payloads
     * rebuild only the buttons. It does not re-run getActionsList, so buttons reflect whatever
     * status the Action objects already hold.
     */
    override fun bindWithPayload(
        post: Post,
        payload: Any,
        isConstraintLayoutEnabled: Boolean,
        isSpotLight: Boolean,
    ) {
        super.bindWithPayload(post, payload, isConstraintLayoutEnabled, isSpotLight)
        if (payload == "SPONSORED_ACTION" || payload == "SPONSORED_ACTION_AND_ACCEPTCOUNT") {
            bindActionButtons()
        }
    }

    /**
     * The full bind. post and isSpotLight are assigned before anything else because every later
     * step reads them. Any exception is logged and swallowed, so a failure part-way leaves the
     * card partly bound instead of crashing the list.
     */
    fun bindPost(
        post: Post,
        isConstraintLayoutEnabled: Boolean,
        isSpotLight: Boolean,
    ) {
        try {
            this.post = post
            this.isSpotLight = isSpotLight
            // The card root is looked up again on each bind.
            postCard = findViewById(ViewIds.pin_standard_feed_post_card)
            refreshCommentLikeView()
            contextHelper!!.setTimeHidden(isSpotLight)
            contextHelper!!.setPost(post)
            contextHelper!!.refreshView(isConstraintLayoutEnabled)
            setSponsoredPostView(post)
            updateLikeCount(post)
            updateCommentCount(post)
            updateTranslationVisibility(post)
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * The base class handles the click first. A click on the card opens the detail view at -1,
     * while the description's expand callback uses 0. The remaining branches form one chain, so a
     * single click triggers at most one of documents, preview or action handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (post != null) {
            if (v == postCard) {
                loadFeedDetailView(post, -1)
            }
            if (v == documentsButton) {
                openDocumentList(documentAttachments)
            } else if (v == attachmentContainer && inlineAttachment != null) {
                if (FileUtils.instance!!.isValidImageFile(
                        inlineAttachment?.attachmentUrl)
                ) {
                    // Images open full screen at index 0. Videos first put skipBackgroundCheck on
                    // the host Activity's intent, then start the player with the video and
                    // thumbnail URLs.
                    openFullScreenImage(v, 0)
                } else if (FileUtils.instance!!.isValidVideoFile(
                        inlineAttachment?.attachmentUrl)
                ) {
                    val activity = contextHelper!!.findActivity(context)
                    activity?.intent?.putExtra("skipBackgroundCheck", true)
                    val intent = Intent(context, VideoExoPlayerActivity::class.java)
                    intent.putExtra("video_url", inlineAttachment!!.attachmentUrl)
                    intent.putExtra("video_thumb_url", inlineAttachment!!.snapShotLoadingUrl)
                    context.startActivity(intent)
                }
            } else if (actionButtons != null) {
                if (actionButtons!!.size > 0) {
                    // The pressed view is compared with each LoadingButton's inner button. The
                    // matching index selects sponsoredData.actions[index], relying on buttons and
                    // actions sharing the same order.
                    for (index in actionButtons!!.indices) {
                        if (v == (actionButtons!![index] as LoadingButton).button) {
                            SCLogsManager.getInstance().infoCaller("On Action Button clicked")
                            // Actions are sent only with a network connection; offline, the click
                            // is logged and a long toast is shown.
                            if (NetworkUtils.instance!!.isNetworkConnected()) {
                                try {
                                    val sponsoredData = post!!.sponsoredData
                                    val action = sponsoredData!!.actions!![index]
                                    // Positional destructuring takes Action's 1st, 6th, 9th and
                                    // 12th components as id, URL, type and calendar data.
                                    // Reordering Action's constructor properties would silently
                                    // change what these names hold.
                                    val (actionId, _, _, _, _, actionUrl, _, _, actionType, _, _, calendarData) = action
                                    val contextVal =
                                        FeedUtils.instance!!.createContextValueJson(
                                            sponsoredData, index,
                                            post!!.id)
                                    // A SpotlightPostClickEvent is posted for every action type
                                    // before the type-specific handling.
                                    SharedComponentHolder.getComponent()
                                        .post(SpotlightPostClickEvent(post!!.id,
                                            false,
                                            false))
                                    if (actionType.equals("SUBMIT", true)) {
                                        // A submit is sent only while the read receipt is not yet
                                        // marked. With digital read receipts enabled, the post is
                                        // unpinned and re-inserted into whichever list state
                                        // managers are present, then the action goes out with its
                                        // URL, context JSON and event id.
                                        if (!FeedUtils.instance!!.isReadReceiptMarked(
                                                post!!.sponsoredData)
                                        ) {
                                            (actionButtons!![index] as LoadingButton).stopLoading()
                                            if (FeedUtils.instance!!.isDigitalReadReceiptEnabled(
                                                    post)
                                            ) {
                                                SCLogsManager.getInstance()
                                                    .debugCaller("Rearranging the Digital Read Receipt Post")
                                                post!!.isPinned = false //Removing Pin Status
                                                if (groupPostListStateManager != null) {
                                                    groupPostListStateManager!!.insertPost(post!!)
                                                }
                                                if (postListStateManager != null) {
                                                    postListStateManager!!.insertPost(post!!)
                                                }
                                            }
                                            PostService.getInstance()
                                                .sendSponsoredAction(actionUrl,
                                                    contextVal,
                                                    sponsoredData.eventId)
                                            // If the action asks for it, the event is added to the device calendar right away.
                                            if (calendarData != null) {
                                                if (calendarData.addToCalendarAction
                                                    == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.action
                                                ) {
                                                    SCLogsManager.getInstance()
                                                        .debugCaller(
                                                            "Adding the Event type to Calendar since the user has accepted it. ActionId : " + actionId)
                                                    // A missing start becomes 0. A missing end becomes
                                                    // the start plus one day, so a start with no end
                                                    // spans 86,400,000 ms. No calendar entry is made
                                                    // without a title.
                                                    val startTimeMillis =
                                                        if (calendarData.start != null) calendarData.start!!.time else 0L
                                                    val endTimeMillis =
                                                        if (calendarData.end != null) calendarData.end!!.time else startTimeMillis + TimeUnit.DAYS.toMillis(
                                                            1)
                                                    if (calendarData.title != null) {
                                                        CalendarUtils.instance!!
                                                            .addEventToCalendar(
                                                                context,
                                                                startTimeMillis,
                                                                endTimeMillis,
                                                                calendarData.title!!,
                                                                calendarData.description,
                                                                calendarData.location,
                                                                60)
                                                    }
                                                    SCLogsManager.getInstance()
                                                        .debugCaller("Changed the Calendar Action to Empty & Saving the Post in DB")
                                                    // calendarData is the same object the action holds,
                                                    // so resetting addToCalendarAction to 0 changes the
                                                    // post itself, and the updated post is then saved.
                                                    calendarData.addToCalendarAction = 0
                                                    val coroutineScope =
                                                        CoroutineScope(Dispatchers.IO)
                                                    // The database save runs on a new IO-dispatcher
                                                    // scope, so the click handler returns without
                                                    // waiting for it.
                                                    coroutineScope.launch {
                                                        //Saving the Post in DB
                                                        val postsRepository: BasePostsRepository =
                                                            PostListingProcessor.getInstance(
                                                                TalkDatabase.getInstance(),
                                                                CoroutineDispatchers.getLow())
                                                        postsRepository.updatePost(post!!)
                                                    }
                                                }
                                            }
                                        }
                                    } else if (actionType.equals("NAVIGATE", true)) {
                                        // Navigate and in-app actions only post an event carrying
                                        // the sponsored data and the action index, for other code
                                        // to handle.
                                        SharedComponentHolder.getComponent()
                                            .post(SponsoredDataPosition(sponsoredData, index))
                                    } else if (actionType.equals("INAPPACTION", true)) {
                                        SharedComponentHolder.getComponent()
                                            .post(SponsoredDataEvent(sponsoredData, index))
                                    }
                                } catch (e: Exception) {
                                    // Any failure while sending the action, such as a missing
                                    // sponsoredData or an index outside the action list, is logged
                                    // as a warning and does not crash the click.
                                    SCLogsManager.getInstance().warnThrowable(e)
                                }
                            } else {
                                SCLogsManager.getInstance()
                                    .warnCaller("Can not navigate to WebApps. No internet connection")
                                if (context != null) {
                                    Toast.makeText(context,
                                        context.resources.getString(StringIds.no_internet_connection),
                                        Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A click that arrives before any post is bound only logs an error.
            SCLogsManager.getInstance().errorCaller("PostObject is null: ")
        }
    }
}
