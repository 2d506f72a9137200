/*
 * Binds one feed post's header row: the avatar or initials, the author or sponsor name, the group
 * name, the relative time and an options icon. It also carries out the post actions reached from
 * that row. setPost stores the post, sets an accessibility description and starts a background
 * check that shows or hides the options icon. refreshView then fills the texts and avatar and
 * reapplies a rebuilt ConstraintSet. Taps open the author profile or the post detail, or they
 * compute permission flags off the main thread and then build a PopupMenu whose picks lead to
 * confirmation dialogs, PostService calls and updates to the activity and group list state
 * managers. The mutable post field is shared by all of these paths, and both flag coroutines
 * compare it again on the main thread before touching views.
 */
package app.feed.header

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target as GlideTarget
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.request.EnableDisableCommentRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.models.response.SCPermissions
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import ui.ToolbarListener
import app.extensions.getInitial
import app.report.ReportGroupSpam
import app.report.ReportPostSpam
import app.events.EmptyPlaceholderEvent
import app.events.SharedComponentHolder
import app.events.SpotlightPostClickEvent
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.feed5.GroupFeedRepository
import app.feed5.PostService
import app.prefs.AppSettings
import app.res.R
import app.theme.ThemeColors
import app.image.ResourceLoadListener
import translate.CommentActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * The class is its own click listener for three views, so onClick tells them apart by comparing
 * references. The rootView passed in must contain every id that bindViews looks up, because
 * applyColors and setClickListeners dereference those views with !! during construction.
 */
class PinFeedHeaderView(context: Context, rootView: View) : View.OnClickListener {

    /**
     * This context is used for navigation, for the popup's theme wrapper and for the dialogs. The
     * profile and edit paths cast it to Activity, so on those paths it has to be one.
     */
    private val context: Context? = WeakReference(context).get()

    private var rootLayout: ConstraintLayout? = null
    private var timeText: SCTextView? = null
    /**
     * Set only through setTimeHidden. When it is true, refreshView hides the time, separator and
     * group name and reconnects the name constraint.
     */
    private var timeHidden = false
    private var nameText: SCTextView? = null
    private var groupNameText: SCTextView? = null
    private var separator: View? = null
    private var profileContainer: FrameLayout? = null
    private var avatarImage: ShapeableImageView? = null
    private var usernameText: SCTextView? = null
    private var sponsoredText: SCTextView? = null
    private var optionsIcon: ImageView? = null

    /**
     * The post currently bound to this header. setPost replaces it while coroutines started for an
     * earlier post may still be running, which is why those coroutines check it by identity.
     */
    private var post: Post? = null
    /**
     * Holds the most recently built popup so that dismissMenu can close it. Each run of
     * showPopUpMenu overwrites it, including a run that returns early for a null post.
     */
    private var popupMenu: PopupMenu? = null

    init {
        bindViews(rootView)
    }

    private fun bindViews(view: View) {
        rootLayout = view.findViewById(R.id.fs_member_root)
        profileContainer = view.findViewById(R.id.fs_avatar_container)
        avatarImage = view.findViewById(R.id.fs_avatar_image)
        nameText = view.findViewById(R.id.fs_avatar_text)
        usernameText = view.findViewById(R.id.fs_name_text)
        sponsoredText = view.findViewById(R.id.fs_sponsored_text)
        timeText = view.findViewById(R.id.fs_time_text)
        groupNameText = view.findViewById(R.id.fs_name)
        separator = view.findViewById(R.id.separator)
        optionsIcon = view.findViewById(R.id.fs_optionIcon)
        nameText?.contentDescription = "\u00A0"
        // Both calls use !! on the views found just above, so a layout that lacks any of these ids
        // fails here, at construction.
        applyColors()
        setClickListeners()
    }

    private fun applyColors() {
        // The username and sponsor label take the dark text color, while the group name and time
        // below take the dark gray color, all read from ThemeColors for the view's own context.
        usernameText!!.let { ColoriseUtil.coloriseText(it, ThemeColors.getInstance(it.context).getTextDarkColor()) }
        sponsoredText!!.let { ColoriseUtil.coloriseText(it, ThemeColors.getInstance(it.context).getTextDarkColor()) }
        ColoriseUtil.coloriseText(groupNameText, ThemeColors.getInstance(timeText!!.context).getTextDarkGrayColor())
        timeText!!.let {
            ColoriseUtil.coloriseText(
                it,
                ThemeColors.getInstance(it.context).getTextDarkGrayColor()
            )
        }
        // The options icon is tinted from a fixed color resource rather than from ThemeColors.
        optionsIcon!!.setColorFilter(
            ContextCompat.getColor(
                optionsIcon!!.context, R.color.options_icon_color
            )
        )
    }

    private fun setClickListeners() {
        optionsIcon!!.setOnClickListener(this)
        profileContainer!!.setOnClickListener(this)
        rootLayout!!.setOnClickListener(this)
    }

