/*
 * Turns BasePostListUISealedModel events from a flow into calls on the post list fragment. Each
 * value is checked against the event cases in the order written, and only the first match runs.
 * The matched handler unpacks the event's fields and passes them to a fragment method. Values of
 * any other type are dropped.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * T is unconstrained and cases are picked with is checks, so this collector can be attached to a
 * flow of any element type.
 */
class UiEventCollector<T>(private val fragment: ActivityPostListFragment) : FlowCollector<T> {
    override suspend fun emit(`value`: T) {
        // Moving into the fragment's main context changes only this block, not the producer's
        // context. Because emit waits for the block, the upstream flow waits for each handler to
        // finish before emitting again.
        withContext(fragment.coroutineContextProvider.main) {
            // StartTimer and StopTimer start and cancel the same loader timeout on the fragment.
            if (value is BasePostListUISealedModel.StartTimer)
                fragment.startLoaderTimeout()
            else if (value is BasePostListUISealedModel.StopTimer)
                fragment.cancelLoaderTimeout()
            else if (value is BasePostListUISealedModel.ToggleSwipeRefreshProgressBar) {
                // True starts the swipe-to-refresh indicator and false stops it.
                if ((value as BasePostListUISealedModel.ToggleSwipeRefreshProgressBar).show) {
                    fragment.startRefreshAsync()
                } else {
                    fragment.stopRefreshAsync()
                }
            } else if (value is BasePostListUISealedModel.ToggleProgressBar)
                fragment.setProgressVisible((value as BasePostListUISealedModel.ToggleProgressBar).show)
            else if (value is BasePostListUISealedModel.ToggleProgressDialog) {
                // Only the hide case does anything: a false show flag refreshes the current
                // fragment. A true flag is ignored here.
                if (!(value as BasePostListUISealedModel.ToggleProgressDialog).show) {
                    fragment.refreshCurrentFragmentAsync()
                }
            } else if (value is BasePostListUISealedModel.ToggleRecyclerView) {
                if ((value as BasePostListUISealedModel.ToggleRecyclerView).show) {
                    fragment.showRecyclerViewAsync()
                } else {
                    fragment.hideRecyclerViewAsync()
                }
            } else if (value is BasePostListUISealedModel.ShowUpdateBadge)
                // The flag tells the fragment whether the badge comes from a fetch-last-modified
                // event.
                fragment.showUpdateMessageDelayed((value as BasePostListUISealedModel.ShowUpdateBadge).isFromFetchLastModifiedEvent)
            else if (value is BasePostListUISealedModel.HideUpdateBadge)
                fragment.hideUpdateMessage()
            else if (value is BasePostListUISealedModel.NeedToShowUpdateButton)
                // This event carries no data of its own. The fragment reports whether it is
                // scrolled near the end, and that answer goes back to the view model through
                // onVisibilityChanged.
                fragment.viewModel.onVisibilityChanged(fragment.isScrolledNearEnd())
            else if (value is BasePostListUISealedModel.ScrollRecyclerViewToPosition)
                // No field of the event is read; the list is always scrolled to the top.
                fragment.scrollListToTop()
            else if (value is BasePostListUISealedModel.ShowErrorMessage)
                fragment.showMessage((value as BasePostListUISealedModel.ShowErrorMessage).message)
            else if (value is BasePostListUISealedModel.ShowErrorMessageFromResource)
                // Takes a string resource id, unlike ShowErrorMessage above, which carries the
                // message text itself.
                fragment.showToastResAsync((value as BasePostListUISealedModel.ShowErrorMessageFromResource).stringId)
            else if (value is BasePostListUISealedModel.ShowDialogMessage)
                fragment.showAlertDialogAsync((value as BasePostListUISealedModel.ShowDialogMessage).message)
            else if (value is BasePostListUISealedModel.LoadWebActivity) {
                val event: BasePostListUISealedModel.LoadWebActivity =
                    value as BasePostListUISealedModel.LoadWebActivity
                // Arguments are passed as url, appName, appId. The third-party call below takes
                // url, appId, appName, so keep each call's order when editing either one.
                fragment.openWebPageAsync(event.url, event.appName, event.appId)
            } else if (value is BasePostListUISealedModel.LoadChromeCustomTab) {
                val event: BasePostListUISealedModel.LoadChromeCustomTab =
                    value as BasePostListUISealedModel.LoadChromeCustomTab
                // Only the url is forwarded; the custom-tab event is opened through the fragment's
                // openExternalUrl.
                fragment.openExternalUrl(event.url)
            } else if (value is BasePostListUISealedModel.LoadThirdPartyWebActivity) {
                val event: BasePostListUISealedModel.LoadThirdPartyWebActivity =
                    value as BasePostListUISealedModel.LoadThirdPartyWebActivity
                fragment.openThirdPartyWebPageAsync(event.url, event.appId, event.appName)
            } else if (value is BasePostListUISealedModel.LoadUiBasedOnNudges) {
                val event: BasePostListUISealedModel.LoadUiBasedOnNudges =
                    value as BasePostListUISealedModel.LoadUiBasedOnNudges
                // Hands the sponsored data and the item's position to the fragment's
                // sponsored-action handler.
                fragment.onSponsoredActionClick(event.sponsoredData, event.position)
            } else if (value is BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread) {
                val event: BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread =
                    value as BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread
                // The list arrives with the event and reaches setPostListAsync from inside the
                // main context set up above.
                fragment.setPostListAsync(event.mPostList)
            } else if (value is BasePostListUISealedModel.InsertContent)
                // The main-list events below pass their fields to the fragment in the order they
                // are declared. Insert takes a page number, update takes an index, a page and a
                // string, and refresh takes just an index.
                fragment.insertContent((value as BasePostListUISealedModel.InsertContent).pageNumber)
            else if (value is BasePostListUISealedModel.UpdateContentAtIndex)
                fragment.updateContentAtIndex(
                    (value as BasePostListUISealedModel.UpdateContentAtIndex).index, (value as BasePostListUISealedModel.UpdateContentAtIndex).page, (value as BasePostListUISealedModel.UpdateContentAtIndex).pString
                )
            else if (value is BasePostListUISealedModel.InsertContentAtIndex) {
                fragment.insertContentAtIndex(
                    (value as BasePostListUISealedModel.InsertContentAtIndex).index,
                    (value as BasePostListUISealedModel.InsertContentAtIndex).needToScrollToTop
                )
            } else if (value is BasePostListUISealedModel.RemoveAndInsertContentAtIndex) {
                // Passes the remove index first, then the insert index, then the scroll-to-top
                // flag.
                fragment.removeAndInsertContentAtIndex(
                    (value as BasePostListUISealedModel.RemoveAndInsertContentAtIndex).removeIndex,
                    (value as BasePostListUISealedModel.RemoveAndInsertContentAtIndex).insertIndex,
                    (value as BasePostListUISealedModel.RemoveAndInsertContentAtIndex).needToScrollToTop
                )
            } else if (value is BasePostListUISealedModel.RefreshContentAtIndex)
                fragment.refreshContentAtIndex((value as BasePostListUISealedModel.RefreshContentAtIndex).index)
            else if (value is BasePostListUISealedModel.HideStickyFeedsContainer)
                // Calls scrollToTop, which is a different fragment method from the scrollListToTop
                // used for ScrollRecyclerViewToPosition.
                fragment.scrollToTop()
            else if (value is BasePostListUISealedModel.InsertStickyPostsContent)
                // The sticky-post events mirror the main-list ones above, but each uses
                // needToScrollToStart where the main list uses needToScrollToTop. The sticky
                // update also takes no page argument.
                fragment.insertStickyPosts((value as BasePostListUISealedModel.InsertStickyPostsContent).pageNumber)
            else if (value is BasePostListUISealedModel.UpdateStickyPostsContentAtIndex)
                fragment.updateStickyPostAtIndex(
                    (value as BasePostListUISealedModel.UpdateStickyPostsContentAtIndex).index, (value as BasePostListUISealedModel.UpdateStickyPostsContentAtIndex).pString
                )
            else if (value is BasePostListUISealedModel.InsertStickyPostsContentAtIndex)
                fragment.insertStickyPostsAtIndex(
                    (value as BasePostListUISealedModel.InsertStickyPostsContentAtIndex).index,
                    (value as BasePostListUISealedModel.InsertStickyPostsContentAtIndex).needToScrollToStart
                )
            else if (value is BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex)
                fragment.removeAndInsertStickyPostAtIndex(
                    (value as BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex).removeIndex,
                    (value as BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex).insertIndex,
                    (value as BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex).needToScrollToStart
                )
            else if (value is BasePostListUISealedModel.RefreshStickyPostsContentAtIndex)
                fragment.refreshStickyPost((value as BasePostListUISealedModel.RefreshStickyPostsContentAtIndex).index)
            else if (value is BasePostListUISealedModel.AddToSpotlightList) {
                val addToSpotlight = value as BasePostListUISealedModel.AddToSpotlightList
                // The spotlight events add a post, replace the whole spotlight list, dismiss the
                // dialog, or remove a post by its id.
                fragment.addPostToSpotlight(addToSpotlight.post)
            } else if (value is BasePostListUISealedModel.ShowSpotlightPosts) {
                val showSpotlightPosts = value as BasePostListUISealedModel.ShowSpotlightPosts

                fragment.setSpotlightPosts(showSpotlightPosts.spotlightPosts)
            } else if (value is BasePostListUISealedModel.HideSpotlightDialog)
                fragment.dismissSpotlight()
            else if (value is BasePostListUISealedModel.RemoveSpotlightPost) {
                val removeSpotlightModel = value as BasePostListUISealedModel.RemoveSpotlightPost
                fragment.removePostFromSpotlight(removeSpotlightModel.postId)
            } else if (value is BasePostListUISealedModel.ReloadSpotlightPost) {
                val opened = value as BasePostListUISealedModel.ReloadSpotlightPost
                // A reload passes both the post id and the event's source to the fragment.
                fragment.reloadSpotlightPost(opened.postId, opened.source)
            } else if (value is BasePostListUISealedModel.CallScanAttachmentService) {
                val event: BasePostListUISealedModel.CallScanAttachmentService =
                    value as BasePostListUISealedModel.CallScanAttachmentService
                // Starts the attachment scan check for the given post id. No other case follows,
                // so unmatched events end here with no effect.
                fragment.startAttachmentScanCheck(event.postId)
            }
        }
    }
}
