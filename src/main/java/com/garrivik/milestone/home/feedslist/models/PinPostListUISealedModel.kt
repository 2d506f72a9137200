/*
 * Wraps 21 different event payloads, each in its own data-class subclass of one sealed class, so a
 * consumer can receive them all through a single type and branch on them with an exhaustive when.
 * Each subclass holds exactly one payload in a val, and equals, hashCode, toString and copy come
 * from that one property.
 */
package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.utils.ExcludeGenerated

import app.report.ReportPostAction
import app.report.ReportPostSpam

import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.AttachmentUrlsEvent
import app.events.DeleteCommentEvent
import app.events.DeletePostEvent
import app.events.EditPostEvent
import app.events.EnableDisableCommentPostEvent
import app.events.FetchPostByIdEvent
import app.events.IdMessageEvent
import app.events.PinUnpinEvent
import app.events.PostEditEvent
import app.events.ReactPostEvent
import app.events.SpamTypesResult
import app.events.StringPair
import app.events.UrlInfo
import app.events.UserListLikeEvent
import app.events.UserPostListCommentUpdate

import event.ReloadPostEvent
import event.TranslateSuccessEvent

/**
 * Because the class is sealed, every subtype is declared here, so adding a case makes any
 * exhaustive when over this type stop compiling until that branch handles it.
 */
@ExcludeGenerated
sealed class PinPostListUISealedModel {
    @ExcludeGenerated
    data class OnUserListLikeEvent(val userListLikeEvent: UserListLikeEvent) : PinPostListUISealedModel()

    /**
     * Not interchangeable with OnEditPostEvent below: this case carries a PostEditEvent, while
     * that one carries an EditPostEvent.
     */
    @ExcludeGenerated
    data class OnPostEditEvent(val postEditEvent: PostEditEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnCommentEnableDisablePost(val enableDisableCommentPostEvent: EnableDisableCommentPostEvent) :
        PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnEditPostEvent(val editPostEvent: EditPostEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnReactPost(val reactPostEvent: ReactPostEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnUserPostListCommentUpdate(val userPostListCommentUpdate: UserPostListCommentUpdate) :
        PinPostListUISealedModel()

    /**
     * The payload is an AttachmentUrlsEvent even though the property is named
     * startVideoPlayerEvent, so handlers read the attachment data from it.
     */
    @ExcludeGenerated
    data class StartVideoPlayer(val startVideoPlayerEvent: AttachmentUrlsEvent) : PinPostListUISealedModel()


    @ExcludeGenerated
    data class OpenPostViaDeepLinkEvent(val openPostViaDeepLink: StringPair) :
        PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnFetchPost(val fetchPostByIdEvent: FetchPostByIdEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class StartBrowserActivityEvent(val startBrowserActivity: UrlInfo) :
        PinPostListUISealedModel()

    @ExcludeGenerated
    data class ReportFeed(val feedSpamReporter: ReportPostSpam) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class ReportComment(val commentSpamReporter: ReportPostAction) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnFetchSpamTypes(val spamTypes: SpamTypesResult) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class PinPostEvent(val pinUnpinEvent: PinUnpinEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnDeletePostEvent(val deletePostEvent: DeletePostEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnDeleteCommentEvent(val deleteCommentEvent: DeleteCommentEvent) : PinPostListUISealedModel()

    /**
     * This and the next two cases split one flow by outcome (get, set and failure), and each
     * carries a different payload type.
     */
    @ExcludeGenerated
    data class UpdateSponsoredFeedOnActionGet(val actionGetEvent: ActionGetCallInfoEvent) : PinPostListUISealedModel()

    @ExcludeGenerated
    data class UpdateSponsoredFeedOnActionSet(val actionSetEvent: ActionSetCallInfo) : PinPostListUISealedModel()

    /**
     * The failure case carries only an IdMessageEvent, not an ActionSetCallInfo.
     */
    @ExcludeGenerated
    data class UpdateSponsoredFeedOnActionFailed(val actionSetCallInfoFailed: IdMessageEvent) :
        PinPostListUISealedModel()

    @ExcludeGenerated
    data class OnTranslateSuccess(val translateSuccessEvent: TranslateSuccessEvent) :
        PinPostListUISealedModel()

    /**
     * As with every case here, two instances are equal exactly when their payloads are equal.
     */
    @ExcludeGenerated
    data class OnReloadPostEvent(val reloadPostEvent: ReloadPostEvent): PinPostListUISealedModel()

}