    /**
     * Dispatches on which registered view was tapped. Any other view is ignored.
     */
    override fun onClick(v: View) {
        val activityContext = context
        // A tap on the avatar does nothing when no post is bound. A sponsored post (one whose
        // appName is non-null) opens the detail, as a row tap does. Otherwise the author's user is
        // passed under "extra_user_info", and the context is cast to Activity.
        if (v == profileContainer) {
            if (post != null) {
                if (post?.sponsoredData?.appName != null) {
                    openFeedDetail()
                    return
                }
                val extras = Bundle()
                extras.putParcelable("extra_user_info", post?.user)
                fragmentUtils.loadUserProfile(activityContext as Activity, extras)
            }
        } else if (v == rootLayout) {
            openFeedDetail()
        } else if (v == optionsIcon) {
            // FeedUtils and the two suspend checks may read the group from the database, so they
            // run on Dispatchers.Default. A new scope is made for each tap and is not tied to any
            // lifecycle.
            CoroutineScope(Dispatchers.Default).launch {
                // Snapshot of the post at tap time, compared below to detect that the header was
                // rebound while the flags were being computed.
                val clickedPost = post
                val isPinPostEnabled: Boolean = FeedUtils.getInstance().isPinPostEnabled(post)
                val isCommentEnabledDisabled: Boolean = FeedUtils.getInstance().isCommentEnableDisable(post)
                val isCommentEnableDisableOnOptions: Boolean =
                    FeedUtils.getInstance().isCommentEnableDisableOnOptions(post)
                val isPostArea = isUcgEnabled()
                val hasAdminPostContent = hasAdminPostContent()
                withContext(Dispatchers.Main) {
                    // The menu is skipped if the header now holds a different post object or the
                    // icon has left the window. The !== test is by reference, so an equal but
                    // distinct Post counts as changed.
                    if (post !== clickedPost || optionsIcon?.isAttachedToWindow != true) {
                        return@withContext
                    }
                    // By the check above, this post is the same object the flags were computed
                    // for.
                    showPopUpMenu(
                        optionsIcon,
                        post,
                        isPinPostEnabled,
                        isCommentEnabledDisabled,
                        isPostArea,
                        hasAdminPostContent,
                        isCommentEnableDisableOnOptions
                    )
                }
            }
        }
    }

