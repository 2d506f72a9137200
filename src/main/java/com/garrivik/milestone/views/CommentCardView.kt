/*
 * Renders one comment or reply as a card: author, text, time, first-attachment preview, like or
 * reaction button, reply count, load-more link, translation row and an upload-progress slot. Build
 * it with one of the two constructors, then call setup() before anything else; setup() assigns the
 * lateinit binding that every view getter reads. After that, setCommentCard does a full bind,
 * while bindPayload and updateUploadProgress refresh only the progress card or a single reply row.
 * Every click goes through onClick into private handlers. A reaction change updates the Comment in
 * place, copies it into both post state managers, sends a react or unreact call through
 * PostService and saves the Comment to the database on an IO coroutine.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.CommentReplyPayload
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.DeleteCommentRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper.getSize
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.DetailTextView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CommentDetailFileView
import com.garrivik.milestone.views.custom.comments.CommentDetailImageView
import com.garrivik.milestone.views.custom.comments.CommentDetailLinkView
import com.garrivik.milestone.views.custom.comments.CommentDetailVideoView
import com.garrivik.milestone.views.custom.comments.CommentProgressCardView
import com.garrivik.milestone.teldevia.CommentLikesViewFragment
import app.util.ReactionAlignment
import app.util.ReactionPopup
import app.util.ReactionPopupBuilder
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.MenuIds
import app.res.Plurals
import app.res.ResourceIdsL
import app.res.StyleRes
import app.res.ViewIds
import app.binding.ContentPanelBinding
import app.events.CommentEvent
import app.events.CommentUpdatedEvent
import app.events.NewCommentEvent
import app.events.SharedComponentHolder
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.feed.state.PostStore
import app.feed5.PostService
import app.comment.PostCommentRepository
import app.config2.AppContext
import app.theme.ThemeColors
import app.extensions.getInitial
import ui.ToolbarListener
import event.ReloadPostEvent
import feed.detail.CommentListAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import translate.CommentActions

/**
 * The class is its own click listener. setup() and setupTranslateButton register it on the
 * translate, report, like, like-count, reply and load-more views. onClick tells these apart by
 * view identity or by view id.
 */
class CommentCardView : FrameLayout, View.OnClickListener {

    /**
     * Unlike the binding-backed getters below, this one runs findViewById on every read.
     * setCommentCard uses it only to set padding.
     */
    @get:ExcludeGenerated
    val clRoot: View
        get() = findViewById<View>(ViewIds.cl_root)
    /**
     * Each binding-backed getter reads the lateinit binding. Reading any of them before setup()
     * throws UninitializedPropertyAccessException.
     */
    val etvCommentText: DetailTextView
        @ExcludeGenerated
        get() = binding.detailText
    val ivReportComment: ImageView
        @ExcludeGenerated
        get() = binding.imageView
    val tvReplyCount: SCTextView
        @ExcludeGenerated
        get() = binding.countText
    val cbReplyComment: MaterialButton
        @ExcludeGenerated
        get() = binding.secondaryButton
    val cbLikeComment: MaterialButton
        @ExcludeGenerated
        get() = binding.primaryButton
    val tvLoadMoreReply: SCTextView
        @ExcludeGenerated
        get() = binding.actionText
    val tvLikeCount: SCTextView
        @ExcludeGenerated
        get() = binding.statusText
    val ivUserImage: ShapeableImageView
        @ExcludeGenerated
        get() = binding.avatarImage
    val tvUserInitial: SCTextView
        @ExcludeGenerated
        get() = binding.subtitleText
    val tvUserName: SCTextView
        @ExcludeGenerated
        get() = binding.titleText
    val tvTimeDiff: SCTextView
        @ExcludeGenerated
        get() = binding.dateText
    val rvReplies: RecyclerView
        @ExcludeGenerated
        get() = binding.recyclerView
    val attachmentLayout: RelativeLayout
        @ExcludeGenerated
        get() = binding.bodyLayout
    val commentContentLayout: ConstraintLayout
        @ExcludeGenerated
        get() = binding.contentLayout
    val commentProgressView: RelativeLayout
        @ExcludeGenerated
        get() = binding.headerLayout
    /**
     * Included sub-binding for the translation row. The three getters below return its icon, its
     * button and its container.
     */
    private val translateView
        @ExcludeGenerated
        get() = binding.includedBinding
    val translateBinding: ImageView
        @ExcludeGenerated
        get() = translateView.iconView
    val btnTranslate: MaterialButton
        @ExcludeGenerated
        get() = translateView.actionButton
    val translationLayout: LinearLayout
        @ExcludeGenerated
        get() = translateView.contentLayout

    /**
     * A new popup is built on every like tap in showReactionPicker. The field lets the selection
     * listener dismiss the popup that is currently showing.
     */
    private var reactionPopup // Reference to the popup
            : ReactionPopup? = null
    private lateinit var binding: ContentPanelBinding
    /**
     * The comment is set by setCommentCard or bindPayload and stays null until then. Every click
     * handler reads this field, so rebinding a recycled card redirects all later clicks to the new
     * comment.
     */
    private var comment: Comment? = null
    /**
     * Kept so that onDetachedFromWindow can dismiss a menu that is still open.
     */
    private var popupMenu: PopupMenu? = null
    /**
     * Sent to loadMoreReplies as a post-increment, so the first load-more tap sends 0 and the next
     * sends 1. Nothing in this class resets it.
     */
    private var replyOffset = 0
    /**
     * Read only inside setCommentCard. Set it, or call setShowLoadMoreValue, before binding, or
     * the load-more link keeps its previous state.
     */
    var showLoadMore = false
    @get:ExcludeGenerated
    var replyAdapter: CommentListAdapter? = null
    /**
     * Runs on the main looper, because its only job is the delayed re-enable of the like button,
     * which touches a view.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val feedRepository = PostService.getInstance()
    var enableReaction = true
    /**
     * The post-based constructor never sets this, so the reply UI stays hidden there unless
     * setEnableReplyValue(true) is called before binding.
     */
    var enableReply = false
    /**
     * Each constructor fills either post and groups or caseId and spotId. Wherever the code checks
     * it, a non-null post selects the post-based path: the reply adapter, delete requests,
     * translation and reaction ids. A null post selects the case-based path.
     */
    private var post: Post? = null
    private var groups: Groups? = null
    /**
     * Both constructors assign this, so the IO coroutines in toggleReaction and
     * showDeleteConfirmation can use it.
     */
    private lateinit var contextProvider: ICoroutineContextProvider
    private var caseId: String? = null
    private var spotId: String? = null

