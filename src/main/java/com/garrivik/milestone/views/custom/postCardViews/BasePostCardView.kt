/*
 * Renders one feed post as a card and handles what the user does with it: reactions, comments,
 * translation, view and like counts, group links and upload progress. A host calls initViews to
 * find the child views in the inflated layout, then setPostInfo and bindPost to fill them, and
 * later sends partial refreshes through handlePayload with a string tag. Taps arrive through
 * onClick and the comment listener callbacks. They either change the post locally and push it to
 * the activity or group post stores and to PostService, or open detail, likers or group screens
 * through FragmentUtils. Like and comment availability is read on the IO dispatcher and applied on
 * the main thread.
 */
package com.garrivik.milestone.views.custom.postCardViews

import app.events.UserListLikeEvent
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.button.MaterialButton
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.milestone.R
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.PostGroupInfo
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.FeedCommentView
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout
import com.garrivik.milestone.teldevia.OnlyViewFragment
import com.garrivik.milestone.teldevia.TeldeViaFragment

import badges.AppNameBadgeView
import app.config2.AppContext
import event.ReloadPostEvent
import app.events.SharedComponentHolder
import app.extensions.AttachmentTypeExtKt
import app.network.ResponseUtils
import app.feed.header.FeedHeaderView
import app.prefs.AppSettings
import app.util.ReactionAlignment
import app.util.ReactionPopup
import app.util.ReactionPopupBuilder
import app.feed5.PostService
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.feed.state.PostStore
import app.theme.ThemeColors
import translate.CommentActions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.bson.types.ObjectId

import java.util.Date
import java.util.Locale