    /**
     * Decides only whether the options icon shows; it uses the same flags as onClick so the icon
     * agrees with what showPopUpMenu would add. The count mirrors the menu entries: edit, then pin
     * or unpin, then the comment toggle, then delete or report. The comment toggle adds 1 except
     * on a sponsored group post without the options comment flag, as in the menu. Example:
     * another user's sponsored group post without unpin rights or that flag gives
     * 0 + 0 + 0 + 0 = 0, so the icon is hidden.
     */
    private fun startMenuIconCoroutine() {
        CoroutineScope(Dispatchers.Default).launch {
            val boundPost = post
            val isPinPostEnabled: Boolean = FeedUtils.getInstance().isPinPostEnabled(post)
            val isCommentEnabledDisabled: Boolean = FeedUtils.getInstance().isCommentEnableDisable(post)
            val isCommentEnableDisableOnOptions: Boolean =
                FeedUtils.getInstance().isCommentEnableDisableOnOptions(post)
            val isPostArea = isUcgEnabled()
            val hasAdminPostContent = hasAdminPostContent()
            withContext(Dispatchers.Main) {
                // Same staleness guard as in onClick, but without the attachment check, because
                // this only changes visibility.
                if (post !== boundPost) {
                    return@withContext
                }
                // The type is matched ignoring case. A null type, or a null post, counts as not
                // sponsored.
                val isSponsoredPost: Boolean = if (post?.type != null) {
                    post?.type.equals("SPONSORED", true)
                } else {
                    false
                }
                val isVisible: Boolean
                if (isPinPostEnabled) {
                    // entries the popup menu would hold
                    var count = if (post?.user?.id.equals(UserRepository.getInstance().getUserId(), true) &&
                        !isSponsoredPost && (isPostArea || hasAdminPostContent)
                    ) {
                        1
                    } else {
                        0
                    }
                    // Same outcome as testing isSponsoredPost, because a null String receiver with
                    // ignoreCase compares as false. A sponsored post adds the pin entry only when
                    // isCanUnPin is set.
                    if (post?.type.equals("SPONSORED", true)) {
                        if (post?.isCanUnPin == true) {
                            count += 1
                        }
                    } else {
                        count += 1
                    }
                    // enable / disable comments entry
                    if (!isSponsoredPost || isCommentEnableDisableOnOptions || post?.groupInfo?.id == null) {
                        count += 1
                    }
                    // The second operand alone already covers the first, so this adds 1 for any
                    // non-sponsored post, matching delete for one's own post or report for
                    // another's. Example: your own non-sponsored post with UGC on gives 1 + 1 + 1
                    // + 1 = 4, so the icon is visible.
                    if (post?.user?.id.equals(UserRepository.getInstance().getUserId(), true) && !isSponsoredPost ||
                        !isSponsoredPost
                    ) {
                        count += 1
                    }
                    isVisible = count != 0
                } else if (post?.user?.id.equals(UserRepository.getInstance().getUserId(), true) && !isSponsoredPost) {
                    isVisible = true
                } else {
                    isVisible = !isSponsoredPost
                }
                if (!isVisible) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the header's layout
                    // does not shift between posts.
                    optionsIcon?.visibility = View.INVISIBLE
                } else {
                    optionsIcon?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds the menu item by item when pin rights apply, otherwise it inflates one of three fixed
     * menu resources. Every flag is precomputed by the caller for this exact post.
     */
    private fun showPopUpMenu(
        view: View?,
        post: Post?,
        isPinPostEnabled: Boolean,
        isCommentEnabledDisabled: Boolean,
        isPostArea: Boolean,
        hasAdminPostContent: Boolean,
        isCommentEnableDisableOnOptions: Boolean
    ) {
        // Analytics and logging run before the null check, so a null post still records the click
        // but shows no menu.
        FireBaseUtil.getInstance().triggerEvent("opt_click")
        SCLogsManager.getInstance().infoCaller("Option clicked")
        // The popup gets the app's popup style through an appcompat theme wrapper and is anchored
        // to the icon at its end edge.
        val themedContext = androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle)
        popupMenu = PopupMenu(themedContext, view, Gravity.END)
        if (post == null) {
            return
        }
        val isSponsoredPost = post.type != null && post.type.equals("SPONSORED", true)
        if (isPinPostEnabled) {
            popupMenu!!.menuInflater.inflate(R.menu.menu_post_options, popupMenu!!.menu)
            // The inflated resource's items are cleared straight away, so the menu holds only the
            // entries added below.
            popupMenu!!.menu.clear()
            val menu = popupMenu!!.menu
            // Order numbers give entries a fixed position. Edit takes 1 when present, and later
            // entries use order++. The last entry uses order without incrementing. Example:
            // another user's non-sponsored post gets pin 1, comment 2 and report 3.
            var order: Int
            if (post.user?.id.equals(UserRepository.getInstance().getUserId(), true) && !isSponsoredPost &&
                (isPostArea || hasAdminPostContent)
            ) {
                menu.add(0, R.id.action_edit, 1, view?.context?.getString(R.string.edit))
                order = 2
            } else {
                order = 1
            }
            // For a sponsored post, the pin entry appears only when isCanUnPin is set. In both
            // branches the label is "unpin" for a pinned post and "pin" otherwise.
            if (post.type.equals("SPONSORED", true)) {
                if (post.isCanUnPin) {
                    if (post.isPinned) {
                        menu.add(0, R.id.action_pin, order++, view?.context?.getString(R.string.D_C_unpin))
                    } else {
                        menu.add(0, R.id.action_pin, order++, view?.context?.getString(R.string.D_C_pin))
                    }
                }
            } else {
                if (post.isPinned) {
                    menu.add(0, R.id.action_pin, order++, view?.context?.getString(R.string.D_C_unpin))
                } else {
                    menu.add(0, R.id.action_pin, order++, view?.context?.getString(R.string.D_C_pin))
                }
            }
            // The label is the action: showCommentDialog compares the item title with the enable
            // string to decide what to send. When preferences and commentEnabled exist and the
            // flag is on, commentEnabled true gives "disable". Otherwise the flag alone picks
            // "disable" (on) or "enable" (off).
            if (!isSponsoredPost) {
                if (ObjectHelper.isNotEmpty(post.preferences) &&
                    ObjectHelper.isNotEmpty(post.preferences?.commentEnabled) && isCommentEnabledDisabled
                ) {
                    if (post.preferences?.commentEnabled.isTrue()) {
                        menu.add(0, R.id.action_comment, order++, view?.context?.getString(R.string.disable))
                    } else {
                        menu.add(0, R.id.action_comment, order++, view?.context?.getString(R.string.enable))
                    }
                } else if (isCommentEnabledDisabled) {
                    menu.add(0, R.id.action_comment, order++, view?.context?.getString(R.string.disable))
                } else {
                    menu.add(0, R.id.action_comment, order++, view?.context?.getString(R.string.enable))
                }
            } else {
                // Sponsored posts use the options flag instead. A sponsored group post without
                // that flag gets no comment entry and is only logged. A sponsored non-group post
                // falls to "enable".
                if (ObjectHelper.isNotEmpty(post.preferences) &&
                    ObjectHelper.isNotEmpty(post.preferences?.commentEnabled) && isCommentEnableDisableOnOptions
                ) {
                    if (post.preferences?.commentEnabled.isTrue()) {
                        menu.add(0, R.id.action_comment, order++, R.string.disable)
                    } else {
                        menu.add(0, R.id.action_comment, order++, R.string.enable)
                    }
                } else if (isCommentEnableDisableOnOptions) {
                    menu.add(0, R.id.action_comment, order++, R.string.disable)
                } else if (post.groupInfo?.id != null) {
                    SCLogsManager.getInstance().infoCaller("No need to show enable/disable")
                } else {
                    menu.add(0, R.id.action_comment, order++, R.string.enable)
                }
            }
            // One's own non-sponsored post ends with delete, another user's non-sponsored post
            // ends with report, and a sponsored post gets neither.
            if (post.user?.id.equals(UserRepository.getInstance().getUserId(), true) && !isSponsoredPost) {
                menu.add(0, R.id.action_delete, order, view?.context?.getString(R.string.D_T_delete))
            } else if (!isSponsoredPost) {
                menu.add(0, R.id.action_report, order, view?.context?.getString(R.string.report))
            }
        } else {
            // Without pin rights, one's own non-sponsored post gets the edit variant only when UGC
            // or admin posting is allowed. Another user's post gets the other-post menu. A
            // sponsored post gets no items inflated.
            if (post.user?.id.equals(UserRepository.getInstance().getUserId(), true) && !isSponsoredPost) {
                if (!isPostArea && !hasAdminPostContent) {
                    popupMenu!!.menuInflater.inflate(R.menu.menu_own_post, popupMenu!!.menu)
                } else {
                    popupMenu!!.menuInflater.inflate(R.menu.menu_own_post_edit, popupMenu!!.menu)
                }
            } else if (!isSponsoredPost) {
                popupMenu!!.menuInflater.inflate(R.menu.menu_other_post, popupMenu!!.menu)
            }
        }
        // Items are matched by id. The listener always returns true, so every pick counts as
        // handled.
        popupMenu!!.setOnMenuItemClickListener { item ->
            if (R.id.action_report == item.itemId) {
                FireBaseUtil.getInstance().triggerEvent("report_cue_clicked")
                // When online, both report events carry the post, a progress indicator is shown on
                // the current fragment if the activity is a ToolbarListener, and spam types are
                // fetched for the cached spot id. When offline, only a toast appears.
                if (NetworkUtils.instance.isNetworkConnected()) {
                    SharedComponentHolder.getComponent().post(ReportPostSpam(post))
                    SharedComponentHolder.getComponent().post(ReportGroupSpam(post))
                    if (context is ToolbarListener) {
                        val currentFragment: BaseFragment? =
                            fragmentUtils.getCurrentFragment(context as FragmentActivity)
                        currentFragment?.showProgress("/spamtypes")
                    }
                    postService.fetchSpamTypes(CyroToUtilsMemoryCache.getInstance().spotId, 1000)
                } else {
                    context?.let {
                        Toast.makeText(it, it.resources.getString(R.string.no_network), Toast.LENGTH_LONG).show()
                    }
                }
            } else if (R.id.action_delete == item.itemId) {
                FireBaseUtil.getInstance().triggerEvent("self_post_delete")
                showDeleteDialog()
            } else if (R.id.action_edit == item.itemId) {
                // Runs on Dispatchers.Default so that a translated post can be swapped for the
                // version CommentActions returns. That call uses lang!!, so a translated post must
                // carry a language.
                CoroutineScope(Dispatchers.Default).launch {
                    FireBaseUtil.getInstance().triggerEvent("self_post_edit")
                    var editablePost: Post? = post
                    if (post.isTranslated) {
                        editablePost = CommentActions.getInstance().getTranslatedPost(post, post.lang!!)
                    }
                    withContext(Dispatchers.Main) {
                        // The bundle carries the possibly translated post, while postId always
                        // comes from the original post. The group create screen is chosen when a
                        // GroupPostListStateManager instance exists, and the regular one
                        // otherwise.
                        val extras = Bundle()
                        extras.putBoolean("is_edit", true)
                        extras.putParcelable("post", editablePost)
                        extras.putString("postId", post.id)
                        if (GroupPostListStateManager.getInstance() != null) {
                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(
                                    context as Activity, GroupFeedCreateFragment::class.java, extras, true, true
                                )
                            }
                        } else {
                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(
                                    context as Activity, FeedCreateFragment::class.java, extras, true, true
                                )
                            }
                        }
                    }
                }
            } else if (R.id.action_pin == item.itemId) {
                // Both dialogs receive the item's title and pick their action by comparing it with
                // string resources, so menu labels and dialog checks must use the same strings.
                showPinDialog(context, item.title.toString(), post)
            } else if (R.id.action_comment == item.itemId) {
                showCommentDialog(context, item.title.toString(), post)
            }
            true
        }
        popupMenu!!.show()
    }