    /**
     * Post-based card. The like and reply rules come from feedUtils, which evaluates this post and
     * groups.
     */
    constructor(context: Context, post: Post?, groups: Groups?, contextProvider: ICoroutineContextProvider) : super(
        context
    ) {
        this.post = post
        this.groups = groups
        this.contextProvider = contextProvider
    }

    /**
     * Case-based card with no Post. The caller supplies the reply and reaction switches, and
     * setup() passes them on to the reply adapter.
     */
    constructor(
        context: Context,
        caseId: String?,
        spotId: String?,
        enableReply: Boolean,
        enableReaction: Boolean,
        contextProvider: ICoroutineContextProvider
    ) : super(context) {
        this.caseId = caseId
        this.spotId = spotId
        this.enableReply = enableReply
        this.enableReaction = enableReaction
        this.contextProvider = contextProvider
    }

    /**
     * Sorts the comment's own replies list in place with dateTimeUtils.compareDate on createdAt,
     * so the new order stays on the Comment. It then gives the list to the adapter and refreshes
     * it fully. A null or empty list hides the recycler.
     */
    private fun updateReplies() {
        val comments = this.comment?.replies
        if (comments != null && isNotEmpty(comments)) {
            comments.sortWith { o: Comment, o1: Comment ->
                dateTimeUtils.compareDate(
                    o.createdAt, o1.createdAt
                )
            }
            replyAdapter?.run {
                setComments(comments)
                notifyDataSetChanged()
            }
            // The recycler becomes visible even when replyAdapter is null, for example if setup()
            // has not run.
            rvReplies.visibility = VISIBLE
        } else {
            rvReplies.visibility = GONE
        }
    }

    /**
     * Only builds the popup and does not show it; onClick calls
     * reactionPopup.onClick(cbLikeComment) to open it. The five labels and the five animation
     * assets share one order, index 0 to 4. That is the same order setUserReaction uses to pick
     * icons, so index 2 gives the happy label, animation and icon.
     */
    @ExcludeGenerated
    private fun showReactionPicker() {
        val labels = arrayOf(
            context.getString(ResourceIdsL.reaction_like),
            context.getString(ResourceIdsL.reaction_clap),
            context.getString(ResourceIdsL.reaction_happy),
            context.getString(ResourceIdsL.reaction_sad),
            context.getString(ResourceIdsL.reaction_angry)
        )
        val labelSize = resources.getDimensionPixelSize(DimenRes.reaction_label_size)
        // The builder gets the application context and the popup itself gets the view context.
        // Sizes and margins come from dimension resources, with the horizontal margin truncated
        // from a float.
        val config = ReactionPopupBuilder(AppContext.getAppContext())
            .withReactions(arrayOf("reactions/like.json", "reactions/clap.json", "reactions/happy.json", "reactions/sad.json", "reactions/angry.json"))
            .withReactionTexts { labels[it] }
            .withTextColor(Color.BLACK)          // Label main text color
            .withTextSize(labelSize.toFloat())
            .withReactionSize(resources.getDimensionPixelSize(DimenRes.reaction_icon_size))
            .withPopupColor(Color.WHITE)
            .withTextPadding(resources.getDimensionPixelSize(DimenRes.reaction_icon_padding))
            .withHorizontalMargin(resources.getDimension(DimenRes.reaction_spacing).toInt())
            .withPopupAlignment(ReactionAlignment.PARENT_LEFT)
            .withVerticalMargin(resources.getDimensionPixelSize(DimenRes.reaction_popup_padding))
            .build()

        reactionPopup = ReactionPopup(context, config)
            .apply {
                // The selected index goes through setReactionValue, which ignores -1 and otherwise
                // calls toggleReaction with that index.
                setReactionSelectedListener { reaction: Int ->
                    this@CommentCardView.setReactionValue(reaction)
                    // Dismiss popup if it's still showing
                    reactionPopup?.dismiss()
                    // onClick disables the like button for 500 ms on each tap. Picking a reaction
                    // enables it again at once.
                    cbLikeComment.isEnabled = true
                    true
                }
            }
    }

    /**
     * An untranslated comment requests a translation: the comment path when parentId is empty, the
     * reply path otherwise. An already translated comment posts a ReloadPostEvent with its lang
     * instead; setCommentCard labels the button "show original" in that state. The comment must
     * carry a non-null lang by then, or the !! throws.
     */
    @ExcludeGenerated
    private fun onTranslateComment(post: Post, comment: Comment?) {
        SCLogsManager.getInstance().infoCaller("On Translate comment clicked: ")
        if (comment == null) {
            return
        }
        if (!comment.isTranslated) {
            if (isEmpty(comment.parentId)) {
                CommentActions.getInstance().requestCommentTranslation(post, comment)
            } else {
                CommentActions.getInstance().requestReplyTranslation(post, comment)
            }
        } else {
            SharedComponentHolder.getComponent().post(
                ReloadPostEvent(
                    post.id,
                    comment.id,
                    comment.parentId, comment.lang!!
                )
            )
        }
    }

    /**
     * Same branching as onTranslateComment, but keyed by an id string. For a translated comment,
     * the reload event is posted only when that id is non-null. onClick uses this overload when
     * the card has no post and passes caseId as the id.
     */
    @ExcludeGenerated
    private fun onTranslateCommentByPostId(postId: String?, comment: Comment?) {
        SCLogsManager.getInstance().infoCaller("On Translate comment clicked: ")
        if (comment == null) {
            return
        }
        if (!comment.isTranslated) {
            if (isEmpty(comment.parentId)) {
                CommentActions.getInstance()
                    .requestCommentTranslationByPostId(postId, comment)
            } else {
                CommentActions.getInstance()
                    .requestReplyTranslationByPostId(postId, comment)
            }
        } else {
            postId?.let {
                SharedComponentHolder.getComponent().post(
                    ReloadPostEvent(
                        it,
                        comment.id,
                        comment.parentId, comment.lang!!
                    )
                )
            }
        }
    }


