package app.activity.lifecycle

import app.events.FetchSenderChatEvent
import app.events.SendersChatRecievedChild
import app.events.SharedComponentHolder
import app.events.UnreadCountApiEvent
import app.prefs.AppSettings
import com.garrivik.milestone.utils.ObjectHelper

/**
 * The operation for FetchSenderChatEvent event. Update the badge count
 * in header icon, update the label title and post event for chat spotsList
 */
internal suspend fun fetchSendersChatCoroutine(
    count: String,
    handler: ActivityLifeCycleHandler,
    event: FetchSenderChatEvent,
    labelTitle: String
) {
    //switch on the microapps appearance
    if (ObjectHelper.isSame(AppSettings.getAppearanceType(), "MICROAPPS")) {
        //Notification count for Microapps
        SharedComponentHolder.getComponent()
            .post(UnreadCountApiEvent(count.toInt()))
    } else {
        //Update the unread count for header icon
        handler.fragmentUtils.getCurrentFragment(handler.activity)?.updateCyroToTitle(count)

        //Update the chat tab badge count
        handler.fragmentUtils.getCurrentFragment(handler.activity)?.notifyChatTabs(count)
    }
    // In microapps mode, count.toInt() above throws for a non-numeric count before reaching here.
    val chats = event.chats
    // Without chats, the label is left unset, but the event is still posted.
    chats?.let {
        //Set the label title with unread count
        chats.unreadLabel = AppSettings.getUnreadCount(labelTitle)
    }
    //Post the chat event for the chat list
    SharedComponentHolder.getComponent()
        .post(SendersChatRecievedChild(event))
}
