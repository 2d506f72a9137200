/*
 * Dispatches each value from the fragment's event flow to the matching fragment method, mostly one
 * call per FeedEvent type. Several branches dismiss progress before showing a result, message or
 * dialog. Cancel and Back act only while the fragment is visible. DisplayInFeed is handled later
 * on the fragment's uiHandler, and values of any other type fall through, since the when has no
 * else branch.
 */
package com.garrivik.milestone.home.feed.create

import kotlinx.coroutines.flow.FlowCollector
import feed.events.FeedEvent
import app.events.PostEditEvent
import app.events.ShowUnsavedDataDialogResponse
import app.events.SharedComponentHolder

class FeedEventCollector(
    private val fragment: BaseFeedCreateFragment
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (value) {
            is FeedEvent.Refresh -> fragment.viewModel.refresh(fragment.hasMentions())

            is FeedEvent.ShowGroupChangeAlert -> value.selectedGroup?.let { fragment.showGroupChangeDialog(it) }

            is FeedEvent.UpdateGroup -> fragment.setGroup(value.selectedGroup)

            is FeedEvent.Retry -> fragment.dismissGroupSheet()

            is FeedEvent.TogglePostButton -> fragment.onPostStateChanged(value.status)

            is FeedEvent.OnCreateNewPost -> fragment.onCreateNewPost(value.createPostEvent)

            is FeedEvent.ShowKeyboard -> fragment.handleTextChange(value.editText)

            is FeedEvent.OnFetchPost -> fragment.onFetchPost(value.fetchEvent)

            is FeedEvent.InitGiphyShare -> fragment.initGiphyShare(value.selectEvent)

            is FeedEvent.OnCalrodexDetailReceived -> fragment.onCalrodexInfoReceived(value.calrodexInfo)

            is FeedEvent.Dismiss -> {
                fragment.sendPostCreatedEvent()
                fragment.checkNetworkAndPost(fragment.isEdit, false)
            }

            is FeedEvent.OnContentModReceived -> {
                fragment.dismissProgressSafely()
                fragment.onContentModerationPassed(value.signature)
            }

            is FeedEvent.OnContentModWarning -> {
                fragment.dismissProgressSafely()
                fragment.showContentModerationDialog(value.model)
            }

            is FeedEvent.DisplayToastMessage -> {
                fragment.dismissProgressSafely()
                fragment.showMessage(value.message)
            }

            is FeedEvent.Cancel -> {
                // The group sheet opens only when the fragment is both visible and attached;
                // otherwise Cancel is dropped.
                if (fragment.isVisible && fragment.isAttached) {
                    fragment.showGroupSheet()
                }
            }

            is FeedEvent.UploadAttachments -> fragment.uploadFileModel(value.fileUploaderModel)

            is FeedEvent.Back -> {
                if (fragment.isVisible) {
                    // The response carries whether posting is currently enabled, as reported by
                    // isPostEnabled.
                    SharedComponentHolder.getComponent().post(ShowUnsavedDataDialogResponse(fragment.isPostEnabled()))
                }
            }

            is FeedEvent.DisplayInFeed -> {
                // The 500 millisecond delay runs on uiHandler, and the original event is passed
                // along and cast back in handleDelayedEvent.
                fragment.uiHandler.postDelayed({
                    handleDelayedEvent(fragment, value)
                }, 500)
            }
        }
    }

    private fun handleDelayedEvent(fragment: BaseFeedCreateFragment, event: Any) {
        // The cast holds because emit schedules this only for DisplayInFeed; any other type would
        // throw ClassCastException.
        val displayInFeed = event as FeedEvent.DisplayInFeed
        fragment.onPostLoaded(displayInFeed.post)
        SharedComponentHolder.getComponent().post(PostEditEvent(displayInFeed.post))
        // The text is marked modified after the post is loaded and PostEditEvent is posted, but
        // before progress is dismissed and the back stack popped.
        fragment.isTextModified = true
        fragment.dismissProgressSafely()
        fragment.popBackStackSafely()
    }

}
