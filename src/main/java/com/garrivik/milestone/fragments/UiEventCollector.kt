/*
 * Dispatches UI events from a flow to the pinned posts fragment. Each emitted value is matched by
 * its PinPostListUISealedModel subtype and handed to the matching fragment method, after switching
 * to the fragment's main dispatcher. The two report events call no method; they only store their
 * reporter in a fragment field. Null values and unmatched types are ignored.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.home.feedslist.models.PinPostListUISealedModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Generic over T, but it acts only on values that are PinPostListUISealedModel subtypes, because T
 * is not constrained.
 */
class UiEventCollector<T>(private val fragment: PinPostsFeedListFragment): FlowCollector<T?> {
    /**
     * Suspends until the handler returns on the main dispatcher, so the upstream flow does not
     * deliver its next value before the current one is handled.
     */
    override suspend fun emit(value: T?) {
        withContext(fragment.contextProvider.main) {
            // A null value falls through to the empty else branch. Method names do not always
            // mirror the event: StartBrowserActivityEvent is routed to handleYoutubeLink.
            when (value) {
                is PinPostListUISealedModel.OnUserListLikeEvent -> fragment.bridgeUserListLike(
                    value.userListLikeEvent
                )
                is PinPostListUISealedModel.OnPostEditEvent -> fragment.bridgePostEdit(
                    value.postEditEvent
                )
                is PinPostListUISealedModel.OnCommentEnableDisablePost -> fragment.bridgeEnableDisableComment(
                    value.enableDisableCommentPostEvent
                )
                is PinPostListUISealedModel.OnEditPostEvent -> fragment.bridgeEditPost(
                    value.editPostEvent
                )
                is PinPostListUISealedModel.OnReactPost -> fragment.bridgeReactPost(value.reactPostEvent)
                is PinPostListUISealedModel.OnUserPostListCommentUpdate -> fragment.bridgeUserPostListCommentUpdate(
                    value.userPostListCommentUpdate
                )
                is PinPostListUISealedModel.StartVideoPlayer -> fragment.startVideoPlayer(
                    value.startVideoPlayerEvent
                )
                is PinPostListUISealedModel.OpenPostViaDeepLinkEvent -> fragment.bridgeOpenPostViaDeepLink(
                    value.openPostViaDeepLink
                )
                is PinPostListUISealedModel.OnFetchPost -> fragment.handleFetchPostById(
                    value.fetchPostByIdEvent
                )
                is PinPostListUISealedModel.StartBrowserActivityEvent -> fragment.handleYoutubeLink(
                    value.startBrowserActivity
                )
                is PinPostListUISealedModel.ReportFeed -> {
                    // Stores the reporter instead of calling a handler; a later ReportFeed
                    // replaces it.
                    fragment.feedSpamReporter = value.feedSpamReporter
                }
                is PinPostListUISealedModel.ReportComment -> {
                    // Overwrites any earlier comment reporter held by the fragment.
                    val commentSpamReporter = value.commentSpamReporter
                    fragment.commentSpamReporter = commentSpamReporter
                }
                is PinPostListUISealedModel.OnFetchSpamTypes -> fragment.onFetchSpamTypes(
                    value.spamTypes
                )
                is PinPostListUISealedModel.PinPostEvent -> fragment.handlePinUnpin(
                    value.pinUnpinEvent
                )
                is PinPostListUISealedModel.OnDeletePostEvent -> fragment.handleDeletePost(
                    value.deletePostEvent
                )
                is PinPostListUISealedModel.OnDeleteCommentEvent -> fragment.handleDeleteComment(
                    value.deleteCommentEvent
                )
                is PinPostListUISealedModel.UpdateSponsoredFeedOnActionGet -> fragment.handleActionGet(
                    value.actionGetEvent
                )
                is PinPostListUISealedModel.UpdateSponsoredFeedOnActionSet -> fragment.bridgeActionSet(
                    value.actionSetEvent
                )
                is PinPostListUISealedModel.UpdateSponsoredFeedOnActionFailed -> fragment.bridgeActionSetCallInfoFailed(
                    value.actionSetCallInfoFailed
                )
                is PinPostListUISealedModel.OnTranslateSuccess -> fragment.handleTranslateSuccess(
                    value.translateSuccessEvent
                )
                is PinPostListUISealedModel.OnReloadPostEvent -> fragment.handleReloadPost(
                    value.reloadPostEvent
                )
                else -> {}
            }
        }
    }
}
