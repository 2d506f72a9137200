/*
 * Renders one post as a feed card with several sections: hash tags or post text, a status badge,
 * sorted key/value rows, attachments, a collapsible section of secondary rows and CC users,
 * sponsored action buttons and a micro-app launcher. The constructor inflates and themes the views
 * once. bindScheduledPost, which handlePayload also reaches, stores the post and runs each render
 * step in turn; every step reads the post field and rebuilds its own section. In the feed list the
 * secondary section starts collapsed, and the show-more label toggles animated expand and
 * collapse. A card built for the detail screen shows everything and ignores card taps. Action
 * buttons are kept in actionButtons in the order of the non-null actions, and onClick maps a
 * tapped button back to its action to submit a state, add a calendar event or post a bus event.
 */
package com.garrivik.milestone.views.custom.postCardViews

import app.adapters.UserListAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentSummaryView
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.CCUserData
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.UserListData
import com.garrivik.milestone.utils.CalendarUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.DetailTextView
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import app.events.SharedComponentHolder
import app.events.SponsoredDataPosition
import app.feed.header.FeedHeaderView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import postlisting.PostListingProcessor
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutIds
import res.StringIds
import app.res.ViewIds
import app.feed5.PostService
import app.spans.UserMentionSpan
import app.webapps.WebAppRepository
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Card view that binds one Post and listens for taps on its own views and on CC user rows through
 * UserListAdapter.OnUserClickListener. fromFeedDetail fixes, for the life of the view, whether it
 * acts as a list row (collapsible, tappable card) or as the detail-screen version (no margins,
 * everything expanded, card tap ignored).
 */
