/*
 * Clickable span for a user mention that, when clicked, either opens that user's profile or shows
 * that user's posts, choosing how from the current fragment. The three-argument constructor makes
 * the span enabled with openProfile false, so it always takes the posts path. The five-argument
 * one sets both flags explicitly. All navigation goes through getFragmentUtils. The clicked view's
 * context must be an Activity, and a FragmentActivity on the posts path, or the casts throw.
 */
package app.spans

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.events.SharedComponentHolder
import app.events.UserFeedRefreshEvent
import app.prefs.AppSettings
import app.theme.ThemeColors
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils

class UserMentionSpan : ClickableSpan {

    private
    var context: Context
    private
    var userId: String
    private
    var userName: String
    private var enabled = false
    private var openProfile = false

    constructor(ctx: Context, userId: String, userName: String) : super() {
        enabled = true
        this.context = ctx
        this.userId = userId
        this.userName = userName
    }

    constructor(ctx: Context, userId: String, userName: String, enabled: Boolean, openProfile: Boolean) : super() {
        this.context = ctx
        this.userId = userId
        this.userName = userName
        this.enabled = enabled
        this.openProfile = openProfile
    }


    override fun onClick(widget: View) {
        if (!enabled) {
            return
        }
        // Clicks do nothing while the span is disabled or while chat selection mode is on, and in
        // that case the keyboard is left as it is.
        if (AppSettings.isChatSelectionMode()) {
            return
        }
        // Every double-quote character is removed, so an id stored with surrounding quotes is
        // passed on bare.
        val refactoredUserId = userId.replace("\"", "")
        if (openProfile) {
            val user = SpotUser()
            user.id = refactoredUserId
            user.username = userName
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", user)
            getFragmentUtils().loadUserProfile(widget.context as Activity, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("user_id", refactoredUserId)
            bundle.putString("user_name", userName)
            // If the user-posts screen is already current, a UserFeedRefreshEvent for this user is
            // posted instead of opening another one.
            if (getFragmentUtils().getCurrentFragment(widget.context as FragmentActivity) is UserPostsListFragment) {
                SharedComponentHolder.getComponent().post(
                    UserFeedRefreshEvent(refactoredUserId, userName)
                )
            } else {
                val fragment = getFragmentUtils().getCurrentFragment(widget.context as FragmentActivity)
                // On these four screens the posts list is added on top of them; from any other
                // screen it replaces the current fragment.
                if (fragment is CyroToFragment ||
                    fragment is GroupPostListFragment ||
                    fragment is ChatFragment ||
                    fragment is FeedDetailFragment
                ) {
                    getFragmentUtils().loadFragmentWithTagForAdd(
                        widget.context as Activity,
                        UserPostsListFragment::class.java, bundle, true, true
                    )
                } else {
                    getFragmentUtils().loadFragmentWithTagForReplace(
                        widget.context as Activity,
                        UserPostsListFragment::class.java, bundle, true
                    )
                }
            }
        }
        DisplayUtils.getInstance().hideKeyboard(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour and bold text apply even when the span is disabled.
        ds.color = ThemeColors.getInstance(context).primaryColor
        ds.isFakeBoldText = true
    }

    @ExcludeGenerated
    fun getFragmentUtils(): FragmentUtils {
        return FragmentUtils.getInstance()
    }
}
