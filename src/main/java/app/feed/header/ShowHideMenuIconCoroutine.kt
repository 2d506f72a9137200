/*
 * Rebuilds a post's header popup menu and shows its anchor view only when the rebuilt menu has
 * items. The five permission and comment flags are read on the caller's dispatcher. The menu is
 * then built and the view updated on the main thread.
 */
package app.feed.header

import android.view.View
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showHideMenuIconCoroutine(
    post: Post,
    feedHeaderView: FeedHeaderView,
    flag: Ref.BooleanRef,
    view: View?
) {
    val isPinPostEnabled = (FeedUtils.getInstance().isPinPostEnabled(post))
    val hasAdminPostPermission = feedHeaderView.hasAdminPostPermission()
    val isUcgEnabled = feedHeaderView.isUcgEnabled()
    val isCommentEnableDisable = (FeedUtils.getInstance().isCommentEnableDisable(post))
    val isCommentEnableDisableOnOptions =
        (FeedUtils.getInstance().isCommentEnableDisableOnOptions(post))
    withContext(Dispatchers.Main) {
        // Pin-enabled posts use populateMenu, the only builder that also takes the on-options
        // comment flag.
        if (isPinPostEnabled) {
            feedHeaderView.populateMenu(
                post,
                flag.element,
                hasAdminPostPermission,
                isUcgEnabled,
                isCommentEnableDisable,
                isCommentEnableDisableOnOptions
            )
        } else {
            feedHeaderView.inflateMenu(
                post,
                flag.element,
                hasAdminPostPermission,
                isUcgEnabled,
                isCommentEnableDisable
            )
        }
        // A null popupMenu counts as zero items, so the anchor is hidden. With 2 items it becomes
        // VISIBLE.
        val size: Int = feedHeaderView.popupMenu?.menu?.size() ?: 0
        view?.visibility = if (size == 0) View.GONE else View.VISIBLE
    }
}
