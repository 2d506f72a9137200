/*
 * Routes events from the comment helper's event channel to FeedDetailFragment. It is the
 * FlowCollector that subscribeEvents attaches to the receiveAsFlow view of that channel. Each
 * emitted value is matched by type against the CommentEvent subclasses, and its fields are
 * unpacked into one call on the fragment. As a result, the helper never calls the fragment's
 * methods itself. Because collect hands values to emit one after another, each handler finishes
 * before the next event is dispatched, and a slow handler holds back everything queued behind it.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.utils.FragmentUtils
import feed.detail.CommentEvent
import kotlinx.coroutines.flow.FlowCollector

// Dispatches each event from the comment helper to the matching fragment handler
class FeedEventCollector(private val fragment: FeedDetailFragment) : FlowCollector<Any> {
    /**
     * The collector is typed FlowCollector<Any>, so emit accepts any value. The when is used as a
     * statement and has no else branch, so a value matching none of the listed types is silently
     * ignored.
     */
    override suspend fun emit(value: Any) {
        // Two branches write back into the helper instead of calling the fragment. NoneEvent sets
        // the helper's fragment to the activity's current fragment. ClearEvent gives the helper a
        // new mutable copy of the fragment's comments, so later adds or removes on one list do not
        // change the other, while the comment objects themselves stay shared.
        when(value) {
            is CommentEvent.NoneEvent -> fragment.commentHelper.fragment = FragmentUtils.getInstance().getCurrentFragment(fragment.activity)
            is CommentEvent.CreateLocalComment -> fragment.createLocalComment(value.commentCreateRequest, value.isEditMode,
                value.isForReview, value.createdTime)
            is CommentEvent.UploadFileByService -> fragment.uploadFileByService(value.fileUploaderModel, value.isUploadCancelable)
            is CommentEvent.ClearEvent -> fragment.commentHelper.comments = fragment.comments.toMutableList()
            is CommentEvent.ResetEvent -> fragment.handleBack()
            is CommentEvent.RetryEvent -> fragment.retry()
            is CommentEvent.ReloadEvent -> fragment.reload()
            is CommentEvent.ClosePopupEvent -> fragment.closePopup()
            is CommentEvent.DismissMentionsPopUpWindow -> fragment.dismissMentionsPopUpWindow()
            is CommentEvent.OnPostEdit -> fragment.onPostEdit(value.postEditEvent.post)
            is CommentEvent.OnCommentEnableDisableForPost -> fragment.onCommentEnableDisableForPost(value.post)
            is CommentEvent.OnEditPost -> fragment.onEditPost(value.post)
            is CommentEvent.OnPostDeleted -> fragment.onPostDeleted(value.deletePostEvent)
            is CommentEvent.OnLikeCommentDisabled -> fragment.onLikeCommentDisabled(value.message)
            is CommentEvent.OnFetchCommentReply -> fragment.onFetchCommentReply(value.commentListEvent, value.parentCommentId)
            is CommentEvent.OnFetchComment -> fragment.onFetchComment(value.commentListEvent)
            is CommentEvent.OnFetchSpamTypes -> fragment.onFetchSpamTypes(value.spamTypesEvent)
            is CommentEvent.OnAddComment -> fragment.onAddComment(value.commentCreateResponse)
            is CommentEvent.OnFetchPost -> fragment.onFetchPost(value.post)
            is CommentEvent.OnFetchPostError -> fragment.onFetchPostError(value.message)
            is CommentEvent.OpenPostViaDeepLink -> fragment.openPostViaDeepLink(value.postId, value.channelId)
            is CommentEvent.OnReactPost -> fragment.onReactPost(value.reactPostDetailEvent)
            is CommentEvent.OnUpdateSponsoredFeedOnActionSet -> fragment.onUpdateSponsoredFeedOnActionSet(value.actionSetEvent)
            is CommentEvent.OnNudgeSelectedEvent -> fragment.onNudgeSelectedEvent(value.nudgeSelectedEvent)
            is CommentEvent.UpdateSponsoredFeedOnActionFailed -> fragment.updateSponsoredFeedOnActionFailed(value.actionSetCallInfoFailed)
            is CommentEvent.UpdateSponsoredFeedOnActionGet -> fragment.updateSponsoredFeedOnActionGet(value.actionGetEvent)

            is CommentEvent.OnTranslateSuccess -> fragment.onTranslateSuccess(value.translateSuccessEvent)
            is CommentEvent.OnReloadPost -> fragment.onReloadPost(value.reloadPostEvent)
            is CommentEvent.OnUserList -> fragment.onUserList(value.userList)
            is CommentEvent.OnCommentDeleted -> fragment.onCommentDeleted(value.deletedComment)
            is CommentEvent.StartBrowser -> fragment.startBrowser(value.startBrowserActivity)
            is CommentEvent.OnPinPost -> fragment.onPinPost(value.pinUnpinEvent)
            is CommentEvent.OnReportCommentEvent -> fragment.onReportCommentEvent(value.reportedComment)
            is CommentEvent.UpdateCommentAtIndex -> fragment.updateCommentAtIndex(value.position, value.payload, value.comment)
            is CommentEvent.UpdateReplyAtIndex -> fragment.updateReplyAtIndex(value.commentPosition, value.replyPosition, value.payload, value.comment)
            is CommentEvent.ShowRetryOnPost -> fragment.showRetryOnPost(value.showRetryUploadPost)
            is CommentEvent.EditCommentOnUi -> fragment.editCommentOnUi(value.comment, value.isForReview)
            is CommentEvent.LoadThirdPartWebActivity -> fragment.loadThirdPartWebActivity(value.url, value.appName, value.appId)
            is CommentEvent.LoadWebActivity -> fragment.loadWebActivity(value.url, value.appName, value.appId)
            is CommentEvent.LoadChromeCustomTab -> fragment.loadChromeCustomTab(value.url)
            is CommentEvent.StartVideoPlayer -> fragment.startVideoPlayer(value.videoUrl, value.thumbnailUrl)
            is CommentEvent.OnGiphyEvent -> fragment.onGiphyEvent(value.giphyMediaSelectedEvent)
            is CommentEvent.OnContentModReceived -> {
                // The progress indicator is dismissed before the moderation model is handed on,
                // and both steps happen in this same emit call.
                fragment.dismissProgressSafely()
                fragment.onContentModReceived(value.model)
            }
            is CommentEvent.DisplayToastMessage -> {
                // This follows the same order as the content-moderation branch: progress is
                // dismissed first, then the message goes to showError.
                fragment.dismissProgressSafely()
                fragment.showError(value.message)
            }
            is CommentEvent.GroupData -> fragment.onGroupData(value.groups)
        }
    }

}
