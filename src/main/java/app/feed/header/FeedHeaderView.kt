/*
 * Builds and drives the header row of one feed item: author picture or initials, display name,
 * time, location, sponsor label and an options menu. bindViews must run first to look up the views
 * and register this object as their click listener; setPost then stores the post and bind copies
 * its data into those views. The options menu is rebuilt on each open. The UGC and admin
 * permission checks run on a background dispatcher, and the menu is changed only after switching
 * back to the main thread. Menu choices open confirmation dialogs that call PostService and tell
 * the activity and group post list state managers about the change.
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
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.extensions.isEmpty
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.request.EnableDisableCommentRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.res.ColorRes
import app.res.DimenRes
import app.res.LayoutIds
import app.res.MenuIds
import res.StringIds
import res.StyleRes
import app.res.ViewIds
import app.events.EmptyPlaceholderEvent
import app.events.SharedComponentHolder
import app.feed.state.ActivityPostListStateManager
import app.feed.state.GroupPostListStateManager
import app.feed5.GroupFeedRepository
import app.feed5.PostFeedCallback
import app.feed5.PostService
import app.image.ResourceLoadListener
import app.extensions.getInitial
import app.events.UserFeedRefreshEvent
import app.prefs.AppSettings
import app.theme.ThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference

/**
 * One instance serves one header view tree; the post stored by setPost is what bind, onClick and
 * the menu and dialog handlers all act on.
 */
class FeedHeaderView(context: Context) : View.OnClickListener {
    /**
     * Comes from the constructor argument; the WeakReference is dereferenced at once in init, so
     * this field holds an ordinary reference to the context.
     */
    var context: Context? = null
        private set
    /**
     * Whole header row; a click on it opens the post detail screen unless that screen is already
     * on top.
     */
    @JvmField
    var container: RelativeLayout? = null
    /**
     * Starts GONE in bindViews and becomes VISIBLE once an image loads or the initials fallback is
     * shown.
     */
    private var profileImage: ShapeableImageView? = null
    private var locationIcon: View? = null
    /**
     * Shows the author's initials when there is no profile image URL or the image fails to load.
     */
    var fallbackNameView: SCTextView? = null
        private set

    // view references
    private var titleView: SCTextView? = null
    /**
     * Shown only for posts whose template is Approval or Card, where it carries the sponsored app
     * name.
     */
    private var sponsorView: SCTextView? = null
    private var locationView: SCTextView? = null

    /**
     * Made VISIBLE and enabled by bind, but INVISIBLE for Approval and Card templates.
     */
    var menuButton: ImageView? = null
        private set
    private var timeView: SCTextView? = null

    // model references
    private var post: Post? = null
    /**
     * Replaced with a new PopupMenu each time openOptionsMenu or showOptionsMenu runs; inflateMenu
     * and populateMenu do nothing while it is null.
     */
    var popupMenu: PopupMenu? = null
        private set
    /**
     * Filled lazily by getService; being internal, it can be set before first use.
     */
    internal var service: PostService? = null
    /**
     * Clicking it opens the author's profile.
     */
    private var userContainer: FrameLayout? = null

    init {
        this.context = WeakReference(context).get()
    }

    /**
     * Returns the FragmentUtils singleton; every navigation call in this class goes through it.
     */
    @ExcludeGenerated
    fun getFragmentUtils(): FragmentUtils {
        return FragmentUtils.getInstance()
    }

    /**
     * Reads the cached spot and throws if none is cached, so the permission and UGC checks need a
     * spot loaded beforehand.
     */
    private val spot: Spot
        get() = CyroToUtilsMemoryCache.getInstance().spot!!

