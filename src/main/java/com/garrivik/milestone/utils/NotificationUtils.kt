/*
 * Shows short-lived in-app notifications for incoming chats and comments, and clears grouped
 * notifications from the status bar. The public show methods first filter an event: the app must
 * be in the foreground, the event must not come from the current user, and it must not belong to
 * the conversation already open. They then run the mute check on an IO coroutine and, if it
 * passes, build a PushNotificationData and hand it to sendNotification. sendNotification wraps the
 * data in a PendingIntent for the launcher activity and posts a notification that removes itself
 * after three seconds. Collaborators are fetched through getters on every access.
 */
package com.garrivik.milestone.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.extensions.AttachmentTypeExtKt
import app.res.R
import app.config2.AppContext
import app.feed5.GroupFeedRepository
import app.prefs.AppSettings
import chat.ChatRepository
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.response.Groups
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The private constructor means instances come only from getInstance, so all callers share one
 * object; the instance holds no backing fields of its own.
 */
class NotificationUtils private constructor() {

    /**
     * to display grouped notifications under 1
     */
    private fun checkAndClearAlert(notificationManager: NotificationManager, pushChannelId: String) {
        // Stays empty when no active notification has the id derived from pushChannelId; the count
        // below then covers notifications whose group key equals that empty string.
        var groupKey = ""
        var count = 0
        val statusBarNotifications = notificationManager.activeNotifications
        for (sbn in statusBarNotifications) {
            // Looks for the notification posted under the hash of the channel id string, and only
            // the first match's group key is used.
            if (sbn.id == pushChannelId.hashCode()) {
                Logger.logDebugCaller("groupKey : ")
                groupKey = sbn.groupKey
                break
            }
        }
        for (sbn in statusBarNotifications) {
            if (sbn.groupKey == groupKey) {
                count++
            }
        }
        Logger.logDebugCaller("count: $count")
        // Example: if the matched notification is the only member of its group, count is 1 and it
        // is cancelled; with two or more members it stays.
        if (count < 2) {
            notificationManager.cancel(pushChannelId.hashCode())
        }
    }

    /**
     * creates chat notification
     */
    private fun createChatNotification(chats: Chats) {
        // Every chat notification uses this notifId, so they share one notification id and request
        // code, and a new chat replaces the previous chat notification instead of stacking.
        val pushNotificationData = PushNotificationData()
        pushNotificationData.notifId = "10001"
        pushNotificationData.notifType = 6
        pushNotificationData.chatId = chats.id
        pushNotificationData.spotId = chats.channel
        pushNotificationData.bot = false
        // A group chat takes precedence over a direct one, and for a direct chat the sender's name
        // goes into groupName. When neither id is present, message is left unset.
        if (chats.group?.id != null) {
            pushNotificationData.groupId = chats.group?.id
            pushNotificationData.groupName = chats.group?.name
            pushNotificationData.message = setChatMessage(chats)

        } else if (chats.newUser?.id != null) {
            pushNotificationData.targetUser = chats.newUser?.id
            pushNotificationData.groupName = chats.newUser?.name
            pushNotificationData.message = setChatMessage(chats)
        }
        sendNotification(pushNotificationData, "chat", "Chat")
    }

    /**
     * creates comment notifications
     */
    private fun createCommentNotification(commentCreateResponse: CommentCreateResponse) {
        val pushNotificationData = PushNotificationData()
        // This notifId differs from the chat one, so comment notifications replace each other but
        // not chat notifications.
        pushNotificationData.notifId = "10000"
        pushNotificationData.notifType = 4
        if (commentCreateResponse.get_post() != null)
            pushNotificationData.postId = commentCreateResponse.get_post()?.id
        pushNotificationData.spotId = commentCreateResponse.channel
        pushNotificationData.bot = false
        val totalAttachment = ObjectHelper.getSize(commentCreateResponse.attachments)
        val localeContext = localeContext
        var text: String? = ""
        // Text wins over attachments, and with neither, the quoted part below is empty. The
        // attachment kind picks a plural label; for example, two video attachments give the videos
        // plural for quantity 2.
        if (ObjectHelper.isNotEmpty(commentCreateResponse.text)) {
            text = commentCreateResponse.text
        } else if (totalAttachment > 0) {
            text = if (AttachmentTypeExtKt.isCommentVideo(commentCreateResponse)) {
                getPluralValue(R.plurals.videos, totalAttachment.toLong())
            } else if (AttachmentTypeExtKt.isCommentFile(commentCreateResponse)) {
                getPluralValue(R.plurals.files, totalAttachment.toLong())
            } else if (AttachmentTypeExtKt.isCommentGif(commentCreateResponse)) {
                getPluralValue(R.plurals.gifs, totalAttachment.toLong())
            } else {
                getPluralValue(R.plurals.attachments, totalAttachment.toLong())
            }
        }
        var replyMessage = localeContext.getString(R.string.commented)
        // A non-empty parent marks the comment as a reply, which switches the verb to the replied
        // string.
        if (ObjectHelper.isNotEmpty(commentCreateResponse.parent)) {
            replyMessage = localeContext.getString(R.string.replied)
        }
        // fromHtml strips markup, so text "<b>hi</b>" from a user named Ann yields Ann, a colon,
        // the localized verb, then "hi" in quotes.
        pushNotificationData.message =
            commentCreateResponse.get_user().name + ": " + replyMessage + " \"" + HtmlCompat.fromHtml(
                text ?: "",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ) + "\""
        sendNotification(pushNotificationData, "comment", "Comments")
    }