    /**
     * Builds the server delete request for a post comment: channel from post.spotId, plus the
     * comment id, the post id and the current user id.
     */
    @ExcludeGenerated
    private fun buildDeleteRequest(post: Post, comment: Comment): DeleteCommentRequest {
        val request = DeleteCommentRequest()
        request.set_channel(post.spotId)
        request.set_id(comment.id)
        request.set_post(post.id)
        request.set_user(currentUserId)
        return request
    }

    /**
     * Case variant of the delete request. It sets caseId instead of a post id. The channel is
     * whatever spotId the caller passes.
     */
    @ExcludeGenerated
    private fun buildDeleteRequestForCase(
        caseId: String?,
        spotId: String?,
        comment: Comment
    ): DeleteCommentRequest {
        val request = DeleteCommentRequest()
        request.set_channel(spotId)
        request.set_id(comment.id)
        request.setCaseId(caseId)
        request.set_user(currentUserId)
        return request
    }

    /***
     * If the Comment is Being Uploaded, add a CommentProgressCardView to the
     * progress layout of the Comment. Else hide the progress layout
     *
     * @param comment
     */
    private fun updateUploadState(comment: Comment) {
        // Clearing first keeps repeated binds from stacking progress cards. The first child of
        // this layout is what bindPayload and updateUploadProgress look for.
        commentProgressView.removeAllViews()
        if (comment.isUploading) {
            SCLogsManager.getInstance()
                .debugCaller("Comment is Uploading. Adding CommentProgressCardView to the layout")
            // Hide the Comment Action Bar and Timestamp View
            cbLikeComment.visibility = GONE
            cbReplyComment.visibility = GONE
            // INVISIBLE keeps the like count's space in the layout, while the other action views
            // collapse with GONE.
            tvLikeCount.visibility = INVISIBLE
            ivReportComment.visibility = GONE
            tvTimeDiff.visibility = GONE

            // Show the Progress View
            commentProgressView.visibility = VISIBLE
            // The getter builds a new CommentProgressCardView on every read. The local copy makes
            // sure the same instance is both added and bound.
            val commentProgressCardView = commentProgressCardView
            commentProgressView.addView(commentProgressCardView)
            commentProgressCardView.bind(comment, post)
        } else {
            SCLogsManager.getInstance().debugCaller("Hiding CommentProgressCardView View")
            // Hide the Progress View
            commentProgressView.visibility = GONE

            // Show the Comment Action Bar and Timestamp View
            ivReportComment.visibility = VISIBLE
            // check for comment enable/disable
            if (feedUtils.isCommentEnableDisable(
                    post,
                    groups
                ) && enableReply
            ) cbReplyComment.visibility =
                VISIBLE else cbReplyComment.visibility = GONE
            // Once the upload is over, the reply button needs the feed's comment rule and
            // enableReply to be true, and the like button needs the feed's like rule and
            // enableReaction to be true.
            tvTimeDiff.visibility = VISIBLE

            // check for like enable/disable
            val likeEnabled = feedUtils.isLikeButtonEnabled(post, groups)
            Logger.debugCaller("likeEnabled: $likeEnabled | enableReaction $enableReaction")
            if (likeEnabled && enableReaction) cbLikeComment.visibility =
                VISIBLE else cbLikeComment.visibility = GONE
            // Runs here because the upload branch left the count INVISIBLE. This call sets it to
            // GONE for zero reactions or to VISIBLE with text.
            setLikeCount(comment)
        }
    }

    /**
     * These five attachment and progress getters each return a new view with a null AttributeSet
     * on every access. Callers keep a local reference.
     */
    val commentProgressCardView: CommentProgressCardView
        @ExcludeGenerated
        get() = CommentProgressCardView(context, null)

    val commentDetailFileView: CommentDetailFileView
        @ExcludeGenerated
        get() = CommentDetailFileView(context, null)

    val commentDetailImageView: CommentDetailImageView
        @ExcludeGenerated
        get() = CommentDetailImageView(context, null)

    val commentDetailLinkView: CommentDetailLinkView
        @ExcludeGenerated
        get() = CommentDetailLinkView(context, null)

    val commentDetailVideoView: CommentDetailVideoView
        @ExcludeGenerated
        get() = CommentDetailVideoView(context, null)

    /**
     * Gives the button its default label and primary-colour text. setCommentCard later switches
     * the label between translate and show original.
     */
    private fun setupTranslateButton() {
        btnTranslate.setOnClickListener(this)
        btnTranslate.setText(ResourceIdsL.translate)
        ColoriseUtil.coloriseText(
            btnTranslate,
            appTheme.primaryColor
        )
    }

    /**
     * Sets userReaction first and then flips on userReacted. If the user has already reacted, it
     * shows the outline icon, lowers the count without going below 0, clears the flag and calls
     * unreact. Otherwise it shows the chosen icon, raises the count, sets the flag and calls
     * react. Example: a count of 3 with userReacted true becomes 2 with false. onClick passes -1
     * for the removal case, so userReaction is left at -1.
     */
    @ExcludeGenerated
    private fun toggleReaction(reaction: Int) {
        if (comment != null) {
            comment!!.userReaction = reaction

            if (comment!!.userReacted) {
                cbLikeComment.icon = getTintedIcon(DrawableRes.ic_like_outline)

                // Decrement the count
                if (comment!!.reactionsCount > 0) comment!!.reactionsCount--
                // Set Like Count
                setLikeCount(comment)

                // Cleared only after setLikeCount so the order matches the icon and count update.
                // Both state managers receive the changed Comment object.
                comment!!.userReacted = false

                // Update the comment in the post list state managers
                postListStateManager?.insertComment(comment!!)
                groupPostListStateManager?.insertComment(comment!!)

                // Make the Reaction API Call
                feedRepository.unreact(
                    if (post != null) post!!.spotId else null,
                    if (post != null) post!!.id else null,
                    comment!!.id
                )
            } else {
                // Set Icon according to User Reaction
                setUserReaction(comment!!.userReaction)

                // Increment Reaction Count
                comment!!.reactionsCount++
                comment!!.userReacted = true

                // Set Like Count
                setLikeCount(comment)

                // Update the comment in the post list state managers
                postListStateManager?.insertComment(comment!!)
                // Without a post, react and unreact receive null for the spot and post ids, and
                // only the comment id identifies the target.
                groupPostListStateManager?.insertComment(comment!!)

                // Make the Reaction API Call
                feedRepository.react(
                    if (post != null) post!!.spotId else null,
                    if (post != null) post!!.id else null,
                    comment!!.id,
                    comment!!.userReaction
                )
            }

            //Update comment on database
            val reactedComment = comment!!
            // reactedComment captures the current Comment before the coroutine starts, so a later
            // rebind of this.comment cannot change what gets saved. The scope is created ad hoc
            // and is not tied to the view, so detaching the view does not cancel the save.
            CoroutineScope(contextProvider.io).launch {
                PostCommentRepository.getInstance()
                    .saveComment(reactedComment)
            }
        } else SCLogsManager.getInstance().errorCaller("CommentObject is null: ")
    }

