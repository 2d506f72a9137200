/*
 * Builds a post's header popup menu, attaches its item-click handling and shows it. The caller
 * chooses the builder through isPopulateMenu and passes permission flags it has already computed.
 * Clicks on report, delete, edit, pin and comment go to FeedHeaderView dialogs, shared event posts
 * or fragment navigation. Editing does its translation lookup on the IO dispatcher, then returns
 * to the main thread to open the editor fragment.
 */
package app.feed.header

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.events.SharedComponentHolder
import app.feed.state.GroupPostListStateManager
import app.report.ReportGroupSpam
import app.report.ReportPostSpam
import app.res.ResourceIdsL
import app.res.ViewIds
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.FragmentUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ToolbarListener
import translate.CommentActions

fun showPopUpMenuCoroutine(
    isPopulateMenu: Boolean,
    view: View?,
    feedHeaderView: FeedHeaderView,
    post: Post,
    isPostingEnabled: Ref.BooleanRef,
    hasAdminPostPermission: Boolean,
    isUcgEnabled: Boolean,
    isCommentEnableDisable: Boolean,
    isCommentEnableDisableOnOptions: Boolean
) {
    // Either builder runs only when an anchor view exists. Otherwise popupMenu keeps whatever menu
    // it already held, and the listener and show below act on that menu.
    if (isPopulateMenu) {
        view?.let {
            feedHeaderView.populateMenu(
                post,
                isPostingEnabled.element,
                hasAdminPostPermission,
                isUcgEnabled,
                isCommentEnableDisable,
                isCommentEnableDisableOnOptions
            )
        }
    } else {
        view?.let {
            feedHeaderView.inflateMenu(
                post,
                isPostingEnabled.element,
                hasAdminPostPermission,
                isUcgEnabled,
                isCommentEnableDisable
            )
        }
    }
    // popupMenu must be non-null at this point, because it is dereferenced here and again for
    // show.
    feedHeaderView.popupMenu!!.setOnMenuItemClickListener { item ->
        if (ViewIds.actionReport == item.itemId) {
            FireBaseUtil.getInstance().triggerEvent("report_cue_clicked")
            // Reporting needs a connection. Offline, the click only logs the analytics event and
            // shows a long no-network toast.
            if (NetworkUtils.instance.isNetworkConnected()) {
                // Both the post and the group spam report events are posted on every report click,
                // whether or not the post has groupInfo.
                SharedComponentHolder.getComponent().post(ReportPostSpam(post))
                SharedComponentHolder.getComponent().post(ReportGroupSpam(post))
                // The progress indicator appears only when the host context implements
                // ToolbarListener; the current-fragment lookup then treats that context as a
                // FragmentActivity.
                if (feedHeaderView.context is ToolbarListener) {
                    FragmentUtils.getInstance().getCurrentFragment(feedHeaderView.context as FragmentActivity)?.showProgress(
                        "/spamtypes"
                    )
                }
                // Notifies the service with the cached spotId, so getService() must return
                // non-null here.
                feedHeaderView.getService()!!.onLinkStatusChanged(
                    CyroToUtilsMemoryCache.getInstance().spotId,
                    1000
                )
            } else {
                if (feedHeaderView.context != null) Toast.makeText(
                    feedHeaderView.context,
                    feedHeaderView.context!!.resources.getString(ResourceIdsL.noNetworkConnection),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (ViewIds.actionDelete == item.itemId) {
            FireBaseUtil.getInstance().triggerEvent("self_post_delete")
            feedHeaderView.showDeleteDialog()
        } else if (ViewIds.actionEdit == item.itemId) {
            // Editing launches a new IO-dispatcher scope that is not bound to any lifecycle, so
            // the translation fetch runs off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                FireBaseUtil.getInstance().triggerEvent("self_post_edit")
                var localPost = post
                // For a translated post, the editor receives the translated copy as the post
                // parcel, while postId still comes from the original post.
                if (post.isTranslated) {
                    val translations =
                        CommentActions.getInstance().getTranslatedPost(post, post.lang!!)
                    localPost = translations
                }
                withContext(Dispatchers.Main) {
                    val bundle =
                        Bundle()
                    bundle.putBoolean("is_edit", true)
                    bundle.putString("postId", post.id)
                    bundle.putParcelable("post", localPost)
                    val groupInfo = post.groupInfo
                    // Group id and name are added only when the post carries groupInfo.
                    if (groupInfo != null) {
                        bundle.putString(
                            "extra_group_id",
                            groupInfo.id
                        )
                        bundle.putString(
                            "extra_group_name",
                            groupInfo.name
                        )
                    }
                    // An existing GroupPostListStateManager instance selects the group editor.
                    // Otherwise the regular FeedCreateFragment opens.
                    if (GroupPostListStateManager.getInstance() != null) {//for edit post inside group
                        if (feedHeaderView.context != null) {
                            FragmentUtils.getInstance()
                                .loadFragmentWithTagForAdd(
                                    feedHeaderView.context as Activity?,
                                    GroupFeedCreateFragment::class.java,
                                    bundle,
                                    true,
                                    true
                                )
                        }
                    } else {
                        // from_pin_feed_list is true only when the current fragment is a
                        // PinPostsFeedListFragment.
                        bundle.putBoolean(
                            "from_pin_feed_list",
                            FragmentUtils.getInstance().getCurrentFragment(
                                feedHeaderView.context as FragmentActivity
                            ) is PinPostsFeedListFragment
                        )
                        if (feedHeaderView.context != null) {
                            FragmentUtils.getInstance()
                                .loadFragmentWithTagForAdd(
                                    feedHeaderView.context as Activity?,
                                    FeedCreateFragment::class.java,
                                    bundle,
                                    true,
                                    true
                                )
                        }
                    }
                }
            }
        } else if (ViewIds.actionPin == item.itemId) {
            // The clicked item's title becomes the dialog text, for pin and comment alike.
            feedHeaderView.showPinDialog(feedHeaderView.context, item.title.toString(), post)
        } else if (ViewIds.actionComment == item.itemId) {
            feedHeaderView.showCommentDialog(feedHeaderView.context, item.title.toString(), post)
        }
        // Every click is reported as handled, including item ids that match no branch.
        true
    }
    feedHeaderView.popupMenu!!.show()
}
