/*
 * Turns bus events into typed UI messages for the pinned-post list. Each @Subscribe method wraps
 * its event in the matching PinPostListUISealedModel case and passes it to postEvent, keeping no
 * state and doing no filtering. The subscription is tied to the ViewModel's lifetime: register()
 * runs in the constructor and unregister() in onCleared.
 */
package feed;

import app.events.UserListLikeEvent;
import app.events.ActionGetCallInfoEvent;
import app.events.ActionSetCallInfo;
import app.events.AttachmentUrlsEvent;
import app.events.DeleteCommentEvent;
import app.events.DeletePostEvent;
import app.events.EditPostEvent;
import app.events.EnableDisableCommentPostEvent;
import app.events.FetchPostByIdEvent;
import app.events.PinUnpinEvent;
import app.events.PostEditEvent;
import app.events.ReactPostEvent;
import app.events.SpamTypesResult;
import app.events.StringPair;
import app.events.UrlInfo;
import app.events.UserPostListCommentUpdate;
import app.report.ReportPostAction;
import app.report.ReportPostSpam;

import attachment.BaseViewModel;

import com.garrivik.milestone.home.feedslist.models.PinPostListUISealedModel;

import com.squareup.otto.Subscribe;

import event.ReloadPostEvent;
import event.TranslateSuccessEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Otto picks a handler by the type of its single parameter, so the method names play no part in
 * dispatch. Adding a new event means adding a method that takes that event type.
 */
public final class PinPostViewModel extends BaseViewModel {
    public PinPostViewModel() {
        // Called from the constructor, so no separate setup step is needed before events can
        // arrive.
        register();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with the constructor's register() and ends the subscription once the ViewModel is
        // cleared.
        unregister();
    }

    /**
     * Like every handler below, this passes the event on unchanged inside its wrapper; any real
     * handling happens wherever postEvent's messages are consumed.
     */
    @Subscribe
    public final void onCommentEnableDisablePost(@NotNull EnableDisableCommentPostEvent enableDisableCommentPostEvent) {
        postEvent(new PinPostListUISealedModel.OnCommentEnableDisablePost(enableDisableCommentPostEvent));
    }

    @Subscribe
    public final void onDeleteComment(@NotNull DeleteCommentEvent deleteCommentEvent) {
        postEvent(new PinPostListUISealedModel.OnDeleteCommentEvent(deleteCommentEvent));
    }

    @Subscribe
    public final void onDeletePost(@NotNull DeletePostEvent deletePostEvent) {
        postEvent(new PinPostListUISealedModel.OnDeletePostEvent(deletePostEvent));
    }

    @Subscribe
    public final void onEditPostEvent(@NotNull EditPostEvent editPostEvent) {
        postEvent(new PinPostListUISealedModel.OnEditPostEvent(editPostEvent));
    }

    @Subscribe
    public final void onFetchPost(@NotNull FetchPostByIdEvent fetchPostByIdEvent) {
        postEvent(new PinPostListUISealedModel.OnFetchPost(fetchPostByIdEvent));
    }

    @Subscribe
    public final void onFetchSpamTypes(@NotNull SpamTypesResult spamTypesEvent) {
        postEvent(new PinPostListUISealedModel.OnFetchSpamTypes(spamTypesEvent));
    }

    @Subscribe
    public final void onPostEditEvent(@NotNull PostEditEvent postEditEvent) {
        postEvent(new PinPostListUISealedModel.OnPostEditEvent(postEditEvent));
    }

    @Subscribe
    public final void onReactPost(@NotNull ReactPostEvent reactPostEvent) {
        postEvent(new PinPostListUISealedModel.OnReactPost(reactPostEvent));
    }

    @Subscribe
    public final void onReloadPost(@NotNull ReloadPostEvent reloadPostEvent) {
        postEvent(new PinPostListUISealedModel.OnReloadPostEvent(reloadPostEvent));
    }

    @Subscribe
    public final void onTranslateSuccess(@NotNull TranslateSuccessEvent translateSuccess) {
        postEvent(new PinPostListUISealedModel.OnTranslateSuccess(translateSuccess));
    }

    @Subscribe
    public final void onUserListLikeEvent(@NotNull UserListLikeEvent userListLikeEvent) {
        postEvent(new PinPostListUISealedModel.OnUserListLikeEvent(userListLikeEvent));
    }

    @Subscribe
    public final void onUserPostListCommentUpdate(@NotNull UserPostListCommentUpdate userPostListCommentUpdate) {
        postEvent(new PinPostListUISealedModel.OnUserPostListCommentUpdate(userPostListCommentUpdate));
    }

    /**
     * StringPair is the type DeeplinkManager.handleUrlClick posts, holding the post id and then
     * the channel id. Since dispatch is by type, any StringPair delivered here becomes an
     * OpenPostViaDeepLinkEvent.
     */
    @Subscribe
    public final void openPostViaDeepLink(@NotNull StringPair openPostViaDeepLink) {
        postEvent(new PinPostListUISealedModel.OpenPostViaDeepLinkEvent(openPostViaDeepLink));
    }

    /**
     * The pin and unpin event is forwarded under the single PinPostEvent case.
     */
    @Subscribe
    public final void pinPost(@NotNull PinUnpinEvent pinUnpinEvent) {
        postEvent(new PinPostListUISealedModel.PinPostEvent(pinUnpinEvent));
    }

    @Subscribe
    public final void reportComment(@NotNull ReportPostAction commentSpamReporter) {
        postEvent(new PinPostListUISealedModel.ReportComment(commentSpamReporter));
    }

    /**
     * Comment and post spam reports arrive as different event types and stay separate cases.
     */
    @Subscribe
    public final void reportFeed(@NotNull ReportPostSpam feedSpamReporter) {
        postEvent(new PinPostListUISealedModel.ReportFeed(feedSpamReporter));
    }

    @Subscribe
    public final void startBrowserActivity(@NotNull UrlInfo startBrowserActivity) {
        postEvent(new PinPostListUISealedModel.StartBrowserActivityEvent(startBrowserActivity));
    }

    @Subscribe
    public final void startVideoPlayer(@NotNull AttachmentUrlsEvent startVideoPlayerEvent) {
        postEvent(new PinPostListUISealedModel.StartVideoPlayer(startVideoPlayerEvent));
    }

    /**
     * Sponsored-feed updates have one handler for the get call-info event and one for the set
     * event, each with its own case.
     */
    @Subscribe
    public final void updateSponsoredFeedOnActionGet(@NotNull ActionGetCallInfoEvent actionGetEvent) {
        postEvent(new PinPostListUISealedModel.UpdateSponsoredFeedOnActionGet(actionGetEvent));
    }

    @Subscribe
    public final void updateSponsoredFeedOnActionSet(@NotNull ActionSetCallInfo actionSetEvent) {
        postEvent(new PinPostListUISealedModel.UpdateSponsoredFeedOnActionSet(actionSetEvent));
    }
}