@ExcludeGenerated
class SponsoredScheduledFeedCardView(context: Context, private val fromFeedDetail: Boolean) : BasePostCardView(
    context
), UserListAdapter.OnUserClickListener {


    /**
     * Kept from initViews so render steps can inflate the single and double key/value row layouts
     * on later binds.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Root card of the inflated layout; it is also the tap target that opens the feed detail.
     */
    lateinit var rootLayout: ConstraintLayout
    /**
     * Shows the joined hash tags for APPROVAL posts or the post text for CARD posts; hidden for
     * any other template.
     */
    private lateinit var hashTagsText: SCTextView
    private lateinit var statusContainer: RelativeLayout
    private lateinit var statusIcon: SCImageView
    private lateinit var statusText: SCTextView
    /**
     * Rebuilt from templateData.primaryData on each bind, with one row view per data group.
     */
    private lateinit var reasonDateContainer: LinearLayout
    /**
     * Constraint Group around the attachment area; its padding changes with the show-more state.
     */
    private lateinit var attachmentCard: Group
    private lateinit var attachmentContainerTitle: SCTextView
    private lateinit var attachmentContainer: RelativeLayout
    /**
     * Holds the secondary rows; collapsed in the list until show more is tapped, always shown on
     * the detail screen.
     */
    private lateinit var showMoreTextContainer: LinearLayout
    /**
     * Group around the CC user title and list, expanded and collapsed together with the secondary
     * rows.
     */
    private lateinit var ccUsersContainer: Group
    private lateinit var ccUsersTitle: SCTextView
    private lateinit var ccUsersList: RecyclerView
    /**
     * Its current text is the expand/collapse state: onClick compares it with the show more and
     * show less strings to choose which way to toggle.
     */
    private lateinit var showMoreText: SCTextView
    private lateinit var actionButtonContainer: LinearLayout
    private lateinit var loadMicroAppButton: SCImageView
    private lateinit var showMoreDivider: View
    /**
     * One LoadingButton per non-null sponsored action, in action order. It is replaced by a new
     * list on each render with sponsored data and is null before the first one. onClick uses a
     * button's position in this list to find its action.
     */
    private var actionButtons: MutableList<View>? = null
    /**
     * Runs during construction, so every lateinit view field is assigned before any bind call
     * reaches the render methods.
     */
    init {
        initViews(context)
        SCLogsManager.getInstance()
                .infoTagged(LOG_TAG, "Is from feed detail: ", fromFeedDetail)
    }

    /**
     * Toggles the collapsible section with height animations and does nothing on the detail
     * screen, where everything is already shown. On expand, the CC group opens only when
     * templateData.userList.value or usersCCed has entries. On collapse, the group is always
     * collapsed.
     */
    private fun setShowMoreExpanded(isExpanded: Boolean) {
        if (fromFeedDetail) {
            return
        }
        if (isExpanded) {
            expandView(findViewById(ViewIds.show_more_text_container))
            if (ObjectHelper.getSize(post?.templateData?.userList?.value) > 0) {
                expandView(findViewById(ViewIds.grp_show_cc_users))
            }else if (ObjectHelper.getSize(post?.templateData?.usersCCed) > 0) {
                expandView(findViewById(ViewIds.grp_show_cc_users))
            }

            // Swapping the label and arrow here is what lets the next onClick pick the opposite
            // direction.
            showMoreText.text = resources.getString(StringIds.show_less)
            val drawable = ColoriseUtil.getTintedDrawable(showMoreText.context.resources, DrawableRes.ic_arrow_up, appTheme.primaryColor)
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            // The expanded state gives the attachment group 10 dp of padding above and below; the
            // collapsed state keeps only the top 10 dp.
            attachmentCard.setPadding(0, DisplayUtils.getInstance().convertDpToPixel(10.0f), 0, DisplayUtils.getInstance().convertDpToPixel(10.0f))
        } else {
            collapseView(findViewById(ViewIds.show_more_text_container))
            collapseView(findViewById(ViewIds.grp_show_cc_users))
            showMoreText.text = resources.getString(StringIds.show_more)
            val drawable = ColoriseUtil.getTintedDrawable(showMoreText.context.resources, DrawableRes.ic_arrow_down, appTheme.primaryColor)
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            attachmentCard.setPadding(0, DisplayUtils.getInstance().convertDpToPixel(10.0f), 0, 0)
        }
    }

    /**
     * Colors the fixed labels and the micro-app icon from the current app theme, once, after
     * initViews binds them. Row views created later get their colors inside the render methods.
     */
    private fun applyThemeColors() {
        val appTheme = appTheme
        ColoriseUtil.coloriseText(attachmentContainerTitle, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(statusText, appTheme.textLightColor)
        ColoriseUtil.coloriseText(ccUsersTitle, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(showMoreText, appTheme.primaryColor)
        ColoriseUtil.coloriseImageView(loadMicroAppButton, appTheme.primaryColor)
    }

    /**
     * Replaces the user mention markup with mention spans and returns the id of the last mentioned user.
     */
    private fun stripUserMarkup(message: String, context: Context): String {
        // Working copy in which each tag is replaced by its inner text with a UserMentionSpan. It
        // stays local, so only the returned id leaves this method.
        val sb = SpannableStringBuilder(message)
        var indexTo = 0

        // Stays empty when the message has no complete opening and closing tag pair.
        var userId = ""
        try {
            // The loop runs only while both an opening and a closing tag are found; these two
            // indexes are replacement positions, and later passes take them from the edited
            // builder.
            var commitedIndexFrom = message.indexOf("<__sc_user__ id=", 0)
            var commitedIndexTo = message.indexOf("</__sc_user__>", 0)
            while (commitedIndexFrom != -1 && commitedIndexTo != -1) {
                // Tag content is read from the original message, starting at indexTo, which moves
                // past each closing tag already handled.
                val scUserIdFrom: Int = message.indexOf("<__sc_user__ id=\"", indexTo)
                // The closing tag is 14 characters long. Searching from indexTo + 14 finds the
                // next closing tag beyond the current position, and indexTo then marks its start.
                indexTo = message.indexOf("</__sc_user__>", indexTo + 14)
                // scUserTag spans one whole tag, from the opening marker through the end of the
                // closing tag.
                val scUserTag: String = message.substring(scUserIdFrom, indexTo + 14)
                // The display text lies between the first '>' and the closing tag.
                val text = scUserTag.substring(scUserTag.indexOf(">", 0) + 1, scUserTag.indexOf("</__sc_user__>", 0))
                // 16 is the length of the opening marker up to and including '=', so the quoted id
                // is kept. For <__sc_user__ id="42">Ann</__sc_user__> this yields "42" with its
                // quotes, and text is Ann.
                userId = scUserTag.substring(scUserTag.indexOf("<__sc_user__ id=", 0) + 16, scUserTag.indexOf(">", 0))
                // Moves the end past the closing tag so the replacement removes it as well.
                commitedIndexTo += 14

                // In the example the whole tag becomes Ann, and the span covers exactly those
                // three characters.
                sb.replace(commitedIndexFrom, commitedIndexTo, text)
                sb.setSpan(
                        UserMentionSpan(context, userId, text),
                        commitedIndexFrom,
                        commitedIndexFrom + text.length,
                        0
                )
                // Searches again in the edited builder. Each pass removes one tag, so the loop
                // ends once none is left.
                commitedIndexFrom = sb.toString().indexOf("<__sc_user__ id=\"", 0)
                commitedIndexTo = sb.toString().indexOf("</__sc_user__>", 0)
            }
        } catch (e: Exception) {
            // Any index or substring error stops parsing; the id from the last complete pass is
            // kept.
            SCLogsManager.getInstance().warnThrowable(e)
        }
        // Removes the quotes kept by the id substring, turning "42" into 42.
        return userId.replace("\"", "")
    }

    /**
     * Method to initialize all the views
     *
     * @param context The context used to inflate the layout.
     */
    private fun initViews(context: Context) {
        // The layout is inflated into this view itself, so the card's views become its children.
        layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(LayoutIds.layout_sponsored_scheduled_feed_card, this)
        // Full parent width; the height wraps the content.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        rootLayout = view.findViewById(ViewIds.approval_feed_card)
        // Card taps go to onClick, which opens the feed detail unless fromFeedDetail is set.
        rootLayout.findViewById<View>(ViewIds.approval_feed_card).setOnClickListener(this)
        // The header helper binds its own views from the inflated layout; bindScheduledPost gives
        // it the post later.
        menuHelper = FeedHeaderView(getContext())
        menuHelper!!.bindViews(view)

        // On the detail screen the card is drawn edge to edge, so every margin, start and end
        // included, is cleared.
        if (fromFeedDetail) {
            (view.findViewById<View>(ViewIds.approval_feed_card).layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
            (view.findViewById<View>(ViewIds.approval_feed_card).layoutParams as RelativeLayout.LayoutParams).marginStart = 0
            (view.findViewById<View>(ViewIds.approval_feed_card).layoutParams as RelativeLayout.LayoutParams).marginEnd = 0
        }

        hashTagsText = view.findViewById(ViewIds.approval_feed_hash_tags)
        statusContainer = view.findViewById(ViewIds.status_container)
        statusIcon = view.findViewById(ViewIds.status_icon)
        statusText = view.findViewById(ViewIds.approval_status_text)
        reasonDateContainer = view.findViewById(ViewIds.reason_date_container)
        attachmentCard = view.findViewById(ViewIds.grp_show_attachment)
        attachmentContainerTitle = view.findViewById(ViewIds.attachment_container_title)
        attachmentContainer = view.findViewById(ViewIds.attachment_container)
        showMoreTextContainer = view.findViewById(ViewIds.show_more_text_container)
        ccUsersContainer = view.findViewById(ViewIds.grp_show_cc_users)
        ccUsersTitle = view.findViewById(ViewIds.cc_users_list_title)
        ccUsersList = view.findViewById(ViewIds.cc_users_list_view)
        showMoreText = view.findViewById(ViewIds.show_more_text)
        actionButtonContainer = view.findViewById(ViewIds.action_button_container)
        loadMicroAppButton = view.findViewById(ViewIds.load_microapp)
        showMoreDivider = view.findViewById(ViewIds.divider_show_more)
        // Both taps are handled by the matching ViewIds branches in onClick.
        loadMicroAppButton.setOnClickListener(this)
        showMoreText.setOnClickListener(this)
        // Base-class sections bind their views from the same inflated layout; likeButton,
        // commentButton and interactionDivider, which updateDividerVisibility uses, come from
        // here.
        initLayoutSections(view)
        // Runs last because it needs the label fields assigned above.
        applyThemeColors()
    }


    private fun initLayoutSections(view: View) {
        bindLikeButtonViews(view);
        bindCommentButton(view);
        bindMoreView(view);
        bindInteractionViews(view);
        bindViewCountViews(view);
        bindGroupViews(view)
        bindTranslateViews(view)
    }

    /**
     * Maps a button position to an index in actions by counting only non-null entries, the same
     * way renderActionButtons creates buttons. For [null, A, null, B] the non-null indexes are [1,
     * 3], so button 1 maps to 3. A position past the end, such as 5, is returned unchanged.
     */
    private fun actionIndexForButton(actions: List<Action?>, buttonIndex: Int): Int {
        return actions.indices.filter { actions[it] != null }.getOrElse(buttonIndex) { buttonIndex }
    }

    /**
     * Opens the sponsored web app named by templateData.appData.url; an empty URL does nothing.
     * The launch URL is built by WebAppRepository with the sponsored app id, and the context must
     * be an AppCompatActivity. Any failure, including missing template, app or sponsored data, is
     * logged and swallowed.
     */
    private fun openSponsoredApp() {
        try {
            val url = post!!.templateData!!.appData!!.url
            if (!ObjectHelper.isEmpty(url)) {
                val sponsoredData = post!!.sponsoredData
                val launchUrl = WebAppRepository.getInstance().buildLaunchUrl(context, url, sponsoredData!!.appId, null, null)
                fragmentUtils.loadWebActivity(context as AppCompatActivity, launchUrl, sponsoredData.appName, sponsoredData.appId)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Rebuilds the action buttons in two passes. The first creates one LoadingButton per non-null
     * action, with its layout, style and enabled state. The second sets each button's label or
     * loading state. A post without sponsored data leaves the container and actionButtons as they
     * were.
     */
    private fun renderActionButtons() {

        if (post!!.sponsoredData != null) {
            // A fresh list on each bind, so positions never include buttons from an earlier post.
            actionButtons = ArrayList<View>()
            val sponsoredData = post!!.sponsoredData
            val actions: List<Action?> = sponsoredData!!.actions
            // An empty action list hides the whole button row.
            if (actions.isEmpty()) {
                actionButtonContainer.visibility = View.GONE
            } else {
                actionButtonContainer.visibility = View.VISIBLE
                if (actions.isNotEmpty()) {
                    // Actions are sorted by their natural order before any button is created.
                    // onClick maps button i back to the i-th non-null entry of sponsoredData.actions.
                    Collections.sort(sponsoredData.actions)
                    // Old buttons are removed before new ones are added, so rebinding doesn't
                    // stack them.
                    actionButtonContainer.removeAllViews()
                    for (i in actions.indices) {
                        val action = actions[i]
                        if (action != null) {
                            val button = LoadingButton(context)
                            var layoutParams: LinearLayout.LayoutParams
                            // The size counts null entries too. Exactly two entries sit side by
                            // side at half width each (width 0, weight 0.5); any other count
                            // stacks full-width buttons vertically.
                            if (actions.size == 2) {
                                actionButtonContainer.orientation = LinearLayout.HORIZONTAL
                                layoutParams = LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 0.5f)
                            } else {
                                actionButtonContainer.orientation = LinearLayout.VERTICAL
                                layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                            }
                            button.setLayoutParams(layoutParams)
                            button.gravity = Gravity.CENTER
                            button.setButtonOnClickListener(this)
                            // An actionId of PRIMARY, in any case, gets the primary style; all
                            // others get the secondary style, both at LARGE size.
                            if ("PRIMARY".equals(action.actionId, ignoreCase = true)) {
                                button.applyStyle(true, LoadingButton.ButtonSize.LARGE)
                            } else {
                                button.applyStyle(false, LoadingButton.ButtonSize.LARGE)
                            }
                            // Both the inner button and its wrapper are disabled.
                            if (action.isDisabled) {
                                button.button.isEnabled = false
                                button.isEnabled = false
                            }
                            (actionButtons as ArrayList<View>).add(button)
                            actionButtonContainer.addView(button)
                        }
                    }
                }

                if (actions.isNotEmpty()) {
                    // buttonIndex advances only for non-null actions, so it walks actionButtons in
                    // step with the creation loop above.
                    var buttonIndex = 0
                    for (i in actions.indices) {
                        val action = actions[i] ?: continue
                        val button = actionButtons!![buttonIndex++] as LoadingButton
                        if (action != null) {
                            // For SUBMIT actions, a non-empty status is used as the label.
                            // Otherwise, when getState is set, equal normal and selected states
                            // show the normal label and differing states show the spinner. Without
                            // getState, the normal label is shown.
                            if ("SUBMIT".equals(action.actionType, ignoreCase = true)) {
                                if (TextUtils.isEmpty(action.status)) {
                                    if (!TextUtils.isEmpty(action.getState)) {
                                        val st1 = action.normalState
                                        val st2 = action.selectedState
                                        if (ObjectHelper.isSame(st1, st2)) {
                                            button.hideLoading()
                                            // Labels are resource names resolved to text through
                                            // stringUtils.getStringByIdName.
                                            button.setButtonText(stringUtils.getStringByIdName(action.normalState))
                                        } else {
                                            button.showLoading()
                                        }
                                    } else {
                                        button.hideLoading()
                                        button.setButtonText(stringUtils.getStringByIdName(action.normalState))
                                    }
                                } else {
                                    button.hideLoading()
                                    button.setButtonText(stringUtils.getStringByIdName(action.status))
                                }
                            }
                        }

                        if (action != null) {
                            // navigate actions, matched in any case, always show their
                            // normal-state label.
                            if ("navigate".equals(action.actionType, ignoreCase = true)) {
                                button.setButtonText(stringUtils.getStringByIdName(action.normalState))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the attachment area from post.attachments as a single AttachmentSummaryView; an
     * empty list hides the whole group. Every expand and collapse animation also calls this when
     * it ends.
     */
    private fun renderAttachments() {
        val attachments = post!!.attachments
        if (attachments.isNotEmpty()) {
            // Clears the previous summary, so repeated calls keep only one.
            attachmentContainer.removeAllViews()
            if (attachments.isNotEmpty()) {
                val attachmentView = AttachmentSummaryView(context, null)
                attachmentView.setData(attachments)
                attachmentContainer.addView(attachmentView)
            }
            attachmentContainer.visibility = View.VISIBLE

            // Detail cards never toggle show more, so the symmetric 10 dp padding is set here
            // instead.
            if (fromFeedDetail) {
                attachmentCard.setPadding(0, DisplayUtils.getInstance().convertDpToPixel(10.0f), 0, DisplayUtils.getInstance().convertDpToPixel(10.0f))
            }
            attachmentCard.visibility = View.VISIBLE
        } else {
            attachmentCard.visibility = View.GONE
        }
    }

    private fun renderHashTags() {
        // The template decides which text line the card shows; names are compared without regard
        // to case.
        if ("APPROVAL".equals(post!!.template, ignoreCase = true)) {
            // Hidden first and shown only when there is at least one tag.
            hashTagsText.visibility = View.GONE
            if (post!!.hashTags != null) {
                if (post!!.hashTags!!.isNotEmpty()) {
                    // Each tag is followed by a space, so [a, b] becomes "a b ".
                    val hashTagSB = StringBuilder()
                    for (hashTag in post!!.hashTags!!) {
                        hashTagSB.append(hashTag).append(" ")
                    }
                    hashTagsText.setText(feedUtils.getSpannablePostText(hashTagSB.toString()))
                    // LinkMovementMethod makes the link spans from getSpannablePostText respond to
                    // taps.
                    hashTagsText.movementMethod = LinkMovementMethod()
                    hashTagsText.visibility = View.VISIBLE
                }
            }
        } else if ("CARD".equals(post!!.template, ignoreCase = true)) {
            // CARD posts show post.text through the same spannable rendering, or hide the line
            // when it is empty.
            if (!ObjectHelper.isEmpty(post!!.text)) {
                val hashTagSB = post!!.text
                hashTagsText.text = feedUtils.getSpannablePostText(hashTagSB)
                hashTagsText.movementMethod = LinkMovementMethod()
                hashTagsText.visibility = View.VISIBLE
            } else {
                hashTagsText.visibility = View.GONE
            }
        } else {
            hashTagsText.visibility = View.GONE
        }
    }


    /**
     * Method to show the primary content
     */
    private fun renderPrimaryData() {
        // Rebuilds the rows from templateData.primaryData after sorting it by its natural order. A
        // group with one datum uses the single key/value layout, two data use the double layout,
        // and any other size adds no row. Dates get the CalendarUtils time zone acronym appended
        // in parentheses.
        if (post!!.templateData != null) {
            val primaryData = post!!.templateData!!.primaryData
            if (primaryData != null) {
                if (primaryData.isNotEmpty()) {
                    Collections.sort(primaryData)
                    reasonDateContainer.removeAllViews()
                    for (order in primaryData) {
                        var view: View? = null
                        val orderSize = order.data.size
                        // The same acronym is used for every date in this group.
                        val timeZone = CalendarUtils.instance.getAcronym()
                        if (orderSize == 1) {
                            view = layoutInflater.inflate(LayoutIds.layout_order_data_single, null, false)
                            val orderKey = view.findViewById<SCTextView>(ViewIds.text_key)
                            val orderValue = view.findViewById<DetailTextView>(ViewIds.text_value)
                            ColoriseUtil.coloriseText(orderKey, appTheme.textDarkColor)
                            orderValue.setTextColor(appTheme.textDarkColor)
                            orderKey.text = order.data[0].key
                            val type = order.data[0].type
                            if (ObjectHelper.isNotEmpty(type)) {
                                // A date shows one value formatted in its own format, followed by
                                // " (acronym)".
                                if ("date".equals(type, ignoreCase = true)) {
                                    val singleDateType = order.data[0].date
                                    val singleDate = singleDateType!!.value
                                    val format = singleDateType.format
                                    orderValue.text = DateTimeUtils.instance.dateAsStringOfFormat(singleDate, format) + " (" + timeZone + ")"
                                } else if ("dateRange".equals(type, ignoreCase = true)) {
                                    val dateRangeType = order.data[0].dateRange
                                    val startDateType = dateRangeType!!.startDate
                                    val endDateType = dateRangeType.endDate
                                    if (ObjectHelper.isNotEmpty(startDateType)) {
                                        if (ObjectHelper.isEmpty(endDateType)) {
                                            val singleDate = startDateType!!.value
                                            val format = startDateType.format
                                            orderValue.text = DateTimeUtils.instance.dateAsStringOfFormat(singleDate, format) + " (" + timeZone + ")"
                                        } else {
                                            val startDate = startDateType!!.value
                                            val format = startDateType.format
                                            var temp = DateTimeUtils.instance.dateAsStringOfFormat(startDate, format)
                                            val endDate = endDateType!!.value
                                            val endFormat = endDateType.format
                                            temp = "$temp - " + DateTimeUtils.instance.dateAsStringOfFormat(endDate, endFormat) + " (" + timeZone + ")"
                                            orderValue.text = temp
                                        }
                                    } else {
                                        orderValue.text = order.data[0].value
                                    }
                                } else {
                                    // Any other type, and a missing type, show the raw value.
                                    orderValue.text = order.data[0].value
                                }
                            } else {
                                orderValue.text = order.data[0].value
                            }
                        } else if (orderSize == 2) {
                            view = layoutInflater.inflate(LayoutIds.layout_order_data_double, null, false)
                            val startKey = view.findViewById<SCTextView>(ViewIds.text_key_1)
                            val endKey = view.findViewById<SCTextView>(ViewIds.text_key_2)
                            val startValue = view.findViewById<SCTextView>(ViewIds.text_value_1)
                            val endValue = view.findViewById<SCTextView>(ViewIds.text_value_2)
                            val leftBgView = view.findViewById<View>(ViewIds.left_bg_view)
                            val centerBgView = view.findViewById<View>(ViewIds.center_bg_view)
                            val rightBgView = view.findViewById<View>(ViewIds.right_bg_view)
                            ColoriseUtil.coloriseText(startKey, appTheme.textDarkColor)
                            ColoriseUtil.coloriseText(startValue, appTheme.textDarkColor)
                            ColoriseUtil.coloriseText(endKey, appTheme.textDarkColor)
                            ColoriseUtil.coloriseText(endValue, appTheme.textDarkColor)
                            ColoriseUtil.coloriseViewBackground(leftBgView, ContextCompat.getColor(context, ColorRes.order_data_divider))
                            ColoriseUtil.coloriseViewBackground(centerBgView, ContextCompat.getColor(context, ColorRes.order_data_divider))
                            ColoriseUtil.coloriseViewBackground(rightBgView, ContextCompat.getColor(context, ColorRes.order_data_divider))
                            startKey.text = order.data[0].key
                            endKey.text = order.data[1].key
                            var startTimeValue = order.data[0].value
                            var endTimeValue = order.data[1].value

                            // Only checks whether a raw value reads as month, day, year, hour,
                            // minute and AM/PM in the device locale; the parsed result is
                            // discarded.
                            val sdf: DateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())

                            val type1 = order.data[0].type
                            if (ObjectHelper.isNotEmpty(type1)) {
                                if ("date".equals(type1, ignoreCase = true)) {
                                    val singleDateType = order.data[0].date
                                    val singleDate = singleDateType!!.value
                                    val format = singleDateType.format
                                    startValue.text = DateTimeUtils.instance.dateAsStringOfFormat(singleDate, format) + " (" + timeZone + ")"
                                } else if ("dateRange".equals(type1, ignoreCase = true)) {
                                    val dateRangeType = order.data[0].dateRange
                                    val startDateType = dateRangeType!!.startDate
                                    val endDateType = dateRangeType.endDate
                                    if (ObjectHelper.isEmpty(endDateType)) {
                                        val singleDate = startDateType!!.value
                                        val format = startDateType.format
                                        startValue.text = DateTimeUtils.instance.dateAsStringOfFormat(singleDate, format) + " (" + timeZone + ")"
                                    } else {
                                        val startDate = startDateType!!.value
                                        val format = startDateType.format
                                        var temp = DateTimeUtils.instance.dateAsStringOfFormat(startDate, format)
                                        val endDate = endDateType!!.value
                                        val endFormat = endDateType.format
                                        temp = "$temp - " + DateTimeUtils.instance.dateAsStringOfFormat(endDate, endFormat) + " (" + timeZone + ")"
                                        startValue.text = temp
                                    }
                                } else {
                                    // A value that parses is split into two lines. Characters 0 to
                                    // 11 hold the 12-character "MMM dd, yyyy" part, and index 13
                                    // onward holds the time, skipping the space at 12. A value
                                    // that doesn't parse, or is too short to split, stays as it is
                                    // and the error is logged.
                                    if (!TextUtils.isEmpty(startTimeValue)) {
                                        try {
                                            sdf.parse(startTimeValue)
                                            val startDtJoinStr = startTimeValue!!.substring(0, 12)
                                            val startHrMinStr = startTimeValue.substring(13)
                                            // trimIndent strips the shared indentation, leaving
                                            // only the two parts separated by a newline.
                                            startTimeValue = """
                                            $startDtJoinStr
                                            $startHrMinStr
                                            """.trimIndent()
                                        } catch (e: Exception) {
                                            SCLogsManager.getInstance()
                                                    .errorObject(LOG_TAG, e)
                                        }
                                    } else {
                                        // Null or empty values become an empty string, so no text
                                        // from an earlier bind remains.
                                        startTimeValue = ""
                                    }
                                    startValue.text = startTimeValue
                                }
                            } else {
                                // Without a type, the same two-line split is applied.
                                if (!TextUtils.isEmpty(startTimeValue)) {
                                    try {
                                        sdf.parse(startTimeValue)
                                        val startDtJoinStr = startTimeValue!!.substring(0, 12)
                                        val startHrMinStr = startTimeValue.substring(13)
                                        startTimeValue = """
                                            $startDtJoinStr
                                            $startHrMinStr
                                            """.trimIndent()
                                    } catch (e: Exception) {
                                        SCLogsManager.getInstance().errorObject(LOG_TAG, e)
                                    }
                                } else {
                                    startTimeValue = ""
                                }

                                startValue.text = startTimeValue
                            }

                            // The second column follows the same rules as the first, using
                            // data[1].
                            val type2 = order.data[1].type
                            if (ObjectHelper.isNotEmpty(type2)) {
                                if ("date".equals(type2, ignoreCase = true)) {
                                    val singleDateType = order.data[1].date
                                    val singleDate = singleDateType!!.value
                                    val format = singleDateType.format
                                    endValue.text = DateTimeUtils.instance.dateAsStringOfFormat(singleDate, format) + " (" + timeZone + ")"
                                } else if ("dateRange".equals(type2, ignoreCase = true)) {
                                    val dateRangeType = order.data[1].dateRange
                                    val startDateType = dateRangeType!!.startDate
                                    val endDateType = dateRangeType.endDate
                                    if (ObjectHelper.isEmpty(endDateType)) {
                                        val singleDate = startDateType!!.value
                                        val format = startDateType.format
                                        endValue.text = DateTimeUtils.instance.dateAsStringOfFormat(singleDate, format) + " (" + timeZone + ")"
                                    } else {
                                        val startDate = startDateType!!.value
                                        val format = startDateType.format
                                        var temp = DateTimeUtils.instance.dateAsStringOfFormat(startDate, format)
                                        val endDate = endDateType!!.value
                                        val endFormat = endDateType.format
                                        temp = "$temp - " + DateTimeUtils.instance.dateAsStringOfFormat(endDate, endFormat) + " (" + timeZone + ")"
                                        endValue.text = temp
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(endTimeValue)) {
                                        try {
                                            sdf.parse(endTimeValue)
                                            val endDtJoinStr = endTimeValue!!.substring(0, 12)
                                            val endHrMinStr = endTimeValue.substring(13)
                                            endTimeValue = """
                                            $endDtJoinStr
                                            $endHrMinStr
                                            """.trimIndent()
                                        } catch (e: Exception) {
                                            SCLogsManager.getInstance()
                                                    .errorObject(LOG_TAG, e)
                                        }
                                    } else {
                                        endTimeValue = ""
                                    }
                                    endValue.text = endTimeValue
                                }
                            } else {
                                if (!TextUtils.isEmpty(endTimeValue)) {
                                    try {
                                        sdf.parse(endTimeValue)
                                        val endDtJoinStr = endTimeValue!!.substring(0, 12)
                                        val endHrMinStr = endTimeValue.substring(13)
                                        endTimeValue = """
                                            $endDtJoinStr
                                            $endHrMinStr
                                            """.trimIndent()
                                    } catch (e: Exception) {
                                        SCLogsManager.getInstance().errorObject(LOG_TAG, e)
                                    }
                                } else {
                                    endTimeValue = ""
                                }
                                endValue.text = endTimeValue
                            }
                        }
                        // Groups of other sizes leave view null and add nothing.
                        if (view != null) {
                            reasonDateContainer.addView(view)
                        }
                    }

                }
            }
        }
    }

    /**
     * Method to show the secondary content
     */
    private fun renderSecondaryData() {
        // Builds the collapsible section: secondary key/value rows, then the CC user list, then
        // which parts start visible. secondaryData must be non-null whenever templateData is
        // present.
        if (post!!.templateData != null) {
            val ccUser = post!!.templateData!!.usersCCed
            var userLst: UserListData? = null
            val secondaryData = post!!.templateData!!.secondaryData
            // Cleared even when there are no rows, so a rebind never keeps rows from another post.
            showMoreTextContainer.removeAllViews()
            if (secondaryData!!.isNotEmpty()) {
                // Sorted the same way as the primary data before the rows are built.
                Collections.sort(secondaryData)
                for (order in secondaryData) {
                    var view: View? = null
                    val orderSize = order.data.size
                    if (orderSize == 1) {
                        view = layoutInflater.inflate(LayoutIds.layout_order_data_single, null, false)
                        val orderKey = view.findViewById<SCTextView>(ViewIds.text_key)
                        val orderValue = view.findViewById<DetailTextView>(ViewIds.text_value)
                        ColoriseUtil.coloriseText(orderKey, appTheme.textDarkColor)
                        orderValue.setTextColor(appTheme.textDarkColor)
                        orderKey.text = order.data[0].key
                        // Values are rendered as spannable post text with both extra flags set, so
                        // mention markup can show as links.
                        orderValue.text = feedUtils.getSpannablePostText(order.data[0].value, true, true)
                        if (order.data[0].value != null) {
                            val orderValueStr = order.data[0].value
                            // A value with a closing mention tag gets the primary color; others
                            // lose any tap listener.
                            if (orderValueStr!!.contains("</__sc_user__>")) {
                                orderValue.setTextColor(appTheme.primaryColor)
                            } else {
                                orderValue.setOnClickListener(null)
                            }
                        } else {
                            orderValue.setOnClickListener(null)
                        }

                    } else if (orderSize == 2) {
                        view = layoutInflater.inflate(LayoutIds.layout_order_data_double, null, false)
                        val startKey = view.findViewById<SCTextView>(ViewIds.text_key_1)
                        val endKey = view.findViewById<SCTextView>(ViewIds.text_key_2)
                        val startValue = view.findViewById<SCTextView>(ViewIds.text_value_1)
                        val endValue = view.findViewById<SCTextView>(ViewIds.text_value_2)
                        val leftBgView = view.findViewById<View>(ViewIds.left_bg_view)
                        val centerBgView = view.findViewById<View>(ViewIds.center_bg_view)
                        val rightBgView = view.findViewById<View>(ViewIds.right_bg_view)
                        ColoriseUtil.coloriseText(startKey, appTheme.textDarkColor)
                        ColoriseUtil.coloriseText(startValue, appTheme.textDarkColor)
                        ColoriseUtil.coloriseText(endKey, appTheme.textDarkColor)
                        ColoriseUtil.coloriseText(endValue, appTheme.textDarkColor)
                        ColoriseUtil.coloriseViewBackground(leftBgView, ContextCompat.getColor(context, ColorRes.order_data_divider))
                        ColoriseUtil.coloriseViewBackground(centerBgView, ContextCompat.getColor(context, ColorRes.order_data_divider))
                        ColoriseUtil.coloriseViewBackground(rightBgView, ContextCompat.getColor(context, ColorRes.order_data_divider))
                        startKey.text = order.data[0].key
                        endKey.text = order.data[1].key
                        var startTimeValue = order.data[0].value
                        var endTimeValue = order.data[1].value

                        // Same date check and two-line split as in renderPrimaryData, but no type
                        // is consulted here.
                        val sdf: DateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
                        if (!TextUtils.isEmpty(startTimeValue)) {
                            try {
                                sdf.parse(startTimeValue)
                                val startDtJoinStr = startTimeValue!!.substring(0, 12)
                                val startHrMinStr = startTimeValue.substring(13)
                                startTimeValue = """
                                    $startDtJoinStr
                                    $startHrMinStr
                                    """.trimIndent()
                            } catch (e: Exception) {
                                SCLogsManager.getInstance().errorObject(LOG_TAG, e)
                            }
                        } else {
                            startTimeValue = ""
                        }

                        if (!TextUtils.isEmpty(endTimeValue)) {
                            try {
                                sdf.parse(endTimeValue)
                                val endDtJoinStr = endTimeValue!!.substring(0, 12)
                                val endHrMinStr = endTimeValue.substring(13)
                                endTimeValue = """
                                    $endDtJoinStr
                                    $endHrMinStr
                                    """.trimIndent()
                            } catch (e: Exception) {
                                SCLogsManager.getInstance().errorObject(LOG_TAG, e)
                            }
                        } else {
                            endTimeValue = ""
                        }
                        startValue.text = startTimeValue
                        endValue.text = endTimeValue

                        // A mention in the first column turns it into a link to that user's
                        // profile.
                        if (order.data[0].value != null) {
                            val orderValueStr = order.data[0].value
                            if (orderValueStr!!.contains("</__sc_user__>")) {
                                ColoriseUtil.coloriseText(startValue, appTheme.primaryColor)
                                startValue.setOnClickListener { v: View? ->
                                    val valueStr = order.data[0].value!!
                                    // The profile id is the last mentioned user's id from
                                    // stripUserMarkup; the username is the whole value rendered as
                                    // post text.
                                    val userId = stripUserMarkup(valueStr, context)
                                    val user = SpotUser()
                                    user.id = userId
                                    val tempValue = feedUtils!!.getSpannablePostText(order.data[0].value).toString()
                                    user.username = tempValue
                                    val bundle = Bundle()
                                    // The profile screen receives the user under the
                                    // extra_user_info key; the context must be an Activity.
                                    bundle.putParcelable("extra_user_info", user)
                                    fragmentUtils!!.loadUserProfile(context as Activity, bundle)
                                }
                            } else {
                                startValue.setOnClickListener(null)
                            }
                        } else {
                            startValue.setOnClickListener(null)
                        }

                        // The second column is handled the same way, using data[1].
                        if (order.data[1].value != null) {
                            val orderValueStr = order.data[1].value
                            if (orderValueStr!!.contains("</__sc_user__>")) {
                                ColoriseUtil.coloriseText(endValue, appTheme.primaryColor)
                                endValue.setOnClickListener { v: View? ->
                                    val valueStr = order.data[1].value!!
                                    val userId = stripUserMarkup(valueStr, context)
                                    val user = SpotUser()
                                    user.id = userId
                                    val tempValue = feedUtils!!.getSpannablePostText(order.data[1].value).toString()
                                    user.username = tempValue
                                    val bundle = Bundle()
                                    bundle.putParcelable("extra_user_info", user)
                                    fragmentUtils!!.loadUserProfile(context as Activity, bundle)
                                }
                            } else {
                                endValue.setOnClickListener(null)
                            }
                        } else {
                            endValue.setOnClickListener(null)
                        }

                    }

                    if (view != null) {
                        showMoreTextContainer.addView(view)
                    }
                }
                // Shown here, but the list branch below hides it again until the user expands it.
                showMoreTextContainer.visibility = View.VISIBLE
            }

            // Detail cards show everything and drop the toggle and its divider. List cards start
            // collapsed with the show more label and a down arrow, which is the state onClick
            // expects.
            if (fromFeedDetail) {
                showMoreTextContainer.visibility = View.VISIBLE
                ccUsersContainer.visibility = View.VISIBLE
                showMoreText.visibility = View.GONE
                showMoreDivider.visibility = View.GONE
            } else {
                showMoreText.text = resources.getString(StringIds.show_more)
                val drawable = ColoriseUtil.getTintedDrawable(showMoreText.context.resources, DrawableRes.ic_arrow_down, appTheme.primaryColor)
                showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                showMoreTextContainer.visibility = View.GONE
                ccUsersContainer.visibility = View.GONE
                showMoreText.visibility = View.VISIBLE
                showMoreDivider.visibility = View.VISIBLE
            }

            // CC users come from templateData.userList when its value has entries, titled with its
            // key. Otherwise they come from usersCCed with the standard CC title; otherwise there
            // are none.
            val ccUsers = if (!ObjectHelper.isEmpty(post!!.templateData!!.userList)) {
                //put userList to ui
                userLst = post!!.templateData!!.userList
                val usersToCC: List<CCUserData?>? = userLst!!.value
                if (!ObjectHelper.isEmpty(usersToCC)) {
                    ccUsersTitle.text = userLst.key
                    userLst.value
                } else {
                    //check ccusers in templatedata
                    if (!ObjectHelper.isEmpty(ccUser)) {
                        ccUsersTitle.setText(StringIds.cc_users)
                        ccUser
                    } else {
                        null
                    }
                }
            } else {
                //check ccusers in templatedata
                if (!ObjectHelper.isEmpty(ccUser)) {
                    ccUsersTitle.setText(StringIds.cc_users)
                    ccUser
                } else {
                    null
                }
            }

            if (!ObjectHelper.isEmpty(ccUsers)) {
                // Users are shown in a horizontal list, and taps come back through onUserSelected.
                val adapter = UserListAdapter(context as Activity, ccUsers!!, this)
                ccUsersList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                ccUsersList.adapter = adapter
                // In the list, the group's visibility is left to the show-more toggle; only detail
                // cards set it here.
                if (fromFeedDetail) {
                    ccUsersContainer.visibility = View.VISIBLE
                }
            } else {
                if (fromFeedDetail) {
                    ccUsersContainer.visibility = View.GONE
                }
            }

            // With nothing to expand, the toggle and its divider are hidden in both modes.
            if (ObjectHelper.isEmpty(ccUsers) && ObjectHelper.isEmpty(secondaryData)) {
                showMoreText.visibility = View.GONE
                showMoreDivider.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the status badge from templateData.statusData; without status data the badge views
     * keep whatever state they had.
     */
    private fun renderApprovalStatus() {
        val post = post
        if (post!!.templateData != null) {
            val statusData = post.templateData!!.statusData
            if (statusData != null) {
                val statusStr = statusData.statusText
                // Empty status text hides only the label; the color and icon are still applied.
                if (ObjectHelper.isEmpty(statusStr)) {
                    statusText.visibility = View.GONE
                } else {
                    statusText.text = statusStr
                    statusText.visibility = View.VISIBLE
                }
                // statusColor must be a string Color.parseColor accepts, such as #RRGGBB, and is
                // used for both selector states. Without it, default_status_color is used.
                if (!ObjectHelper.isEmpty(statusData.statusColor)) {
                    ColoriseUtil.coloriseViewSelector(statusContainer, Color.parseColor(statusData.statusColor), Color.parseColor(statusData.statusColor), 1)
                } else {
                    ColoriseUtil.coloriseViewSelector(statusContainer, resources.getColor(ColorRes.default_status_color), resources.getColor(ColorRes.default_status_color), 1)
                }

                // The icon is loaded from its URL through GlideUtils and hidden when there is no
                // URL.
                if (!ObjectHelper.isEmpty(statusData.statusIcon)) {
                    statusIcon.visibility = View.VISIBLE
                    val url = statusData.statusIcon
                    GlideUtils.loadImage(url, statusIcon)
                } else {
                    statusIcon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Settles divider visibility after the render steps; templateData must be non-null.
     */
    private fun updateDividerVisibility() {
        // The interaction divider is hidden when both the like and comment buttons are gone.
        if (likeButton!!.visibility == View.GONE && commentButton!!.visibility == View.GONE) {
            interactionDivider!!.visibility = View.GONE
        }

        val title = post!!.templateData!!.primaryData
        val ccUser = post!!.templateData!!.usersCCed
        var userLst: UserListData? = null
        val secondaryData = post!!.templateData!!.secondaryData
        // Same CC user selection as in renderSecondaryData, without setting the title.
        val ccUsers = if (!ObjectHelper.isEmpty(post!!.templateData!!.userList)) {
            userLst = post!!.templateData!!.userList
            val usersToCC: List<CCUserData?>? = userLst!!.value
            if (!ObjectHelper.isEmpty(usersToCC)) {
                userLst.value
            } else {
                //check ccusers in templatedata
                if (!ObjectHelper.isEmpty(post!!.templateData!!.usersCCed)) {
                    ccUser
                } else {
                    null
                }
            }
        } else {
            //check ccusers in templatedata
            if (!ObjectHelper.isEmpty(post!!.templateData!!.usersCCed)) {
                ccUser
            } else {
                null
            }
        }


        // No expandable content, or a detail card, hides the show-more divider.
        if (ObjectHelper.isEmpty(ccUsers) && ObjectHelper.isEmpty(secondaryData) || fromFeedDetail) {
            showMoreDivider.visibility = View.GONE
        } else {
            // With no attachments and a last primary group of more than one datum (the double
            // layout), the divider is hidden; otherwise it is shown.
            if (ObjectHelper.isEmpty(post!!.attachments) && !ObjectHelper.isEmpty(title) && title!!.last().data.size > 1) {
                showMoreDivider.visibility = View.GONE
            } else {
                showMoreDivider.visibility = View.VISIBLE
            }
        }
        // These two are hidden on every bind, whatever the checks above decided.
        teldeViaCount!!.visibility = View.GONE
        interactionDivider!!.visibility = View.GONE
    }

    /**
     * Any payload triggers a full rebind; the payload itself is not read.
     */
    override fun handlePayload(post: Post, payload: Any, diffCreated: Boolean) {
        SCLogsManager.getInstance().info(LOG_TAG, "Update post by payload")
        bindScheduledPost(post, diffCreated)
    }


    /**
     * Method to bind the post to view
     *
     * @param post Post Model need to bind.
     */
    fun bindScheduledPost(post: Post, diffCreated: Boolean) {
        SCLogsManager.getInstance().infoTagged(LOG_TAG, "Post Object: ", post)
        this.post = post
        setPostInfo(post)
        menuHelper!!.setPost(post)
        menuHelper!!.updateProfileImageVisibility()
        menuHelper!!.bind()
        // Base binding runs before the sections are rendered, so the section code below sets
        // visibilities last.
        bindPost(post, diffCreated)
        // The render order matters: updateDividerVisibility must follow renderSecondaryData
        // because both set showMoreDivider, and the later call decides.
        renderHashTags()
        renderApprovalStatus()
        renderPrimaryData()
        renderAttachments()
        renderSecondaryData()
        renderActionButtons()
        updateDividerVisibility()

        // The micro-app button is shown only when appData and its url are both non-empty;
        // templateData must be non-null here.
        val appData = post.templateData!!.appData
        if (!ObjectHelper.isEmpty(appData) && !ObjectHelper.isEmpty(appData!!.url)) {
            loadMicroAppButton.visibility = View.VISIBLE
        } else {
            loadMicroAppButton.visibility = View.GONE
        }
    }

    /**
     * Opens the profile of a tapped CC user by copying the id, name and both image URLs into a
     * SpotUser passed as extra_user_info.
     */
    override fun onUserSelected(user: CCUserData) {
        val spotUser = SpotUser()
        spotUser.id = user.id
        spotUser.username = user.name
        spotUser._thumbnailImg = user.thumbNailImage
        spotUser._profileImg = user.profileImage
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", spotUser)
        fragmentUtils!!.loadUserProfile(context as Activity, bundle)
    }

    /**
     * Shrinks the view's height linearly from its current measured height and sets it GONE on the
     * final frame; the attachments are rebuilt when the animation ends.
     */
    fun collapseView(view: View) {
        val initialHeight = view.measuredHeight
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                } else {
                    // Linear shrink: halfway through, a 300 px view is 150 px tall.
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            // Returning true tells the animation framework that layout bounds change on every
            // frame.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                renderAttachments()
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Not Needed
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        // The duration is the height in dp, as milliseconds: 300 px at density 2.0 gives 150 ms.
        a.duration = (initialHeight / view.context.resources.displayMetrics.density).toLong()
        view.startAnimation(a)
    }

    /**
     * Grows the view from nearly zero to its natural height and ends at WRAP_CONTENT, so later
     * content changes can still resize it; the attachments are rebuilt when the animation ends.
     */
    fun expandView(view: View) {
        val parent = view.parent as View
        // An EXACTLY spec at the parent's width and an UNSPECIFIED height spec give the height the
        // content wants.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        val finalHeight = view.measuredHeight
        // Starts at 1 px and visible, so the first frames grow from almost nothing.
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // The final frame switches to WRAP_CONTENT instead of keeping the measured pixel
                // value.
                view.layoutParams.height = if (interpolatedTime == 1f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (finalHeight * interpolatedTime).toInt()
                }
                view.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                renderAttachments()
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Not Needed
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        // Same dp-as-milliseconds duration rule as in collapseView.
        a.duration = (finalHeight / view.context.getResources().displayMetrics.density).toLong()
        view.startAnimation(a)

    }

    /**
     * Routes every tap on this card; the base-class handling runs first for each tap.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            ViewIds.show_more_text -> {
                // The direction comes from the label text, compared without regard to case; a
                // label matching neither string does nothing.
                val showMoreStr = resources.getString(StringIds.show_more)
                if (showMoreStr.equals(showMoreText.text.toString(), ignoreCase = true)) {
                    SCLogsManager.getInstance().info(LOG_TAG, "Show More Clicked")
                    setShowMoreExpanded(true)
                } else {
                    val showLessStr = resources.getString(StringIds.show_less)
                    if (showLessStr.equals(showMoreText.text.toString(), ignoreCase = true)) {
                        SCLogsManager.getInstance().info(LOG_TAG, "Show Less Clicked")
                        setShowMoreExpanded(false)
                    }
                }
            }
            ViewIds.load_microapp -> {
                openSponsoredApp()
            }
            ViewIds.approval_feed_card -> {
                // Card taps on the detail screen are ignored.
                if (fromFeedDetail) {
                    return
                }
                SCLogsManager.getInstance().info(LOG_TAG, "Approval Feed Clicked")
                // The detail screen receives the post id, the post itself, index -1 and the
                // current fragment id.
                val bundle = Bundle()
                bundle.putString("post_id", post!!.id)
                bundle.putParcelable("post", post)
                bundle.putInt("index", -1)
                val fragmentId = fragmentUtils!!.getCurrentFragment(context as FragmentActivity)
                fragmentUtils!!.loadFeedDetail(context as Activity, bundle, fragmentId)
            }
            else -> {
                // Finds the clicked button by position. Button i maps to the i-th non-null entry of
                // sponsoredData.actions, so buttons and actions must stay in the same sorted order.
                for (i in actionButtons!!.indices) {
                    val button = actionButtons!![i] as LoadingButton
                    // Each LoadingButton is matched by its inner button view.
                    if (v == button.button) {
                        SCLogsManager.getInstance().info(LOG_TAG, "On Action Button clicked")
                        // Without a network connection, only a toast is shown.
                        if (NetworkUtils.instance.isNetworkConnected()) {
                            try {
                                val post: Post? = post
                                val sponsoredData: SponsoredData? = post!!.sponsoredData
                                if (post != null) {
                                    if (sponsoredData != null) {
                                        if (sponsoredData!!.actions != null) {
                                            if (!sponsoredData!!.actions.isEmpty()) {
                                                // The button position i is converted back to an
                                                // index in sponsoredData.actions; that index also
                                                // goes into the context JSON and the bus event.
                                                val actionIndex = actionIndexForButton(sponsoredData.actions, i)
                                                val action = sponsoredData.actions[actionIndex]
                                                if (action != null) {
                                                    SCLogsManager.getInstance().infoTagged(LOG_TAG, "Action Button Clicked with Action Id: ", action.actionId)
                                                    // Built from the sponsored data, the action index
                                                    // and the post id, and sent with the state request.
                                                    val contextValue = feedUtils.createContextValueJson(sponsoredData, actionIndex, post.id)
                                                    if ("SUBMIT".equals(action.actionType, ignoreCase = true)) {
                                                        // Calendar actions submit only when the selected and
                                                        // normal states differ in any case, keyed by
                                                        // post.id. Other SUBMIT actions always submit, keyed
                                                        // by sponsoredData.eventId. The button shows its
                                                        // spinner before the request.
                                                        if (action.calendarData != null) {
                                                            if (!action.selectedState.equals(action.normalState, ignoreCase = true)) {
                                                                (actionButtons!![i] as LoadingButton).showLoading()
                                                                PostService.getInstance().submitActionState(action.setState, contextValue, post.id)
                                                            }
                                                        } else {
                                                            (actionButtons!![i] as LoadingButton).showLoading()
                                                            PostService.getInstance().submitActionState(action.setState, contextValue, sponsoredData.eventId)
                                                        }
                                                        // This calendar step runs even when the submit above
                                                        // was skipped. An event is added only when
                                                        // addToCalendarAction equals the ADD_TO_CALENDAR
                                                        // action value.
                                                        if (action.calendarData != null) {
                                                            val calendarData = action.calendarData
                                                            if (calendarData!!.addToCalendarAction == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.action) {
                                                                SCLogsManager.getInstance().debugCaller("Adding the Event type to Calendar since the user has accepted it. ActionId : " + action.id)
                                                                var startTime: Long = 0
                                                                var endTime: Long = 0
                                                                // A missing start gives 0, and a missing end gives
                                                                // start plus 60 minutes: a start of 1,000,000 ms
                                                                // yields an end of 4,600,000 ms.
                                                                if (calendarData.start != null) {
                                                                    startTime = calendarData.start!!.time
                                                                }
                                                                if (calendarData.end != null) {
                                                                    endTime = calendarData.end!!.time
                                                                } else {
                                                                    endTime = startTime + TimeUnit.MINUTES.toMillis(60)
                                                                }

                                                                val calendarUtils: CalendarUtils? = CalendarUtils.instance

                                                                // calendarData.title must be non-null; the last
                                                                // argument, 60, is passed as is.
                                                                calendarUtils!!.addEventToCalendar(context,
                                                                        startTime,
                                                                        endTime,
                                                                        calendarData.title!!,
                                                                        calendarData.description,
                                                                        calendarData.location, 60)

                                                                SCLogsManager.getInstance().debugCaller("Changed the Calendar Action to Empty & Saving the Post in DB")
                                                                // The flag is set to 0 in the action, and the whole
                                                                // post is then saved through PostListingProcessor on
                                                                // the IO dispatcher, so the stored post carries the
                                                                // cleared flag.
                                                                action.calendarData!!.addToCalendarAction = 0
                                                                val coroutineScope = CoroutineScope(Dispatchers.IO)
                                                                coroutineScope.launch {
                                                                    PostListingProcessor.getInstance(TalkDatabase.getInstance(), CoroutineDispatchers.getInstance()).updatePost(post!!)
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Non-SUBMIT actions post a SponsoredDataPosition
                                                        // with the action index on the shared component bus.
                                                        SharedComponentHolder.getComponent().post(SponsoredDataPosition(sponsoredData, actionIndex))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Errors while handling the tap are logged as warnings and not
                                // rethrown.
                                SCLogsManager.getInstance().warnObject(LOG_TAG, e)
                            }
                        } else if (context != null) {
                            Toast.makeText(context, context.resources.getString(StringIds.no_internet_connection), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Tag for every log line from this card.
         */
        private const val LOG_TAG = "SPONSORED_SCHEDULED_FEED_LOG_TAG"
    }

}