open class BasePostCardView : FrameLayout, View.OnClickListener,
    FeedCommentView.CommentInteractionListener {

    /**
     * Each helper getter below fetches its singleton on every read, so the view holds no reference
     * of its own and always sees the current instance.
     */
    @get:ExcludeGenerated
    val appTheme: ThemeColors
        get() = ThemeColors.getInstance(context)

    @get:ExcludeGenerated
    val dateTimeUtils: DateTimeUtils
        get() = DateTimeUtils.instance

    @get:ExcludeGenerated
    val displayUtils: DisplayUtils
        get() = DisplayUtils.getInstance()

    @get:ExcludeGenerated
    val feedUtils: FeedUtils
        get() = FeedUtils.instance

    @get:ExcludeGenerated
    val fileUtils: FileUtils
        get() = FileUtils.instance

    @get:ExcludeGenerated
    val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    @get:ExcludeGenerated
    val spoHomeUtilsMemoryCache: CyroToUtilsMemoryCache
        get() = CyroToUtilsMemoryCache.getInstance()

    @get:ExcludeGenerated
    val stringUtils: StringUtils
        get() = StringUtils.Companion.getInstance()

    /**
     * This store and the group store below may be null; each use checks them first, and
     * refreshFromStateManager prefers the group store when both exist.
     */
    val postListStateManager: PostStore?
        get() = ActivityPostListStateManager.getInstance()

    val groupPostListStateManager: PostStore?
        get() = GroupPostListStateManager.getInstance()

    @JvmField
    var tooltipLayout: ToolTipRelativeLayout? = null

    @JvmField
    var postLayout: RelativeLayout? = null

    @JvmField
    var menuHelper: FeedHeaderView? = null

    @JvmField
    var commentView: FeedCommentView? = null
    /**
     * The post this card currently shows; most methods dereference it with !!, so setPostInfo or a
     * direct assignment must happen before any tap or bind that reads it.
     */
    var post: Post? = null

    var viewCount: SCTextView? = null

    @JvmField
    var teldeViaCount: RelativeLayout? = null
    internal var likesLayout: LinearLayout? = null
    var relativeOverlay: RelativeLayout? = null
    /**
     * Bound to the main looper, so the delayed runnables for like re-enabling and upload reset run
     * on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmField
    var popupMenu: PopupMenu? = null
    /**
     * Rebuilt by showReactionPopup on each tap of an unreacted like button; onDetachedFromWindow
     * dismisses whichever one is held.
     */
    var mReactionPopup: ReactionPopup? = null
    private var popUpVisible = false

    @JvmField
    var interactionDivider: View? = null
    var interactionDividerViews: View? = null
    var interactionLayout: LinearLayout? = null

    @JvmField
    var translationLayout: LinearLayout? = null
    protected var btnTranslate: MaterialButton? = null
    protected var translateBranding: ImageView? = null
    var more: SCTextView? = null

    @JvmField
    var likeButton: MaterialButton? = null

    @JvmField
    var commentButton: MaterialButton? = null

    @JvmField
    protected var reactionType = 0
    var groupPostLayout: RelativeLayout? = null
    private var groupNameView: SCTextView? = null

    constructor(context: Context) : super(context)

    /**
     * Both constructors only pass through to FrameLayout; no child views exist until initViews is
     * called with an inflated root.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * initializes [postLayout], [relativeOverlay]
     */
    private fun bindTooltipViews(rootView: View) {
        // postLayout is also the subtree that updateUploadState dims and disables, so it must be
        // bound before any upload payload arrives.
        postLayout = rootView.findViewById(R.id.post_layout)
        relativeOverlay = rootView.findViewById(R.id.relative_overlay)
    }

    /**
     * initialises [more] and applies [OnClickListener]
     */
    open fun bindMoreView(rootview: View) {
        more = rootview.findViewById(R.id.more_comments)
        // The more view is matched by identity in onClick, so the listener must be this card.
        if (more != null) more!!.setOnClickListener(this)
    }

    /**
     * updates the upload state for a given Post on upload progress
     * @param post contains the post
     */
    open fun updateUploadState(post: Post?) {
        // Two groups of posts are handled differently: posts without attachments or with a LINK
        // template, case-insensitive, are only ever reset, while posts with attachments move
        // through dimmed, finishing and restored states.
        if (post == null) return
        if (ObjectHelper.isEmpty(post.attachments) || "LINK".equals(
                post.template,
                true
            )
        ) {
            // For posts without attachments nothing is dimmed, so only the reset to full opacity,
            // enabled children and visible action row is needed when isInSync is false.
            if (!post.isInSync && !post.isInSync) {
                post.uploadPercent = 0
                post.isUploading = false
                postLayout!!.alpha = 1f
                relativeOverlay!!.visibility = GONE
                setChildrenEnabled(postLayout, true)
                interactionLayout!!.visibility = VISIBLE
            }
        } else {
            // While isInSync is true the card is dimmed to 0.2 alpha, the overlay covers it, every
            // descendant is disabled and the action row is hidden, so no interaction reaches a
            // post in this state.
            if (post.isInSync) {
                relativeOverlay!!.visibility = VISIBLE
                postLayout!!.alpha = 0.2f
                interactionLayout!!.visibility = GONE
                setChildrenEnabled(postLayout, false)
            } else if (!post.isInSync && post.isUploading) {
                // Progress below 100 changes nothing here, so the dimmed look stays until 100 is
                // reported.
                if (post.uploadPercent == 100) {
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            relativeOverlay?.visibility = GONE
                        }
                    }
                    // Once progress reaches 100, a reset is scheduled one second later on the
                    // main thread. The reset zeroes the percent, clears the uploading flag and
                    // restores alpha, enabled children and the action row.
                    handler.postDelayed({ clearUploadState(post, this@BasePostCardView) }, 1000)
                }
            } else if (!post.isInSync) {
                // A post neither in sync nor uploading gets the same restored look as the 100
                // percent reset, but immediately instead of after a delay.
                relativeOverlay!!.visibility = GONE
                postLayout!!.alpha = 1f
                setChildrenEnabled(postLayout, true)
                interactionLayout!!.visibility = VISIBLE
            }
        }
    }

    /**
     * refer [updateUploadState]
     */
    private fun clearUploadState(post: Post, view: BasePostCardView) {
        // Resets both the post model and the views, so a later bind of the same post does not show
        // it as uploading again.
        post.uploadPercent = 0
        post.isUploading = false
        val postCardView = view
        postCardView.postLayout!!.alpha = 1f
        view.relativeOverlay!!.visibility = GONE
        view.setChildrenEnabled(postCardView.postLayout, true)
        view.interactionLayout!!.visibility = VISIBLE
        postCardView.handler.removeCallbacksAndMessages(view)
    }

    /**
     * These lookups run on this card rather than on rootview, so the translate views must sit
     * inside the card's own hierarchy.
     */
    open fun bindTranslateViews(rootview: View) {
        translationLayout = findViewById(R.id.translate_layout)
        btnTranslate = findViewById(R.id.btn_translate)
        translateBranding = findViewById(R.id.translate_branding)
        if (btnTranslate != null) btnTranslate!!.setOnClickListener(this)
        // Starts on the untranslated label; setPostInfo later switches it to see original when the
        // post is already translated, and translatePost decides its action by comparing against
        // this label.
        if (btnTranslate != null) btnTranslate!!.text =
            resources.getString(R.string.see_translation)
        ColoriseUtil.coloriseText(btnTranslate, appTheme.primaryColor)
    }

    /**
     * initializes [teldeViaCount], [viewCount], [likesLayout] and applies [OnClickListener]
     */
    open fun bindViewCountViews(rootview: View) {
        // viewCount and likesLayout are matched by identity in onClick, which opens the readers,
        // viewers or likers screen for them.
        teldeViaCount = rootview.findViewById(R.id.views_likes_count)
        viewCount = rootview.findViewById(R.id.view_count)
        if (viewCount != null) viewCount!!.isEnabled = true
        if (viewCount != null) viewCount!!.setOnClickListener(this)
        likesLayout = rootview.findViewById(R.id.likes_layout)
        if (likesLayout != null) likesLayout!!.setOnClickListener(this)
    }

    /**
     * Performs like action on post
     * @param actionType the selected reaction index, or -1 when removing the reaction
     */
    open fun performLike(actionType: Int) {
        SCLogsManager.getInstance()
            .infoCaller("On Like button clicked: " )
        // Disables the like button to block repeated taps; the runnable re-enables it after 500
        // ms, and the reacting branch also re-enables it right after the local update.
        likeButton!!.isEnabled = false
        handler.postDelayed(object : Runnable {
            override fun run() {
                likeButton!!.isEnabled = true
                handler.removeCallbacksAndMessages(this)
            }
        }, 500)

        val data = Bundle()
        data.putParcelable("feed", post)


        // The branch depends on the post's current flag, not on actionType: onClick passes -1 only
        // when the post is already reacted, so -1 always ends up in the removal branch.
        if (!post!!.isUserReacted) {
            post!!.isUserReacted = true
            // Example: a post with 3 reactions and no reaction from this user goes to 4, and
            // userReaction becomes the popup index, 0 to 4.
            post!!.reactionsCount = post!!.reactionsCount + 1
            post!!.userReaction = actionType


            // An empty or missing list is replaced by a new ArrayList, so the loop and the insert
            // below always have a mutable list to work on.
            var list = post!!.reactionsList as MutableList<LikesData>?

            if (ObjectHelper.isEmpty(list)) list = ArrayList()

            //****removing list users same as local **
            for (i in list!!.indices) {
                val likesData = list[i]
                if (likesData.spotUser?.id.equals(
                        UserRepository.getInstance().getUserId(), true
                    )
                ) {
                    list.removeAt(i)
                    break
                }
            }

            //***adding local reaction data**
            run {
                val likesData = LikesData()
                // The local entry gets a freshly generated ObjectId so it has an id before the
                // server answers; its timestamps come from one clock read so created and modified
                // match.
                likesData.id = ObjectId().toString()
                likesData.spotId = spoHomeUtilsMemoryCache.spotId ?: ""
                likesData.postId = post!!.id
                likesData.userId = UserRepository.getInstance().getUserId() ?: ""
                val date = System.currentTimeMillis()
                likesData.createdAt = Date(date)
                likesData.modifiedAt = Date(date)

                val spotUser = SpotUser()
                // getUserId is force-unwrapped here, so reacting requires a known current user id
                // or this throws.
                spotUser.id = UserRepository.getInstance().getUserId()!!
                spotUser.createdAt = Date(date).toString() + ""
                spotUser.email = UserRepository.getInstance().getUserInfo()?.email ?: ""
                spotUser.username = UserRepository.getInstance().getUserName() ?: ""
                // The profile image is only set when a non-empty server URL is stored; otherwise
                // the SpotUser keeps its default image value.
                if (AppSettings.getProfilePicServerUrl() != null && AppSettings.getProfilePicServerUrl()!!.isNotEmpty()) {
                    spotUser._profileImg = AppSettings.getProfilePicServerUrl()!!
                }
                likesData.spotUser = spotUser


                //push to top of list
                list.add(0, likesData)
            }
            //*************

            post!!.reactionsList = list

            //update like drawable
            if (post!!.isUserReacted)
                setUserReaction(post!!.userReaction)
            else
                likeButton!!.icon = ColoriseUtil.getTintedDrawable(
                    resources,
                    R.drawable.ic_like, appTheme.darkColor
                )


            //update view count Text
            if (post!!.viewsCount == 0)
                // Views count 0 hides the count text; a positive count shows it, and negative
                // values leave the visibility as it was.
                viewCount!!.visibility = GONE
            else if (post!!.viewsCount > 0)
                viewCount!!.visibility = VISIBLE

            //push to state manager
            refreshFromStateManager()
            likeButton!!.isEnabled = true
            // The third argument is passed as null; the reaction index sent is the one just stored
            // on the post.
            feedService!!.sendReaction(
                post!!.spotId,
                post!!.id,
                null,
                post!!.userReaction
            )
        } else {
            FireBaseUtil.getInstance().triggerEvent("post_unike")

            // Clearing the flag first means the drawable check below always takes the plain like
            // icon branch in this path.
            post!!.isUserReacted = false

            var list = post!!.reactionsList as MutableList<LikesData>?
            if (ObjectHelper.isEmpty(list)) list = ArrayList()
            for (i in list!!.indices) {
                val likesData = list[i] as LikesData
                if (likesData.spotUser?.id.equals(
                        UserRepository.getInstance().getUserId(), true
                    )
                ) {
                    list.removeAt(i)
                    break
                }
            }
            post!!.reactionsList = list

            // The count never drops below zero: a post already at 0 stays at 0.
            if (post!!.reactionsCount > 0)
                post!!.reactionsCount = post!!.reactionsCount - 1

            if (post!!.isUserReacted)
                setUserReaction(post!!.userReaction)
            else
                likeButton!!.icon = ColoriseUtil.getTintedDrawable(
                    resources,
                    R.drawable.ic_like, appTheme.darkColor
                )

            //update view count Text
            if (post!!.viewsCount == 0)
                viewCount!!.visibility = GONE
            else if (post!!.viewsCount > 0)
                viewCount!!.visibility = VISIBLE


            //push to state manager
            refreshFromStateManager()
            feedService!!.sendUnreaction(
                post!!.spotId,
                post!!.id,
                null
            )
        }

        // sending like to detail page
        val fragment = fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
        if (fragment is FeedDetailFragment) {
            fragment.updatePostReaction(post)
        }
    }

    /**
     * Created lazily from PostService on first read and then kept; only this class can replace it.
     */
    var feedService: PostService? = null
        get() {
            if (field == null) field =
                PostService.getInstance()
            return field
        }
        private set

    @JvmOverloads
    fun loadFullScreenImageActivity(icon: View, position: Int, isGif: Boolean = false) {
        val list: MutableList<String?> = ArrayList()
        val attachments = post!!.attachments
        // For a GIF tap only inline image attachments are collected; otherwise every attachment
        // recognised as an image by MIME type or URL is collected, and null loading URLs are
        // dropped before handing over.
        if (isGif) {
            for (attachment in attachments) {
                if (attachment.isInline && (fileUtils.isImage(attachment.mimeType) || fileUtils.isValidImageFile(
                        attachment.attachmentUrl
                    ))
                ) {
                    list.add(attachment.imageLoadingUrl)
                }
            }
        } else {
            for (attachment in attachments) {
                if (fileUtils.isImage(attachment.mimeType) || fileUtils.isValidImageFile(
                        attachment.attachmentUrl
                    )
                ) {
                    list.add(attachment.imageLoadingUrl)
                }
            }
        }
        // The tapped view's on-screen position and size go with the list, so the full-screen
        // screen knows where the image was shown; position is passed unchanged as the starting
        // index.
        val coordinates = IntArray(2)
        icon.getLocationOnScreen(coordinates)

        val fullScreenImageDetails = FullScreenImageDetails().apply {
            this.imageList = list.filterNotNull()
            this.position = position
            this.post = this@BasePostCardView.post
            left = coordinates[0]
            top = coordinates[1]
            width = icon.width
            height = icon.height
        }
        fragmentUtils.loadFullScreenImageActivity(
            context as Activity,
            fullScreenImageDetails,
            null
        )
    }


    fun openTeldeVia(tab: String?) {
        val data = Bundle()
        data.putString("post_id", post!!.id)
        data.putParcelable("post", post)
        data.putString("vieworlike", tab)
        // The interaction tab list comes from FeedUtils for this post, and the tab argument picks
        // which one opens first.
        data.putStringArrayList(
            "listOfInteractions",
            feedUtils.getListOfPostInteractions(post)
        )
        // Sponsored posts are titled with their sponsor app name, which may be null; other posts
        // use the views and likes title formatted with the author's name.
        data.putString(
            "title",
            if (AttachmentTypeExtKt.isSponsoredPost(post!!)) post!!.sponsoredData?.appName
            else context.getString(R.string.views_likes_title, post!!.user?.name)
        )
        fragmentUtils.loadFragmentWithTagForAdd(
            (context as Activity?)!!,
            TeldeViaFragment::class.java,
            data,
            true,
            true
        )
    }

    /**
     * Used instead of openTeldeVia when likes are disabled for the post, so only the viewers list
     * is shown.
     */
    internal fun openOnlyViews(postId: String?, viewCount: String?) {
        val data = Bundle()
        data.putString("post_id", postId)
        data.putString("viewCount", viewCount)
        data.putString("channel_id", post?.spotId)
        fragmentUtils.loadFragmentWithTagForAdd(
            context as Activity,
            OnlyViewFragment::class.java,
            data,
            true,
            true
        )
    }

    open fun onMoreCommentsClicked() {
        SCLogsManager.getInstance()
            .infoCaller("On More comments button clicked: " )
        // Opens detail with index 1 and the more comments flag set; it does nothing when the
        // detail screen is already current.
        openFeedDetail(post, 1, false, true)
    }

    fun adjustLayoutForOverlay() {
        // Every margin is forced to zero and the parent of postLayout and of overlay_content is
        // stretched to fill, so the card covers the whole overlay area.
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        params.leftMargin = 0
        params.topMargin = 0
        params.rightMargin = 0
        params.bottomMargin = 0

        if (postLayout != null) {
            postLayout!!.setBackgroundColor(
                ContextCompat.getColor(
                    postLayout!!.context,
                    R.color.overlay_background
                )
            )
            if (postLayout!!.parent is ViewGroup) (postLayout!!.parent as ViewGroup).layoutParams =
                params
            val relativeLayoutParams = postLayout!!.layoutParams as RelativeLayout.LayoutParams
            relativeLayoutParams.bottomMargin = 0
            // Footer-type parts (more link, comment preview, group link) are hidden because they
            // are not shown in the overlay layout.
            if (more != null) more!!.visibility = GONE
            if (commentView != null) commentView!!.visibility = GONE
            if (groupPostLayout != null) groupPostLayout!!.visibility = GONE
        }

        val view = findViewById<View>(R.id.overlay_content)
        if (view != null) {
            if (findViewById<View?>(R.id.overlay_footer) != null) findViewById<View>(
                R.id.overlay_footer
            ).visibility = GONE
            (view.parent as ViewGroup).layoutParams = params
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.overlay_background))
        }
    }

    fun applyAppNameBadge() {

        if (post == null) return
        val itemView: ViewGroup? = findViewById(R.id.app_name_container)
        // Only posts whose type is SPONSORED, ignoring case, get the badge, and only when the
        // header container exists in this layout.
        if ("SPONSORED".equals(
                post!!.type,
                true
            ) && itemView != null
        ) {
            itemView.minimumHeight =
                DisplayUtils.getInstance().convertDpToPixel(32F)
            var appNameBadge: AppNameBadgeView? =
                itemView.findViewById(R.id.app_name_badge)
            val viewGroup = itemView.findViewById<View>(R.id.header_details)
            // The badge is looked up first and created only when absent, so rebinding a recycled
            // card reuses the same badge instead of adding another one.
            if (appNameBadge == null) {
                appNameBadge = AppNameBadgeView(itemView.context)
                itemView.addView(appNameBadge)
                (appNameBadge.layoutParams as RelativeLayout.LayoutParams).apply {
                    this.addRule(RelativeLayout.ALIGN_PARENT_END)
                    this.addRule(RelativeLayout.CENTER_VERTICAL)
                }.also {
                    appNameBadge.layoutParams = it
                }
            }
            (viewGroup.layoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.BELOW,
                R.id.pin_icon_layout
            )

            val postHeaderTextView: SCTextView =
                itemView.findViewById<View>(R.id.app_name) as SCTextView
            val postHeaderLayout: RelativeLayout? =
                itemView.findViewById(R.id.pin_icon_layout)
            if (postHeaderLayout != null) {
                (postHeaderLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                    this.addRule(RelativeLayout.LEFT_OF, R.id.app_name_badge)
                    this.addRule(RelativeLayout.START_OF, R.id.app_name_badge)
                }
            }
            postHeaderTextView.ellipsize = TextUtils.TruncateAt.END

            //need to populate options only when sponsored
            if (post!!.isHasPostOptions) {
                appNameBadge.iv_menu_pin.visibility = VISIBLE
                val menuIcon: View = appNameBadge.iv_menu_pin
                menuIcon.contentDescription =
                    resources.getString(R.string.menu_content_description)
                appNameBadge.iv_menu_pin.setOnClickListener { view ->
                    onMenuPinClicked(
                        this,
                        menuIcon,
                        view
                    )
                }
                menuHelper?.openOptionsMenu(post, appNameBadge.iv_menu_pin)
            } else {
                appNameBadge.iv_menu_pin.visibility = GONE
            }
        }

    }

    private fun onMenuPinClicked(
        baseFeedCardView: BasePostCardView,
        menuPinView: View,
        view: View
    ) {
        baseFeedCardView.menuHelper?.showOptionsMenu(menuPinView, baseFeedCardView.post)
    }

    fun translatePost(button: MaterialButton?) {
        SCLogsManager.getInstance().infoCaller("On Translate post button clicked: " )
        // The action follows the button label, not the post: the untranslated label requests a
        // translation, any other label posts a reload event carrying the post's language, which
        // must not be null.
        if (button!!.text == context.getString(R.string.see_translation))
            CommentActions.getInstance()
                .requestPostTranslation(post!!)
        else
            SharedComponentHolder.getComponent().post(
                ReloadPostEvent(
                    post!!.id,
                    null,
                    null,
                    post!!.lang!!
                )
            )
    }

    /**
     * Looks up the current post in the active state manager and syncs its reaction state
     */
    open fun refreshFromStateManager() {
        // The group store is consulted first and, when it exists, the activity store is never
        // consulted; a post found by neither id nor key leaves both stores untouched.
        if (groupPostListStateManager != null) {
            var p = groupPostListStateManager!!.findPostById(post!!.id)
            if (p == null) p = groupPostListStateManager!!.findPostByKey(post!!.id)
            if (p == null) {
                return
            }
            // Only the group store path rewrites the recent activity text, and only when the
            // card's post is now reacted.
            if (post!!.isUserReacted) {
                setRecentActivityForPostLike(p)
            }
            syncReactionState(p)

        } else if (postListStateManager != null) {
            var p = postListStateManager!!.findPostById(post!!.id)
            if (p == null) p = postListStateManager!!.findPostByKey(post!!.id)
            if (p == null) {
                return
            }
            syncReactionState(p)
        }
    }

    /**
     * The stored post always receives the card's reaction count; its reacted flag changes only
     * when the card post's author id matches the current user id, ignoring case, and stays as it
     * was otherwise.
     */
    fun syncReactionState(post: Post?) {
        if (post != null) {
            if (this.post!!.isUserReacted) {
                if (this.post!!.user?.id.equals(
                        UserRepository.getInstance().getUserId(),
                        true
                    )
                ) {
                    post.isUserReacted = true
                }
                post.reactionsCount = this.post!!.reactionsCount
            } else {
                if (this.post!!.user?.id.equals(
                        UserRepository.getInstance().getUserId(),
                        true
                    )
                ) post.isUserReacted = false
                post.reactionsCount = this.post!!.reactionsCount
            }
        }
    }

    /**
     * Updates recent post activity text
     * @param updatePost Contains the post
     */
    private fun setRecentActivityForPostLike(updatePost: Post?) {
        if (updatePost != null) {
            // The owner label is the localized your string when the author name matches the
            // current user's name, ignoring case; otherwise it is the author's name followed by
            // 's, and both fill the liked post template after the you string.
            val name =
                if (updatePost.user?.name.equals(
                        UserRepository.getInstance().getUserName(), true
                    )
                ) resources.getString(R.string.your) else updatePost.user?.name + "'s"
            val you: String =
                resources.getString(R.string.you)
            val postDescription =
                String.format(context.getString(R.string.user_liked_post), you, name)
            updatePost.recentActivityText = postDescription
        }
    }

    /**
     *
     * Updates the reaction drawable for the post
     *
     * @param userReaction Contains the user reaction type
     */
    internal fun setUserReaction(userReaction: Int) {
        // Indices follow the popup order built in showReactionPopup: like, clap, happy, sad,
        // angry. Any other value, including -1, returns before touching the icon or its tint.
        when (userReaction) {
            0 -> likeButton!!.icon =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_like, null)
            1 -> likeButton!!.icon =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_clap, null)
            2 -> likeButton!!.icon =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_happy, null)
            3 -> likeButton!!.icon =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_sad, null)
            4 -> likeButton!!.icon =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_angry, null)
            else -> return
        }
        // Clearing the tint lets the coloured reaction drawable show as is; the plain like icon
        // set elsewhere is pre-tinted instead.
        likeButton!!.iconTint = null
    }

    open fun handlePayload(post: Post, payload: Any, showBadge: Boolean) {
        // The tag chooses the smallest refresh: reaction tags redo only the like area, progress
        // only the upload state, comment likes only the stats row and first comment, and comment
        // deletion or comment enabling rebinds the whole card. Unknown tags do nothing.
        if (ObjectHelper.isEmpty(payload)) return
        if (payload == "LIKE_POST" || payload == "UPDATE_VIEW_LIKE")
            updatelikeView(post)
        else if (payload == "UPLOAD_PROGRESS")
            updateUploadState(post)
        else if (payload == "DELETE_COMMENT")
            bindPost(post, showBadge)
        else if (payload == "COMMENT_LIKE")
            updateReadReceipts(post)
        else if (payload == "ENABLE_DISABLE_COMMENT")
            bindPost(post, showBadge)
    }

    /**
     *
     * Updates visibility of the views and likes stats and refreshes the first comment
     *
     * @param post Contains the post
     */
    private fun updateReadReceipts(post: Post) {
        // Same rule as in bindPost: the stats row shows when the post is not pinned in this list
        // and has views, reactions in its list, or read receipts enabled.
        if (isPinnedInFeed() || !(post.viewsCount > 0 || post.reactionsList != null
                    && post.reactionsList!!.size > 0 || feedUtils.isDigitalReadReceiptEnabled(
                post
            ))
        ) {
            teldeViaCount!!.visibility = GONE
            interactionDivider!!.visibility = GONE
        } else {
            teldeViaCount!!.visibility = VISIBLE
            interactionDivider!!.visibility = VISIBLE
        }
        if (commentView != null && ObjectHelper.isNotEmpty(post.comments))
            commentView!!.updateComment(post.comments!![0], post)
    }

    open fun openCommentsThread() {
        val currentFragment = fragmentUtils.getCurrentFragment(context as FragmentActivity)
        // In the detail screen the tap only scrolls to comments; elsewhere it opens detail at
        // index 1 with the comment tap flag so that screen can focus the comments.
        if (currentFragment is FeedDetailFragment) currentFragment.scrollToComments() // view comments Click
        else {
            val bundle = Bundle()
            bundle.putString("post_id", post!!.id)
            bundle.putParcelable("post", post)
            bundle.putInt("index", 1)
            bundle.putParcelable("comment", null)
            bundle.putBoolean("IS_TAP_ON_COMMENTS", true)
            AppSettings.setFromFeedListPage(true)
            fragmentUtils.loadFeedDetail((context as Activity?)!!, bundle, currentFragment)
        }
    }

    protected fun setChildrenEnabled(viewGroup: ViewGroup?, enabled: Boolean) {
        // The group itself and every nested descendant get the same enabled state through
        // recursion; leaf views are also made non-focusable, both when enabling and when
        // disabling.
        viewGroup!!.isEnabled = enabled
        val childCount = viewGroup.childCount
        var i = 0
        while (i < childCount) {
            val view = viewGroup.getChildAt(i)
            if (view is ViewGroup) {
                setChildrenEnabled(view, enabled)
            } else {
                view.isEnabled = enabled
                view.isFocusable = false
                view.isFocusableInTouchMode = false
            }
            i++
        }
    }

    /**
     * [BasePostCardView] Read more click on a comment, opens the post detail
     * */
    override fun onReadMoreClicked(
        commentActionType: Int,
        comment: Comment?
    ) { // READMORE

        openFeedDetail(post, commentActionType, true, false)
    }

    /**
     * [BasePostCardView] Comment Translate Click
     * */
    override fun onCommentLikeClicked(
        commentActionType: Int,
        comment: Comment?
    ) { // TRANSLATE

        // A null comment is ignored; otherwise the comment or reply is translated, or restored
        // when it already shows a translation.
        if (comment != null) translateComment(post, comment)
    }

    /**
     * [BasePostCardView] Reply Click, opens the post detail
     * */
    override fun onReplyClicked(commentActionType: Int, comment: Comment?) { // REPLY
        openFeedDetail(post, commentActionType, true, false)
    }

    open fun openFeedDetail(post: Post?, addComment: Int) {
        openFeedDetail(post, addComment, false, false)
    }

    private fun openFeedDetail(
        post: Post?,
        addComment: Int,
        isFromReadMore: Boolean,
        isFromMoreComment: Boolean
    ) {
        val currentFragment =
            fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
        // Returning here keeps a detail screen from opening another detail screen on top of
        // itself.
        if (currentFragment is FeedDetailFragment) return
        val bundle = Bundle()
        bundle.putString("post_id", post!!.id)
        bundle.putParcelable("post", post)
        bundle.putInt("index", addComment)
        bundle.putParcelable("comment", null)
        bundle.putBoolean("IS_FROM_READ_MORE", isFromReadMore)
        bundle.putBoolean("IS_FROM_MORE_COMMENT", isFromMoreComment)
        // The flag is stored globally before navigation so the detail screen can tell it was
        // opened from a feed list.
        AppSettings.setFromFeedListPage(true)
        fragmentUtils.loadFeedDetail(
            (context as Activity?)!!, bundle, currentFragment
        )
    }

    private fun translateComment(post: Post?, comment: Comment) {
        SCLogsManager.getInstance()
            .infoCaller("On Translate comment clicked: " )
        if (!comment.isTranslated) {
            // An empty parentId marks a top-level comment; a comment with a parent is requested as
            // a reply translation.
            if (ObjectHelper.isEmpty(comment.parentId)) {
                CommentActions.getInstance()
                    .requestCommentTranslation(post!!, comment)
            }
            else {
                CommentActions.getInstance()
                    .requestReplyTranslation(post!!, comment)
            }
        } else {
            // An already translated comment is reloaded with its id, parent id and language, which
            // must not be null.
            SharedComponentHolder.getComponent()
                .post(
                    ReloadPostEvent(
                        post!!.id,
                        comment.id,
                        comment.parentId,
                        comment.lang!!
                    )
                )
        }
    }

    /**
     * initializes [interactionDivider], [interactionDividerViews], [interactionLayout], [commentView]
     */
    open fun bindInteractionViews(rootview: View) {
        // The first three lookups run on this card while commentView comes from rootview, so both
        // hierarchies must hold their views.
        interactionDivider = findViewById<View>(R.id.interaction_divider)
        interactionDividerViews =
            findViewById<View>(R.id.interaction_divider_views)
        interactionLayout = findViewById<LinearLayout>(R.id.interaction_layout)
        commentView = rootview.findViewById<FeedCommentView>(R.id.comment_view)
    }

    /**
     *
     * Binds comment [MaterialButton]
     *
     * @param rootview Contains the ROOT VIEW Reference
     */
    open fun bindCommentButton(rootview: View) {
        commentButton = rootview.findViewById(R.id.btn_comment)
        // The icon is tinted with the theme's dark colour; enablingDisablingCommentLikeView may
        // later hide the button depending on the post's settings.
        if (commentButton != null) commentButton!!.icon = ColoriseUtil.getTintedDrawable(
            resources,
            R.drawable.ic_comment, appTheme.darkColor
        )
        if (commentButton != null) commentButton!!.setOnClickListener(this)
        if (commentButton != null) commentButton!!.isEnabled = true
    }

    /**
     *
     * Binds the group name views
     *
     * @param rootview Contains the ROOT VIEW Reference
     */
    open fun bindGroupViews(rootview: View) {
        groupPostLayout = rootview.findViewById<RelativeLayout>(R.id.group_post_layout)
        groupNameView = rootview.findViewById<SCTextView>(R.id.group_name)
        // The group name label gets theme text colour and secondary background; the later text
        // colour call is the one left in effect.
        ColoriseUtil.coloriseText(groupNameView, appTheme.textLightColor)
        ColoriseUtil.coloriseViewBackground(groupNameView, appTheme.secondaryColor)
        ColoriseUtil.coloriseText(groupNameView, appTheme.primaryDarkColor)
        if (groupPostLayout != null) groupPostLayout!!.setOnClickListener(this)
    }

    fun setPostInfo(mPost: Post) {
        post = mPost
        // Accessibility labels carry the current reaction and comment counts, so they are
        // refreshed every time a post is set.
        if (likeButton != null) likeButton!!.contentDescription =
            resources.getString(R.string.like_content_description, mPost.reactionsCount)
        if (commentButton != null) commentButton!!.contentDescription =
            resources.getString(R.string.comment_content_description, mPost.commentsCount)
        // The translation row appears only when translation is enabled in the memory cache and
        // this post is translatable; the label and branding then follow the post's translated
        // flag.
        if (spoHomeUtilsMemoryCache.isTranslateEnabled && spoHomeUtilsMemoryCache.isPostTranslatable(
                mPost
            )
        ) {
            if (translationLayout != null) translationLayout!!.visibility = VISIBLE
            if (mPost.isTranslated) {
                if (btnTranslate != null) btnTranslate!!.text =
                    context.getString(R.string.see_original)
                if (translateBranding != null) translateBranding!!.visibility = VISIBLE
            } else {
                if (btnTranslate != null) btnTranslate!!.text =
                    context.getString(R.string.see_translation)
                if (translateBranding != null) translateBranding!!.visibility = GONE
            }
        } else {
            if (translationLayout != null) translationLayout!!.visibility = GONE
        }
    }

    /**
     *
     * Binds post data over the views
     * @param post Contains the post
     * @param showBadge Contains the badge info
     */
    open fun bindPost(post: Post?, showBadge: Boolean) {
        // Reads the card's own post field through isPinnedInFeed and the like/comment checks, so
        // setPostInfo must run first. teldeViaCount, interactionDivider, viewCount, more and
        // interactionDividerViews are dereferenced without checks, so the layout must contain them
        // and initViews must have run.
        if (post == null) return
        // The reacted check here uses isUserLiked, while performLike and updatelikeView use
        // isUserReacted.
        if (post.isUserLiked) setUserReaction(post.userReaction)
        else if (likeButton != null) likeButton!!.icon =
            ColoriseUtil.getTintedDrawable(resources, R.drawable.ic_like, appTheme.darkColor)

        // Example: a post with 0 views, an empty reaction list and read receipts off hides the
        // stats row and its divider; one view or one reaction shows both.
        if (isPinnedInFeed() || !(post.viewsCount > 0 || post.reactionsList != null
                    && post.reactionsList!!.size > 0 || feedUtils.isDigitalReadReceiptEnabled(
                post
            ))
        ) {
            teldeViaCount!!.visibility = GONE
            interactionDivider!!.visibility = GONE
        } else {
            teldeViaCount!!.visibility = VISIBLE
            interactionDivider!!.visibility = VISIBLE
        }

        // View count
        if (isPinnedInFeed() || !(post.viewsCount > 0 || feedUtils.isDigitalReadReceiptEnabled(
                post
            ))
        ) {
            viewCount!!.visibility = GONE
        } else {
            viewCount!!.visibility = VISIBLE
            // Read receipts take precedence: when enabled the text shows the read count plural,
            // otherwise the views plural, and a post with no views hides the text.
            if (feedUtils.isDigitalReadReceiptEnabled(post)) viewCount!!.text =
                stringUtils.getPluralValue(R.plurals.read_count, post.readCount)
            else if (post.viewsCount > 0) viewCount!!.text =
                stringUtils.getPluralValue(R.plurals.view_count, post.viewsCount)
            else viewCount!!.visibility = GONE
        }

        // Update LIKE,DIS_LIKE UI
        updatelikeView(post)
        // Later code reads the first comment, so a missing list is replaced with an empty one on
        // the post itself.
        if (post.comments == null) {
            post.comments = ArrayList()
        }
        // more comments
        if (post.commentsCount > 1 && !isPinnedInFeed()) {
            // The card previews one comment, so the link counts the rest. Example: 5 comments
            // shows a link for 4 more; 1 comment hides it.
            more!!.visibility = VISIBLE
            val count = post.commentsCount - 1
            more!!.text = resources.getQuantityString(R.plurals.more_comments, count, count)
        } else {
            more!!.visibility = GONE
        }
        if (post.commentsCount > 0 && !isPinnedInFeed() && post.viewsCount > 0) interactionDividerViews!!.visibility =
            VISIBLE
        else interactionDividerViews!!.visibility = GONE

        // Group post view
        if (showBadge || post.groupInfo == null || ObjectHelper.isEmpty(post.groupInfo?.name)) {
            if (groupPostLayout != null) groupPostLayout!!.visibility = GONE
        } else {
            if (groupPostLayout != null) {
                groupPostLayout!!.visibility = VISIBLE
                groupNameView!!.text = post.groupInfo?.name
            }
        }

        // applying theme colors to views
        applyThemeColors()
        // Display like and comment status for comments based on channel config
        enablingDisablingCommentLikeView()

        // Populate comments
        if (commentView != null) {
            val currentFragment =
                fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
            // Outside the detail screen and for unpinned posts, only the first comment is
            // previewed below the more link, and this card becomes its listener; in the detail
            // screen the preview is hidden.
            if (currentFragment !is FeedDetailFragment && !isPinnedInFeed()) {
                val params = commentView!!.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.more_comments)
                if (post.commentsCount == 0) commentView!!.visibility = GONE
                else commentView!!.visibility = VISIBLE
                val commentList: MutableList<Comment> = ArrayList()
                if (ObjectHelper.isNotEmpty(post.comments)) commentList.add(
                    post.comments!![0]
                )
                commentView!!.setComments(commentList, post)
                commentView!!.commentInteractionListener = this
            } else {
                commentView!!.visibility = GONE
            }
        }
    }

    /**
     * Renders the admin rich text of the post into [textView], caching the parsed spans on the post
     */
    protected fun bindAdminText(text: RichText?, textView: ExpandableTextView) {
        if (text == null) return
        val spanListener = getSpanListener()
        val span = ConvertTextToSpan()
        var processedTextAdmin = post!!.processedTextAdmin
        textView.visibility = VISIBLE
        // Parsed spans are cached on the post and rebuilt only when the cache is missing or its
        // spannable or block list is empty; the translated text is built fresh from the cached
        // blocks on each bind.
        if (ObjectHelper.isNotEmpty(text) && ObjectHelper.isNotEmpty(text.data) && (processedTextAdmin == null
                    || ObjectHelper.isEmpty(processedTextAdmin.spannable)
                    || ObjectHelper.isEmpty(processedTextAdmin.blockList))
        ) {
            processedTextAdmin = span.getSpanFromQuill(text.data!!, appTheme.colorProps, spanListener)
            post!!.processedTextAdmin = processedTextAdmin
        }
        if (processedTextAdmin != null) {
            if (post!!.isTranslated) {
                textView.text =
                    span.getTranslatedSpan(processedTextAdmin.blockList, appTheme.colorProps, spanListener)
            } else {
                textView.text = processedTextAdmin.spannable
            }
            textView.visibility = VISIBLE
        } else {
            textView.visibility = GONE
        }
    }

    /**
     * Renders the post text into [subHead], from its rich text when present, else from the plain text
     */
    fun bindPostText(subHead: ExpandableTextView) {
        val span = ConvertTextToSpan()
        val spanListener = getSpanListener()
        var processedText = post!!.processedText
        // Rich text is parsed only when it has data and the cached result is missing or
        // incomplete, and the parse result is stored on the post for later binds.
        if (ObjectHelper.isNotEmpty(post!!.richText)) {
            if (ObjectHelper.isNotEmpty(post!!.richText?.data) && (processedText == null
                        || ObjectHelper.isEmpty(processedText.spannable)
                        || ObjectHelper.isEmpty(processedText.blockList))
            ) {
                processedText =
                    span.getSpanFromQuill(post!!.richText?.data!!, appTheme.colorProps, spanListener)
                post!!.processedText = processedText
            }
        }
        if (ObjectHelper.isNotEmpty(post!!.richText) && processedText != null) {
            if (post!!.isTranslated) {
                subHead.text =
                    span.getTranslatedSpan(processedText.blockList, appTheme.colorProps, spanListener)
            } else {
                subHead.text = processedText.spannable
            }
        } else {
            // Posts without rich text, or whose rich text produced no spans, fall back to
            // formatting the plain text.
            subHead.text = feedUtils.getSpannablePostText(post!!.text)
        }
    }

    /**
     * Builds the upload model used to retry uploading the post with its attachments
     */
    protected fun buildFileUploaderModel(post: Post): FileUploaderModel {
        val model = FileUploaderModel(post.id)
        val request = PostCreateRequest()
        request.set_id(post.id)
        request.set_channel(post.spotId)
        request.set_group(post.groupId)
        request.set_user(post.user?.id)
        request.setUser(post.user?.name)
        request.setAttachments(post.attachments)
        request.setEdit(post.isEdit)
        request.setText(post.text)
        request.setType(post.type)
        // The request is stored as a JSON string made with the shared Gson instance rather than as
        // an object.
        model.request = ResponseUtils.getGson().toJson(request)
        val list: MutableList<ImageFilePaths> = ArrayList()
        val size = ObjectHelper.getSize(post.attachments)
        for (i in 0 until size) {
            val attachment = post.attachments[i]
            val paths = ImageFilePaths()
            paths.url = attachment.attachmentUrl
            paths.fileState = 303
            paths.isUploaded = attachment.isUploaded
            // only the bounds of the snapshot are needed
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile only reads the image header, so no pixel
            // memory is allocated; when the file cannot be decoded the reported sizes are -1.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(attachment.snapshotUrl, options)
            val outHeight = options.outHeight
            val outWidth = options.outWidth
            paths.height = outHeight.toString()
            paths.width = outWidth.toString()
            paths.attachment = attachment
            list.add(paths)
        }
        model.imageFilePathsList = list
        // createdAt is force-unwrapped, so the post must have a creation date to build this model.
        model.requestCreatedTime = post.createdAt?.time!!
        model.fileUploadType = 0
        return model
    }

    /**
     *
     * Applies theme colors over the views
     */
    private fun applyThemeColors() {
        ColoriseUtil.coloriseText(more, appTheme.textDarkColor)
        ColoriseUtil.coloriseText(viewCount, appTheme.textDarkGrayColor)
        if (postLayout != null) ColoriseUtil.coloriseBackgroundView(
            postLayout!!,
            appTheme.lightColor
        )
    }

    /**
     * The like-enabled check runs on the IO dispatcher and the views change on Main. The likes
     * summary is filled with who reacted and shows only when the reaction count is above zero.
     */
    private fun updatelikeView(post: Post) {
        CoroutineScope(Dispatchers.IO).launch {
            val isLikeEnabled = feedUtils.isLikeButtonEnabled(post)
            withContext(Dispatchers.Main) {
                // The check finishes after a thread switch; if the card was rebound to another
                // post meanwhile, the stale result is dropped.
                if (this@BasePostCardView.post?.id != post.id) return@withContext
                if (isLikeEnabled) {
                    likeButton?.visibility = VISIBLE
                    updateLikeViewCoroutine(post, isLikeEnabled)
                    likesLayout?.visibility = if (post.reactionsCount > 0) VISIBLE else GONE
                    if (post.isUserReacted) setUserReaction(post.userReaction)
                } else {
                    likeButton?.visibility = GONE
                    likesLayout?.visibility = GONE
                }
            }
        }
    }

    /**
     *
     * Initialises the custom post card view from the attached root view
     *
     * @param rootView Contains the view to be wrapped by the custom view
     * @param context Contains the context for the view
     */
    fun initViews(rootView: View, context: Context) {
        // A new FeedHeaderView is made on each call; the binders then fill the fields that
        // bindPost, setPostInfo and the click handler rely on, so this must run before them.
        menuHelper = FeedHeaderView(context)

        bindLikeButtonViews(rootView)
        bindCommentButton(rootView)
        bindMoreView(rootView)
        bindInteractionViews(rootView)
        bindGroupViews(rootView)
        bindViewCountViews(rootView)
        bindTooltipViews(rootView)
        bindTranslateViews(rootView)
    }

    /**
     * initializes [likeButton]
     */
    open fun bindLikeButtonViews(rootview: View) {
        // The like button is matched by identity in onClick, which removes a reaction or opens the
        // reaction picker.
        likeButton =
            rootview.findViewById<MaterialButton>(R.id.btn_like)
        rootview.findViewById<View>(R.id.view_count)
        if (likeButton != null) {
            likeButton!!.icon = ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_like, appTheme.darkColor
            )
        }
        if (likeButton != null) likeButton!!.isEnabled = true
        if (likeButton != null) likeButton!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        Logger.debugCaller("APPROVAL btn translate")
        if (v === btnTranslate) {
            Logger.debugCaller("APPROVAL btn translate")
            translatePost(btnTranslate)
        } else if (v === viewCount) {
            // The tab depends on the shown text: text containing the localized read string, after
            // lowercasing, opens the readers tab, anything else the viewers tab.
            if (post != null && viewCount!!.text != null && viewCount!!.text.toString()
                    .lowercase(Locale.ROOT)
                    .contains(viewCount!!.resources.getString(R.string.read))
            ) {
                postViewsButtonClicked(post!!, "readCount")
            } else {
                postViewsButtonClicked(post!!, "viewCount")
            }
        } else if (v === likesLayout) {
            postViewsButtonClicked(post!!, "likeCount")
        } else if (v === commentButton) {
            FireBaseUtil.getInstance().triggerEvent("comment_btn_clicked")
            openCommentsThread()
        } else if (v === likeButton) {
            // A tap on a reacted post removes the reaction directly; otherwise a picker is built
            // and the chosen index flows through setReactionValue into performLike.
            if (post!!.isUserReacted) {
                performLike(-1)
                notifyPostUpdated(post, "LIKE_POST")
            } else {
                //send reaction
                showReactionPopup()
                // The popup built just above is handed the like button; this relies on
                // showReactionPopup having set mReactionPopup on the unreacted path.
                mReactionPopup!!.onClick(likeButton!!)
            }
        } else if (v === more) {
            onMoreCommentsClicked()
        } else if (groupPostLayout != null && v === groupPostLayout) {
            openGroupPosts()
        }
    }

    /**
     * Builds the reaction picker popup for the like button
     */
    private fun showReactionPopup() {
        // The label order must match the animation order below and the indices in setUserReaction,
        // since the selected position is used directly as the reaction type.
        val labels: Array<String> = arrayOf(
            context.getString(R.string.reaction_like),
            context.getString(R.string.reaction_clap),
            context.getString(R.string.reaction_happy),
            context.getString(R.string.reaction_sad),
            context.getString(R.string.reaction_angry)
        )

        val currentPost = post!!
        if (!currentPost.isUserReacted) {
            val reactionSize = resources.getDimensionPixelSize(R.dimen.reaction_size)
            val config = ReactionPopupBuilder(AppContext.getContext())
                .withReactions(
                    arrayOf(
                        "reactions/like.json",
                        "reactions/clap.json",
                        "reactions/happy.json",
                        "reactions/sad.json",
                        "reactions/angry.json"
                    )
                )
                .withReactionTexts { position -> labels[position] }
                .withPopupColor(Color.BLACK).withReactionSize(reactionSize)
                .withHorizontalMargin(resources.getDimensionPixelSize(R.dimen.reaction_horizontal_margin))
                .withTextColor(Color.WHITE)
                .withTextSize(resources.getDimension(R.dimen.reaction_label_text_size))
                .withPopupAlignment(ReactionAlignment.PARENT_LEFT)
                .withVerticalMargin(resources.getDimensionPixelSize(R.dimen.reaction_total_bottom_margin_16))
                .build()
            val popup = ReactionPopup(context, config)
            mReactionPopup = popup
            // After a pick the reaction is applied, the popup closed and the like button
            // re-enabled; returning true reports the selection as handled.
            popup.setReactionSelectedListener { position ->
                setReactionValue(position)
                mReactionPopup!!.dismiss()
                setPopUpVisible(false)
                likeButton!!.isEnabled = true
                true
            }
        }
        else {
            Toast.makeText(context, "hello", Toast.LENGTH_SHORT).show()
        }
    }

    open fun postViewsButtonClicked(post: Post, viewCount: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // Like availability decides which screen opens: the tabbed likes and views screen, or
            // the views-only screen with the requested tab name.
            val isLikeEnabled = feedUtils.isLikeButtonEnabled(post)
            withContext(Dispatchers.Main) {
                if (isLikeEnabled) openTeldeVia(viewCount)
                else openOnlyViews(post.id, viewCount)
            }
        }
    }

    private fun getSpanListener(): SpanListener {

        // Hashtag, mention and URL taps inside post text are routed to whichever fragment is
        // current; nothing happens when there is none.
        return object : SpanListener() {
            override fun onHashTagClick(hashTag: String) {
                Logger.debugCaller("hashTag : $hashTag")
                val fragment =
                    fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
                fragment?.openSearch(hashTag)
            }

            override fun onMentionClick(id: String, name: String) {
                Logger.debugCaller(String.format("id %s name %s", id, name))
                val fragment =
                    fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
                fragment?.handleUserClick2(id, name, 101)
            }

            override fun onUrlClick(url: String) {
                Logger.debugCaller("url : $url")
                val fragment =
                    fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
                fragment?.openUrlInCustomTab(url)
            }
        }
    }

    private fun setReactionValue(position: Int) {
        // -1 means no reaction was picked, so neither the like nor the store update happens.
        if (position == -1) return
        performLike(position)
        notifyPostUpdated(post, "LIKE_POST")
    }

    private fun openGroupPosts() {
        //open the group posts list
        if (post == null || post!!.groupInfo == null) return
        val groupData: PostGroupInfo? = post!!.groupInfo
        val group = Groups(groupData!!.id)
        group.name = groupData.name
        group.description = groupData.description
        group.preferences = groupData.spotGroupPreferences
        if (ObjectHelper.isNotEmpty(group)
            && spoHomeUtilsMemoryCache.isGroupsEnabled
        ) {
            val data = Bundle()
            data.putParcelable("group", group)
            fragmentUtils.loadFragmentWithTagForAdd(
                context as Activity,
                GroupPostListFragment::class.java, data, true, true
            )
        } else {
            SCLogsManager.getInstance()
                .debugCaller("Group data is not available in DB")
        }
    }

    private fun enablingDisablingCommentLikeView() {
        // Both checks run on the IO dispatcher and the results are applied together on the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val isLikeBtnEnabled = feedUtils.isLikeButtonEnabled(post)
            val isCommentBtnEnabled = feedUtils.isCommentEnableDisable(post)
            withContext(Dispatchers.Main) {
                likeButton?.visibility = if (isLikeBtnEnabled) VISIBLE else GONE
                commentButton?.visibility = if (isCommentBtnEnabled) VISIBLE else GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Dismisses the header menu, the reaction picker and any popup menu so none stays on
        // screen once the card leaves the window.
        menuHelper?.dismissPopup(context)
        mReactionPopup?.dismiss()
        if (popupMenu != null) {
            popupMenu!!.dismiss()
            popupMenu = null
        }
        super.onDetachedFromWindow()
    }

    /**
     *
     * Pushes the updated post to the list state managers and posts a like event
     */
    private fun notifyPostUpdated(selectedPost: Post?, update: String?) {
        if (selectedPost != null) {
            // The update tag is forwarded to each store that exists; a null tag skips the stores,
            // but the like event is still posted for any non-null post.
            if (postListStateManager != null && update != null) postListStateManager!!.setTitle(
                selectedPost,
                update
            )
            if (groupPostListStateManager != null && update != null) groupPostListStateManager!!.setTitle(
                selectedPost,
                update
            )
            SharedComponentHolder.getComponent().post(UserListLikeEvent(selectedPost))
        }
    }

    fun setPopUpVisible(popUpVisible: Boolean) {
        this.popUpVisible = popUpVisible
    }

    fun isPinnedInFeed(): Boolean {
        if (post == null) return false
        val currentFragment =
            fragmentUtils.getCurrentFragment((context as FragmentActivity?)!!)
        // The pinned flag counts only in ordinary feed lists; in the detail, pinned posts and user
        // posts screens a pinned post renders like any other.
        return if (currentFragment is FeedDetailFragment || currentFragment is PinPostsFeedListFragment
            || currentFragment is UserPostsListFragment
        ) false
        else post!!.isPinned
    }
}
