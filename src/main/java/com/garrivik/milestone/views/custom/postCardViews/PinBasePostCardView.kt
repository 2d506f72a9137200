/*
 * Base view for pinned post cards: it binds the like, comment, pin and translation controls from a
 * subclass layout, renders the post's rich text, and handles reactions, navigation to the post
 * detail screen and full-screen images. Subclasses call initViews on an inflated root, then set
 * post and call the bind and update methods; until then the view fields are null and most methods
 * throw. The isSpotLight flag, set through bindWithPayload, switches the card between two modes:
 * in spotlight the bottom bar is hidden, the pin button shows and the image is sized from the
 * display. A like or reaction edits the bound Post in place, redraws the count, copies state into
 * the group or activity post store, notifies subscribers through the shared event component, and
 * sends the reaction to PostService.
 */
package com.garrivik.milestone.views.custom.postCardViews

import app.events.UserListLikeEvent
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.feed5.PostService
import app.config2.AppContext
import com.google.android.material.button.MaterialButton
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.SCTextView
import app.util.ReactionAlignment
import app.util.ReactionPopup
import app.util.ReactionPopupBuilder
import app.events.EmptyMarkerEvent
import app.events.SharedComponentHolder
import app.events.SpotlightPostClickEvent
import app.feed.header.PinFeedHeaderView
import app.network.ResponseUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bson.types.ObjectId
import app.prefs.AppSettings
import res.R
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.feed.state.PostStore
import app.theme.ThemeColors
import event.ReloadPostEvent
import translate.CommentActions
import ui.ToolbarListener
import java.util.ArrayList
import java.util.Date

/**
 * Requires a non-null context, because the constructor force-unwraps it before passing it to
 * FrameLayout. The view implements View.OnClickListener, so a single onClick handles clicks from
 * the like, comment and translation views bound in initViews.
 */