    /**
     * Returns the first non-null UGC setting it finds, in the order of the numbered sections
     * below. Example: for a group post whose user group preference is null and whose database
     * group has ugcEnabled false, the result is false, and the spot default is never read.
     */
    private suspend fun isUcgEnabled(): Boolean {

        // -------------------------------------------------
        // 1. Detect post context
        // -------------------------------------------------
        val isGroupPost: Boolean = post?.groupInfo?.id != null
        val groupId: String? = post?.groupInfo?.id

        // -------------------------------------------------
        // 2. User-level override
        // -------------------------------------------------
        val userPrefs: SpotPreferences? = CyroToUtilsMemoryCache.getInstance().userSpotPreferences
        // User preferences win only when the specific value is non-null. Present preferences with
        // a null value fall through to the post or group setting.
        userPrefs?.let{
            if (isGroupPost) {
                userPrefs.groupPreferences?.let{
                    userPrefs.groupPreferences?.ugcEnabled?.let{
                        return userPrefs.groupPreferences?.ugcEnabled!!
                    }
                }
            } else {
                userPrefs?.ugcEnabled?.let {
                    return userPrefs.ugcEnabled!!
                }
            }
        }

        // -------------------------------------------------
        // 3. Post or group setting
        // -------------------------------------------------
        if (!isGroupPost) {
            post?.preferences?.ugcEnabled?.let {
                return post?.preferences?.ugcEnabled == true
            }
        } else {
            // ---------- GROUP POST ----------
            groupId?.let {
                // The group is read through currentSpot(), so this step needs the cached spot to
                // be set. A group missing from the database falls through to the spot default.
                val groupRepo = GroupFeedRepository.obtainInstance(DefaultCoroutineContextProvider())
                val group: Groups? = groupRepo.getGroupFromDB(currentSpot().id, groupId)

                group?.preferences?.ugcEnabled?.let{
                    return group?.preferences?.ugcEnabled == true
                }
            }
        }

        // -------------------------------------------------
        // 4. Spot default (group vs non-group)
        // -------------------------------------------------
        val spot: Spot? = CyroToUtilsMemoryCache.getInstance().spot

        // With no cached spot, or with no value at either level, the result is false.
        return if (isGroupPost) {
            spot?.preferences
                ?.groupPreferences
                ?.ugcEnabled == true
        } else {
            spot?.preferences
                ?.ugcEnabled == true
        }
    }


