/*
 * Renders a sponsored post card that shows a header with app name and age, title and details text,
 * event date and location, an optional cover image or video thumbnail, up to two document rows
 * plus a "more" row, and one button per sponsored action. initializeView must run once before any
 * binding; it inflates the layout, sizes the cover and registers this view as the click listener.
 * bindEventPost then binds base post data, and setAnnouncementView fills the fields that onClick
 * later reads: sponsoredData, actions, inlineAttachment, documentAttachments and actionButtons.
 * onClick routes taps to the media viewer, feed detail, the document list or handleActionClick,
 * which reports the action to the server and posts events on the shared component. handlePayload
 * redraws only the buttons and text for partial updates.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target

import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.utils.CalendarUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.AttachmentItemView
import com.garrivik.milestone.views.custom.DetailTextView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView

import resources.R

import app.binding.ExpandableItemBinding

import app.events.SharedComponentHolder
import app.events.SponsoredDataEvent
import app.events.SponsoredDataPosition

import app.feed5.PostService

import com.bumptech.glide.Glide
import app.image.ResourceLoadListener

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * Every binding-backed accessor below reads the lateinit binding, so touching any of them before
 * initializeView throws UninitializedPropertyAccessException.
 */
class EventPostCardView(context: Context, attrs: AttributeSet?) :
    BasePostCardView(context, attrs) {

    /**
     * Assigned only in initializeView; each call replaces it with a freshly inflated layout.
     */
    private lateinit var binding: ExpandableItemBinding

    // Width of the cover image, set in initializeView from the display width.
    private var postImageWidth = 0

    /**
     * Inflates with attachToParent set to true, so the layout is added as a child of this view; a
     * second call would add a second copy.
     */
    @ExcludeGenerated
    fun inflateBinding(): ExpandableItemBinding{
        return ExpandableItemBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Each accessor reads through the current binding on every access instead of caching a view
     * reference.
     */
    @get:ExcludeGenerated
    val appNameContainerView: RelativeLayout
        get() = binding.headerRow

    @get:ExcludeGenerated
    val eventRootView: RelativeLayout
        get() = binding.root

    @get:ExcludeGenerated
    val postContainerView: RelativeLayout
        get() = binding.rootLayout

    @get:ExcludeGenerated
    val postDocumentContainer: LinearLayout
        get() = binding.detailContainer

    @get:ExcludeGenerated
    val showMoreDoc: RelativeLayout
        get() = binding.actionRow

    /**
     * Taps on this panel open feed detail, but only when sponsored data is present and the network
     * is up (see onClick).
     */
    @get:ExcludeGenerated
    val gameCardView: RelativeLayout
        get() = binding.leftPanel

    @get:ExcludeGenerated
    val eventImage: ImageView
        get() = binding.thumbnailImage

    @get:ExcludeGenerated
    val attachmentView: ImageView
        get() = binding.leftIcon

    @get:ExcludeGenerated
    val videoPlayBtnView: ImageView
        get() = binding.rightIcon

    @get:ExcludeGenerated
    val appNameView: SCTextView
        get() = binding.labelText

    @get:ExcludeGenerated
    val postTimeView: SCTextView
        get() = binding.timeText

    @get:ExcludeGenerated
    val separatorDot: View
        get() = binding.divider

    @get:ExcludeGenerated
    val eventDateView: SCTextView
        get() = binding.captionText

    @get:ExcludeGenerated
    val eventLocationView: SCTextView
        get() = binding.subtitleText

    @get:ExcludeGenerated
    val expandableTextView: ExpandableTextView
        get() = binding.expandableText

    @get:ExcludeGenerated
    val eventDetailsView: ExpandableTextView
        get() = binding.expandableSummary

    @get:ExcludeGenerated
    val eventTitleView: DetailTextView
        get() = binding.detailText

    @get:ExcludeGenerated
    val videoDurationView: TextView
        get() = binding.badgeText

    @get:ExcludeGenerated
    val showMoreTextView: SCTextView
        get() = binding.actionText

    /**
     * Each read constructs a new AttachmentItemView, which gives setDocumentView a separate
     * instance for every document row it adds.
     */
    @get:ExcludeGenerated
    val documentFeedView: AttachmentItemView
        get() = AttachmentItemView(context)

    /**
     * Each read constructs a new LoadingButton; renderActionButtons relies on this to get one
     * distinct button per action.
     */
    @get:ExcludeGenerated
    val loadingButton: LoadingButton
        get() = LoadingButton(context)

    @get:ExcludeGenerated
    val actionButtonContainer:LinearLayout
        get() = binding.iconRow

    /**
     * Set from the bound post in setAnnouncementView; onClick uses null here to ignore taps on
     * gameCardView.
     */
    private var sponsoredData: SponsoredData? = null
    /**
     * Same list as sponsoredData.actions; a button's position in actionButtons is the index of its
     * action here.
     */
    private var actions: List<Action>? = null
    /**
     * Buttons in action order, rebuilt by renderActionButtons; onClick maps a tapped button back
     * to its action by its index in this list.
     */
    private var actionButtons: MutableList<View>? = null
    /**
     * First inline attachment of the post, or null when there is none; chosen in splitAttachments.
     */
    private var inlineAttachment: Attachment? = null
    /**
     * Stays true once expandText runs, so every later setAnnouncementView also removes the
     * collapse limit from the details text.
     */
    var showExpandedText = false
    /**
     * Attachments that are not the cover; cleared in setAnnouncementView before splitAttachments
     * appends to it.
     */
    private val documentAttachments = ArrayList<Attachment>()

    /**
     * Changing the cover here only affects what a tap on eventImage opens; the displayed image
     * changes on the next bind.
     */
    var coverImage: Attachment?
        get() = inlineAttachment
        set(value) {
            inlineAttachment = value
        }

    /**
     * Uses a collapsed-line limit of 999 so the post text shows in full in practice, and records
     * the choice for later binds.
     */
    fun expandText() {
        showExpandedText = true
        expandableTextView.setMaxCollapsedLines(999)
    }

    /**
     * Lays out one action button. With exactly two actions they sit side by side at zero width and
     * weight 0.5 each, so each takes half the row; with one, three or more actions the row turns
     * vertical and each button fills the width. The button id is the action index, and the button
     * is appended to both actionButtons and the container, so both keep the same order as actions.
     */
    private fun configureActionButton(button: LoadingButton, action: Action, actionIndex: Int) {
        val layoutParams: LinearLayout.LayoutParams

        if (ObjectHelper.getSize(actions) == 2) {
            actionButtonContainer.orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.5f
            )
            // Margins are in pixels, converted from dp through displayUtils.
            val margin = displayUtils.convertDpToPixel(5f)
            layoutParams.setMargins(margin, 0, margin, 0)
            layoutParams.marginStart = margin
            layoutParams.marginEnd = 0

        } else {
            actionButtonContainer.orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.marginStart = 0
        }

        button.setLayoutParams(layoutParams)
        button.gravity = Gravity.CENTER
        // Registers this view so presses reach onClick, where they are matched against the inner
        // button of each LoadingButton.
        button.setButtonOnClickListener(this)
        button.id = actionIndex
        button.setButtonState(enable = true, LoadingButton.ButtonSize.LARGE)

        // A disabled action disables both the wrapper and its inner button, after the generic
        // enabled state set just above.
        if (action.isDisabled) {
            button.button.isEnabled = false
            button.isEnabled = false
        }
        actionButtons?.add(button)
        actionButtonContainer.addView(button)
    }

    /**
     * Cancels any pending Glide request for the cover and clears it, so a reused card does not
     * keep showing the previous post's image.
     */
    fun clearEventImage() {
        Glide.with(context).clear(eventImage)
    }

    /**
     * Must run once after construction and before bindEventPost; returns this so creation and
     * setup can be chained.
     */
    fun initializeView(): EventPostCardView {
        binding = inflateBinding()
        layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initViews(eventRootView, context)
        ColoriseUtil.coloriseShapeDrawable(
            showMoreDoc,
            appTheme.lightColor,
            appTheme.primaryColor,
            1
        )
        // Hidden until setDocumentView finds more than two documents.
        showMoreDoc.visibility = View.GONE
        ColoriseUtil.coloriseText(showMoreTextView, appTheme.primaryColor)
        ColoriseUtil.coloriseImageView(
            attachmentView,
           appTheme.primaryColor
        )
        // Cover width is the display width minus a side inset, 17dp per side inside
        // FeedDetailFragment and 32dp elsewhere. For example, on a 1080 px display where 17dp
        // converts to 45 px and 32dp to 84 px, the cover is 990 px wide in detail and 912 px in
        // the feed.
        postImageWidth = if (fragmentUtils.getCurrentFragment(context as FragmentActivity) is FeedDetailFragment) {
            displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(17f) * 2
        } else {
            displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(32f) * 2
        }
        // With callback behaviour, a change in expand state calls the listener below, which opens
        // feed detail at position 0 for the currently bound post.
        expandableTextView.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
        expandableTextView.setOnExpandStateChangeListener { _, _ -> openFeedDetail(post, 0) }
        expandableTextView.setTextColor(appTheme.textDarkColor)
        expandableTextView.setTextColor(appTheme.textDarkColor)
        // All these views share one listener; onClick tells them apart by identity. Taps on
        // eventRootView and postDocumentContainer match no branch and reach only the action-button
        // loop, where nothing matches them.
        eventRootView.setOnClickListener(this)
        appNameContainerView.setOnClickListener(this)
        gameCardView.setOnClickListener(this)
        postDocumentContainer.setOnClickListener(this)
        showMoreDoc.setOnClickListener(this)
        ColoriseUtil.coloriseText(appNameView, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(postTimeView, appTheme.textDarkGrayColor)

        return this
    }

    /**
     * The base class handles the tap first; nothing further happens when no post is bound.
     * Branches are tested in order, and eventImage only gets this listener once a cover is bound.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (post == null) return

        if (v == eventImage) {
            if (inlineAttachment != null)
                openAttachment(v, inlineAttachment!!)
        } else if (v === appNameContainerView) {
            openFeedDetail(post, -1)
        } else if (v === showMoreDoc) {
            openDocumentList(documentAttachments)
        }else if (v === gameCardView) {
            // Without sponsored data or without a connection the tap is only logged and feed
            // detail stays closed.
            if(sponsoredData == null || !NetworkUtils.instance.isNetworkConnected()){
                SCLogsManager.getInstance().warnCaller("Can not Comment. No internet connection")
                return
            }
            openFeedDetail(post, -1)
            return
        } else if (actionButtons != null && ObjectHelper.isNotEmpty(actionButtons)) {
            // The index in actionButtons is also used to read the action from the post's own
            // sponsoredData, and only the LoadingButton whose inner button is the tapped view is
            // handled.
            for ((index,actionButton) in actionButtons!!.withIndex()) {
                val postSponsoredData = post?.sponsoredData
                val action: Action? = post?.sponsoredData?.actions?.get(index)
                val buttonView = actionButton as LoadingButton
                if (v === buttonView.button && postSponsoredData != null && action != null) {
                    handleActionClick(actionPosition = index, view = buttonView, post = post!!, data = postSponsoredData, action = action)
                }
            }
        }

    }

    /**
     * Picks the viewer from the attachment URL: image URLs open the full-screen image viewer at
     * index 0, video URLs start VideoExoPlayerActivity with the video and thumbnail URLs, and any
     * other URL is ignored.
     */
    private fun openAttachment(v: View, postAttachment: Attachment) {

        if (fileUtils.isValidImageFile(postAttachment.attachmentUrl)) {
            loadFullScreenImageActivity(v, 0, true)
        } else if (fileUtils.isValidVideoFile(postAttachment.attachmentUrl)) {
            (context as Activity).intent.putExtra("skipBackgroundCheck", true)
            val intent = Intent(context, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", postAttachment.attachmentUrl)
            intent.putExtra("video_thumb_url", postAttachment.snapShotLoadingUrl)
            context.startActivity(intent)
        }
    }

    /**
     * Passes every non-inline attachment, including the two already shown inline, together with
     * the bound post, to FullDocumentViewFragment.
     */
    private fun openDocumentList(data: ArrayList<Attachment>) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("documentList", data)
        bundle.putParcelable("post",post)
        fragmentUtils.loadFragmentWithTagForAdd(context as Activity, FullDocumentViewFragment::class.java, bundle, true, true)
    }

    /**
     * Without a connection the click is logged, a toast is shown when a context exists, and
     * nothing else changes. Otherwise a context value is built from the sponsored data, action
     * index and post id, and the action type picks the branch: "SUBMIT" (an exact, case-sensitive
     * match), "NAVIGATE" or "INAPPACTION". Any exception inside is logged and swallowed.
     */
    private fun handleActionClick(actionPosition: Int ,view: View, post: Post, data: SponsoredData, action: Action) {
        SCLogsManager.getInstance().infoCaller("On Action Button clicked")
        if (!NetworkUtils.instance.isNetworkConnected()) {
            SCLogsManager.getInstance().warnCaller("Can not navigate to WebApps. No internet connection")
            if(context!= null){
                Toast.makeText(context, context.resources.getString(R.string.no_internet_connection),Toast.LENGTH_LONG).show()
            }
            return
        }
        try {
            val contextValue = feedUtils.createContextValueJson(data, actionPosition, post.id)

            if (action.actionType.equals("SUBMIT")) {
                // A submit only proceeds while no read receipt is marked on the sponsored data;
                // otherwise the click has no effect.
                if (!feedUtils.isReadReceiptMarked(post.sponsoredData)) {

                    // Show the loading indicator on the action button.
                    (view as LoadingButton).showLoading()
                    // The later comparison with true treats a null result the same as disabled.
                    val isReadReceiptEnabled = feedUtils.isDigitalReadReceiptEnabled(post)

                    // If Read Receipt is enabled, unpin the post and re-insert it into the lists.
                    if(true == isReadReceiptEnabled){
                        SCLogsManager.getInstance().debugCaller("Rearranging the Digital Read Receipt Post")
                        // The post is unpinned before it is re-inserted into the group and main
                        // list managers, and either manager may be absent.
                        post.isPinned = false
                        applyAppNameBadge()
                        groupPostListStateManager?.insertPost(post)
                        postListStateManager?.insertPost(post)
                    }

                    // Updating the Server.
                    PostService.getInstance().sendSponsoredAction(action.setState,contextValue, data.eventId)
                    val calendarData =  action.calendarData

                    if (calendarData != null) {
                        // The calendar entry is added only when the stored action code equals
                        // ADD_TO_CALENDAR. For example, with a start and no end, the event runs
                        // from start to start plus 86,400,000 ms, one day. With no start,
                        // startTime stays 0. A null title throws at the call and lands in the
                        // catch after the server call has already been sent.
                        if (calendarData.addToCalendarAction == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.action) {

                            SCLogsManager.getInstance().debugCaller("Adding the Event type to Calendar since the user has accepted it. ActionId : $id")
                            var startTime : Long = 0
                            var endTime: Long = 0
                            if(calendarData.start != null){
                                startTime = calendarData.start!!.time
                            }
                            if (calendarData.end != null){
                                endTime = calendarData.end!!.time
                            }else{
                                endTime = startTime+ TimeUnit.DAYS.toMillis(1)
                            }
                            CalendarUtils.instance.addEventToCalendar(context,startTime,endTime ,calendarData.title!!,calendarData.description,calendarData.location,60)
                            SCLogsManager.getInstance().debugCaller("Changed the Calendar Action to Empty & Saving the Post in DB")
                            // Resets the add-to-calendar code and posts a save event with the
                            // changed post, so the stored post carries the new code.
                            calendarData.addToCalendarAction = 0
                            SharedComponentHolder.getComponent().post(ActivityPostDBSealedModel.SavePostInDB(post))
                        }
                    }

                }
            } else if ("NAVIGATE" == action.actionType) {
                // Only posts a SponsoredDataPosition event with the data and action index; this
                // view does nothing more for navigation.
                SharedComponentHolder.getComponent().post(SponsoredDataPosition(data, actionPosition))
            } else if (action.actionType.equals("INAPPACTION")) {
                // Likewise posts a SponsoredDataEvent with the data and action index for in-app
                // actions.
                SharedComponentHolder.getComponent().post(SponsoredDataEvent(data, actionPosition))
            }
        }
        catch (e: Exception){
            SCLogsManager.getInstance().warnThrowable(e)
        }

    }

    /**
     * Makes the first inline attachment the cover and appends every other attachment, including
     * later inline ones, to documentAttachments. For example, [document A, inline B, inline C]
     * gives cover B and documents [A, C]. The list is appended to, not reset, so the caller clears
     * it first.
     */
    private fun splitAttachments(post: Post) {
        inlineAttachment = null
        var localFlag = false
        for (i in 0 until post.attachments.size) {
            if (post.attachments[i].isInline && !localFlag) {
                inlineAttachment = post.attachments[i]
                localFlag = true
            } else {
                documentAttachments.add(post.attachments[i])
            }
        }
    }

    /**
     * Hides the container when there are no actions. Otherwise it starts a new button list and
     * empties the container, so repeated calls from handlePayload do not duplicate buttons. Labels
     * come from string resources named by the action fields. A submit with no getState shows
     * normalState; with getState it shows status, spins while status is empty, and is disabled
     * once status equals selectedState.
     */
    private fun renderActionButtons() {
        val actions = actions
        if(actions == null || actions.isEmpty()) {
            actionButtonContainer.visibility = View.GONE
            return
        }else{
            actionButtonContainer.visibility = View.VISIBLE
        }


        actionButtons = ArrayList()
        actionButtonContainer.removeAllViews()

        actions.forEachIndexed { index, action ->
            val actionButton = loadingButton
            configureActionButton(actionButton, action, index)
            when {
                // Navigate and in-app actions always show their normal label; any other type gets
                // a button with no label set and a logged warning.
                ObjectHelper.isSame("navigate",action.actionType) || "INAPPACTION" == action.actionType -> {
                    actionButton.setButtonText(stringUtils.getStringByIdName(action.normalState))
                }

                ObjectHelper.isSame("submit",(action.actionType)) -> {
                    if (ObjectHelper.isEmpty(action.getState)) {
                        actionButton.setButtonText(stringUtils.getStringByIdName(action.normalState))
                    } else {
                        actionButton.setButtonText(stringUtils.getStringByIdName(action.status))
                        if (ObjectHelper.isEmpty(action.status)) {
                            actionButton.showLoading()
                        } else {
                            actionButton.hideLoading()

                            if (ObjectHelper.isSame(action.status,action.selectedState)) {
                                actionButton.setButtonState(
                                    false,
                                    LoadingButton.ButtonSize.LARGE
                                )
                            } else {
                                actionButton.setButtonState(
                                    true,
                                    LoadingButton.ButtonSize.LARGE
                                )
                            }
                        }
                    }
                }

                else -> {
                    SCLogsManager.getInstance().warnCaller("action type is "+action.actionType)
                }
            }
        }
    }

    /**
     * Only "event" and "announcement" templates with template data show these rows; otherwise both
     * are hidden. The date row prefers a single date of type "date", then a "dateRange", then the
     * free-text time, and hides when none applies. The zone acronym comes from CalendarUtils, not
     * from the event data, giving text such as "<date> (<zone>)" or "<start> - <end> (<zone>)".
     */
    private fun bindEventDateAndLocation(post: Post, contentData: TemplateData?) {
        val isEvent = ObjectHelper.isSame("event",post.template)
        val isAnnouncement = ObjectHelper.isSame(post.template, "announcement")

        if(contentData == null || !(isEvent || isAnnouncement)){
            eventDateView.visibility = View.GONE
            eventLocationView.visibility = View.GONE
            return
        }

        val timeData = contentData?.timeData
        val date = timeData?.date
        val dateRange = timeData?.dateRange

        val timeZoneName: String = CalendarUtils.instance.getAcronym()

        if(date != null && ObjectHelper.isSame(timeData!!.type,"date")){
            val eventDateFormatter = dateTimeUtils.dateAsStringOfFormat(date.value,date.format)
            eventDateView.text = "%s (%s)".format(eventDateFormatter,timeZoneName)
            eventDateView.visibility = View.VISIBLE
            eventDateView.setTextColor(appTheme.textDarkGrayColor)

        }else if(dateRange != null && ObjectHelper.isSame(timeData!!.type,"dateRange")){

            val startDate= dateRange.startDate
            val endDate = dateRange.endDate

            // A range with only a start is shown like a single date; a range with an end but no
            // start hides the date row.
            if(startDate != null && endDate == null){
                val startDateFormatter = dateTimeUtils.dateAsStringOfFormat(startDate.value,startDate.format)
                eventDateView.text = "%s (%s)".format(startDateFormatter,timeZoneName)
                eventDateView.visibility = View.VISIBLE
                eventDateView.setTextColor(appTheme.textDarkGrayColor)
            }else if(startDate != null && endDate != null){
                val startDateFormatter = dateTimeUtils.dateAsStringOfFormat(startDate.value,startDate.format)
                val endDateFormatter = dateTimeUtils.dateAsStringOfFormat(endDate.value,endDate.format)
                eventDateView.text = "%s - %s (%s)".format(startDateFormatter,endDateFormatter,timeZoneName)
                eventDateView.visibility = View.VISIBLE
                eventDateView.setTextColor(appTheme.textDarkGrayColor)
            }else{
                eventDateView.visibility = View.GONE
            }

        }else if (ObjectHelper.isNotEmpty(contentData.time)) {
            eventDateView.visibility = View.VISIBLE
            eventDateView.text = contentData.time
            eventDateView.setTextColor(appTheme.textDarkGrayColor)
        }else {
            eventDateView.visibility = View.GONE
        }

        // The location row shows only for a non-empty location string.
        if (contentData.location!= null && contentData.location!!.isNotEmpty()) {
            eventLocationView.visibility = View.VISIBLE
            eventLocationView.text = contentData.location
            eventLocationView.setTextColor(appTheme.textDarkGrayColor)
        } else {
            eventLocationView.visibility = View.GONE
        }

    }


    /**
     * Binds the whole card: base post data first, then the uppercased app name and header, then
     * layout rules, and last the sponsored content. A null sponsoredData or createdAt, or a parent
     * that does not give eventRootView FrameLayout params, throws into the catch. In that case the
     * rest of the bind is skipped and views keep their earlier state.
     */
    fun bindEventPost(post: Post, isPostDetailView: Boolean) {
        try {
            this.post = post
            setPostInfo(post)
            bindPost(post, isPostDetailView)
            updateUploadState(post)
            appNameView.text = post.sponsoredData!!.appName.uppercase(Locale.getDefault())
            applyAppNameBadge()

            // Gives the card root 16dp side margins, converted to whole pixels by truncation.
            val params: FrameLayout.LayoutParams = eventRootView.layoutParams as FrameLayout.LayoutParams
            val margin16 = resources.getDimension(R.dimen.dp_16)
            params.leftMargin = margin16.toInt()
            params.rightMargin = margin16.toInt()
            eventRootView.layoutParams = params
            postContainerView.setBackgroundResource(R.drawable.border_rect_group_table)
            val timeMinAgo = dateTimeUtils.getTimeDiffText(post.createdAt!!.time)
            postTimeView.text = timeMinAgo
            postTimeView.visibility = View.VISIBLE
            separatorDot.visibility = View.GONE
            appNameView.maxWidth = resources.getDimension(R.dimen.dp_160).toInt()
            expandableTextView.text = feedUtils.getSpannablePostText(post.text)

            (translationLayout!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.event_root_view)
            translationLayout!!.requestLayout()

            (commentView!!.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.show_more_doc)
            commentView!!.requestLayout()

            setAnnouncementView(post)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }

    }


    /**
     * Normalises action statuses before drawing. Whenever ObjectHelper.isEmpty(status) holds,
     * status becomes an empty string, whatever normalState is. A submit action with a status but
     * no getState takes normalState as its status.
     */
    private fun setAnnouncementView(post: Post) {
        sponsoredData = post.sponsoredData
        actions = sponsoredData?.actions
        actions?.forEach { action ->
            if(ObjectHelper.isEmpty( action.status) && ObjectHelper.isNotEmpty(action.normalState)){
                action.status = ""
            }else if(ObjectHelper.isEmpty(action.status)){
                action.status = ""
            }else if(ObjectHelper.isSame(action.actionType, "submit") && ObjectHelper.isEmpty(action.getState)){
                action.status = action.normalState
            }
        }
        var imageUrl: String? = null

        val contentData = post.templateData
        val contentRichText = post.contentRichText

        // Details text source in order of preference: the post's rich text, the template's rich
        // description, the template's plain description; if none has content the details view is
        // hidden.
        if (ObjectHelper.isNotEmpty(contentRichText?.data)) {
            bindAdminText(post.contentRichText, eventDetailsView)
        } else  if (contentData != null && ObjectHelper.isNotEmpty(contentData.descriptionRichText) && ObjectHelper.isNotEmpty(contentData.descriptionRichText!!.data)) {
            bindAdminText(contentData.descriptionRichText, eventDetailsView)
        } else if (contentData != null && ObjectHelper.isNotEmpty(contentData.description)) {
            eventDetailsView.visibility = View.VISIBLE
            eventDetailsView.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
            eventDetailsView.text = feedUtils.getSpannablePostText(contentData.description)

            eventDetailsView.setTextColor(appTheme.textDarkColor)

            // As with the post text, a change in expand state opens feed detail at position 0
            // instead of expanding in place.
            eventDetailsView.setOnExpandStateChangeListener { _, _ ->
                openFeedDetail(post, 0)
            }
        } else {
            eventDetailsView.visibility = View.GONE
        }
        if (contentData != null && contentData.title.isNotEmpty()) {
            eventTitleView.visibility = View.VISIBLE
            eventTitleView.text = feedUtils.getSpannablePostText(contentData.title)
            eventTitleView.setTextColor(appTheme.textDarkColor)

        } else {
            eventTitleView.visibility = View.GONE
        }

        // Applies the remembered expand choice to both the post text and the details text.
        if (showExpandedText) {
            expandText()
            eventDetailsView.setMaxCollapsedLines(999)
        }

        // Hides the play badge and duration first, since a reused card may still show them from a
        // previous video post.
        videoPlayBtnView.visibility = View.GONE
        videoDurationView.visibility = View.GONE
        bindEventDateAndLocation(post, contentData)
        // Must run before splitAttachments, which only appends.
        documentAttachments.clear()
        splitAttachments(post)
        if (inlineAttachment != null) {
            eventImage.visibility = View.VISIBLE

            // Height follows the attachment's aspect ratio at the fixed cover width. For example,
            // a 1600 by 900 attachment at width 990 gives 990 / 1600 × 900 = 556.875, rounded to
            // 557.
            val widthRatio = inlineAttachment!!.width.toInt()
            val heightRatio = inlineAttachment!!.height.toInt()

            val imageWidth = postImageWidth
            // Without size metadata the cover is shown square.
            val imageHeight = if (widthRatio > 0 && heightRatio > 0)
                ((imageWidth / widthRatio.toFloat()) * heightRatio).roundToInt()
            else imageWidth
            eventImage.setOnClickListener(this)

            // Layout params can be null on a view not yet laid out, so the size is applied only
            // when they exist.
            if (eventImage.getLayoutParams() != null) {
                eventImage.getLayoutParams().height = imageHeight
            }
            if (eventImage.getLayoutParams() != null) {
                eventImage.getLayoutParams().width = imageWidth
            }
            eventImage.requestLayout()
            eventImage.visibility = View.VISIBLE
            // CENTER_INSIDE applies while the placeholder shows; on success the listener clears
            // the resource and switches to CENTER_CROP, and returning false lets Glide put the
            // loaded image into eventImage.
            eventImage.scaleType = ImageView.ScaleType.CENTER_INSIDE

            val res = eventImage.resources
            // Corner radius is 12dp in pixels, or 0 when resources are unavailable.
            val radius = res?.getDimension(R.dimen.dp_12)?.toInt() ?: 0

            // Video covers load the snapshot URL and show the play badge, plus a duration only
            // when it is positive. Image covers load imageLoadingUrl. Any other type leaves
            // imageUrl null.
            if (ObjectHelper.isSame(inlineAttachment!!.attachmentType, "video")) {
                imageUrl = inlineAttachment!!.snapShotLoadingUrl
                videoPlayBtnView.visibility = View.VISIBLE
                if (inlineAttachment!!.duration > 0) {
                    videoDurationView.visibility = View.VISIBLE
                    videoDurationView.text =
                        dateTimeUtils.getDurationBySec(inlineAttachment!!.duration)
                } else {
                    videoDurationView.visibility = View.GONE
                }
            } else if (ObjectHelper.isSame(inlineAttachment!!.attachmentType, "image")) {
                imageUrl = inlineAttachment!!.imageLoadingUrl
                videoPlayBtnView.visibility = View.GONE
                videoDurationView.visibility = View.GONE
            }
            // The GIF check and the GIF load both use imageLoadingUrl, whatever the attachment
            // type.
            if (fileUtils.isGIFUrl(inlineAttachment!!.imageLoadingUrl)) {
                GlideUtils.loadGifImageRoundedCorner(inlineAttachment!!.imageLoadingUrl,
                    imageWidth, imageHeight, radius, R.drawable.image_placeholder, R.drawable.image_error,
                    object : ResourceLoadListener<GifDrawable>() {
                        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            eventImage.setImageResource(0)
                            eventImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    }, eventImage
                )
            } else {
                GlideUtils.loadImageRoundedCorner(imageUrl,
                    imageWidth, imageHeight, radius, R.drawable.image_placeholder, R.drawable.image_error,
                    object : ResourceLoadListener<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            eventImage.setImageResource(0)
                            eventImage.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    }, eventImage
                )
            }
        } else {
            eventImage.visibility = View.GONE
        }

        // Documents and buttons are drawn last, after the attachments are split and actions
        // normalised.
        setDocumentView(documentAttachments)
        renderActionButtons()
    }

    /**
     * With more than two documents a "more" row shows the count beyond two; for example, five
     * documents give quantity 3. The first two documents, or fewer, are added as rows after the
     * container is emptied; with none, the container is hidden and emptied.
     */
    private fun setDocumentView(documentAttachments: List<Attachment>) {
        val size = documentAttachments.size
        if(size > 2){
            showMoreTextView.text = resources.getQuantityString(R.plurals.more_documents, (documentAttachments.size - 2), (documentAttachments.size -2))
            showMoreDoc.visibility = View.VISIBLE
        } else {
            showMoreDoc.visibility = View.GONE
        }

        if (documentAttachments.isNotEmpty()){
            val param: LinearLayout.LayoutParams?
            param = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            postDocumentContainer.visibility = View.VISIBLE
            postDocumentContainer.removeAllViews()
            // Only the first two documents are shown inline.
            for (i in 0 until minOf(documentAttachments.size, 2)) {
                // Each read of documentFeedView builds a new row view, so the two rows never share
                // an instance.
                val docDetailsView: AttachmentItemView = documentFeedView
                docDetailsView.bind(post,documentAttachments.get(i),i , null)
                postDocumentContainer.tag = i
                postDocumentContainer.addView(docDetailsView.rootView, param)
            }
        }else{
            postDocumentContainer.visibility = View.GONE
            postDocumentContainer.removeAllViews()
        }
    }

    /**
     * Handles partial updates after the base class. Both sponsored payloads redraw buttons from
     * the actions field captured at the last full bind, not from the passed post, and refresh the
     * post text. The accept-count variant also reruns the base bindPost; any other payload gets
     * only base handling.
     */
    override fun handlePayload(post: Post, payLoad: Any, isPostDetailView: Boolean) {
        super.handlePayload(post, payLoad, isPostDetailView)
        SCLogsManager.getInstance().infoCaller("Payload Action : $payLoad")
        if(payLoad == "SPONSORED_ACTION"){
            renderActionButtons()
            expandableTextView.text = feedUtils.getSpannablePostText(post.text)
        }else if(payLoad == "SPONSORED_ACTION_AND_ACCEPTCOUNT"){
            renderActionButtons()
            expandableTextView.text = feedUtils.getSpannablePostText(post.text)
            bindPost(post, isPostDetailView)
        }
    }

}