    /**
     * creates notification channel
     */
    private fun createNotificationChannel(
        notificationManager: NotificationManager,
        pushChannelId: String,
        pushChannelName: String,
        importance: Int = NotificationManager.IMPORTANCE_HIGH
    ) {
        // Called on every send. Registering an existing channel id again is accepted by the
        // platform and does not override importance changes the user has made.
        val notificationChannel = NotificationChannel(
            pushChannelId,
            pushChannelName,
            importance
        )
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.YELLOW
        notificationChannel.setShowBadge(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * returns content intent
     */
    private fun getContentIntent(pushNotificationData: PushNotificationData): PendingIntent {
        val contentIntent: PendingIntent
        val metaData = MetaData()
        // The MetaData goes into a Bundle under its class name, and that Bundle goes into the
        // intent under the same key, so the launcher activity must unwrap two levels.
        metaData.navationType = 1
        metaData.pushNotificationData = pushNotificationData
        val bundle = Bundle()
        bundle.putParcelable(MetaData::class.java.name, metaData)
        val intent = Intent(context, BaseApplication.userAgentProvider.getLauncherActivityClass())
        intent.putExtra(MetaData::class.java.name, bundle)

        // The request code is the hash of notifId. With FLAG_UPDATE_CURRENT, a later notification
        // of the same kind reuses this PendingIntent and its extras are replaced with the newest
        // data. FLAG_IMMUTABLE keeps the sender of the intent from changing it.
        contentIntent =
            PendingIntent.getActivity(
                context,
                pushNotificationData.notifId.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        return contentIntent
    }

    /**
     * sends notification
     */
    private fun sendNotification(
        pushNotificationData: PushNotificationData,
        pushChannelId: String,
        pushChannelName: String,
    ) {

        val contentIntent =
            getContentIntent(pushNotificationData)
        // When the notification service is unavailable, the method does nothing, although the
        // intent has already been built.
        val notificationManager = notificationManager ?: return
        // Removes any earlier notification with this id before the new one is posted.
        notificationManager.cancel(pushNotificationData.notifId.hashCode())
        // Channels exist only from API 26; below that, NotificationCompat ignores the channel id
        // passed to the builder.
        if (buildUtils.is26AndAbove()) {
            createNotificationChannel(notificationManager, pushChannelId, pushChannelName)
        }
        val mBuilder = getNotificationBuilder(pushChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setSound(null)
            .setContentIntent(contentIntent)
            .setContentText(pushNotificationData.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pushNotificationData.message))
            .setGroupSummary(false)
            .setColor(ContextCompat.getColor(context, R.color.colorDarkGrey))
            .setAutoCancel(true)
        // Both branches dismiss the notification after 3000 ms: the platform timeout on API 26 and
        // up, and a delayed cancel on the main thread below it. The delayed cancel goes by id, so
        // a newer notification posted under the same id within those 3 s is removed too.
        if (buildUtils.is26AndAbove()) {
            mBuilder.setTimeoutAfter(3000)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                notificationManager.cancel(pushNotificationData.notifId.hashCode())
            }, 3000)
        }
        notificationManager.notify(pushNotificationData.notifId.hashCode(), mBuilder.build())
    }

    /**
     * returns chat message
     */
    private fun setChatMessage(chats: Chats): String? {
        // The message is chosen in this order: formatted text, then raw content unchanged, then an
        // attachment label, otherwise an empty string.
        val userName = chats.newUser?.name
        var message = chats.content

        if (ObjectHelper.isNotEmpty(chats.text)) {
            message = "$userName : ${feedUtils().getSpannablePostText(chats.text)}"

        } else if (message != null && ObjectHelper.isNotEmpty(message)) {
            // the chat content is used as it is
        } else if (chats.attachments.isNotEmpty()) {
            val context = localeContext
            // Type checks run in order: video, file, location, gif, then a first attachment of
            // type "contact", and a generic attachment label last.
            message = if (AttachmentTypeExtKt.isChatVideo(chats)) {
                "$userName : ${context.getString(R.string.video)}"
            } else if (AttachmentTypeExtKt.isChatFile(chats)) {
                "$userName : ${context.getString(R.string.file)}"
            } else if (AttachmentTypeExtKt.isChatLocation(chats)) {
                "$userName : ${context.getString(R.string.location)}"
            } else if (AttachmentTypeExtKt.isChatGif(chats)) {
                "$userName : ${context.getString(R.string.gif)}"
            } else if (ObjectHelper.isSame(chats.attachments[0].attachmentType, "contact")) {
                "$userName : ${context.getString(R.string.contact)}"
            } else {
                "$userName : ${context.getString(R.string.attachment)}"
            }
        } else {
            message = ""
        }
        return message
    }

    /**
     * JvmOverloads gives Java callers versions with the last one or two arguments defaulted.
     */
    @JvmOverloads
    fun cancelNotification(
        summaryId: Int,
        pushChannelId: String? = "",
        isCyroToScreen: Boolean = true
    ) {
        var isOnlyOnlyNotication = false
        val notificationManager = notificationManager ?: return
        // Holds the channel id string, with null treated as empty. An empty value skips the group
        // lookup and leads to summaryId being cancelled.
        val context = pushChannelId ?: ""
        val id = context.hashCode()
        if (ObjectHelper.isNotEmpty(context)) {
            var groupKey: String? = null
            var counter = 0
            val statusBarNotifications: Array<StatusBarNotification> =
                notificationManager.activeNotifications
            for (sbn in statusBarNotifications) {
                if (id == sbn.id) {
                    groupKey = sbn.groupKey
                    break
                }
            }
            Logger.logDebugCaller("groupKey: $groupKey")
            for (sbn in statusBarNotifications) {
                if (sbn.groupKey == groupKey) counter++
            }
            Logger.logDebugCaller("counter: $counter")
            // Example: if the notification for "chat" is alone in its group, counter is 1 and that
            // notification itself is cancelled. With two in the group, summaryId is cancelled
            // instead.
            isOnlyOnlyNotication = counter == 1
        }
        if (isOnlyOnlyNotication) {
            notificationManager.cancel(id)
            Logger.logDebugCaller("cancelled summaryId $summaryId")

        } else {
            notificationManager.cancel(summaryId)
            Logger.logDebugCaller("cancelled notifyId $summaryId")
        }

        // When true, checkAndClearAlert makes a second pass and removes the channel's notification
        // if fewer than two members of its group are active.
        if (isCyroToScreen) {
            checkAndClearAlert(notificationManager, context)
        }
    }

    /**
     * Each access builds a context set to LocaleManager's current language, so notification
     * strings follow a language change.
     */
    @get:ExcludeGenerated
    val localeContext: Context
        get() = LocaleManager.getInstance()
            .setNewLocale(context, LocaleManager.getInstance().language)

    /**
     * Returns whether notifications are enabled for the conversation of the given chat.
     */
    suspend fun isNotifyChat(chats: Chats): Boolean {
        //chat db operation
        val chatListModel: GroupChatListModel = chatRepository.getGroupChatList(currentChannelId)
        // Starts false, so a chat with no matching entry in the cached list is treated as muted.
        var isNotification = false
        chatListModel.chats?.forEach {
            val chatNewUser = it.newUser
            val newChatNewUser = chats.newUser
            val chatGroup = it.group
            val newChatGroup = chats.group
            // Matches by direct-chat user id or by group id. Every entry is scanned, so when
            // several match, the last one decides.
            if (chatNewUser != null && newChatNewUser != null && ObjectHelper.isSame(chatNewUser.id, newChatNewUser.id)
                || (chatGroup != null && newChatGroup != null && ObjectHelper.isSame(
                    chatGroup.id,
                    newChatGroup.id
                ))
            ) {
                isNotification = it.isNotify
            }
        }
        if (!isNotification) {
            SCLogsManager.getInstance().infoCaller("Not displaying notification as the chat is muted")
            return false
        }
        return isNotification
    }

    /**
     * Returns whether notifications are enabled for the group of the given post.
     */
    @ExcludeGenerated
    suspend fun isNotifyFeedGroup(post: Post?): Boolean {
        // With no post or no group id there is nothing that could be muted, so the notification is
        // allowed.
        if (post == null || !ObjectHelper.isNotEmpty(post.groupId))
            return true

        //group db operation
        val repository = GroupFeedRepository.getInstance(coroutineContext)
        val groupDetail: Groups? = repository.getGroupFromDB(currentChannelId, post.groupId)
        // A group missing from the database also defaults to allowed.
        return groupDetail?.isNotify ?: true
    }

    /**
     * calls notification by conditions
     */
    fun showChatNotification(chats: Chats?) {
        val isAppInBackground = BaseApplication.inBackground
        chats?.let {
            // Chats are handled only while the app is in the foreground. Otherwise control falls
            // through to the log line at the end.
            if (!isAppInBackground.get()) {
                // sendersId is set and the chat stored before any filter runs, so the chat is
                // saved even when no notification follows.
                if (it.group?.id != null)
                    it.sendersId = it.group?.id
                else if (it.newUser?.id != null)
                    it.sendersId = it.newUser?.id
                chatRepository.storeSingleChat(it)
                if (ObjectHelper.isSame(chats.newUser?.id, currentUserId)) {
                    SCLogsManager.getInstance()
                        .infoCaller("Not displaying current user chat notification")
                    return
                }
                val chatGroupId = AppSettings.getGroupId()
                Logger.logDebugChunked(" Group ID ", "$chatGroupId")
                val chatTargetUserId = AppSettings.getUserId()
                Logger.logDebugChunked(" TargetUser ID ", "$chatTargetUserId")
                // The AppSettings ids identify the conversation currently open; a match means the
                // user is already viewing it, so no notification is shown.
                if (ObjectHelper.isSame(chats.group?.id, chatGroupId) || ObjectHelper.isSame(
                        chats.newUser?.id,
                        chatTargetUserId
                    )
                ) {
                    SCLogsManager.getInstance().infoCaller("in chat screen, returning")
                    return
                }

                // The mute check reads the database, so the check and the posting run on the IO
                // context in a new standalone scope.
                CoroutineScope(coroutineContext.io).launch {
                    if (isNotifyChat(it))
                        createChatNotification(it)
                }
                // Skips the fallback log, which is reached only for a null chat or a backgrounded
                // app.
                return
            }
        }
        SCLogsManager.getInstance().infoCaller("chat available: ${(chats != null)} | isAppInBackground: ${isAppInBackground.get()}")
    }

    /**
     * calls notification by conditions
     */
    fun showCommentNotification(commentCreateResponse: CommentCreateResponse?) {
        val isAppInBackground = BaseApplication.inBackground
        // A comment is dropped if the app is backgrounded, the comment is null, or it has no post
        // while carrying a parent or a caseId.
        if (isAppInBackground.get() || commentCreateResponse == null || (commentCreateResponse.get_post() == null
                    && (ObjectHelper.isNotEmpty(commentCreateResponse.parent) || ObjectHelper.isNotEmpty(commentCreateResponse.caseId)))
        ) {
            SCLogsManager.getInstance()
                .infoCaller("comment available: ${(commentCreateResponse != null)} | isAppInBackground: ${isAppInBackground.get()}")
            return
        }
        if (ObjectHelper.isSame(commentCreateResponse.get_user().id, currentUserId)) {
            SCLogsManager.getInstance()
                .infoCaller("Not displaying current user comment notification")
            return
        }
        // The group mute lookup is a database read, so it runs on the IO context before the
        // notification is built.
        CoroutineScope(coroutineContext.io).launch {
            if (isNotifyFeedGroup(commentCreateResponse.get_post()))
                createCommentNotification(commentCreateResponse)
        }
    }

    @ExcludeGenerated
    fun feedUtils(): FeedUtils = FeedUtils.getInstance()

    @get:ExcludeGenerated
    val buildUtils: BuildUtils
        get() = BuildUtils.getInstance()

    @get:ExcludeGenerated
    val chatRepository: ChatRepository
        get() = ChatRepository.getInstance()

    /**
     * A new provider is created on each access.
     */
    @get:ExcludeGenerated
    val coroutineContext: ICoroutineContextProvider
        get() = DefaultCoroutineContextProvider()

    @get:ExcludeGenerated
    val currentUserId: String?
        get() = UserRepository.getInstance().userId

    /**
     * The spotId from the memory cache is the channel key used for both the chat list lookup and
     * the group lookup.
     */
    @get:ExcludeGenerated
    val currentChannelId: String?
        get() = CyroToUtilsMemoryCache.getInstance().spotId

    @ExcludeGenerated
    fun getPluralValue(pluralId: Int, quantity: Long): String =
        StringUtils.getInstance().getPluralValue(pluralId, quantity)

    @get:ExcludeGenerated
    val context: Context
        get() = AppContext.getContext()

    @ExcludeGenerated
    fun getNotificationBuilder(pushChannelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, pushChannelId)

    /**
     * The nullable cast lets callers return early when the notification service is unavailable.
     */
    @get:ExcludeGenerated
    val notificationManager: NotificationManager?
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    companion object {
        /**
         * Store singleton instance
         */
        @Volatile
        private var mInstance: NotificationUtils? = null

        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock keeps two threads from both
        // creating one.
        @JvmStatic
        fun getInstance(): NotificationUtils {
            if (mInstance == null) {
                synchronized(NotificationUtils::class.java) {
                    if (mInstance == null) mInstance = NotificationUtils()
                }
            }
            return mInstance!!
        }
    }
}