    /**
     * The context must be a FragmentActivity, or the casts throw ClassCastException. channel_id is
     * null for case cards. When the current fragment is a FeedDetailFragment, the likes list opens
     * through the add-with-tag loader; otherwise it opens through loadFragment.
     */
    @ExcludeGenerated
    private fun openLikesList(commentId: String) {
        displayUtils.hideKeyboard(this)
        val bundle = Bundle()
        bundle.putString("comment_id", commentId)
        bundle.putString("channel_id", if (post != null) post!!.spotId else null)

        if (FragmentUtils.getInstance()
                .getCurrentFragment(context as FragmentActivity) is FeedDetailFragment
        ) FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            CommentLikesViewFragment::class.java, bundle,
            true,
            true
        )
        else FragmentUtils.getInstance().loadFragment(
            context as Activity,
            CommentLikesViewFragment::class.java, bundle,
            true
        )
    }

    /**
     * The caller must pass a non-null comment, or the !! throws. A count of 0 hides the label. Any
     * other count shows the like_count plural for that number in the secondary colour, so 1 and 5
     * pick different plural forms.
     */
    private fun setLikeCount(comment: Comment?) {
        if (comment!!.reactionsCount == 0L) tvLikeCount.visibility =
            GONE else {
            tvLikeCount.visibility = VISIBLE
            tvLikeCount.text =
                stringUtils.getPluralValue(Plurals.like_count, comment.reactionsCount)
            ColoriseUtil.coloriseText(tvLikeCount, appTheme.secondaryColor)
        }
    }

    /**
     * With a photo, this delegates to the String overload. Without one, it shows the author's
     * initial over the avatar image, tinted in the primary light colour with its background
     * removed. Rounded corners are applied in both branches. Any exception is logged and not
     * rethrown.
     */
    private fun setProfileImage(spotUser: SpotUser) {
        try {
            val spotUserPhoto = spotUser.profileImage
            if (isNotEmpty(spotUserPhoto)) setProfileImage(spotUserPhoto!!) else {
                tvUserInitial.visibility = VISIBLE
                tvUserInitial.text = getInitial(spotUser.name)
                ColoriseUtil.coloriseText(
                    tvUserInitial,
                    appTheme.primaryDarkColor
                )
                ivUserImage.visibility = VISIBLE
                ivUserImage.setColorFilter(appTheme.primaryLightColor)
                ivUserImage.background = null
            }
            displayUtils.addRoundedCorner(ivUserImage, DimenRes.profile_image_radius)
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Maps reaction indices 0 to 4 to their icons and sets iconTint to null so each drawable keeps
     * its own colours. Any other value, including -1, leaves the current icon untouched.
     */
    private fun setUserReaction(userReaction: Int) {
        when (userReaction) {
            0 -> {
                cbLikeComment.icon = getReactionIcon(DrawableRes.ic_reaction_like)
                cbLikeComment.iconTint = null
            }

            1 -> {
                cbLikeComment.icon = getReactionIcon(DrawableRes.ic_reaction_clap)
                cbLikeComment.iconTint = null
            }

            2 -> {
                cbLikeComment.icon = getReactionIcon(DrawableRes.ic_reaction_happy)
                cbLikeComment.iconTint = null
            }

            3 -> {
                cbLikeComment.icon = getReactionIcon(DrawableRes.ic_reaction_sad)
                cbLikeComment.iconTint = null
            }

            4 -> {
                cbLikeComment.icon = getReactionIcon(DrawableRes.ic_reaction_angry)
                cbLikeComment.iconTint = null
            }
        }
    }

    /**
     * Inflates a custom alert layout and builds the dialog. It is not cancelable, so only the two
     * buttons close it. The button colours are set after show(), because AlertDialog.getButton
     * returns the buttons only once the dialog is shown.
     */
    @Suppress("non_exhaustive_when")
    @ExcludeGenerated
    private fun showDeleteConfirmation(comment: Comment) {
        // Show Deletion Dialog
        SCLogsManager.getInstance()
            .debugCaller("User clicked on Delete Comment. Showing a Confirmation Dialog")
        val view = LayoutInflater.from(context).inflate(
            LayoutIds.dialog_alert, null, false
        )
        val tvConfirmDeleteTitle =
            view.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val tvConfirmDeleteMessage =
            view.findViewById<SCTextView>(ViewIds.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvConfirmDeleteTitle,
            appTheme.textDarkColor
        )
        tvConfirmDeleteTitle.setText(ResourceIdsL.delete_comment_title)
        tvConfirmDeleteMessage.setText(ResourceIdsL.delete_comment_message)
        val alertDialogBuilder =
            AlertDialog.Builder(context)
        alertDialogBuilder.setView(view)
        // On confirm, the steps run in this order: hand the post and comment id to both state
        // managers (post cards only), delete the row from the database on IO, send the server
        // delete, then post a NewCommentEvent carrying the deleted comment.
        alertDialogBuilder.setPositiveButton(ResourceIdsL.delete) { dialog: DialogInterface, which: Int ->
            // The user has confirmed the Delete of Comment. Deleting the Comment
            // from DB and removing from List
            if (post != null) {
                postListStateManager?.attachToPost(post!!, comment.id)
                groupPostListStateManager?.attachToPost(post!!, comment.id)
            }
            CoroutineScope(contextProvider.io).launch {
                PostCommentRepository.getInstance()
                    .deleteCommentInDb(comment.id)
            }
            // Post the Delete Comment Later to Backend for Confirmation
            SCLogsManager.getInstance()
                .debugCaller("User clicked on yes to delete Comment. Making a delete comment request to Server")
            // The case-path request takes its channel from cyroToUtilsMemoryCache.spotId, not from
            // this card's spotId field.
            if (post != null) feedRepository.deleteComment(buildDeleteRequest(post!!, comment))
            else
                feedRepository.deleteComment(
                    buildDeleteRequestForCase(
                        caseId,
                        cyroToUtilsMemoryCache.spotId, comment
                    )
                )
            SharedComponentHolder.getComponent()
                .post(NewCommentEvent(comment))
            // Close the Dialog
            dialog.dismiss()
        }
        alertDialogBuilder.setNegativeButton(ResourceIdsL.cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        alertDialogBuilder.setCancelable(false)
        val deleteDialog = alertDialogBuilder.create()
        deleteDialog.show()
        deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(appTheme.primaryColor)
        deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(appTheme.secondaryColor)
    }

    /**
     * The author check compares the current user id with comment.spotUser.id through isSame. The
     * author gets the own-comment menu, where Edit is visible only when the feed allows comments.
     * Everyone else gets the other-comment menu. The listener returns true for every item, so each
     * click counts as handled.
     */
    @Suppress("non_exhaustive_when")
    @ExcludeGenerated
    private fun showReportMenu(comment: Comment) {
        SCLogsManager.getInstance()
            .info("ReportComment", "Reporting comment $comment")
        val wrapper =
            ContextThemeWrapper(context, StyleRes.popup_menu_style)
        // Each call replaces the stored menu, so onDetachedFromWindow dismisses only the most
        // recent one.
        popupMenu =
            PopupMenu(wrapper, ivReportComment, Gravity.END)
        if (isSame(
                currentUserId,
                comment.spotUser?.id
            )
        ) {
            popupMenu!!.menuInflater.inflate(MenuIds.menu_own_comment, popupMenu!!.menu)
            // check for comment enable/disable
            val commentEnablesDisabled = feedUtils.isCommentEnableDisable(post, groups)
            val editMenuItem = popupMenu!!.menu.findItem(ViewIds.action_edit_comment)
            // Safe call, because the menu may not contain the edit item.
            editMenuItem?.isVisible =
                commentEnablesDisabled
        } else popupMenu!!.menuInflater.inflate(MenuIds.menu_other_comment, popupMenu!!.menu)
        popupMenu!!.setOnMenuItemClickListener { item: MenuItem ->
            if (ViewIds.action_report_comment == item.itemId) {
                // Report runs only when the device is online. If the host is a ToolbarListener,
                // the current fragment shows progress. The comment is then posted as a
                // CommentEvent and spam types are fetched for the cached spot. Offline, a long
                // Toast is shown instead.
                if (NetworkUtils.instance.isNetworkConnected()) {
                    if (context is ToolbarListener) {
                        val currentFragment =
                            FragmentUtils.getInstance()
                                .getCurrentFragment(context as FragmentActivity)
                        currentFragment?.showProgress("/spamtypes")
                    }
                    SharedComponentHolder.getComponent()
                        .post(CommentEvent(comment))
                    feedRepository.fetchSpamTypes(
                        cyroToUtilsMemoryCache.spotId,
                        1001
                    )
                } else if (context != null) Toast.makeText(
                    context,
                    ResourceIdsL.no_internet_connection, Toast.LENGTH_LONG
                )
                    .show()
            } else if (ViewIds.action_edit_comment == item.itemId) {
                // Edit stamps the post id onto the comment when there is a post, then posts a
                // CommentUpdatedEvent with false as its second argument.
                if (post != null) comment.postId = post!!.id
                SharedComponentHolder.getComponent()
                    .post(CommentUpdatedEvent(comment, false))
            } else if (ViewIds.action_delete_comment == item.itemId) showDeleteConfirmation(comment)
            true
        }
        popupMenu!!.show()
    }

    @ExcludeGenerated
    fun setCommentBgColor(color: Int) {
        // SRC_IN keeps the background drawable's shape and alpha and replaces its colour with color.
        // The layout must already have a background, or this throws a NullPointerException.
        commentContentLayout.background.colorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Passes comment.spotUser as a parcelable, which is null when the comment has no author. The
     * context must be an Activity.
     */
    @ExcludeGenerated
    private fun openUserProfileAction(view: View) {
        displayUtils.hideKeyboard(view)
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", comment?.spotUser)
        FragmentUtils.getInstance().loadUserProfile(context as Activity, bundle)
    }

    /**
     * Called once from setup(). The name, comment text and load-more colours come from the
     * ThemeColors singleton. The time and report-icon colours come from colour resources.
     */
    @ExcludeGenerated
    fun applyThemeColors() {
        ColoriseUtil.coloriseText(
            tvUserName,
            appTheme.textDarkColor
        )
        ColoriseUtil.coloriseText(
            tvTimeDiff,
            ContextCompat.getColor(context, ColorRes.time_diff_text)
        )
        ColoriseUtil.coloriseImageView(
            ivReportComment,
            ContextCompat.getColor(context, ColorRes.report_icon)
        )
        etvCommentText.setTextColor(appTheme.textDarkColor)
        cbReplyComment.icon = getTintedIcon(DrawableRes.ic_reply)
        // loadMore theming
        ColoriseUtil.coloriseText(tvLoadMoreReply, appTheme.darkColor)
        ColoriseUtil.coloriseViewBackground(
            tvLoadMoreReply,
            appTheme.tertiaryLightColor
        )
    }

    /**
     * Partial-update path for adapter payloads. It always stores the comment. "UPLOAD_PROGRESS"
     * rebinds the progress card only when the first child of the progress layout is already one;
     * it never adds a card, so a full bind with isUploading must have run before. A
     * CommentReplyPayload is forwarded to the reply adapter at its replyIndex. Any other payload
     * is ignored.
     */
    fun bindPayload(comment: Comment?, payload: Any) {

        this.comment = comment
        if (isNotEmpty(payload)) {
            Logger.debugCaller("payload: $payload")
            if (payload == "UPLOAD_PROGRESS") {
                // If Comment is Uploading. The Progress Bar will be loaded
                // in its Layout. If its child View, Only Update the Progress
                SCLogsManager.getInstance()
                    .debugCaller("Updating Comment by Payload : $payload")
                val commentProgressView = this.commentProgressView
                if (commentProgressView.childCount > 0 && commentProgressView.getChildAt(0) is CommentProgressCardView) {
                    val commentProgressCardView =
                        commentProgressView.getChildAt(0) as CommentProgressCardView
                    comment?.let { commentProgressCardView.bind(it, post) }
                }
            } else if (payload is CommentReplyPayload) {
                replyAdapter?.notifyItemChanged(payload.replyIndex, payload)
            }
        }
    }

    /**
     * Same progress rebind as the "UPLOAD_PROGRESS" payload branch, but this.comment is left
     * unchanged. A null comment or a missing progress card makes it do nothing.
     */
    fun updateUploadProgress(comment: Comment?) {
        if (comment == null) return
        val commentProgressView = this.commentProgressView
        if (commentProgressView.childCount > 0 && commentProgressView.getChildAt(0) is CommentProgressCardView) {
            val commentProgressCardView = commentProgressView.getChildAt(0) as CommentProgressCardView
            commentProgressCardView.bind(comment, post)
        }
    }

    /**
     * Tints the drawable resource with the theme's dark colour. It is used for the outline-like
     * and reply icons.
     */
    @ExcludeGenerated
    @Suppress("FunctionName")
    fun getTintedIcon(drawableRes: Int): Drawable {
        val drawable = ColoriseUtil.getTintedDrawable(
            resources, drawableRes,
            appTheme.darkColor
        )
        return drawable
    }

    /**
     * Must run once, right after construction and before any bind. It inflates the binding into
     * this view, sets full width and wrap-content height, wires every click and hides the avatar
     * and initial until a profile is set. It then builds the reply adapter with whichever
     * arguments the constructor supplied and stacks replies vertically. Returns this for chaining.
     */
    fun setup(): CommentCardView {
        binding = inflateBinding()
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        ivReportComment.isEnabled = true
        ivReportComment.setOnClickListener(this)
        cbLikeComment.setOnClickListener(this)
        cbLikeComment.isEnabled = true
        cbReplyComment.setOnClickListener(this)
        tvLoadMoreReply.setOnClickListener(this)
        ivUserImage.visibility =
            GONE
        tvUserInitial.visibility =
            GONE
        tvLikeCount.setOnClickListener(this)
        applyThemeColors()
        // The case adapter receives the enable flags as they are now. Changing enableReply or
        // enableReaction later affects this card but not an adapter that already exists.
        replyAdapter =
            if (post != null) CommentListAdapter(
                post!!,
                groups,
                contextProvider
            ) else CommentListAdapter(
                caseId,
                spotId,
                enableReply,
                enableReaction,
                contextProvider
            )
        rvReplies.layoutManager = LinearLayoutManager(context)
        rvReplies.adapter = replyAdapter
        setupTranslateButton()
        return this
    }

    /**
     * The translate button, like-count label, reply button and load-more link are matched by
     * identity. The report icon and like button are matched by resource id.
     */
    @ExcludeGenerated
    override fun onClick(view: View) {
        val viewId = view.id
        if (view == btnTranslate) if (post != null) onTranslateComment(
            post!!,
            comment
        ) else onTranslateCommentByPostId(caseId, comment)
        else if (viewId == ViewIds.iv_report_comment) if (comment != null) showReportMenu(
            comment!!
        ) else SCLogsManager.getInstance().errorCaller("CommentObject is null: ")
        else if (viewId == ViewIds.cb_like_comment) {
            // The like button is disabled for 500 ms so that rapid taps do not start a second
            // toggle. removeCallbacksAndMessages(null) then clears anything else still queued on
            // this handler.
            cbLikeComment.isEnabled = false
            handler.postDelayed({
                cbLikeComment.isEnabled = true
                handler.removeCallbacksAndMessages(null)
            }, 500)
            // If the user has already reacted, a tap removes the reaction directly through
            // toggleReaction(-1). Otherwise it builds the picker and opens it anchored on the like
            // button.
            if (comment != null && comment!!.userReacted) {
                toggleReaction(-1)
            } else {
                showReactionPicker()
                reactionPopup?.onClick(cbLikeComment)
            }
        } else if (view == tvLikeCount) {
            if (comment != null && comment!!.id != null) openLikesList(
                comment!!.id!!
            )
        } else if (view == cbReplyComment) {
            // Works only inside a FeedDetailFragment. For a reply, the thread id becomes its
            // parentId, so a new reply joins the top-level thread. The last argument is still the
            // tapped comment's own id. Example: reply r2 under c1 sends c1 as the thread and r2 as
            // the target.
            val currentFragment = FragmentUtils.getInstance()
                .getCurrentFragment(context as FragmentActivity)
            if (currentFragment is FeedDetailFragment) {
                var commentId: String? = null
                if (comment != null) commentId = comment!!.id
                if (comment != null && isNotEmpty(
                        comment!!.parentId
                    )
                ) commentId = comment!!.parentId
                currentFragment.onReplyCommentClicked(
                    comment?.spotUser?.id,
                    comment?.spotUser?.name,
                    commentId,
                    comment?.id
                )
            }
        } else if (view == tvLoadMoreReply) {
            // Sends the comment id, the current replyOffset (then increments it) and the id of the
            // first reply in the list as sorted by updateReplies, or null when there are no
            // replies.
            val currentFragment = FragmentUtils.getInstance()
                .getCurrentFragment(context as FragmentActivity)
            if (currentFragment is FeedDetailFragment) {
                val replies = comment?.replies
                val commentId = if (replies != null && isNotEmpty(replies)) {
                    replies[0].id
                } else {
                    null
                }
                currentFragment.loadMoreReplies(
                    if (comment != null) comment!!.id
                    else null, replyOffset++, commentId
                )
            }
        }
    }

    @ExcludeGenerated
    override fun onDetachedFromWindow() {
        // Dismisses an open report menu so it does not outlive the card.
        if (popupMenu != null) popupMenu!!.dismiss()
        popupMenu = null
        super.onDetachedFromWindow()
    }

    /**
     * Full bind. A null comment returns early and leaves the previous binding in place. The steps
     * run in order: like visibility (only when the cached spot has preferences), padding and
     * background, replies and counts, load-more, reactions, author, text and time, attachments,
     * upload state, and finally translation.
     */
    fun setCommentCard(comment: Comment?) {
        if (comment == null) return
        this.comment = comment

        this.comment?.run {
            val spot = cyroToUtilsMemoryCache.spot
            if (spot != null && spot.preferences != null) {
                val likeButtonEnabled = feedUtils.isLikeButtonEnabled(post, groups)
                Logger.debugCaller("likeButtonEnabled " + likeButtonEnabled + " | enableReaction "
                    + enableReaction)
                    if (!isUploading && likeButtonEnabled && enableReaction
                    ) cbLikeComment.visibility =
                        VISIBLE else cbLikeComment.visibility =
                        GONE
            }
            // spacing is 2 dp converted to pixels. A top-level comment gets five times that as
            // start padding; a reply gets none. For example, a conversion of 4 px gives a start
            // padding of 20 px.
            val spacing = displayUtils.convertDpToPixel(
                2f
            )
            val tertinaryLight = appTheme.tertiaryLightColor
            if (isEmpty(
                    this.parentId
                )
            ) {
                // Setup the Padding for the Parent Comment Layout
                clRoot.setPaddingRelative(5 * spacing, spacing, 0, spacing)
                setCommentBgColor(tertinaryLight)
            } else {
                // Setup the Padding for the Reply Comment Layout
                clRoot.setPaddingRelative(0, spacing, 0, spacing)
                // Replies use the same tertiary light colour with alpha 154 of 255, about 60%
                // opaque, so they look lighter than their parent.
                val alphaLightBgColor =
                    ColorUtils.setAlphaComponent(tertinaryLight, 154)
                setCommentBgColor(alphaLightBgColor)
            }
            if (enableReply) {
                // Update the Replies, if the enableReply flag is true
                updateReplies()
                // The clamped value is used only for the zero check. The label shows the full
                // commentsCount: commentsCount 5 clamps to 2, which is non-zero, so the label
                // shows 5 replies.
                var commentCount = this.commentsCount
                commentCount = if (commentCount > 1) 2 else commentCount
                if (commentCount == 0L) tvReplyCount.visibility =
                    GONE else {
                    tvReplyCount.text = stringUtils.getPluralValue(
                        Plurals.reply_count,
                        this.commentsCount
                    )
                    tvReplyCount.visibility = VISIBLE
                }
                // This reply-button visibility is not final, because updateUploadState later
                // applies the feed's comment rule and enableReply.
                cbReplyComment.visibility = VISIBLE
            } else {
                tvReplyCount.visibility =
                    GONE
                cbReplyComment.visibility =
                    GONE
            }
            // The link is hidden when showLoadMore is off, or when at least commentsCount replies
            // are already attached. Otherwise it shows commentsCount minus the adapter's item
            // count. Example: 7 replies in total and 3 in the adapter show "4" more.
            if (showLoadMore && getSize(this.replies) >= this.commentsCount) {
                tvLoadMoreReply.visibility = GONE
                tvLoadMoreReply.text = ""
            } else {
                tvLoadMoreReply.visibility =
                    if (showLoadMore) VISIBLE else GONE
                val adapterCount = if (replyAdapter != null) replyAdapter!!.itemCount else 0
                if (showLoadMore && replyAdapter != null)
                    tvLoadMoreReply.text = stringUtils.getPluralValue(
                        Plurals.load_more_replies, this.commentsCount - adapterCount
                    ) else tvLoadMoreReply.text = ""
            }

            // Set Like Count
            setLikeCount(this)

            // Set the Icon according to the User Reaction
            if (userReacted) setUserReaction(this.userReaction) else
                cbLikeComment.icon = getTintedIcon(DrawableRes.ic_like_outline)

            // Set the User Information
            if (spotUser != null) {
                // The author sees the "you" string instead of their own name. Other names are
                // trimmed.
                if (currentUserId != spotUser!!.id) tvUserName.text = spotUser!!.name.trim()
                else tvUserName.setText(ResourceIdsL.you)
                setProfileImage(spotUser!!)
            }
            // Set on every bind, so a recycled card opens whichever comment is bound now.
            ivUserImage.setOnClickListener { v: View -> openUserProfileAction(v) }

            etvCommentText.text =  feedUtils.getSpannablePostText(text)
            // createdAt must be non-null for every bound comment, or the !! throws.
            tvTimeDiff.text =  dateTimeUtils.getTimeDiffText(createdAt?.time!!)
            // Re-enables the controls in case a pending delayed re-enable was cleared or a
            // previous bind left them disabled.
            cbLikeComment.isEnabled = true
            ivReportComment.isEnabled = true

            // Only the first attachment decides which attachment view is shown
            val attachments = this.attachments
            // Link template data wins over the attachment type and receives the whole comment.
            // Otherwise the first attachment's type chooses the file, image or video view, and
            // that view receives the full attachments list. The file view is told whether this is
            // a reply through isNotEmpty(parentId).
            if (attachments != null && getSize(attachments) > 0) {
                attachmentLayout.visibility = VISIBLE
                attachmentLayout.removeAllViews()
                val attachment = attachments[0]
                SCLogsManager.getInstance()
                    .debugCaller("Comment has Attachments. Inflating Attachments Layout in Comment")

                // If Link TemplateData is Available. Inflate CommentDetailLinkView
                if (isNotEmpty(templateData) && isNotEmpty(
                        templateData?.type
                    )
                ) {
                    SCLogsManager.getInstance()
                        .debugCaller("Inflating Calrodex Card View in Comment")
                    val commentDetailLinkView = commentDetailLinkView
                    attachmentLayout.addView(commentDetailLinkView)
                    commentDetailLinkView.setData(this)
                } else {
                    if (isSame(attachment.attachmentType, "file")) {
                        SCLogsManager.getInstance()
                            .debugCaller("Inflating File Attachment View in Comment")
                        val commentDetailFileView = commentDetailFileView
                        commentDetailFileView.setMaxWidth(isNotEmpty(parentId))
                        attachmentLayout.addView(commentDetailFileView)
                        commentDetailFileView.setData(this.attachments)
                    } else if (isSame(attachment.attachmentType, "image")) {
                        SCLogsManager.getInstance()
                            .debugCaller("Inflating Image Attachment View in Comment")
                        val commentDetailImageView = commentDetailImageView
                        attachmentLayout.addView(commentDetailImageView)
                        commentDetailImageView.setData(this.attachments)
                    } else if (isSame(attachment.attachmentType, "video")) {
                        SCLogsManager.getInstance()
                            .debugCaller("Inflating Video Attachment View in Comment")
                        val commentDetailVideoView = commentDetailVideoView
                        attachmentLayout.addView(commentDetailVideoView)
                        commentDetailVideoView.setData(this.attachments)
                    } else {
                        // Unsupported File Type. Remove View
                        SCLogsManager.getInstance()
                            .debugCaller("Comment has Attachments. But this FileType View is not supported, so removing all Attachment related Views")
                        // An unknown type clears and hides the slot, then requests layout so the
                        // content constraint layout measures again without it.
                        attachmentLayout.removeAllViews()
                        attachmentLayout.visibility = GONE
                        commentContentLayout.requestLayout()
                    }
                }
            } else {
                SCLogsManager.getInstance()
                    .debugCaller("Comment doesn't contain Attachments. Removing all Attachment related Views")
                attachmentLayout.removeAllViews()
                attachmentLayout.visibility = GONE
                commentContentLayout.requestLayout()
            }
            // Runs after the earlier visibility settings, so its like, reply, report and time
            // visibility is what finally shows.
            updateUploadState(this)

            // The translation row appears only when translation is enabled globally and the cache
            // accepts this comment. A translated comment shows "show original" and the translated
            // marker icon; an untranslated one shows "translate" and hides the icon.
            if (isTranslationEnabled && cyroToUtilsMemoryCache.isCommentTranslatable(this)) {
                translationLayout.visibility = VISIBLE
                if (this.isTranslated) {
                    btnTranslate.setText(ResourceIdsL.show_original) // Update text
                    translateBinding.visibility = VISIBLE
                } else {
                    btnTranslate.setText(ResourceIdsL.translate) // Update text
                    translateBinding.visibility = GONE
                }
            } else {
                translationLayout.visibility = GONE
            }
        }
    }

    /**
     * Clears the colour filter that the initial-letter fallback sets, so a recycled card does not
     * tint a real photo. Glide shows the placeholder until the image loads.
     */
    private fun setProfileImage(spotUserPhoto: String) {
        ivUserImage.visibility = VISIBLE
        ivUserImage.clearColorFilter()
        tvUserInitial.visibility = GONE
        GlideUtils.loadImage(spotUserPhoto, DrawableRes.ic_user_placeholder, ivUserImage)
    }

    private fun setReactionValue(reaction: Int) {
        // The reaction popup reports -1 when nothing was picked, and that value must not toggle
        // the existing reaction.
        if (reaction == -1) {
            // No reaction was selected
            return
        }
        toggleReaction(reaction)
    }

    /**
     * Like the two setters below, this takes effect on the next setCommentCard or
     * updateUploadState call and does not refresh the views now.
     */
    fun setEnableReactionValue(enableReaction: Boolean) {
        this.enableReaction = enableReaction
    }

    fun setEnableReplyValue(enableReply: Boolean) {
        this.enableReply = enableReply
    }

    fun setShowLoadMoreValue(showLoadMore: Boolean) {
        this.showLoadMore = showLoadMore
    }

    /**
     * Read from the memory cache on every access, so a change to the global setting applies on the
     * next bind.
     */
    val isTranslationEnabled: Boolean
        @ExcludeGenerated
        get() = cyroToUtilsMemoryCache.isTranslateEnabled

    @Suppress("SwallowedException")
    @ExcludeGenerated
    fun inflateBinding(): ContentPanelBinding {
        // Inflates the panel with this view as the parent. setup() stores the result in binding.
        return ContentPanelBinding.inflate(LayoutInflater.from(context), this)
    }

    @ExcludeGenerated
    @Suppress("deprecations")
    fun getReactionIcon(res: Int): Drawable?
    {
        // Loads the drawable with no theme and without tinting. setUserReaction clears the button
        // tint so these icons show in their own colours.
        val drawable = ResourcesCompat.getDrawable(resources, res, null)
        return drawable
    }

    /**
     * This getter and the helper getters below fetch their singletons on every access instead of
     * caching them in fields.
     */
    val appTheme: ThemeColors
        @ExcludeGenerated
        get() = ThemeColors.getInstance(context)

    /**
     * Read at each use, so ownership checks compare against the user logged in at that moment.
     */
    val currentUserId: String?
        @ExcludeGenerated
        get() = UserRepository.getInstance().getUserId()

    val dateTimeUtils: DateTimeUtils
        @ExcludeGenerated
        get() = DateTimeUtils.instance

    val displayUtils: DisplayUtils
        @ExcludeGenerated
        get() = DisplayUtils.getInstance()

    val feedUtils: FeedUtils
        @ExcludeGenerated
        get() = FeedUtils.getInstance()

    val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache
        @ExcludeGenerated
        get() = CyroToUtilsMemoryCache.getInstance()

    val stringUtils: StringUtils
        @ExcludeGenerated
        get() = StringUtils.getInstance()

    /**
     * Both state managers are nullable, and callers use ?. so a missing manager is skipped.
     */
    private val postListStateManager: PostStore?
        @ExcludeGenerated
        get() = ActivityPostListStateManager.getInstance()

    private val groupPostListStateManager: PostStore?
        @ExcludeGenerated
        get() = GroupPostListStateManager.getInstance()

}
