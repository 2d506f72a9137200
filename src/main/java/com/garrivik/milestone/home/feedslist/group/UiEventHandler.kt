/*
 * Dispatches post list UI events to fragment actions by switching on the event's sealed type. It
 * runs on its caller's context; UiEventCollector calls it on the fragment's main coroutine
 * context. Each branch either maps a show flag onto a paired show or hide call, or passes the
 * event's fields straight to one fragment method. A value that matches no branch is ignored, since
 * the when has no else.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel

fun GroupPostListFragment.UiEventHandler(it: Any) {
    when (it) {
        is BasePostListUISealedModel.StartTimer -> {
            startLoaderTimeout()
        }
        is BasePostListUISealedModel.StopTimer -> {
            cancelLoaderTimeout()
        }
        is BasePostListUISealedModel.ToggleSwipeRefreshProgressBar -> {
            // True starts the swipe-refresh indicator and false stops it; both calls are the async
            // variants.
            if (it.show) {
                startRefreshAsync()
            } else {
                stopRefreshAsync()
            }
        }

        is BasePostListUISealedModel.ToggleProgressBar -> {
            setProgressVisible(it.show)
        }

        is BasePostListUISealedModel.ToggleProgressDialog -> {
            // Only the hide case acts: closing the progress dialog refreshes the current fragment,
            // and a show event does nothing here.
            if (!it.show) {
                refreshCurrentFragmentAsync()
            }
        }

        is BasePostListUISealedModel.ToggleRecyclerView -> {
            // Same pattern as the swipe-refresh branch: true shows the list and false hides it.
            if (it.show) {
                showRecyclerViewAsync()
            } else {
                hideRecyclerViewAsync()
            }
        }

        is BasePostListUISealedModel.ShowUpdateBadge -> {
            // Passes on whether the event came from a last-modified fetch.
            showUpdateBadge(it.isFromFetchLastModifiedEvent)
        }

        is BasePostListUISealedModel.HideUpdateBadge -> {
            hideUpdateMessage()
        }

        is BasePostListUISealedModel.NeedToShowUpdateButton -> {
            // The badge flag is set from the scroll position at the moment the event arrives.
            // It is not tracked as the list scrolls.
            GroupPostListFragment.getGroupViewModelOf(this).onVisibilityChanged(isScrolledPastThreshold)
        }

        is BasePostListUISealedModel.ScrollRecyclerViewToPosition -> {
            // The position goes through as received; this branch does no range check.
            scrollToPosition(it.position)
        }

        is BasePostListUISealedModel.ShowErrorMessage -> {
            // Message strings and string resource ids take separate paths: text goes to
            // showMessage, resource ids to an async toast.
            showMessage(it.message)
        }

        is BasePostListUISealedModel.ShowErrorMessageFromResource -> {
            showToastResAsync(it.stringId)
        }

        is BasePostListUISealedModel.ShowDialogMessage -> {
            showAlertDialogAsync(it.message)
        }

        is BasePostListUISealedModel.LoadWebActivity -> {
            openWebPageAsync(it.url, it.appName, it.appId)
        }

        is BasePostListUISealedModel.LoadChromeCustomTab -> {
            openExternalUrl(it.url)
        }

        is BasePostListUISealedModel.LoadUiBasedOnNudges -> {
            onSponsoredActionClick(it.sponsoredData, it.position)
        }

        is BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread -> {
            // The event's mPostList is handed over as is; this branch makes no copy.
            setPostListAsync(it.mPostList)
        }

        is BasePostListUISealedModel.InsertContent -> {
            // Main-list content events start here; the sticky-post branches below mirror them one
            // for one, with needToScrollToStart in place of needToScrollToTop.
            insertContent(it.pageNumber)
        }

        is BasePostListUISealedModel.UpdateContentAtIndex -> {
            updateContentAtIndex(it.index, it.page, it.pString)
        }

        is BasePostListUISealedModel.InsertContentAtIndex -> {
            insertContentAtIndex(it.index, it.needToScrollToTop)
        }

        is BasePostListUISealedModel.RemoveAndInsertContentAtIndex -> {
            removeAndInsertContentAtIndex(it.removeIndex, it.insertIndex, it.needToScrollToTop)
        }

        is BasePostListUISealedModel.RefreshContentAtIndex -> {
            refreshContentAtIndex(it.index)
        }

        is BasePostListUISealedModel.HideStickyFeedsContainer -> {
            hideStickyFeedsContainer()
        }

        is BasePostListUISealedModel.InsertStickyPostsContent -> {
            insertStickyPostsContent(it.pageNumber)
        }

        is BasePostListUISealedModel.UpdateStickyPostsContentAtIndex -> {
            updateStickyPostsContentAtIndex(it.index, it.page, it.pString)
        }

        is BasePostListUISealedModel.InsertStickyPostsContentAtIndex -> {
            insertStickyPostsContentAtIndex(it.index, it.needToScrollToStart)
        }

        is BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex -> {
            removeAndInsertStickyPostsContentAtIndex(it.removeIndex, it.insertIndex, it.needToScrollToStart)
        }

        is BasePostListUISealedModel.RefreshStickyPostsContentAtIndex -> {
            refreshStickyPostsContentAtIndex(it.index)
        }

        is BasePostListUISealedModel.AddToSpotlightList -> {
            // Spotlight events map onto the fragment's post callbacks: additions go to addNewPost,
            // removals to onPostIdSelected, and reloads to onPostAction with the event's source.
            addNewPost(it.post)
        }

        is BasePostListUISealedModel.ShowSpotlightPosts -> {
            onSpotlightPostsReceived(it.spotlightPosts)
        }

        is BasePostListUISealedModel.HideSpotlightDialog -> {
            // The group feed shows no spotlight dialog; the hook does nothing here.
            hideProgressLoader()
        }

        is BasePostListUISealedModel.RemoveSpotlightPost -> {
            onPostIdSelected(it.postId)
        }

        is BasePostListUISealedModel.ReloadSpotlightPost -> {
            onPostAction(it.postId, it.source)
        }

        is BasePostListUISealedModel.CallScanAttachmentService -> {
            startAttachmentScanCheck(it.postId)
        }

        is BasePostListUISealedModel.RefreshOptions -> {
            // activity is null while the fragment is detached; the safe call then skips the menu
            // refresh instead of throwing.
            activity?.invalidateOptionsMenu()
        }
    }
}