    /**
     * Settles whether user generated content is allowed, trying sources in a fixed order and using
     * the first one that gives a non-null flag: the user's spot preferences (group or non-group
     * part), then the post's own preferences for a non-group post or the stored group record for a
     * group post, and last the cached spot's preferences. Example: for a group post whose user
     * preferences have no group flag and whose stored group says false, the result is false and
     * the spot defaults are never read.
     */
    internal suspend fun isUcgEnabled(): Boolean {
        // A post counts as a group post only when its group id is non-null; that choice decides
        // which preference branch is read at every step.
        val isGroupPost = post?.groupInfo?.id != null
        val spotPreferences: SpotPreferences? =
            CyroToUtilsMemoryCache.getInstance().userSpotPreferences
        // A null flag here means no answer, so control falls through to the next source instead of
        // returning false.
        if (spotPreferences != null) {
            if (isGroupPost) {
                if (spotPreferences.groupPreferences?.ugcEnabled != null) {
                    return spotPreferences.groupPreferences?.ugcEnabled.isTrue()
                }
            } else {
                if (spotPreferences.ugcEnabled != null) {
                    return spotPreferences.ugcEnabled.isTrue()
                }
            }
        }

        if (!isGroupPost) {
            if (post?.preferences?.ugcEnabled != null) {
                return post?.preferences?.ugcEnabled == true
            }
        } else {
            // Reads the group from the repository for the current spot; this is the suspending
            // step, which is why callers run this function on Dispatchers.Default.
            if (post != null && post!!.groupInfo?.id != null) {
                val groupFeedRepository =
                    GroupFeedRepository.obtainInstance(DefaultCoroutineContextProvider())
                val group: Groups? =
                    groupFeedRepository.getGroupFromDB(spot.id, post!!.groupInfo?.id)
                if (group?.preferences?.ugcEnabled != null) {
                    return group.preferences?.ugcEnabled == true
                }
            }
        }

        // Last fallback; a missing spot or flag counts as false.
        val feedSpot =
            CyroToUtilsMemoryCache.getInstance().spot
        return if (isGroupPost) {
            feedSpot?.preferences?.groupPreferences?.ugcEnabled == true
        } else {
            feedSpot?.preferences?.ugcEnabled == true
        }
    }