    /**
     * For a non-group post, the spot's permission canPostContent decides, and null permissions
     * give false. For a group post, the group read from the database decides through FeedUtils.
     */
    private suspend fun hasAdminPostContent(): Boolean {
        val isGroupPost = post?.groupInfo?.id != null
        if (!isGroupPost) {
            val spot = currentSpot()
            var scPermissions: SCPermissions? = null
            if (ObjectHelper.isNotEmpty(spot)) {
                if (ObjectHelper.isNotEmpty(spot.permissions)) {
                    scPermissions = spot.permissions
                }
            }
            return scPermissions?.canPostContent == true
        }
        val groupId = post?.groupInfo?.id
        val groupFeedRepository = GroupFeedRepository.obtainInstance(DefaultCoroutineContextProvider())
        // groupId is non-null here because isGroupPost was derived from it. The lookup may still
        // return null when the group is not stored.
        val groupMember: Groups? = groupId?.let { groupFeedRepository.getGroupFromDB(currentSpot().id, it) }
        return FeedUtils.getInstance().canAdminPostContent(groupMember)
    }

    /**
     * Can be called when no menu exists. Clearing the field makes later calls do nothing until a
     * new menu is built.
     */
    fun dismissMenu() {
        popupMenu?.dismiss()
        popupMenu = null
    }

    @get:ExcludeGenerated
    val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    /**
     * Throws a NullPointerException when the cached spot is null. It is reached only from the two
     * permission checks.
     */
    private fun currentSpot(): Spot = CyroToUtilsMemoryCache.getInstance().spot!!

    /**
     * post and its user must be non-null, or this throws; without createdAt the description is
     * cleared. This sets the
     * accessibility description and icon visibility only; texts and avatars change in refreshView.
     */
    fun setPost(post: Post?) {
        this.post = post
        // The description combines the author's username with the relative-time text. A null
        // createdAt sets it to null.
        rootLayout?.contentDescription = post!!.createdAt?.let { createdAt ->
            DateTimeUtils.instance.setTimeDescription(
                post.user!!.username, DateTimeUtils.instance.getTimeDiffText(
                    createdAt.time
                )
            )
        }
        // The icon's visibility is settled asynchronously, so until this coroutine's main-thread
        // step runs, the icon keeps whatever state the previous post left.
        startMenuIconCoroutine()
    }