open class PinBasePostCardView(
    context: Context?,
    attrs: AttributeSet?,
) :
    FrameLayout(context!!, attrs), View.OnClickListener {
    /**
     * Target pixel width and height for the pin image. They are set from dimension resources in
     * init and recomputed by calculateImageSize when a spotlight card is laid out.
     */
    @JvmField
    protected var imageWidth: Int = 0
    @JvmField
    protected var imageHeight: Int = 0
    /**
     * showReactionPopup builds a new popup each time an unreacted like button is tapped. The popup
     * is dismissed when a reaction is selected and when the view detaches.
     */
    var mReactionPopup: ReactionPopup? = null
    /**
     * Container for the like and comment buttons; it is hidden whenever the card is in spotlight
     * mode.
     */
    var pinPostBottomLayout: ConstraintLayout? = null
    /**
     * Spotlight mode flag, assigned from the isMine argument of bindWithPayload. It hides the
     * bottom bar, shows the pin button, resizes images and turns off hashtag and mention
     * navigation.
     */
    @JvmField
    protected var isSpotLight: Boolean = false


    /**
     * Found in bindTranslateButton; updatePinButtonVisibility makes it visible only in spotlight
     * mode.
     */
    private var pinButton: MaterialButton? = null


    //  Context variables
    @JvmField
    protected var contextHelper: PinFeedHeaderView? = null
    /**
     * These stay null until bindLikeButton and bindCommentButton run, and code that uses them with
     * !! throws before initViews.
     */
    protected var likeButton: MaterialButton? = null
    protected var commentButton: MaterialButton? = null

    //Translation variables
    protected var pinPostTranslationContainer: FrameLayout? = null
    /**
     * The untranslated image requests a translation and the translated container reloads the post.
     * updateTranslationVisibility shows only one of the two at a time.
     */
    protected var pinPostUntranslatedImageView: ImageView? = null
    protected var pinPostTranslatedImageViewContainer: FrameLayout? = null
    protected var pinPostTranslatedImageView: ImageView? = null

    /**
     * Filled on first use by getFeedApiService and reused afterwards.
     */
    private var feedApiService: PostService? = null
    /**
     * Runs the delayed re-enable of the like button on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * The currently bound post. Most methods dereference it with !!, so it must be set before
     * binding or handling clicks.
     */
    @JvmField
    var post: Post? = null
    /**
     * The spot id, read once at construction in initDimensions.
     */
    protected var channelId: String? = null

    /**
     * Runs during construction, so resources are read before any layout is bound.
     */
    init {
        initDimensions()
        Logger.debugCaller("this is $this")
    }


    // Card type ids for attachment posts
    protected fun getAttachmentCardType(
        isShowGroupName: Boolean,
        isShowSpot: Boolean,
    ): Int {
        // A group name takes priority over attachments, so isShowGroupName true gives 5 whatever
        // the attachments are. Otherwise the result is 7 when ObjectHelper reports attachments and
        // 9 when there are none.
        val cardType: Int = if (isShowGroupName) {
            5
        } else if (ObjectHelper.isNotEmpty(post?.attachments)) {
            7
        } else {
            9
        }
        return cardType
    }


    protected fun getSpotlightCardType(
        isGroupFeed: Boolean,
        isRecentActivityForGroup: Boolean,
    ): Int {
        var cardType: Int
        // Spotlight takes priority and gives 6. A group feed gives 1 for recent activity and 2
        // otherwise, and any other feed gives 4. For example, isSpotLight false, isGroupFeed true
        // and isRecentActivityForGroup false returns 2.
        cardType = if (isSpotLight) {
            6
        } else if (isGroupFeed) {
            if (isRecentActivityForGroup)
                1
            else
                2
        } else
            4
        return cardType
    }


    protected fun getSpotCardType(
        isShowGroupName: Boolean,
    ): Int {
        val cardType: Int
        // Spotlight gives 3; otherwise a visible group name gives 1 and no group name gives 2.
        cardType = if (isSpotLight) {
            3
        } else if (isShowGroupName) {
            1
        } else
            2
        return cardType
    }



    /**
     * Applies a like or unlike to the local post before telling the server, so the count updates
     * without waiting for a reply. pressedStatus is the popup index from 0 to 4 and is stored only
     * on the like branch; the unlike call from onClick passes -1.
     */
    private fun toggleLike(pressedStatus: Int) {
        SCLogsManager.getInstance().infoCaller("On Like button clicked: ")
        // Blocks repeated taps; the runnable re-enables the button after 500 ms on the main
        // looper.
        likeButton!!.isEnabled = false
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                likeButton!!.isEnabled = true
                mainHandler.removeCallbacksAndMessages(this)
            }
        }, 500)
        val bundle = Bundle()
        bundle.putParcelable("feed", post)
        // This is an alias, so every change below edits the bound post object itself.
        val currentPost:Post = post!!
        // Not yet reacted: mark the reaction, add one to the count and record which reaction was
        // chosen.
        if (!currentPost.isUserReacted) {
            currentPost.isUserReacted = true
            currentPost.reactionsCount++
            currentPost.userReaction = pressedStatus
            // A null reactions list is replaced by a new empty list so the current user's entry
            // can still be added.
            var likesList = (currentPost.reactionsList as? MutableList<LikesData>) ?: java.util.ArrayList<LikesData>()
            if (ObjectHelper.isEmpty(likesList)) {
                likesList = java.util.ArrayList<LikesData>()
            }
            val size = likesList.size
            // Removes any existing entry for the current user, comparing ids without case, so the
            // list never holds two entries for them. The loop breaks right after removeAt, so the
            // index never runs past the shortened list.
            for (i in 0 until size) {
                val likesData: LikesData = likesList!![i]
                val currentUser = likesData.spotUser
                if (currentUser?.id.equals(UserRepository.getInstance().userId, true)) {
                    likesList.removeAt(i)
                    break
                }
            }
            //add this our like as first
            val likeData = LikesData()
            // Builds a local entry with a client-generated ObjectId. It carries the current user's
            // id, name, email and profile picture so the reactor list can show them before the
            // server replies.
            likeData.id = ObjectId().toString()
            likeData.spotId = CyroToUtilsMemoryCache.ensureInstance().spotId ?: ""
            likeData.postId = currentPost.id
            likeData.userId = UserRepository.getInstance().userId ?: ""
            val millis = System.currentTimeMillis()
            likeData.createdAt = Date(millis)
            likeData.modifiedAt = Date(millis)
            val user = SpotUser()
            // Requires a stored user id; a null id throws here.
            user.id = UserRepository.getInstance().userId!!
            user.createdAt = "" + Date(millis).toString()
            user.email = UserRepository.getInstance().userInfo?.email ?: ""
            user.username = UserRepository.getInstance().userName ?: ""
            // The profile image is set only when a server URL is stored; otherwise SpotUser keeps
            // its own value.
            var profileImageUrl: String? = AppSettings.getProfilePicServerUrl()
            if (!profileImageUrl.isNullOrEmpty()) {
                user._profileImg = profileImageUrl
            }
            likeData.spotUser = user
            // Inserted at index 0 so the current user appears first.
            likesList.add(0, likeData)
            currentPost.reactionsList = likesList
            // Redraws the count and icon and copies the state into the post store before the
            // network call.
            updateLikeCount(currentPost)
            syncPostState()
            // Re-enabled at once on the like path, so the 500 ms block only holds back taps after
            // an unlike.
            likeButton!!.isEnabled = true
            val feedApiService = getFeedApiService()
            // The result of sendReaction is not read here, and this method never rolls back the
            // local changes.
            feedApiService.sendReaction(
                currentPost.spotId, currentPost.id, null,
                currentPost.userReaction
            )
        } else {
            FireBaseUtil.getInstance().triggerEvent("post_unike")
            // Unlike path: clears the flag and removes the user's entry, leaving userReaction as
            // it was.
            currentPost.isUserReacted = false
            var likesList = (currentPost.reactionsList as? MutableList<LikesData>) ?: java.util.ArrayList<LikesData>()
            if (ObjectHelper.isEmpty(likesList)) {
                likesList = java.util.ArrayList<LikesData>()
            }
            val size = likesList.size
            for (i in 0 until size) {
                val likesData: LikesData = likesList!![i]
                val currentUser = likesData.spotUser
                if (currentUser?.id.equals(UserRepository.getInstance().userId, true)) {
                    likesList.removeAt(i)
                    break
                }
            }
            currentPost.reactionsList = likesList
            // The count is lowered only when it is positive, so it never goes below zero.
            if (currentPost.reactionsCount > 0) {
                currentPost.reactionsCount--
            }
            updateLikeCount(currentPost)
            syncPostState()
            val feedApiService = getFeedApiService()
            feedApiService.sendUnreaction(currentPost.spotId, currentPost.id, null)
        }
        // The context must be a FragmentActivity or the cast throws. When the detail screen is
        // showing, it receives the updated post so the two views agree.
        val fragment: BaseFragment? =
            fragmentUtils.getCurrentFragment(context as FragmentActivity)
        if (fragment is FeedDetailFragment) {
            fragment.updatePost(this.post)
        }
    }

    /**
     * Fetches the PostService singleton on first call and returns the cached instance after that.
     */
    private fun getFeedApiService(): PostService {
        if (feedApiService == null) {
            feedApiService = PostService.getInstance()
        }
        return feedApiService!!
    }

    /**
     * Converts Quill rich text to spans only when rich text with data exists and the cached
     * processedText is missing or lacks a spannable or block list. The result is stored on the
     * post, so later binds reuse it instead of converting again.
     */
    private fun convertRichText(
        convertTextToSpan: ConvertTextToSpan,
        spanListener: SpanListener,
    ) {
        var processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText) &&
            ObjectHelper.isNotEmpty(post!!.richText?.data) &&
            (processedText == null || ObjectHelper.isEmpty(processedText.spannable) ||
                    ObjectHelper.isEmpty(processedText.blockList))
        ) {
            val processedText1 =
                convertTextToSpan.getSpanFromQuill(
                    post!!.richText?.data!!,
                    ThemeColors.getInstance(context).colorProps, spanListener
                )
            post!!.processedText = processedText1
        }
    }

    /**
     * Builds a popup with five animations. Their order matches the labels above and the indices
     * handled in setUserReaction: 0 like, 1 clap, 2 happy, 3 sad, 4 angry.
     */
    private fun showReactionPopup() {
        val mOptionStrings = arrayOf(
            context.getString(R.string.reaction_like),
            context.getString(R.string.reaction_clap),
            context.getString(R.string.reaction_happy),
            context.getString(R.string.reaction_sad),
            context.getString(R.string.reaction_angry)
        )
        // Icon size, margins, padding and text size all come from dimension resources.
        val iconDiameter = resources
            .getDimensionPixelSize(R.dimen.reaction_icon_size)
        val config = ReactionPopupBuilder(
            AppContext.getContext()
        )
            .withReactions(
                arrayOf(
                    "reactions/like.json",
                    "reactions/clap.json",
                    "reactions/happy.json",
                    "reactions/sad.json",
                    "reactions/angry.json"
                )
            )
            .withReactionTexts { index -> mOptionStrings[index] }
            .withPopupColor(Color.BLACK)
            .withReactionSize(iconDiameter)
            .withHorizontalMargin(resources
                .getDimensionPixelSize(R.dimen.reaction_popup_padding))
            .withTextColor(Color.WHITE)
            .withTextPadding(resources.getDimensionPixelSize(
                R.dimen.reaction_text_padding))
            .withTextSize(resources
                .getDimension(R.dimen.reaction_text_size))
            .withPopupAlignment(ReactionAlignment.PARENT_LEFT)
            .withVerticalMargin(
                resources.getDimensionPixelSize(
                    R.dimen.reaction_popup_margin
                )
            )
            .build()
        // Each call replaces any earlier popup with a new one.
        mReactionPopup = ReactionPopup(
            context,
            config
        )
        // Selecting a reaction passes its index to setReactionValue, closes the popup and
        // re-enables the like button.
        mReactionPopup!!.setReactionSelectedListener { index: Int ->
            setReactionValue(index)
            mReactionPopup!!.dismiss()
            likeButton!!.isEnabled = true
            true
        }
    }

    /**
     * bindTranslateButton must have found a pin button; without one this throws.
     */
    private fun updatePinButtonVisibility() {
        if (isSpotLight) {
            pinButton!!.visibility = VISIBLE
        } else {
            pinButton!!.visibility = GONE
        }
    }

    /**
     * An index of -1 means no reaction was chosen and is ignored. Any other index is applied, and
     * the stores are told with the LIKE_POST action.
     */
    private fun setReactionValue(index_: Int) {
        if (index_ == -1) return
        val musicStatus = index_
        toggleLike(musicStatus)
        notifyPostChanged(post, "LIKE_POST")
    }

    /**
     * Builds the recent-activity line by filling the user_liked_post template with the "you"
     * string and a possessive. The possessive is "your" when the author's name matches the current
     * user name, ignoring case, and otherwise the author's name followed by 's. A post whose user
     * name is null throws.
     */
    private fun setRecentActivityForPostLike(newPost: Post?) {
        if (null != newPost) {
            val isMine = newPost.user?.name!!.equals(
                UserRepository.getInstance().userName,
                true
            )
            val userNameString =
                if (isMine) resources.getString(R.string.your) else newPost.user?.name + "'s"
             val groupNameString = resources.getString(R.string.you)
            val recentActivityTemplateString =
                context.getString(R.string.user_liked_post)
            val recentActivity = String.format(
                recentActivityTemplateString,
                groupNameString, userNameString
            )
            newPost.recentActivityText = recentActivity
        }
    }

    /**
     * Shows the chosen reaction's icon in its own colours by clearing the tint. Values outside 0
     * to 4 leave the current icon unchanged.
     */
    private fun setUserReaction(userReaction: Int) {
        val drawable: Drawable?
        when (userReaction) {
            1 -> {
                drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_clap, null)
                likeButton!!.icon = drawable
                likeButton!!.iconTint = null
            }

            2 -> {
                drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_happy, null)
                likeButton!!.icon = drawable
                likeButton!!.iconTint = null
            }

            3 -> {
                drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_sad, null)
                likeButton!!.icon = drawable
                likeButton!!.iconTint = null
            }

            4 -> {
                drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_angry, null)
                likeButton!!.iconTint = null
                likeButton!!.icon = drawable
            }

            0 -> {
                drawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_reaction_like, null)
                likeButton!!.icon = drawable
                likeButton!!.iconTint = null
            }

            else -> {}
        }
    }

    /**
     * Sets the channel id and the default image size, which apply until calculateImageSize runs
     * for a spotlight card.
     */
    private fun initDimensions() {
        channelId = CyroToUtilsMemoryCache.ensureInstance().spotId
        imageWidth = DisplayUtils.getInstance().convertDpToPixel(resources.getDimension(R.dimen.pin_post_image_width))
        imageHeight = DisplayUtils.getInstance().convertDpToPixel(resources.getDimension(R.dimen.pin_post_image_height))
    }


    /**
     * Finds the translation views in the inflated root, sends their clicks to onClick and tints
     * them with the theme primary colour. Any view missing from the layout stays null.
     */
    fun bindPinViews(rootView: View) {
        pinPostTranslationContainer = rootView.findViewById(R.id.pin_post_translation_container)
        pinPostUntranslatedImageView = rootView.findViewById(R.id.pin_post_untranslated_image)
        pinPostTranslatedImageView = rootView.findViewById(R.id.pin_post_translated_image)
        pinPostTranslatedImageViewContainer = rootView.findViewById(R.id.pin_post_translated_image_container)
        if (pinPostUntranslatedImageView != null) {
            pinPostUntranslatedImageView!!.setOnClickListener(this)
        }
        if (pinPostTranslatedImageViewContainer != null) {
            pinPostTranslatedImageViewContainer!!.setOnClickListener(this)
        }
        ColoriseUtil.coloriseImageView(
            pinPostTranslatedImageView,
            ThemeColors.getInstance(context).primaryColor
        )
        ColoriseUtil.coloriseBackgroundView(
            pinPostTranslatedImageViewContainer,
            ThemeColors.getInstance(context).primaryColor
        )
        // Drawable alpha runs from 0 to 255, so 17 leaves the tinted background at about 7 percent
        // opacity.
        pinPostTranslatedImageViewContainer?.background?.alpha = 17

        ColoriseUtil.coloriseImageView(
            pinPostUntranslatedImageView,
            ThemeColors.getInstance(context).primaryColor
        )
    }

    /**
     * Opens the post detail screen only when the hosting activity implements ToolbarListener;
     * otherwise it just logs a warning. The spotlight click event is posted before the check for
     * an already open detail screen, so it is sent even when navigation is skipped. mPost must not
     * be null.
     */
    @JvmOverloads
    fun loadFeedDetailView(
        mPost: Post?,
        activityPosition: Int,
        isFromClickOnReadMore: Boolean = false,
    ) {
        val activityContext = contextHelper!!.findActivity(context)
        if (activityContext is ToolbarListener) {
            SharedComponentHolder.getComponent()
                .post(SpotlightPostClickEvent(mPost!!.id, true, false))
            val mFragment: BaseFragment? =
                fragmentUtils.getCurrentFragment(activityContext as FragmentActivity)
            if (mFragment is FeedDetailFragment) {
                return
            }
            // Arguments for the detail screen: the post id and parcel, the list index, no comment,
            // and whether Read more led here.
            val bundle = Bundle()
            bundle.putString("post_id", mPost.id)
            bundle.putParcelable("post", mPost)
            bundle.putInt("index", activityPosition)
            bundle.putParcelable("comment", null)
            bundle.putBoolean("IS_FROM_READ_MORE", isFromClickOnReadMore)
            AppSettings.setFromFeedListPage(true)
            fragmentUtils.loadFeedDetail(
                activityContext,
                bundle,
                mFragment
            )
        } else {
            SCLogsManager.getInstance().warnCaller("activityContext is: $activityContext")
        }
    }

    /**
     * Collects every attachment recognised as an image by mime type or URL, in attachment order,
     * and drops null loading URLs. imageIndex is used unchanged as the start position.
     */
    fun openFullScreenImage(view: View, imageIndex: Int) {
        val mImageList: MutableList<String?> = ArrayList()
        val attachmentSize = post!!.attachments!!.size
        var attachment: Attachment
        for (i in 0 until attachmentSize) {
            attachment = post!!.attachments!![i]
            if (FileUtils.getInstance().isImage(attachment!!.mimeType) ||
                FileUtils.getInstance().isValidImageFile(attachment.attachmentUrl)
            ) {
                mImageList.add(attachment.imageLoadingUrl)
            }
        }
        // The clicked view's screen position and size are passed to the viewer.
        val mLocation = IntArray(2)
        view.getLocationOnScreen(mLocation)
        val enhancedImage = FullScreenImageDetails()
        enhancedImage.imageList = mImageList.filterNotNull()
        enhancedImage.position = imageIndex
        enhancedImage.post = post

        // Current on-screen bounds of the clicked view
        enhancedImage.left = mLocation[0]
        enhancedImage.top = mLocation[1]
        enhancedImage.width = view.width
        enhancedImage.height = view.height
        // Spotlight cards find the activity through the header helper, while other cards need the
        // context itself to be an Activity. If no activity is found, nothing opens.
        var appCompatActivity: Activity? = null
        if (isSpotLight) appCompatActivity = contextHelper!!.findActivity(context)
        else if (context is Activity) appCompatActivity = context as Activity
        appCompatActivity?.run {
            SharedComponentHolder.getComponent().post(EmptyMarkerEvent())
            fragmentUtils.loadFullScreenImageActivity(this, enhancedImage, null)
        }
    }

    /**
     * Stores the post. Outside spotlight it shows the comment count on the button and in its
     * accessibility description; in spotlight it hides the bottom bar instead.
     */
    fun updateCommentCount(post: Post) {

        this.post = post
        if (isSpotLight) {
            pinPostBottomLayout!!.visibility = GONE
        } else {
            commentButton!!.text = String.format(
                context.getString(R.string.pin_like_comment_count), post.commentsCount
            )
            commentButton?.contentDescription =
                resources.getString(R.string.comment_count_description, post.commentsCount)
        }
    }

    /**
     * In spotlight, sizes the container to 80 percent of the display height and 90 percent of its
     * width, truncated. For example, a 1080 by 2400 display gives 972 by 1920. The container must
     * already have layout params; other modes leave it untouched.
     */
    protected fun applyPinLayoutSize(container: View) {
        if (isSpotLight) {
            val height = DisplayUtils.getInstance().getDisplayHeight()
            container.layoutParams.height = (height * .80f).toInt()
            val width = DisplayUtils.getInstance().getDisplayWidth()
            container.layoutParams.width = (width * .90f).toInt()
            calculateImageSize()
        }
    }

    /**
     * Stores the post and shows its reaction count on the like button and in its description. The
     * icon is the chosen reaction's icon if the user reacted, otherwise the default like icon
     * tinted dark with dark text. Spotlight cards hide the bottom bar instead. newPost must not be
     * null.
     */
    fun updateLikeCount(newPost: Post?) {

        post = newPost
        likeButton!!.text =
            String.format(context.getString(R.string.pin_like_comment_count),
                newPost!!.reactionsCount)
        likeButton?.contentDescription =
            resources.getString(R.string.like_count_description, newPost.reactionsCount)

        if (isSpotLight) {
            pinPostBottomLayout!!.visibility = GONE
        } else {
            if (newPost.isUserReacted) {
                setUserReaction(newPost.userReaction)
            } else {
                likeButton!!.setTextColor(likeButton!!.context.let {
                    ThemeColors.getInstance(
                        it
                    ).textDarkColor
                })
                likeButton!!.icon = ColoriseUtil.getTintedDrawable(
                    resources, R.drawable.ic_like,
                    ThemeColors.getInstance(context).darkColor
                )
            }
        }
    }

    /**
     * Copies this card's like state into the matching post in the group store if that store
     * exists, else in the activity store. Each lookup tries the post id first and then uses the
     * same id as a key. Only the group path rebuilds the recent-activity text, and only when the
     * post is marked liked.
     */
    fun syncPostState() {
        if (null != groupPostListStateManager) {
            var newPost = groupPostListStateManager!!.findPostById(post!!.id)
            if (newPost == null) {
                newPost = groupPostListStateManager!!.findPostByKey(post!!.id)
            }
            if (newPost != null) {
                if (post!!.isUserLiked) {
                    setRecentActivityForPostLike(newPost)
                }
                copyLikeState(newPost)
            }
        } else if (null != postListStateManager) {
            var newPost: Post? = postListStateManager!!.findPostById(post!!.id)
            if (newPost == null) {
                newPost = postListStateManager!!.findPostByKey(post!!.id)
            }
            if (newPost != null) {
                copyLikeState(newPost)
            }
        }
    }

    /**
     * Always copies likesCount to the stored post. isUserLiked is copied only when this post's
     * author id matches the current user id, ignoring case.
     */
    fun copyLikeState(newPost: Post?) {
        if (null != newPost) {
            if (post!!.user?.id.equals(
                    UserRepository.getInstance().userId,
                    true
                )
            ) {
                newPost.isUserLiked = post!!.isUserLiked
            }
            newPost.likesCount = post!!.likesCount
        }
    }

    /**
     * Rebinds only the part named by the payload after setting spotlight mode from isMine.
     * LIKE_POST refreshes the like count, DELETE_COMMENT the comment count and
     * ENABLE_DISABLE_COMMENT the button visibility. Any other payload changes only the mode flag.
     */
    open fun bindWithPayload(
        post: Post,
        payload: Any,
        isDeleteOwner: Boolean,
        isMine: Boolean,
    ) {
        this.isSpotLight = isMine
        if (!ObjectHelper.isEmpty(payload) && payload == "LIKE_POST") {
            updateLikeCount(post)
        } else if (!ObjectHelper.isEmpty(payload) && payload == "DELETE_COMMENT") {
            updateCommentCount(post)
        } else if (!ObjectHelper.isEmpty(payload) && payload == "ENABLE_DISABLE_COMMENT") {
            refreshCommentLikeView()
        }
    }

    /**
     * Passes the post and action to each existing store through setTitle, then posts a
     * UserListLikeEvent. A null post does nothing; a null action skips the stores but still posts
     * the event.
     */
    fun notifyPostChanged(newPost: Post?, action: String?) {
        if (newPost != null) {
            if (null != postListStateManager && null != action) {
                postListStateManager!!.setTitle(newPost, action)
            }
            if (null != groupPostListStateManager && null != action) {
                groupPostListStateManager!!.setTitle(newPost, action)
            }
            SharedComponentHolder.getComponent().post(UserListLikeEvent(newPost))
        }
    }

    /**
     * Shows the translate controls only when translation is on and the post can be translated.
     * Then exactly one toggle is visible: the translated container for a translated post, the
     * untranslated image otherwise. A layout without a translation container throws.
     */
    fun updateTranslationVisibility(post: Post) {
        if (CyroToUtilsMemoryCache.ensureInstance().isTranslateEnabled) {
            if (CyroToUtilsMemoryCache.ensureInstance().isPostTranslatable(post)) {
                pinPostTranslationContainer!!.visibility = VISIBLE
                if (post.isTranslated) {
                    pinPostTranslatedImageViewContainer!!.visibility = VISIBLE
                    pinPostUntranslatedImageView!!.visibility = GONE
                } else {
                    pinPostTranslatedImageViewContainer!!.visibility = GONE
                    pinPostUntranslatedImageView!!.visibility = VISIBLE
                }
            } else {
                pinPostTranslationContainer!!.visibility = GONE
            }
        } else {
            pinPostTranslationContainer!!.visibility = GONE
        }
    }

    /**
     * On the detail screen it scrolls to the comments. Elsewhere it opens the detail screen with
     * IS_TAP_ON_COMMENTS set and index 1. The context must be a FragmentActivity for the first
     * cast.
     */
    fun openComments() {
        val fragment: BaseFragment? =
            fragmentUtils.getCurrentFragment(context as FragmentActivity)
        if (fragment is FeedDetailFragment) {
            fragment.scrollToComments()
        } else {
            val bundle = Bundle()
            bundle.putString("post_id", post!!.id)
            bundle.putParcelable("post", post)
            bundle.putInt("index", 1)
            bundle.putParcelable("comment", null)
            bundle.putBoolean("IS_TAP_ON_COMMENTS", true)
            AppSettings.setFromFeedListPage(true)
            fragmentUtils.loadFeedDetail(
                context as Activity,
                bundle,
                fragment
            )
        }
    }



    /**
     * Converts the admin rich text from Quill once and caches it on the post as
     * processedTextAdmin. Translated posts get spans rebuilt from the cached block list on every
     * bind. In spotlight a tap opens the detail view; a null conversion hides the view.
     */
    protected fun bindAdminText(
        richText: RichText,
        textView: ExpandableTextView,
    ) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener: SpanListener = this.spanListener
        var processedTextAdmin = post!!.processedTextAdmin
        textView.visibility = VISIBLE
        // Conversion runs only when nothing is cached, so once a cached value exists the richText
        // argument has no effect.
        if (null == processedTextAdmin) {
            processedTextAdmin =
                convertTextToSpan.getSpanFromQuill(
                    richText.data, ThemeColors.getInstance(context).colorProps,
                    spanListener
                )
            post!!.processedTextAdmin = processedTextAdmin
        }
        if (null != processedTextAdmin) {
            if (post!!.isTranslated) {
                textView.text =
                    convertTextToSpan.getTranslatedSpan(
                        processedTextAdmin.blockList,
                        ThemeColors.getInstance(context).colorProps,
                        spanListener
                    )
            } else {
                textView.text = processedTextAdmin.spannable
            }
            if (isSpotLight) {
                val card = this
                textView.setOnClickListener { v ->
                    onAdminTextClick(
                        card,
                        v
                    )
                }
            }
            textView.visibility = VISIBLE
        } else {
            textView.visibility = GONE
        }
    }

    /**
     * Same flow as bindAdminText, applied to an SCTextView.
     */
    protected fun bindAdminTextView(
        richText: RichText,
        textView: SCTextView,
    ) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener: SpanListener = this.spanListener
        var processedTextAdmin = post!!.processedTextAdmin
        textView.visibility = VISIBLE
        if (null == processedTextAdmin) {
            processedTextAdmin =
                convertTextToSpan.getSpanFromQuill(
                    richText.data, ThemeColors.getInstance(context).colorProps,
                    spanListener
                )
            post!!.processedTextAdmin = processedTextAdmin
        }
        if (null != processedTextAdmin) {
            if (post!!.isTranslated) {
                textView.text =
                    convertTextToSpan.getTranslatedSpan(
                        processedTextAdmin.blockList,
                        ThemeColors.getInstance(context).colorProps,
                        spanListener
                    )
            } else {
                textView.text = processedTextAdmin.spannable
            }
            if (isSpotLight) {
                val card = this
                textView.setOnClickListener { v ->
                    onAdminTextClick(
                        card,
                        v
                    )
                }
            }
            textView.visibility = VISIBLE
        } else {
            textView.visibility = GONE
        }
    }

    /**
     * Shows rich-text spans when the post has rich text and a processed result, with translated
     * spans for translated posts. Otherwise it shows the plain text formatted by FeedUtils.
     */
    fun bindFeedText(feedTextView: ExpandableTextView) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener: SpanListener = this.spanListener
        convertRichText(convertTextToSpan, spanListener)
        val processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText) && processedText != null) {
            if (post!!.isTranslated) {
                feedTextView.text =
                    convertTextToSpan.getTranslatedSpan(
                        processedText.blockList,
                        ThemeColors.getInstance(context).colorProps,
                        spanListener
                    )
            } else {
                feedTextView.text = processedText.spannable
            }
        } else {
            feedTextView.text =
                FeedUtils.getInstance().getSpannablePostText(post!!.text)
        }
    }

    /**
     * Same rules as bindFeedText, applied to an SCTextView.
     */
    fun bindFeedSCText(feedTextView: SCTextView) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener: SpanListener = this.spanListener
        convertRichText(convertTextToSpan, spanListener)
        val processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText) && processedText != null) {
            if (post!!.isTranslated) {
                feedTextView.text =
                    convertTextToSpan.getTranslatedSpan(
                        processedText.blockList,
                        ThemeColors.getInstance(context).colorProps,
                        spanListener
                    )
            } else {
                feedTextView.text = processedText.spannable
            }
        } else {
            feedTextView.text =
                FeedUtils.getInstance().getSpannablePostText(post!!.text)
        }
    }

    /**
     * Sets the pin button's visibility first. Outside spotlight, it works out on a background
     * dispatcher whether likes and comments are allowed and applies the result on the main thread.
     * If both are off the whole bar is hidden; if only likes are off, the like button is hidden
     * and the comment button gets 12 dp start padding, 5 dp top and bottom padding and 5 dp
     * vertical margins.
     */
    fun refreshCommentLikeView() {
        updatePinButtonVisibility()
        if (isSpotLight) {
            pinPostBottomLayout!!.visibility = GONE
        } else {
            // Each call creates its own IO scope, separate from the view's lifecycle.
            val coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope.launch {
                val isLikeEnabled =
                    FeedUtils.getInstance().isLikeButtonEnabled(post)
                val isCommentEnabled =
                    FeedUtils.getInstance().isCommentEnableDisable(post)
                // View changes must run on the main thread, hence the switch back.
                withContext(Dispatchers.Main) {
                    if (!isLikeEnabled && !isCommentEnabled) {
                        pinPostBottomLayout!!.visibility = GONE
                    } else {
                        pinPostBottomLayout!!.visibility = VISIBLE
                        if (!isLikeEnabled) {
                            likeButton!!.visibility = GONE
                            commentButton!!.setPaddingRelative(
                                DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(5f),
                                0,
                                DisplayUtils.getInstance().convertDpToPixel(5f)
                            )
                            DisplayUtils.getInstance().setMargins(
                                commentButton!!,
                                DisplayUtils.getInstance().convertDpToPixel(0f),
                                DisplayUtils.getInstance().convertDpToPixel(5f),
                                DisplayUtils.getInstance().convertDpToPixel(0f),
                                DisplayUtils.getInstance().convertDpToPixel(5f)
                            )
                        } else {
                            likeButton!!.visibility = VISIBLE
                        }
                        if (isCommentEnabled) {
                            commentButton!!.visibility = VISIBLE
                        } else {
                            commentButton!!.visibility = GONE
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds an upload job keyed by post id. The post's fields go into a PostCreateRequest
     * serialised to JSON with the shared Gson, and each attachment becomes an ImageFilePaths with
     * its URL, upload flag and pixel size. The job is stamped with the creation time in
     * milliseconds, so createdAt must not be null.
     */
    protected fun buildUploadModel(post: Post): FileUploaderModel {
        val fileModel =
            FileUploaderModel(post.id)
        val createRequest =
            PostCreateRequest()
        createRequest.set_id(post.id)
        createRequest.set_channel(post.spotId)
        createRequest.set_group(post.groupId)
        createRequest.set_user(post.user?.id)
        createRequest.setUser(post.user?.name)
        createRequest.setAttachments(post.attachments)
        createRequest.setEdit(post.isEdit)
        createRequest.setText(post.text)
        createRequest.setType(post.type)
        val userRequest =
            ResponseUtils.getGson().toJson(createRequest)
        fileModel.request = userRequest
        // Build the image list images.
        val images: MutableList<ImageFilePaths> =
            java.util.ArrayList<ImageFilePaths>()
        // Each element is force-unwrapped, so a null entry in the attachment list throws.
        val attachmentSize: Int = ObjectHelper.getSize(post.attachments)
        for (i in 0 until attachmentSize) {
            val attachment = post.attachments!![i]!!
            val fileImage = ImageFilePaths()
            fileImage.url = attachment.attachmentUrl
            fileImage.fileState = 303
            fileImage.isUploaded = attachment.isUploaded
            // inJustDecodeBounds makes BitmapFactory fill outWidth and outHeight from the file at
            // snapshotUrl without allocating pixels, so large images are cheap to measure.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // Reads only the image bounds into options
            BitmapFactory.decodeFile(
                attachment.snapshotUrl,
                options
            )
            val imageHeight = options.outHeight
            val imageWidth = options.outWidth
            // Sizes are stored as strings in the request model.
            fileImage.height = imageHeight.toString()
            fileImage.width = imageWidth.toString()
            fileImage.attachment = attachment
            images.add(fileImage)
        }
        fileModel.imageFilePathsList = images
        fileModel.requestCreatedTime = post.createdAt!!.time
        fileModel.fileUploadType = 0
        return fileModel
    }

    /**
     * Routes clicks by view identity. The comment button opens comments. The like button unlikes
     * if the user already reacted, otherwise it shows the reaction popup. The translated container
     * posts a reload with the post's language, and the untranslated image requests a translation.
     */
    override fun onClick(v: View) {
        if (v === commentButton) {
            FireBaseUtil.getInstance().triggerEvent("comment_btn_clicked")
            openComments()
        } else if (v === likeButton) {
            if (post!!.isUserReacted) {
                // toggleLike ignores -1 as a reaction value, so this call only takes the unlike
                // branch.
                val musicStatus = -1
                toggleLike(musicStatus)
                notifyPostChanged(post, "LIKE_POST")
            } else {
                showReactionPopup()
                // Passes the like button to the popup's own click handler to open it.
                mReactionPopup!!.onClick(likeButton!!)
            }
        } else if (v === pinPostTranslatedImageViewContainer) {
            // lang is force-unwrapped, so a post without a language throws here.
            SharedComponentHolder.getComponent().post(
                ReloadPostEvent(
                    post!!.id, null, null,
                    post!!.lang!!
                )
            )
        } else if (v === pinPostUntranslatedImageView) {
            CommentActions.getInstance().requestPostTranslation(post!!)
        }
    }

    /**
     * Closes the header menu and the reaction popup before the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        if (null != contextHelper) {
            contextHelper!!.dismissMenu()
        }
        mReactionPopup?.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * initHelper must run first, because spanListener and the navigation methods use contextHelper
     * to find the activity. initViews must run before any bind or update method that dereferences
     * the buttons.
     */
    fun initViews(
        rootView: View,
        context: Context?,
    ) {
        initHelper(rootView, context)
        bindLikeButton(rootView)
        bindCommentButton(rootView)
        bindPinViews(rootView)
        bindPinBottomLayout(rootView)
        bindTranslateButton(rootView)
    }

    /**
     * Finds the pin button, colours its text with the primary colour and makes a tap post a
     * SpotlightPostClickEvent for the post.
     */
    fun bindTranslateButton(rootView: View) {
        pinButton = rootView.findViewById(R.id.pin_button)
        ColoriseUtil.coloriseText(
            pinButton,
            ThemeColors.getInstance(pinButton?.context).primaryColor
        )
        if (pinButton != null) {
            pinButton!!.setOnClickListener { v -> onPinClick(v) }
        }
    }

    /**
     * The comment button gets a dark-tinted icon, a fixed action text colour and this view as its
     * click handler.
     */
    fun bindCommentButton(rootView: View) {
        commentButton = rootView.findViewById(R.id.pin_post_comment_button)
        commentButton?.icon = ColoriseUtil.getTintedDrawable(
            resources, R.drawable.ic_comment,
            ThemeColors.getInstance(context).darkColor
        )
        commentButton?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.pin_post_action_text
            )
        )
        commentButton?.isEnabled = true
        commentButton?.setOnClickListener(this)
    }

    /**
     * The like button starts with the default tinted like icon; updateLikeCount later swaps it for
     * a reaction icon.
     */
    fun bindLikeButton(rootView: View) {
        likeButton = rootView.findViewById(R.id.pin_post_like_button)
        likeButton?.icon = ColoriseUtil.getTintedDrawable(
            resources, R.drawable.ic_like,
            ThemeColors.getInstance(context).darkColor
        )
        likeButton?.setTextColor(ContextCompat.getColor(context, R.color.pin_post_action_text))
        likeButton?.isEnabled = true
        likeButton?.setOnClickListener(this)
    }

    fun bindPinBottomLayout(rootView: View) {
        pinPostBottomLayout = rootView.findViewById(R.id.pin_post_bottom_layout)
    }

    /**
     * Creates the header helper from the root view; both arguments must be non-null.
     */
    fun initHelper(
        rootView: View?,
        context: Context?,
    ) {
        contextHelper = PinFeedHeaderView(context!!, rootView!!)
    }

    /**
     * Spotlight cards with attachments fit the first attachment to 85 percent of the display
     * width. On a 1080-pixel display the width is 918 and the default 4:3 height is 688. An 800 by
     * 600 attachment scales to 688 and is kept; a 600 by 900 one would be 1377, taller than wide,
     * so it falls back to 688. Other cards reset to the dimension resources.
     */
    private fun calculateImageSize() {
        Logger.debugCaller("isSpotLight: $isSpotLight")
        if (isSpotLight && ObjectHelper.isNotEmpty(post!!.attachments)) {
            val displayWidth = DisplayUtils.getInstance().getDisplayWidth()
            val attachment = post!!.attachments!![0]!!
            // The width is force-unwrapped, while a missing height becomes 0. A zero or negative
            // value on either side selects the default height.
            val aspectX = attachment.width!!.toInt()
            val aspectY = attachment.height?.toInt() ?: 0
            // Image takes 85% of the display width
            val fullWidthImageWidth = (displayWidth * .85f).toInt()
            val finalDefaultFullWidthImageHeight = (fullWidthImageWidth * 3) / 4
            var postDynamicHeightGreaterThanNormalHeight:Boolean
            var postImageHeight: Int = if (aspectX <= 0 || aspectY <= 0) {
                //no size on the attachment, use the default 4:3 height
                finalDefaultFullWidthImageHeight
            } else {
                //scale the attachment height to the image width
                (aspectY * fullWidthImageWidth) / aspectX
            }
            // Any image taller than it is wide is capped at the 4:3 height.
            postDynamicHeightGreaterThanNormalHeight=
                postImageHeight * 1.0f / fullWidthImageWidth > 1f
            postImageHeight = if(postDynamicHeightGreaterThanNormalHeight){
                finalDefaultFullWidthImageHeight//taller than wide, fall back to the default height
            }else{
                postImageHeight
            }
            imageHeight = postImageHeight
            imageWidth = fullWidthImageWidth
        } else {
            //Default size when not spotlight or there is no attachment
            imageWidth = DisplayUtils.getInstance()
                .convertDpToPixel(resources.getDimension(R.dimen.pin_post_image_width))
            imageHeight = DisplayUtils.getInstance()
                .convertDpToPixel(resources.getDimension(R.dimen.pin_post_image_height))
        }
    }

    /**
     * Opens the detail view with index -1; the click arguments are not used.
     */
    private fun onAdminTextClick(view: PinBasePostCardView, v: View?) {
        loadFeedDetailView(view.post, -1, false)
    }

    /**
     * Posts a SpotlightPostClickEvent for this post with the two flags the reverse of those in
     * loadFeedDetailView.
     */
    private fun onPinClick(v: View) {
        SharedComponentHolder.getComponent()
            .post(SpotlightPostClickEvent(post!!.id, false, true))
    }

    /**
     * Each read builds a new listener, and the spans made with it call back into this card.
     * Hashtag and mention taps do nothing in spotlight, while URL taps work in both modes.
     */
    private val spanListener: SpanListener
        private get() = object : SpanListener() {
            override fun onHashTagClick(hashTag: String) {
                Logger.debugCaller("hashTag : " + hashTag + " spotlight " + isSpotLight)
                val activityContext = contextHelper!!.findActivity(
                    context
                )
                // In spotlight, hashtag taps are ignored.
                if (!isSpotLight) {
                    if (activityContext is ToolbarListener) {
                        val mFragment = fragmentUtils.getCurrentFragment(
                            activityContext as FragmentActivity
                        )
                        if (mFragment != null) {
                            if (isSpotLight) {
                                SharedComponentHolder.getComponent().post(EmptyMarkerEvent())
                            }
                            // The current fragment runs the search only when the activity
                            // implements ToolbarListener.
                            mFragment.openSearch(hashTag)
                        }
                    }
                }
            }

            override fun onMentionClick(id: String, name: String) {
                val message = String.format(
                    "id %s name %s spotlight %b",
                    id, name, isSpotLight
                )
                Logger.debugCaller(message)
                val activityContext = contextHelper!!.findActivity(
                    context
                )
                if (!isSpotLight) {
                    if (activityContext is ToolbarListener) {
                        val mFragment = fragmentUtils.getCurrentFragment(
                            activityContext as FragmentActivity
                        )
                        if (mFragment != null) {
                            if (isSpotLight) {
                                SharedComponentHolder.getComponent().post(EmptyMarkerEvent())
                            }
                            // 101 is passed unchanged to the fragment's user handler.
                            mFragment.handleUserClick2(id, name, 101)
                        }
                    }
                }
            }

            override fun onUrlClick(url: String) {
                Logger.debugCaller("url : $url")
                val activityContext = contextHelper!!.findActivity(
                    context
                )
                if (activityContext is ToolbarListener) {
                    val mFragment = fragmentUtils.getCurrentFragment(
                        activityContext as FragmentActivity
                    )
                    if (mFragment != null) {
                        // Spotlight cards post EmptyMarkerEvent before the URL opens.
                        if (isSpotLight) {
                            SharedComponentHolder.getComponent().post(EmptyMarkerEvent())
                        }
                        mFragment.openUrlInCustomTab(url)
                    }
                }
            }
        }


    /**
     * Each read fetches the FragmentUtils singleton.
     */
    @get:ExcludeGenerated
    val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    /**
     * Each read returns the store singleton; syncPostState and notifyPostChanged treat a null
     * result as an absent store.
     */
    val groupPostListStateManager: PostStore?
        get() = GroupPostListStateManager.getInstance()

    val postListStateManager: PostStore?
        get() = ActivityPostListStateManager.getInstance()

}