    /**
     * Starts an asynchronous image load into the given view. The listener either switches to the
     * initials fallback or hides it, so whichever callback runs last decides what is shown.
     * Nothing happens when the post or its user is null.
     */
    private fun loadProfileImage(post: Post?, view: ShapeableImageView?) {
        if (post != null && post.user != null) {
            // Clears any tint left by an earlier initials fallback, since header views can be
            // bound again for another post.
            view!!.clearColorFilter()
            GlideUtils.loadProfileImage(
                post.user!!.profileImage,
                object : ResourceLoadListener<Bitmap>() {
                    // On failure the initials of the user's name are shown over the image view,
                    // which is tinted with the secondary theme color to act as a colored
                    // background.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        fallbackNameView!!.visibility = View.VISIBLE
                        fallbackNameView!!.text = getInitial(post.user?.name)
                        ColoriseUtil.coloriseText(
                            fallbackNameView,
                            ThemeColors.getInstance(fallbackNameView!!.context).primaryDarkColor
                        )
                        view.setColorFilter(
                            ThemeColors.getInstance(view.context).secondaryColor
                        )
                        view.visibility = View.VISIBLE
                        // The failure path returns the superclass result, while the success path
                        // below always returns false.
                        return super.onLoadFailed(e, model, target, isFirstResource)
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(
                            resource, model, target, dataSource,
                            isFirstResource
                        )
                        // Success hides the initials and removes the tint so the loaded picture
                        // shows unaltered, then rounds its corners.
                        fallbackNameView!!.visibility = View.GONE
                        view.clearColorFilter()
                        view.visibility = View.VISIBLE
                        DisplayUtils.getInstance().addRoundedCorner(
                            view,
                            DimenRes.profile_corner_radius
                        )
                        return false
                    }
                }, view
            )
        }
    }

    /**
     * Opens the author's post list. The id and name go into the bundle under user_id and
     * user_name. When that list is already the current fragment, an event refreshes it in place
     * instead of stacking a second copy.
     */
    private fun openUserPosts() {
        val bundle = Bundle()
        bundle.putString("user_id", post!!.user?.id)
        bundle.putString("user_name", post!!.user?.name)
        if (getFragmentUtils().getCurrentFragment(context as FragmentActivity) is UserPostsListFragment) {
            // Both the user id and the name must be non-null here; the !! operators throw
            // otherwise.
            SharedComponentHolder.getComponent().post(
                UserFeedRefreshEvent(
                    post!!.user?.id!!,
                    post!!.user?.name!!
                )
            )
        } else {
            // While the app is in the foreground a new fragment instance is added and the method
            // returns, so the top-fragment checks below run only when it is not.
            if (BaseApplication.isInForeground()) {
                getFragmentUtils().loadNewFragmentInstanceWithTagForAdd(
                    context as Activity, UserPostsListFragment::class.java,
                    bundle, true, false
                )
                return
            }
            val topFragment =
                getFragmentUtils().getCurrentFragment(context as FragmentActivity)
            // From the feed, group list, chat or post detail screens the list is added on top;
            // from any other screen it replaces the current fragment.
            if (topFragment is CyroToFragment || topFragment is GroupPostListFragment || topFragment is ChatFragment || topFragment is FeedDetailFragment) {
                getFragmentUtils().loadFragmentWithTagForAdd(
                    context as Activity?, UserPostsListFragment::class.java,
                    bundle, true, true
                )
            } else {
                getFragmentUtils().loadFragmentWithTagForReplace(
                    context as Activity?, UserPostsListFragment::class.java, bundle, true
                )
            }
        }
    }

    /**
     * Asks for confirmation before deleting the bound post. Confirming removes the post from
     * whichever list state managers exist, reports the spot id and post id through
     * getService().onMessageSent, and posts an EmptyPlaceholderEvent so listeners can update their
     * empty state.
     */
    internal fun showDeleteDialog() {
        // Uses the shared alert layout; its title and message views are filled here, and the
        // dialog buttons come from the builder.
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_alert, null, false)
        val headerTv = view.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val contentText = view.findViewById<SCTextView>(ViewIds.tv_alert_message)
        ColoriseUtil.coloriseText(headerTv, ThemeColors.getInstance(headerTv.context).textDarkColor)
        headerTv.setText(StringIds.delete_header)
        contentText.setText(StringIds.delete_info)
        val dialogBuilder = AlertDialog.Builder(
            context!!
        )
        dialogBuilder.setView(view)
        dialogBuilder.setPositiveButton(
            StringIds.delete_button
        ) { dialogInterface: DialogInterface, _: Int ->
            if (ActivityPostListStateManager.getInstance() != null) {
                FireBaseUtil.getInstance().triggerEvent("activity_post_deleted")
                ActivityPostListStateManager.getInstance()?.removePost(
                    post!!.id
                )
            }
            if (GroupPostListStateManager.getInstance() != null) {
                FireBaseUtil.getInstance().triggerEvent("feedgrp_post_deleted")
                GroupPostListStateManager.getInstance()?.removePost(
                    post!!.id
                )
            }
            getService()!!.onMessageSent(
                CyroToUtilsMemoryCache.getInstance().spotId,
                post!!.id
            )
            SharedComponentHolder.getComponent().post(EmptyPlaceholderEvent())
            dialogInterface.dismiss()
        }
        dialogBuilder.setNegativeButton(
            StringIds.cancel_delete
        ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
        // With cancelable off, the dialog closes only through one of its two buttons.
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        dialog.show()
        // The buttons are colored after show because an AlertDialog returns its buttons only once
        // it has been shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ThemeColors.getInstance(
                dialog.context
            ).primaryColor
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
                ThemeColors.getInstance(dialog.context).textDarkGrayColor
            )
    }

    /**
     * Builds the options menu in code from flags rather than from a menu resource. Each add uses
     * an order counter, so items keep the sequence in which they are added. Example: for the
     * user's own non-sponsored post with showPinPost true, the author option gets order 1, pin 2,
     * comments 3 and delete 4; the last item does not advance the counter.
     */
    internal fun populateMenu(
        post: Post, isSponsored: Boolean, isCommentDisabled: Boolean,
        showPinPost: Boolean, enableComment: Boolean, allowReport: Boolean,
    ) {
        val popup = popupMenu
        if (popup == null) {
            return
        }
        // The inflated items are cleared straight away, so the menu ends up holding only the items
        // added below.
        popup.menuInflater.inflate(MenuIds.post_options, popup.menu)
        popup.menu.clear()
        var id = 1
        // The author option is shown only to the post's author, on non-sponsored posts, when
        // pinning is allowed or comments are disabled; user ids are compared ignoring case.
        if (post.user?.id.equals(
                UserRepository.getInstance().userId, true
            )
            && !isSponsored
            && (showPinPost || isCommentDisabled)
        ) {
            popup.menu.add(
                Menu.NONE, ViewIds.menu_author_option, id++, StringIds.author_option
            )
        }
        // This branch checks the post's own type string, while the comment and delete sections use
        // the isSponsored argument; a SPONSORED post gets a pin item only when isCanUnPin is set.
        if (post.type.equals("SPONSORED", true)) {
            if (post.isCanUnPin) {
                val pinOrUnpinString =
                    if (post.isPinned) StringIds.unpin else StringIds.pin
                popup.menu.add(Menu.NONE, ViewIds.menu_pin, id++, pinOrUnpinString)
            }
        } else {
            val pinOrUnpinString =
                if (post.isPinned) StringIds.unpin else StringIds.pin
            popup.menu.add(Menu.NONE, ViewIds.menu_pin, id++, pinOrUnpinString)
        }
        // For non-sponsored posts, if the post has a comment preference and enableComment is set,
        // the label reflects the current state, so a post with comments on offers disable.
        // Otherwise the label follows enableComment alone: false gives enable comments.
        if (!isSponsored) {
            val commentEnabled = post.preferences?.commentEnabled
            if (ObjectHelper.isNotEmpty(post.preferences) && ObjectHelper.isNotEmpty(commentEnabled) && enableComment) {
                val enableOrDisableString =
                    if (commentEnabled.isTrue()) StringIds.disable_comments else StringIds.enable_comments
                popup.menu.add(Menu.NONE, ViewIds.menu_comments, id++, enableOrDisableString)
            } else {
                val enableOrDisableString =
                    if (enableComment) StringIds.disable_comments else StringIds.enable_comments
                popup.menu.add(Menu.NONE, ViewIds.menu_comments, id++, enableOrDisableString)
            }
        } else {
            // Sponsored posts work the same way but are gated by allowReport. Without a usable
            // preference, allowReport gives a disable item; otherwise group posts get no comment
            // item at all and other posts get an enable item.
            val commentEnabled = post.preferences?.commentEnabled
            if (ObjectHelper.isNotEmpty(post.preferences) && ObjectHelper.isNotEmpty(commentEnabled) && allowReport) {
                val enableOrDisableString =
                    if (commentEnabled.isTrue()) StringIds.disable_comments else StringIds.enable_comments
                popup.menu.add(Menu.NONE, ViewIds.menu_comments, id++, enableOrDisableString)
            } else {
                if (allowReport) {
                    popup.menu.add(
                        Menu.NONE,
                        ViewIds.menu_comments,
                        id++,
                        StringIds.disable_comments
                    )
                } else {
                    if (post.groupInfo?.id != null) {
                        SCLogsManager.getInstance().infoCaller("No need to show enable/disable")
                    } else {
                        popup.menu.add(Menu.NONE, ViewIds.menu_comments, id++, StringIds.enable_comments)
                    }
                }
            }
        }
        // The author gets delete and everyone else gets report; sponsored posts get neither.
        if (post.user?.id.equals(
                UserRepository.getInstance().userId,
                true
            ) && !isSponsored
        ) {
            popup.menu.add(Menu.NONE, ViewIds.menu_delete, id, StringIds.delete_header)
        } else if (!isSponsored) {
            popup.menu.add(Menu.NONE, ViewIds.menu_report, id, StringIds.report)
        }
    }

    /**
     * Applies the theme text colors and the options icon tint; needs bindViews to have found the
     * views first, as each is dereferenced with !!.
     */
    private fun applyColors() {
        ColoriseUtil.coloriseText(titleView, ThemeColors.getInstance(titleView!!.context).textDarkColor)
        ColoriseUtil.coloriseText(sponsorView, ThemeColors.getInstance(sponsorView!!.context).textDarkColor)
        ColoriseUtil.coloriseText(timeView, ThemeColors.getInstance(timeView!!.context).lightGrayAltColor)
        menuButton!!.setColorFilter(
            ContextCompat.getColor(
                menuButton!!.context, ColorRes.options_icon
            )
        )
    }

    /**
     * Confirms turning comments on or off. The title doubles as the positive button label and is
     * compared, ignoring case, with the disable comments string to choose both the dialog texts
     * and the action.
     */
    internal fun showCommentDialog(context: Context?, title: String, post: Post) {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_alert, null, false)
        val headerTv = view.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val contentText = view.findViewById<SCTextView>(ViewIds.tv_alert_message)
        ColoriseUtil.coloriseText(headerTv, ThemeColors.getInstance(headerTv.context).textDarkColor)
        if (title.equals(
                context!!.getString(StringIds.disable_comments), true
            )
        ) {
            headerTv.setText(StringIds.disable_comments_title)
            contentText.setText(StringIds.disable_comments_message)
        } else {
            headerTv.setText(StringIds.enable_comments_title)
            contentText.setText(StringIds.enable_comments_message)
        }
        val dialogBuilder = AlertDialog.Builder(
            context
        )
        dialogBuilder.setView(view)
        dialogBuilder.setPositiveButton(title) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            // A title equal to disable comments calls setCommentsEnabled with true, which that
            // method sends as the disable flag; any other title sends false.
            if (title.equals(
                    context.getString(StringIds.disable_comments), true
                )
            ) setCommentsEnabled(
                post,
                true
            ) else setCommentsEnabled(
                post,
                false
            )
            // After the request both list state managers, when present, get setTitle with the key
            // PIN_POST, the same key the pin dialog uses.
            if (ActivityPostListStateManager.getInstance() != null) {
                ActivityPostListStateManager.getInstance()?.setTitle(
                    post,
                    "PIN_POST"
                )
            }
            if (GroupPostListStateManager.getInstance() != null) {
                GroupPostListStateManager.getInstance()?.setTitle(
                    post,
                    "PIN_POST"
                )
            }
        }
        dialogBuilder.setNegativeButton(
            StringIds.cancel
        ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        dialog.show()
        // Buttons are colored only after show, because they are returned only once the dialog is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ThemeColors.getInstance(
                view.context
            ).primaryColor
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(
                ThemeColors.getInstance(view.context).textDarkGrayColor
            )
    }

    /**
     * Decides whether the current user may post as admin. For a non-group post the answer is the
     * spot's canPostContent permission, or false when spot or permissions are empty. For a group
     * post the stored group record is loaded and FeedUtils decides from it. A missing cached spot
     * throws through the spot getter in both branches.
     */
    internal suspend fun hasAdminPostPermission(): Boolean {
        val groupId = post?.groupInfo?.id
        val isGroupPost = groupId != null
        if (!isGroupPost) {
            val spotPermission = spot.permissions

            return if (ObjectHelper.isNotEmpty(spot) && ObjectHelper.isNotEmpty(
                    spotPermission
                )
            ) {
                spotPermission!!.canPostContent
            } else false
        } else {
            val groupFeedRepository =
                GroupFeedRepository.obtainInstance(DefaultCoroutineContextProvider())
            val group: Groups? =
                groupFeedRepository.getGroupFromDB(spot.id, groupId)

            return FeedUtils.getInstance().canAdminPostContent(group)
        }
    }

    /**
     * Confirms pinning or unpinning a post; a title equal to the unpin string, ignoring case,
     * selects the unpin texts and action, and any other title selects pinning.
     */
    fun showPinDialog(context: Context?, title: String, post: Post) {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_alert, null, false)
        val headerTv = view.findViewById<SCTextView>(ViewIds.tv_alert_title)
        val contentText = view.findViewById<SCTextView>(ViewIds.tv_alert_message)
        ColoriseUtil.coloriseText(
            headerTv,
            ThemeColors.getInstance(headerTv.context).textDarkColor
        )
        if (title.equals(context!!.getString(StringIds.unpin), true)) {
            headerTv.setText(StringIds.unpin_title)
            contentText.setText(StringIds.unpin_message)
        } else {
            headerTv.setText(StringIds.pin_title)
            contentText.setText(StringIds.pin_message)
        }
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(view)
        dialogBuilder.setPositiveButton(title) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            // The local isPinned flag is flipped before the service call, so the list redraw
            // through setTitle shows the new state without waiting for the server.
            if (title.equals(context.getString(StringIds.unpin), true)) {
                post.isPinned = false
                PostService.getInstance().unpinPost(post.id)
            } else {
                post.isPinned = true
                PostService.getInstance().pinPost(post.id)
            }
            if (ActivityPostListStateManager.getInstance() != null) {
                ActivityPostListStateManager.getInstance()?.setTitle(post, "PIN_POST")
            }
            if (GroupPostListStateManager.getInstance() != null) {
                GroupPostListStateManager.getInstance()?.setTitle(post, "PIN_POST")
            }
        }
        dialogBuilder.setNegativeButton(StringIds.cancel)
        { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            ThemeColors.getInstance(view.context).primaryColor
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            ThemeColors.getInstance(view.context).textDarkGrayColor
        )
    }

    /**
     * Fills the popup from one of three menu resources. The post's author on a non-sponsored post
     * gets the admin variant when pinning is allowed or comments are disabled, and the plain
     * author variant otherwise. Other users on non-sponsored posts get the user options. Sponsored
     * posts get nothing, which leaves the menu empty.
     */
    internal fun inflateMenu(
        post: Post, isSponsored: Boolean, isCommentDisabled: Boolean,
        showPinPost: Boolean, enableComment: Boolean,
    ) {
        val popup = popupMenu ?: return
        // Example as called from openOptionsMenu: for an author with UGC enabled and no admin
        // permission, isCommentDisabled and showPinPost are both false, so author_options is
        // inflated.
        if (post.user?.id.equals(UserRepository.getInstance().userId, true)
            && !isSponsored
        ) {
            if (showPinPost || isCommentDisabled) {
                popup.menuInflater.inflate(MenuIds.author_admin_options, popup.menu)
            } else {
                popup.menuInflater.inflate(MenuIds.author_options, popup.menu)
            }
        } else if (!isSponsored) {
            popup.menuInflater.inflate(MenuIds.user_options, popup.menu)
        }
    }

    /**
     * The second argument is passed through unchanged as the request's disable flag, so true turns
     * comments off.
     */
    private fun setCommentsEnabled(post: Post, disable: Boolean) {
        val request = EnableDisableCommentRequest()
        request._post = post.id
        request.setDisableComment(disable)
        PostService.getInstance().disableComments(request)
    }

    /**
     * Shows the author's picture when a profile image URL exists, with a content description built
     * from the author's name or an empty name. Otherwise it shows the initials over a tinted image
     * view, the same fallback used when a load fails.
     */
    fun bindAuthor(post: Post?) {
        if (post != null) {
            if (post.user != null && !TextUtils.isEmpty(post.user?.profileImage)) {
                loadProfileImage(post, profileImage)
                // The image load has already been started by this point; this check only guards
                // the content description.
                if (profileImage == null) {
                    return
                }
                val resources = context?.resources
                val authorTitle =
                    resources?.getString(StringIds.profile_image_description, post.user?.name ?: "")
                profileImage!!.contentDescription = authorTitle
            } else {
                // This branch also covers a post without a user, in which case getInitial receives
                // null.
                fallbackNameView!!.visibility = View.VISIBLE
                fallbackNameView!!.text = getInitial(post.user?.name)
                ColoriseUtil.coloriseText(
                    fallbackNameView!!,
                    ThemeColors.getInstance(fallbackNameView!!.context).primaryDarkColor
                )
                profileImage!!.setColorFilter(
                    ThemeColors.getInstance(profileImage!!.context).secondaryColor
                )
                profileImage!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Copies the stored post into the views and does nothing when no post is set. Needs bindViews
     * and setPost first. The time, location, author picture and title are set for every post. The
     * later steps, which hide the menu button and show the sponsor label, run only for the
     * Approval and Card templates.
     */
    fun bind() {
        if (post != null) {
            menuButton!!.visibility = View.VISIBLE
            menuButton!!.isEnabled = true

            // format and set time diff
            if (post!!.createdAt != null) {
                // The creation time in milliseconds is turned into relative text; the
                // accessibility description combines it with the author's username, which must be
                // non-null here.
                timeView!!.text = DateTimeUtils.instance.getTimeDiffText(
                    post!!.createdAt!!.time
                )
                if (timeView != null) timeView!!.contentDescription =
                    DateTimeUtils.instance.setTimeDescription(
                        post!!.user!!.username, timeView!!.text.toString()
                    )
            }

            var showLocation = false
            // Location appears only when the user-location setting is on and the trimmed location
            // is non-empty; a blank string such as spaces hides both icon and text.
            if (AppSettings.isShowUserLoc()) {
                val actualLocation = post!!.location
                if (actualLocation != null) {
                    showLocation = !isEmpty(post!!.location!!.trim())
                }
            }
            if (showLocation) {
                locationIcon!!.visibility = View.VISIBLE
                locationView!!.visibility = View.VISIBLE
                locationView!!.text = post!!.location
            } else {
                locationIcon!!.visibility = View.GONE
                locationView!!.visibility = View.GONE
            }
            bindAuthor(post)

            // display sponsor name
            val sponsoredData = post!!.sponsoredData
            // Title precedence: a non-empty sponsored app name, then another user's trimmed name,
            // then the self label for the current user's own post.
            val title =
                if (sponsoredData != null) sponsoredData.appName else null
            // set the title and profile pic
            if (sponsoredData != null && title != null && !title.equals("", true)) {
                // setting the app name for sponsored posts
                titleView!!.text = title
            } else if (!ObjectHelper.isSame(
                    UserRepository.getInstance().userId,
                    post!!.user?.id
                )
            ) {
                titleView!!.text = (post!!.user?.name ?: "").trim()
            } else {
                // show special text for self
                titleView!!.setText(StringIds.user_self)
                // For the user's own post the profile and thumbnail URLs are also saved to
                // AppSettings, so binding a header also refreshes those stored values.
                val postUser = post!!.user
                AppSettings.setProfilePicUrl(postUser?.profileImage)
                AppSettings.setProfilePicThumbnailUrl(postUser?.thumbNailImage)
            }
            // The container is made visible before the template checks, so posts with a null or
            // other template end with the ordinary layout.
            container!!.visibility = View.VISIBLE
            if (post!!.template == null) return
            // Template names are compared with ObjectHelper.isSame; only Approval and Card reach
            // the sponsor layout below.
            if (!ObjectHelper.isSame(post!!.template, "Approval")
                && !ObjectHelper.isSame(post!!.template, "Card")
            ) {
                return
            }
            // INVISIBLE keeps the menu button's space in the layout while hiding it.
            menuButton!!.visibility = View.INVISIBLE
            sponsorView!!.visibility = View.VISIBLE
            // The title is set again here: the author's name replaces any sponsored app name,
            // which moves to the sponsor view, and the title width is capped by a dimension
            // resource.
            if (!ObjectHelper.isSame(
                    UserRepository.getInstance().userId,
                    post!!.user?.id
                )
            ) {
                titleView!!.text = (post!!.user?.name ?: "").trim()
                titleView!!.maxWidth = titleView!!.context.resources.getDimension(DimenRes.title_max_width).toInt()
            } else {
                // show special text for self
                titleView!!.setText(StringIds.user_self)
                val postUser = post!!.user
                AppSettings.setProfilePicUrl(postUser?.profileImage)
                AppSettings.setProfilePicThumbnailUrl(postUser?.thumbNailImage)
            }
            sponsorView!!.text = post!!.sponsoredData?.appName
        }
    }

    /**
     * With a bound container, this requires a non-null post and user. The !! operators throw
     * otherwise; without createdAt the description is cleared.
     */
    fun setPost(post: Post?) {
        this.post = post
        if (container != null) {
            // When createdAt is null the let block is skipped and the description becomes null.
            container!!.contentDescription = post!!.createdAt?.let { createdAt ->
                DateTimeUtils.instance.setTimeDescription(
                    post.user!!.username,
                    DateTimeUtils.instance.getTimeDiffText(
                        createdAt.time
                    )
                )
            }
        }
    }

    /**
     * Creates a new popup anchored to the given view and fills it through inflateMenu once the
     * permission and UGC checks finish. The anchor view is then hidden when the resulting menu has
     * no visible items, for example on a sponsored post, and shown otherwise. A null post returns
     * before anything is created.
     */
    fun openOptionsMenu(post: Post?, view: View?) {
        if (post == null) {
            return
        }

        val themedContext =
            ContextThemeWrapper(context, StyleRes.popup_menu)
        popupMenu =
            PopupMenu(themedContext, view, Gravity.END)
        // Sponsored means the type equals SPONSORED ignoring case; a null type counts as not
        // sponsored.
        var isSponsored = false
        if (post.type != null && post.type.equals("SPONSORED", true)) {
            isSponsored = true
        }
        // Both checks may read the group record from the repository, so they run on
        // Dispatchers.Default and the popup is touched only after switching back to
        // Dispatchers.Main.
        CoroutineScope(Dispatchers.Default).launch {
            val canAdminPost = hasAdminPostPermission()
            val ugcEnabled = isUcgEnabled()
            withContext(Dispatchers.Main) {
                inflateMenu(post, isSponsored, !ugcEnabled, canAdminPost, ugcEnabled)
                // Visibility is decided from popupMenu as it stands when this block runs.
                view?.visibility =
                    if (popupMenu?.menu?.hasVisibleItems() == true) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Handles the options button: logs the click, creates a new popup, then hands the flags to
     * showPopUpMenuCoroutine on the main thread. The popup is replaced even when the post is null,
     * and the method then returns without showing it.
     */
    fun showOptionsMenu(optionsBtn: View?, post: Post?) {
        FireBaseUtil.getInstance().triggerEvent(
            "opt_click"
        )
        SCLogsManager.getInstance().infoCaller(
            "Option clicked"
        )

        val themedContext =
            ContextThemeWrapper(context, StyleRes.popup_menu)
        popupMenu =
            PopupMenu(themedContext, optionsBtn, Gravity.END)
        if (post == null) {
            return
        }
        var isSponsored = false
        if (post.type != null && post.type.equals("SPONSORED", true)) {
            isSponsored = true
        }
        CoroutineScope(Dispatchers.Default).launch {
            val canAdminPost = hasAdminPostPermission()
            val ugcEnabled = isUcgEnabled()
            withContext(Dispatchers.Main) {
                // canAdminPost is passed in two argument positions, and the sponsored flag is
                // wrapped in a Ref.BooleanRef.
                showPopUpMenuCoroutine(
                    true, optionsBtn, this@FeedHeaderView, post, Ref.BooleanRef().apply { element = isSponsored },
                    !ugcEnabled, canAdminPost, ugcEnabled, canAdminPost
                )
            }
        }
    }

    /**
     * Dismisses the current popup and clears the reference, so the next open builds a new one.
     */
    fun dismissPopup(context: Context) {
        if (popupMenu != null) {
            popupMenu?.dismiss()
            popupMenu = null
        }
    }

    /**
     * Dispatches clicks for the four views registered in bindViews, comparing by reference.
     */
    override fun onClick(view: View) {
        if (view == userContainer) {

            // open either current user's profile or other user's profile
            if (post != null) {
                // The author's user object is passed as a parcelable so the profile screen opens
                // for that user.
                val bundle = Bundle()
                bundle.putParcelable("extra_user_info", post!!.user)
                getFragmentUtils().loadUserProfile(context as Activity, bundle)
            }
        } else if (view == container) {
            val currentFragment =
                getFragmentUtils().getCurrentFragment(context as FragmentActivity)
            // Returns early when the detail screen is already current, so clicking a header there
            // does not open it again.
            if (currentFragment is FeedDetailFragment) {
                return
            }

            // open post detail
            val bundle = Bundle()
            // Index -1 and the from-feed-list flag go to the detail screen along with the post and
            // its id.
            bundle.putString("post_id", post!!.id)
            bundle.putParcelable("post", post)
            bundle.putInt("index", -1)
            AppSettings.setFromFeedListPage(true)
            getFragmentUtils().loadFeedDetail(
                context as Activity, bundle,
                getFragmentUtils().getCurrentFragment(context as FragmentActivity)
            )
        } else if (view == menuButton) {
            showOptionsMenu(menuButton, post)
        } else if (view == titleView) {
            // For a sponsored post with a non-empty app name, the title opens the author's posts
            // only with the Approval or Card template. Every other post always opens them.
            if (post!!.sponsoredData != null
                && post!!.sponsoredData?.appName != null
                && !post!!.sponsoredData?.appName.equals("", true)
            ) {
                if (post!!.template == null) return
                if (!ObjectHelper.isSame(post!!.template, "Approval")
                    && !ObjectHelper.isSame(post!!.template, "Card")
                ) {
                    return
                }
                openUserPosts()
            } else {
                openUserPosts()
            }
        }
    }

    /**
     * Lazily caches the PostService singleton in service and returns it; the delete dialog reaches
     * the service through this method.
     */
    fun getService(): PostFeedCallback? {
        if (service == null) {
            service = PostService.getInstance()
        }
        return service
    }

    /**
     * Bind all the views one-time from the feed item container view
     *
     * @param rootView
     */
    fun bindViews(rootView: View) {
        container = rootView.findViewById(ViewIds.header_container)
        timeView = rootView.findViewById(ViewIds.tv_time)
        locationView = rootView.findViewById(ViewIds.tv_location)
        locationIcon = rootView.findViewById(ViewIds.iv_location)
        profileImage = rootView.findViewById(ViewIds.iv_profile)
        // The picture and initials start hidden; bindAuthor or the image callbacks decide which
        // one appears.
        profileImage?.visibility = View.GONE
        userContainer = rootView.findViewById(ViewIds.user_container)
        fallbackNameView = rootView.findViewById(ViewIds.tv_initials)
        fallbackNameView?.visibility = View.GONE
        titleView = rootView.findViewById(ViewIds.tv_title)
        sponsorView = rootView.findViewById(ViewIds.tv_sponsor)
        menuButton = rootView.findViewById(ViewIds.iv_options)
        menuButton?.isEnabled = true
        sponsorView?.visibility = View.GONE

        // Registering this object as the listener for each view is what makes onClick receive
        // these clicks.
        menuButton?.setOnClickListener(this)
        userContainer?.setOnClickListener(this)
        titleView?.setOnClickListener(this)
        container?.setOnClickListener(this)
        // The initials view gets a description made of one non-breaking space instead of its text.
        fallbackNameView?.contentDescription = "\u00A0"
        applyColors()
    }

    /**
     * Shows the profile image only when the author has a non-empty image URL. A sponsored post
     * with a non-empty trimmed app name returns first and leaves visibility as it was.
     */
    fun updateProfileImageVisibility() {
        try {
            val postSponsoredData = post!!.sponsoredData
            val postSponsoredDataAppName = postSponsoredData?.appName
            val appName = postSponsoredDataAppName?.trim()
            if ((postSponsoredData != null
                        && postSponsoredDataAppName != null && !isEmpty(appName))
            ) return
            val profileImageUrl = post!!.user?.profileImage
            if (profileImageUrl != null && !isEmpty(profileImageUrl)) profileImage!!.visibility =
                View.VISIBLE else profileImage!!.visibility = View.GONE
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }
}