    /**
     * Passing false does not show the icon again. Visibility then depends on the next setPost.
     */
    fun setTimeHidden(isTimeHidden: Boolean) {
        timeHidden = isTimeHidden
        if (timeHidden) {
            optionsIcon!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing without a post. The current constraints of rootLayout are copied, edited in the
     * block and written back at the end, so edits outside this set are kept.
     */
    fun refreshView(isGroupFeed: Boolean) {
        if (post != null) {
            ConstraintSet().apply {
                clone(rootLayout)
            }.also {
                // A missing group, or a group with a null name, both end up hidden through
                // TextUtils.isEmpty. The group name shows only when the time is shown, the feed is
                // not a group feed and the name is non-empty.
                var groupName: String? = ""
                if (post?.groupInfo != null) {
                    groupName = post?.groupInfo?.name
                }
                if (timeHidden) {
                    groupNameText!!.visibility = View.GONE
                } else {
                    if (isGroupFeed || TextUtils.isEmpty(groupName)) {
                        groupNameText!!.visibility = View.GONE
                    } else {
                        groupNameText!!.text = groupName
                        groupNameText!!.visibility = View.VISIBLE
                    }
                }
                // A sponsored post is one whose appName is non-empty. Here the avatar and username
                // are hidden and the app name is shown instead. When the time is shown,
                // createdAt!! requires a creation time.
                if (post?.sponsoredData?.appName != null && !post?.sponsoredData?.appName?.isEmpty()!!) {
                    if (post?.sponsoredData != null) {
                        if (post?.sponsoredData?.appName != null) {
                            profileContainer!!.visibility = View.GONE
                            usernameText!!.visibility = View.GONE
                            sponsoredText!!.visibility = View.VISIBLE
                            sponsoredText!!.text = post?.sponsoredData?.appName
                            if(timeHidden){
                                timeText!!.visibility = View.GONE
                                separator!!.visibility = View.GONE
                            }else{
                                timeText!!.text = DateTimeUtils.instance.getTimeDiffText(
                                    post?.createdAt?.time!!
                                )
                                timeText!!.visibility = View.VISIBLE
                                // The separator appears only when the group name is also visible,
                                // so it never sits beside a missing neighbour.
                                separator!!.visibility =
                                    if (groupNameText!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE

                            }
                            // getDimension returns pixels as a float, and toInt truncates them.
                            // This width is set only in the sponsored branch.
                            it.constrainWidth(
                                R.id.pic_img,
                                rootLayout!!.context.resources.getDimension(R.dimen.sponsored_image_size).toInt()
                            )
                        }
                    }
                } else {
                    // With a profile image, Glide loads it. Without one, the user's initial is
                    // drawn over the avatar, with the text in the primary dark color and the image
                    // tinted with the secondary color.
                    if (ObjectHelper.isNotEmpty(post?.user) && ObjectHelper
                            .isNotEmpty(post?.user?.profileImage)
                    ) {
                        loadAvatar(post, avatarImage)
                        avatarImage?.contentDescription =
                            context?.resources?.getString(R.string.POST_BY, post?.user?.name ?: "")
                    } else {
                        nameText!!.visibility = View.VISIBLE
                        avatarImage!!.visibility = View.VISIBLE
                        val name = post.let { it?.user?.name }
                        nameText!!.text = getInitial(name)
                        ColoriseUtil.coloriseText(
                            nameText, ThemeColors.getInstance(
                                nameText!!.context
                            ).getPrimaryDarkColor()
                        )
                        avatarImage!!.setColorFilter(
                            ThemeColors.getInstance(
                                avatarImage!!.context
                            ).getSecondaryColor()
                        )
                    }
                    profileContainer!!.visibility = View.VISIBLE
                    // The author id is compared with the signed-in user id ignoring case. A match
                    // shows the "you" string, otherwise the trimmed name. Example: a name with
                    // spaces and a newline around it shows without them.
                    if (post?.user?.id.equals(UserRepository.getInstance().getUserId(), true)) {
                        usernameText!!.setText(R.string.S_C_YOU)
                    } else {
                        usernameText!!.text = (post?.user?.name ?: "").trim { c -> c <= ' ' }
                    }
                    usernameText!!.visibility = View.VISIBLE
                    sponsoredText!!.visibility = View.GONE
                    if (timeHidden) {
                        timeText!!.visibility = View.GONE
                        separator!!.visibility = View.GONE
                    } else {
                        if (post?.createdAt != null) {
                            timeText!!.text = DateTimeUtils.instance.getTimeDiffText(
                                post?.createdAt?.time!!
                            )
                            // The time's spoken description pairs the username with the displayed
                            // time text, so user!! must be present whenever createdAt is.
                            timeText!!.contentDescription =
                                DateTimeUtils.instance.setTimeDescription(
                                    post!!.user!!.username, timeText!!.text.toString())
                            timeText!!.visibility = View.VISIBLE
                            separator!!.visibility =
                                if (groupNameText!!.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                        } else {
                            timeText!!.visibility = View.GONE
                            separator!!.visibility = View.GONE
                        }
                    }
                }
                // With the time hidden, the bottom of name_text is connected to the top of
                // name_anchor, taking the space the time row would use.
                if (timeHidden) {
                    it.connect(
                        R.id.name_text,
                        ConstraintSet.BOTTOM,
                        R.id.name_anchor,
                        ConstraintSet.TOP
                    )
                }
                it.applyTo(rootLayout)
            }
        }
    }

    /**
     * findActivity unwraps the context. Only a ToolbarListener activity continues, and this
     * requires a non-null post.
     */
    private fun openFeedDetail() {
        val activityContext = findActivity(context)
        if (activityContext is ToolbarListener) {
            // The click event is posted before the check below, so it is sent even when the detail
            // screen is already open.
            SharedComponentHolder.getComponent().post(SpotlightPostClickEvent(post!!.id, true, false))
            val currentFragment: BaseFragment? = fragmentUtils.getCurrentFragment(
                activityContext as FragmentActivity?
            )
            // Returning here keeps a second detail screen from being opened on top of an open one.
            if (currentFragment is FeedDetailFragment) {
                return
            }
            val extras = Bundle()
            extras.putString("post_id", post!!.id)
            extras.putParcelable("post", post)
            // An index of -1 is passed, and the feed-list flag in AppSettings is set before the
            // detail loads.
            extras.putInt("index", -1)
            AppSettings.setFromFeedListPage(true)
            fragmentUtils.loadFeedDetail(activityContext as Activity, extras, currentFragment)
        } else {
            SCLogsManager.getInstance().warnCaller("activityContext is: $activityContext")
        }
    }

    /*
    * Pin dialog with confirmation*/
    fun showPinDialog(context: Context?, title: String, post: Post) {
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.layout_pin_post_dialog, null, false)
        val nameTv: SCTextView = dialogView.findViewById(R.id.text)
        val mToDateTv: SCTextView = dialogView.findViewById(R.id.text_alert)
        ColoriseUtil.coloriseText(nameTv, ThemeColors.getInstance(nameTv.context).getTextDarkColor())
        // The mode is chosen by matching the title with the unpin string, ignoring case. Any other
        // title is treated as pin.
        if (title.equals(context!!.getString(R.string.D_C_unpin), true)) {
            nameTv.setText(R.string.D_M_unpin_title)
            mToDateTv.setText(R.string.D_M_unpin_content)
        } else {
            nameTv.setText(R.string.pin_post)
            mToDateTv.setText(R.string.T_M_pin)
        }
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)
        builder.setPositiveButton(title) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            if (title.equals(context.getString(R.string.D_C_unpin), true)) {
                // The local pinned flag is set before the service call. Both list state managers,
                // whichever exist, are then told with the "PIN_POST" key.
                post.isPinned = (false)
                PostService.getInstance().unpinPost(post.id)
            } else {
                post.isPinned = (true)
                PostService.getInstance().pinPost(post.id)
            }
            if (ActivityPostListStateManager.getInstance() != null) {
                ActivityPostListStateManager.getInstance()
                    ?.setTitle(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                GroupPostListStateManager.getInstance()?.setTitle(
                    post,
                    "PIN_POST"
                )
            }
        }
        builder.setNegativeButton(
            R.string.cancel_cap
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The buttons are coloured after show(), because AlertDialog builds its buttons when it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).getPrimaryColor())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).getTextDarkGrayColor())
    }

    /*
    * Comment dialog with confirmation*/
    fun showCommentDialog(context: Context?, title: String, post: Post) {
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.layout_pin_post_dialog, null, false)
        val nameTv: SCTextView = dialogView.findViewById(R.id.text)
        val mToDateTv: SCTextView = dialogView.findViewById(R.id.text_alert)
        ColoriseUtil.coloriseText(nameTv, ThemeColors.getInstance(nameTv.context).getTextDarkColor())
        // A title equal to the enable string, ignoring case, shows the enable texts. Any other
        // title is treated as disable.
        if (title.equals(context!!.getString(R.string.enable), true)) {
            nameTv.setText(R.string.D_T_enable)
            mToDateTv.setText(R.string.D_M_enable)
        } else {
            nameTv.setText(R.string.grp_disable_cmt)
            mToDateTv.setText(R.string.D_M_dial)
        }
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)
        builder.setPositiveButton(title) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            // The enable title sends isDisable false, and any other title sends true. The list
            // managers are notified with the same "PIN_POST" key the pin dialog uses.
            if (title.equals(context.getString(R.string.enable), true)) {
                setCommentEnabled(post, false)
            } else {
                setCommentEnabled(post, true)
            }
            if (ActivityPostListStateManager.getInstance() != null) {
                ActivityPostListStateManager.getInstance()
                    ?.setTitle(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                GroupPostListStateManager.getInstance()?.setTitle(
                    post,
                    "PIN_POST"
                )
            }
        }
        builder.setNegativeButton(
            R.string.cancel_cap
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).getPrimaryColor())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ThemeColors.getInstance(dialogView.context).getTextDarkGrayColor())
    }

    /*
    * Delete dialog with confirmation*/
    private fun showDeleteDialog() {
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.layout_pin_post_dialog, null, false)
        val nameTv: SCTextView = dialogView.findViewById(R.id.text)
        val mToDateTv: SCTextView = dialogView.findViewById(R.id.text_alert)
        ColoriseUtil.coloriseText(nameTv, ThemeColors.getInstance(nameTv.context).getTextDarkColor())
        nameTv.setText(R.string.D_T_delete)
        mToDateTv.setText(R.string.D_M_delete)
        val builder = AlertDialog.Builder(context!!)
        builder.setView(dialogView)
        builder.setPositiveButton(R.string.delete) { dialog: DialogInterface, which: Int ->
            if (ActivityPostListStateManager.getInstance() != null) {
                FireBaseUtil.getInstance().triggerEvent("activity_post_deleted")
                ActivityPostListStateManager.getInstance()?.removePost(post!!.id)
            }
            if (GroupPostListStateManager.getInstance() != null) {
                FireBaseUtil.getInstance().triggerEvent("feedgrp_post_deleted")
                GroupPostListStateManager.getInstance()?.removePost(post!!.id)
            }
            postService.deletePost(CyroToUtilsMemoryCache.getInstance().spotId, post!!.id)
            SharedComponentHolder.getComponent().post(EmptyPlaceholderEvent())
            dialog.dismiss()
        }
        builder.setNegativeButton(
            R.string.cancel
        ) { dialog: DialogInterface, which: Int ->

            dialog.dismiss()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ThemeColors.getInstance(dialog.context).getPrimaryColor())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ThemeColors.getInstance(dialog.context).getTextDarkGrayColor())
    }


    /**
     * isDisable is passed straight to the request together with the post id. true turns comments
     * off.
     */
    private fun setCommentEnabled(post: Post, isDisable: Boolean) {
        val enableDisableCommentRequest = EnableDisableCommentRequest()
        enableDisableCommentRequest.set_post(post.id)
        enableDisableCommentRequest.setDisableComment(isDisable)
        PostService.getInstance().disableComments(enableDisableCommentRequest)
    }

    /**
     * Unwraps nested theme wrappers one baseContext at a time. Any other kind of context, or null,
     * gives null.
     */
    fun findActivity(context: Context?): Activity? {
        var activity: Activity? = null
        if (context != null) {
            // Activity itself extends ContextThemeWrapper, so it must be tested first. In the
            // other order, an Activity would be unwrapped past itself.
            if (context is Activity) {
                activity = context
            } else if (context is ContextThemeWrapper) {
                activity = findActivity((context as ContextThemeWrapper).baseContext)
            }
        }
        return activity
    }

    private val postService: PostService
        get() = PostService.getInstance()

    /**
     * Does nothing when the post or its user is null. The image view must be non-null.
     */
    private fun loadAvatar(post: Post?, imageView: ShapeableImageView?) {
        if (post != null) {
            if (post.user != null) {
                imageView!!.apply {
                    // An earlier initials tint is cleared before loading, so a recycled view does
                    // not tint the photo.
                    clearColorFilter()
                    GlideUtils
                        .loadProfileImage(post.user?.profileImage, object : ResourceLoadListener<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, model: Any, target: GlideTarget<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                // On success the initials are hidden and the corners are rounded.
                                // Returning false lets Glide go on to set the bitmap on the
                                // target.
                                nameText!!.visibility = View.GONE
                                visibility = View.VISIBLE
                                clearColorFilter()
                                DisplayUtils.getInstance().addRoundedCorner(this@apply, R.dimen.avatar_corner_radius)
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: GlideTarget<Bitmap>, isFirstResource: Boolean): Boolean {
                                // On failure the header falls back to the user's initial and the
                                // same tints as the no-image path, then returns whatever the base
                                // listener returns.
                                nameText!!.visibility = View.VISIBLE
                                visibility = View.VISIBLE
                                nameText!!.text = getInitial(post.user?.name)
                                ColoriseUtil.coloriseText(
                                    nameText, ThemeColors.getInstance(
                                        nameText!!.context
                                    ).getPrimaryDarkColor()
                                )
                                setColorFilter(
                                    ThemeColors.getInstance(this@apply.context).getSecondaryColor()
                                )
                                return super.onLoadFailed(e, model, target, isFirstResource)
                            }
                        }, this@apply)
                }
            }
        }
    }

}
