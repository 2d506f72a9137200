/*
 * Renders a sponsored poll post as a feed card with a sponsor header, post text, an optional 16:9
 * inline image, an end-date caption and a list of answer options with Submit, Refresh and "more
 * options" controls. bindPost7 drives the binding: it stores the post, rebuilds the
 * selected-answer set from the options' isSelected flags, then binds the header, content, image
 * and options in turn. The selected-answer set is shared with the PollOptionAdapter, and
 * onPollAnswerSelected updates it, copies it back into the option models and enables or disables
 * Submit. Submit sends a JSON body through PostService, and a later SPONSORED_ACTION payload
 * rebinds the options, which clears the loading spinners.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.PollAnswerListener
import app.adapters.PollOptionAdapter
import app.binding.ItemListBinding
import app.feed5.PostService
import app.image.ResourceLoadListener
import app.res.R
import app.prefs.AppSettings
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.PollAnswerOption
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.PollKt
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.util.LinkedHashSet

class PollPostCardView(context: Context, attrs: AttributeSet?) :
    BasePostCardView(
        context,
        attrs
    ), PollAnswerListener {
    private val mBinding = ItemListBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Replaced on every bindPost7 call. Any pollType other than the single-choice type, including
     * null, becomes MULTIPLE_CHOICE.
     */
    private var pollType = Poll.PollType.SINGLE_CHOICE
    /**
     * Ids of the chosen options. The same set instance is handed to the adapter, so both see one
     * selection. LinkedHashSet ignores duplicates and keeps insertion order, which becomes the
     * order of answerOptions in the submit body.
     */
    private val selectedPollAnswers: MutableSet<String> = LinkedHashSet()
    private var pollAdapter: PollOptionAdapter? = null
    /**
     * Set only by expandContent. When true, all options are shown instead of the first four, and
     * the card's side margins drop to zero on the next bind.
     */
    private var expanded = false
    // Width the option images are sized to, set in setupViews from the display width.
    private var contentWidth = 0
    /**
     * The answer ids are added in set order. The user id goes into both _owner and _user, and the
     * spot id into both channelId and _channel. If the poll id is null, Gson's addProperty stores
     * a JSON null rather than leaving the key out.
     */
    private fun createSubmitBody(): JsonObject {
        val answerOptions = JsonArray()
        for (answerId in selectedPollAnswers) {
            answerOptions.add(answerId)
        }
        return JsonObject().apply {
            addProperty("_poll", post?.sponsoredData?.poll?.id)
            add("answerOptions", answerOptions)
            addProperty("token", AppSettings.getToken())
            addProperty("_owner", UserRepository.getInstance().userId)
            addProperty("_user", UserRepository.getInstance().userId)
            addProperty("channelId", CyroToUtilsMemoryCache.ensureInstance().spotId)
            addProperty("_channel", CyroToUtilsMemoryCache.ensureInstance().spotId)
        }
    }

    private fun updateSubmitButton() {
        // Submit is enabled only while at least one answer is selected. Otherwise it stays visible
        // but disabled, with its alpha dimmed to 0.8.
        mBinding.tvPrimaryButton.setButtonEnabled(selectedPollAnswers.size > 0)
        mBinding.tvPrimaryButton.setButtonAlpha(if (selectedPollAnswers.size > 0) 1.0f else 0.8f)
    }

    /**
     * Builds a forced single-post request for the current post id: feed page 0 with size 1, one
     * comment, up to three likes and view options. It then hands the request to
     * PostService.onFeedRequestCancelled.
     */
    private fun refreshPost() {
        val feedRequest = FeedRequest()
        feedRequest._id = post?.id
        feedRequest._user = UserRepository.getInstance().userId
        feedRequest._channel = CyroToUtilsMemoryCache.ensureInstance().spotId
        val feedOptionRequest = FeedOptionRequest()
        feedOptionRequest.pageNumber = 0
        feedOptionRequest.pageSize = 1
        val commentOptionRequest = CommentOptionRequest()
        commentOptionRequest.pageSize = 1
        commentOptionRequest.pageNumber = 0
        val likeOptionRequest = LikeOptionRequest()
        likeOptionRequest.pageSize = 3
        likeOptionRequest.pageNumber = 0

        feedOptionRequest.commentsOptions = commentOptionRequest
        feedOptionRequest.likesOptions = likeOptionRequest
        feedOptionRequest.setViewsOptions(true)

        feedRequest.setForce(true)
        feedRequest.options = feedOptionRequest
        SCLogsManager.getInstance()
            .debugCaller("Refreshing post on Click of Poll Refresh Button")
        PostService.getInstance().onFeedRequestCancelled(feedRequest)
    }

    /**
     * Runs once from init. It must come before applyTheme and any bind, because bindImage reads
     * contentWidth and the listeners are needed for onClick.
     */
    private fun setupViews() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams = params
        val rootView = rootView
        initViews(rootView, context)
        setupListeners()
        // The width is chosen by whether the current fragment is FeedDetailFragment, which
        // requires the context to be a FragmentActivity. For example, with a 1080 px display and
        // 24dp converting to 72 px, contentWidth = 1080 - 144 = 936.
        contentWidth =
            if (fragmentUtils.getCurrentFragment(
                    context as FragmentActivity
                ) is FeedDetailFragment
            ) {
                DisplayUtils.getInstance().getDisplayWidth() - 2 * DisplayUtils.getInstance()
                    .convertDpToPixel(9f)
            } else {
                DisplayUtils.getInstance().getDisplayWidth() - 2 * DisplayUtils.getInstance()
                    .convertDpToPixel(24f)
            }
        mBinding.tvPrimaryButton.setButtonText(resources.getString(R.string.submit_init_cap))
        mBinding.tvSecondaryButton.setButtonText(resources.getString(R.string.refresh))
        mBinding.tvSecondaryButton.setTextAllCaps(false)
    }

    private fun setupListeners() {
        mBinding.listContainer.setOnClickListener(this)
        mBinding.itemImage.setOnClickListener(this)
        mBinding.viewMoreButton.setOnClickListener(this)
        mBinding.tvPrimaryButton.setButtonOnClickListener(this)
        // Any expand-state change, whichever way, opens the feed detail at index 0. The callback
        // behaviour is switched on in bindPollContent.
        mBinding.expandableText.setOnExpandStateChangeListener { textView: TextView, isExpanded: Boolean ->
            openFeedDetail(
                post,
                0
            )
        }
        mBinding.tvSecondaryButton.setButtonOnClickListener { view: View? ->
            if (NetworkUtils.instance.isNetworkConnected()) {
                // A tint of 0 is a fully transparent colour, so the refresh icon disappears while
                // the spinner shows. bindPollOptions restores the primary-colour tint.
                setRefreshBtnDrawable(0)
                mBinding.tvSecondaryButton.showLoading()
                refreshPost()
            } else {
                mBinding.tvSecondaryButton.hideLoading()
                Toast.makeText(
                    context, context?.getString(R.string.noInternetConnection), Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Shows the header only when the post has sponsoredData with an appName; otherwise the
     * visibility of the header views is left unchanged. The subtitle is the time difference from
     * createdAt, so a null createdAt throws here, and bindPost7 catches the exception.
     */
    private fun bindSponsoredHeader() {
        val currentPost = post
        if (currentPost != null && currentPost.sponsoredData != null && currentPost.sponsoredData?.appName != null) {
            mBinding.listContainer.visibility = VISIBLE
            mBinding.tvTitle.visibility = VISIBLE
            mBinding.tvTitle.text = currentPost.sponsoredData?.appName!!.uppercase()
            mBinding.tvSubTitle.text = DateTimeUtils.instance
                .getTimeDiffText(currentPost.createdAt?.time!!)
            mBinding.tvSubTitle.visibility = VISIBLE
        }
    }

    private fun updateLayoutMargins() {
        // The cast requires the root view's layout params to be FrameLayout params. A
        // ClassCastException here ends the bind inside bindPost7's catch.
        val params = mBinding.root.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = if (expanded) 0 else resources.getDimension(R.dimen.pollPostMargin)
            .toInt()
        params.rightMargin = if (expanded) 0 else resources.getDimension(R.dimen.pollPostMargin)
            .toInt()
        mBinding.root.layoutParams = params
    }

    /**
     * Only inline attachments of type IMAGE (any letter case) count, and only the first of them is
     * shown. With no such attachment, or an empty URL, the image view is hidden.
     */
    private fun bindImage() {
        val inlineAttachments = ArrayList<Attachment>()
        val attachments = post?.attachments ?: ArrayList()
        for (index in attachments.indices) {
            if (attachments[index].attachmentType.equals("IMAGE", ignoreCase = true) && attachments[index].isInline) {
                inlineAttachments.add(attachments[index])
            }
        }
        if (inlineAttachments.size > 0) {
            mBinding.itemImage.visibility = VISIBLE
            val attach: Attachment = inlineAttachments[0]
            val postWidth = contentWidth
            // Integer division runs before the multiply. For example, a width of 1000 gives 1000 /
            // 16 = 62, then 62 * 9 = 558, not 562.5.
            val postHeight = postWidth / 16 * 9
            mBinding.itemImage.getLayoutParams().width = postWidth
            mBinding.itemImage.getLayoutParams().height = postHeight
            mBinding.itemImage.requestLayout()
            if (attach.attachmentType.equals("IMAGE", ignoreCase = true)) {
                val cornerRadius = resources.getDimension(R.dimen.radiusP2).toInt()
                val imageUrl = attach.imageLoadingUrl
                if (ObjectHelper.isNotEmpty(imageUrl)) {
                    // GIF URLs go through the GifDrawable loader so the animation plays; other
                    // URLs load as a Bitmap. Both use the same size, corner radius and
                    // placeholders.
                    if (FileUtils.getInstance().isGIFUrl(imageUrl)) {
                        GlideUtils.loadGifImageRoundedCorner(
                            imageUrl,
                            postWidth,
                            postHeight,
                            cornerRadius,
                            R.drawable.cloudPlaceholder,
                            R.drawable.imageErrorPlaceholder,
                            object : ResourceLoadListener<GifDrawable>() {
                                override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    super.onResourceReady(
                                        resource,
                                        model,
                                        target,
                                        dataSource,
                                        isFirstResource
                                    )
                                    // below code for gif image forcefully set the scale type as centerCrop
                                    mBinding.itemImage.setImageResource(0)
                                    mBinding.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                    return false
                                }
                            },
                            mBinding.itemImage
                        )
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageUrl,
                            postWidth,
                            postHeight,
                            cornerRadius,
                            R.drawable.cloudPlaceholder,
                            R.drawable.imageErrorPlaceholder,
                            object : ResourceLoadListener<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    super.onResourceReady(
                                        resource,
                                        model,
                                        target,
                                        dataSource,
                                        isFirstResource
                                    )
                                    mBinding.itemImage.setImageResource(0)
                                    return false
                                }

                            },
                            mBinding.itemImage
                        )
                    }
                } else {
                    mBinding.itemImage.visibility = GONE
                }
            }
        } else {
            mBinding.itemImage.visibility = GONE
        }
    }

    /**
     * Text source priority: the post's contentRichText with data, then the template's
     * descriptionRichText with data, then plain content. If none of these exist, expandableText is
     * not set here.
     */
    private fun bindPollContent() {
        if (post == null) return
        if (ObjectHelper.isNotEmpty(post!!.subtitle)) {
            mBinding.tvRowText.visibility = VISIBLE
            mBinding.tvRowText.text =
                feedUtils.getSpannablePostText(post!!.subtitle)
        } else {
            mBinding.tvRowText.visibility = GONE
        }
        mBinding.expandableText.setBehavior(ExpandableTextView.BEHAVIOR_CALLBACK)
        if (post!!.contentRichText != null && ObjectHelper.isNotEmpty(post!!.contentRichText?.data)) {
            bindAdminText(post!!.contentRichText, mBinding.expandableText)
        } else if (post!!.templateData != null
            && ObjectHelper.isNotEmpty(post!!.templateData?.descriptionRichText)
            && ObjectHelper.isNotEmpty(post!!.templateData?.descriptionRichText!!.data)
        ) {
            bindAdminText(
                post!!.templateData?.descriptionRichText,
                mBinding.expandableText
            )
        } else if (post!!.content != null) {
            mBinding.expandableText.text =
                feedUtils.getSpannablePostText(post!!.content)
        }
        bindImage()
        // The end date is formatted as "dd MMM yyyy" into the pollEndsOn string. Without an end
        // date, the caption is hidden.
        if (ObjectHelper.isNotEmpty(post!!.sponsoredData?.poll?.endDate)) {
            mBinding.captionText.visibility = VISIBLE
            mBinding.captionText.text = resources.getString(
                R.string.pollEndsOn,
                DateTimeUtils.instance
                    .dateAsStringOfFormat(post!!.sponsoredData?.poll?.endDate, "dd MMM yyyy")
            )
        } else {
            mBinding.captionText.visibility = GONE
        }
        bindPollOptions()
    }

    /**
     * Also runs on its own for a SPONSORED_ACTION payload, so it clears both buttons' loading
     * states and restores the refresh icon tint first.
     */
    private fun bindPollOptions() {
        mBinding.tvPrimaryButton.hideLoading()
        mBinding.tvSecondaryButton.hideLoading()
        setRefreshBtnDrawable()
        val pollOptionsList = post?.sponsoredData?.poll?.answerOptions
        // Refresh is offered only after the user has participated in the poll.
        mBinding.tvSecondaryButton.visibility =
            if (post?.sponsoredData?.poll?.participated == true) VISIBLE else GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(mBinding.listContainer)
        // The caption's bottom is tied to the Refresh button's bottom only while that button is
        // visible. Otherwise the constraint is cleared, so the caption does not anchor to a GONE
        // view.
        if (mBinding.tvSecondaryButton.visibility == GONE) {
            constraintSet.clear(mBinding.captionText.id, ConstraintSet.BOTTOM)
        } else {
            constraintSet.connect(
                mBinding.captionText.id,
                ConstraintSet.BOTTOM,
                mBinding.tvSecondaryButton.id,
                ConstraintSet.BOTTOM
            )
        }
        constraintSet.applyTo(mBinding.listContainer)
        if (pollOptionsList != null && !pollOptionsList.isEmpty()) {
            mBinding.llButtons.visibility = VISIBLE
            // A collapsed card shows at most four options. With 6 options, diff is 2 and the
            // plural string is used; with 5, diff is 1 and the singular string is used. Submit is
            // hidden in both cases, so answers are given from the detail view.
            if (pollOptionsList.size > 4 && !expanded) {
                mBinding.tvPrimaryButton.visibility = GONE
                mBinding.viewMoreButton.visibility = VISIBLE
                val diff = pollOptionsList.size - 4
                mBinding.viewMoreButton.text = if (diff > 1) resources.getString(R.string.moreOptionsPlural, diff)
                else resources.getString(R.string.moreOptionSingular, diff)
            } else {
                // Submit is hidden once the user has participated or when isActive is explicitly
                // false. A null isActive still shows it.
                mBinding.tvPrimaryButton.visibility =
                    if (post?.sponsoredData?.poll?.participated == true || post?.sponsoredData?.poll?.isActive == false) GONE else VISIBLE
                mBinding.viewMoreButton.visibility = GONE
            }
            post?.sponsoredData?.poll?.let { setPollOptionsListUI(it) }
        } else {
            mBinding.tvPrimaryButton.visibility = GONE
            mBinding.viewMoreButton.visibility = GONE
            mBinding.llButtons.visibility = GONE
        }
    }

    /**
     * A new adapter is built on every bind. It gets the participation flag, the user's stored
     * choices from PollKt and the shared selection set. Nested scrolling is disabled so the list
     * does not scroll on its own inside the card.
     */
    private fun setPollOptionsListUI(poll: Poll) {
        val isParticipated = poll.participated == true
        pollAdapter = PollOptionAdapter(
            poll,
            isParticipated,
            PollKt.getUserSelectedOptions(poll),
            selectedPollAnswers,
            this,
            context,
            appTheme
        )
        mBinding.listItems.isNestedScrollingEnabled = false
        mBinding.listItems.setAdapter(pollAdapter)
        mBinding.listItems.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
    }

    /**
     * With no argument, the icon is tinted with the theme's primary colour. The tint is applied
     * only if the drawable resolves, and the result is always handed to the button.
     */
    private fun setRefreshBtnDrawable(primaryColor: Int = appTheme.primaryColor) {
        val icon = ResourcesCompat.getDrawable(
            getResources(), R.drawable.spotCardPollRefresh, null
        )
        if (icon != null) {
            icon.setTint(primaryColor)
        }
        mBinding.tvSecondaryButton.setButtonDrawables(icon)
    }

    /**
     * Copies the selection set back into each option's isSelected flag, so the model matches the
     * set that loadSelectedOptions rebuilds on the next bind.
     */
    private fun syncOptionSelection() {
        val pollOptions = post?.sponsoredData?.poll?.answerOptions
        if (pollOptions != null && !pollOptions.isEmpty()) {
            for (option in pollOptions) {
                option.isSelected = selectedPollAnswers.contains(option.id)
            }
        }
    }

    private fun applyTheme() {
        ColoriseUtil.coloriseText(mBinding.tvTitle, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(mBinding.tvSubTitle, appTheme.lightGrayAltColor)
        ColoriseUtil.coloriseText(mBinding.tvRowText, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(mBinding.captionText, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(mBinding.viewMoreButton, appTheme.primaryColor)
        mBinding.expandableText.setTextColor(appTheme.textDarkColor)
        mBinding.tvPrimaryButton.applyStyle(true, LoadingButton.ButtonSize.LARGE)
        mBinding.tvSecondaryButton.applyStyle(false, LoadingButton.ButtonSize.LARGE)
        setRefreshBtnDrawable()
    }

    /**
     * Rebuilds the selection from the model on each bind, so choices made before a rebind survive
     * only if syncOptionSelection has stored them on the options. Options with a null id are
     * skipped.
     */
    private fun loadSelectedOptions() {
        selectedPollAnswers.clear()
        val options = post?.sponsoredData?.poll?.answerOptions
        if (options != null && !options.isEmpty()) {
            for (option in options) {
                if (option.isSelected) {
                    option.id?.let { selectedPollAnswers.add(it) }
                }
            }
        }
    }

    /**
     * The base class handles the payload first. Then SPONSORED_ACTION rebinds only the options and
     * buttons, while UPLOAD_PROGRESS runs a full bindPost7.
     */
    override fun handlePayload(
        post: Post,
        payload: Any,
        isSpotTemplate: Boolean
    ) {
        super.handlePayload(post, payload, isSpotTemplate)
        if ("SPONSORED_ACTION" == payload) {
            bindPollOptions()
        } else if ("UPLOAD_PROGRESS" == payload) {
            bindPost7(post, isSpotTemplate)
        }
    }

    override fun onPollAnswerSelected(isChecked: Boolean, pollAnswerOption: PollAnswerOption) {
        // In single choice, the set is cleared before adding, so at most one id remains;
        // unchecking the current answer leaves it empty. In multiple choice, checking adds the id
        // and unchecking removes it. Options with empty ids never change the set.
        if (pollType == Poll.PollType.SINGLE_CHOICE) {
            selectedPollAnswers.clear()
            if (isChecked && isNotEmpty(pollAnswerOption.id)) {
                selectedPollAnswers.add(pollAnswerOption.id!!)
            }
        } else if (isChecked) {
            if (isNotEmpty(pollAnswerOption.id)) {
                selectedPollAnswers.add(pollAnswerOption.id!!)
            }
        } else {
            if (isNotEmpty(pollAnswerOption.id)) {
                selectedPollAnswers.remove(pollAnswerOption.id!!)
            }
        }
        if (pollAdapter != null) pollAdapter!!.setSelectedPollAnswers(selectedPollAnswers)
        syncOptionSelection()
        updateSubmitButton()
    }

    override fun onClick(v: View) {
        // Clicks are ignored until a post is bound. The header and "more options" both open the
        // feed detail with -1, and the image opens full screen at index 0.
        val currentPost = post ?: return
        val id = v.id
        if (id == mBinding.listContainer.id) {
            SCLogsManager.getInstance().infoCaller("On Feed Header clicked: ")
            openFeedDetail(currentPost, -1)
        } else if (id == mBinding.itemImage.id) {
            loadFullScreenImageActivity(mBinding.itemImage, 0)
        } else if (id == mBinding.viewMoreButton.id) {
            openFeedDetail(currentPost, -1)
        } else if (id == mBinding.tvPrimaryButton.button.id) {
            // Submit does nothing without a selection or without at least one sponsored action.
            // The first action's setState is sent, and the spinner stays on until bindPollOptions
            // hides it.
            if (selectedPollAnswers.size > 0 && !currentPost.sponsoredData?.actions.isNullOrEmpty()) {
                if (NetworkUtils.instance.isNetworkConnected()) {
                    val action = currentPost.sponsoredData!!.actions[0]
                    PostService.getInstance().submitSponsoredAction(
                        action.setState,
                        createSubmitBody(),
                        currentPost.sponsoredData?.poll?.id
                    )
                    mBinding.tvPrimaryButton.showLoading()
                } else {
                    mBinding.tvPrimaryButton.hideLoading()
                    Toast.makeText(
                        context, context?.getString(R.string.noInternetConnection), Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            super.onClick(v)
        }
    }

    /**
     * Order matters: post must be set before loadSelectedOptions and updateSubmitButton read it,
     * and pollType must be set before bindPollContent builds the adapter. Any exception is logged
     * as a warning and leaves the card partly bound.
     */
    fun bindPost7(post: Post, isSpotTemplate: Boolean) {
        try {
            this.post = post
            loadSelectedOptions()
            updateSubmitButton()
            setPostInfo(post)
            super.bindPost(post, isSpotTemplate)
            updateUploadState(post)
            updateLayoutMargins()
            if (postLayout != null) {
                postLayout!!.setBackgroundResource(R.drawable.spotCardPoll)
            }
            this.post = post
            pollType =
                if (post.sponsoredData?.poll?.pollType == Poll.PollType.SINGLE_CHOICE.type) Poll.PollType.SINGLE_CHOICE else Poll.PollType.MULTIPLE_CHOICE
            bindSponsoredHeader()
            bindPollContent()
            // The app-name badge is applied only when sponsoredData has a non-empty appName.
            if (post.sponsoredData != null && isNotEmpty(post.sponsoredData?.appName)) applyAppNameBadge()
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    /**
     * Takes effect only on the next bindPost7 or bindPollOptions, which read expanded. The
     * 999-line limit lets the text show in full.
     */
    fun expandContent() {
        mBinding.expandableText.setMaxCollapsedLines(999)
        expanded = true
    }

    /**
     * Views, listeners and contentWidth are set up before the theme is applied, and both run
     * before any post can be bound.
     */
    init {
        setupViews()
        applyTheme()
    }
}
