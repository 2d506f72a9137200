/*
 * Defines the closed set of UI instructions for a post feed list screen. They cover timers,
 * progress and list visibility, update badges, scrolling, error and dialog messages, and opening
 * web pages. They also cover changes to the main list and the sticky-posts list, spotlight posts,
 * and an attachment scan request. Because the class is sealed, a Kotlin `when` over it can be
 * exhaustive. Singleton objects carry no data, and data classes carry their values and compare by
 * them.
 */
package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class BasePostListUISealedModel {
    /**
     * Each object subtype has a single shared instance, so handlers can match it with `is` or
     * equality and there is no payload to read.
     */
    object StopTimer : BasePostListUISealedModel()

    @ExcludeGenerated
    object StartTimer : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ToggleSwipeRefreshProgressBar(val show: Boolean) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ToggleProgressBar(val show: Boolean) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ToggleProgressDialog(val show: Boolean) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ToggleRecyclerView(val show: Boolean) : BasePostListUISealedModel()

    /**
     * Unlike HideUpdateBadge, this carries a flag that separates badges raised by a last-modified
     * fetch from other triggers.
     */
    @ExcludeGenerated
    data class ShowUpdateBadge(val isFromFetchLastModifiedEvent: Boolean) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    object HideUpdateBadge : BasePostListUISealedModel()

    @ExcludeGenerated
    object NeedToShowUpdateButton : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ScrollRecyclerViewToPosition(val position: Int) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ShowErrorMessage(val message: String) : BasePostListUISealedModel()

    /**
     * Carries an Int resource id instead of text, so the handler must resolve it to a string;
     * ShowErrorMessage carries ready text.
     */
    @ExcludeGenerated
    data class ShowErrorMessageFromResource(val stringId: Int) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class ShowDialogMessage(val message: String) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class LoadWebActivity(val url: String, val appName: String, val appId: String) :
        BasePostListUISealedModel()

    /**
     * Has the same three fields as LoadWebActivity, so only the subtype tells the two apart when
     * matching.
     */
    @ExcludeGenerated
    data class LoadThirdPartyWebActivity(val url: String, val appName: String, val appId: String) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    data class LoadChromeCustomTab(val url: String) : BasePostListUISealedModel()
    @ExcludeGenerated
    data class LoadUiBasedOnNudges(val sponsoredData: SponsoredData, val position: Int) :
        BasePostListUISealedModel()

    /**
     * Data class equality and hashCode compare the list contents, not the list reference.
     */
    @ExcludeGenerated
    data class NotifyDataOnAdapterFromBgThread(val mPostList: List<Post>) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    data class InsertContent(val pageNumber: Int) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class UpdateContentAtIndex(val index: Int, val page: Int, val pString: String) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    data class InsertContentAtIndex(val index: Int, val needToScrollToTop: Boolean) :
        BasePostListUISealedModel()

    /**
     * Carries both indices in one instruction, so a single event describes a removal and an
     * insertion together.
     */
    @ExcludeGenerated
    data class RemoveAndInsertContentAtIndex(
        val removeIndex: Int,
        val insertIndex: Int,
        val needToScrollToTop: Boolean
    ) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class RefreshContentAtIndex(val index: Int) : BasePostListUISealedModel()

    @ExcludeGenerated
    object HideStickyFeedsContainer : BasePostListUISealedModel()

    /**
     * The sticky-post subtypes here mirror the main-list ones field for field, except that they
     * use needToScrollToStart where those use needToScrollToTop.
     */
    @ExcludeGenerated
    data class InsertStickyPostsContent(val pageNumber: Int) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class UpdateStickyPostsContentAtIndex(val index: Int, val page: Int, val pString: String) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    data class InsertStickyPostsContentAtIndex(val index: Int, val needToScrollToStart: Boolean) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    data class RemoveAndInsertStickyPostsContentAtIndex(
        val removeIndex: Int,
        val insertIndex: Int,
        val needToScrollToStart: Boolean
    ) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class RefreshStickyPostsContentAtIndex(val index: Int) : BasePostListUISealedModel()

    @ExcludeGenerated
    data class AddToSpotlightList(val post: Post) : BasePostListUISealedModel()

    /**
     * The list is mutable, so changing it after this is built also changes its equality and
     * hashCode.
     */
    @ExcludeGenerated
    data class ShowSpotlightPosts(val spotlightPosts: MutableList<Post>) : BasePostListUISealedModel()

    @ExcludeGenerated
    object HideSpotlightDialog : BasePostListUISealedModel()

    @ExcludeGenerated
    data class RemoveSpotlightPost(val postId: String) : BasePostListUISealedModel()

    /**
     * Carries a source string beside the id, which RemoveSpotlightPost does not.
     */
    @ExcludeGenerated
    data class ReloadSpotlightPost(val postId: String, val source: String) :
        BasePostListUISealedModel()

    @ExcludeGenerated
    data class CallScanAttachmentService(val postId: String) : BasePostListUISealedModel()

    @ExcludeGenerated
    object RefreshOptions : BasePostListUISealedModel()
}
