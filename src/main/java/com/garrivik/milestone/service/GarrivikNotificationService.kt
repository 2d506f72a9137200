/*
 * Turns Firebase data messages into stored records and on-screen notifications, and sends new push
 * tokens to the server. onMessageReceived routes each message: a silent one goes to
 * handleSilentNotification, which cancels and deletes everything stored for a channel; a normal
 * one, only while the app is in the background, goes to handleNormalPush. handleNormalPush runs on
 * an IO coroutine: it builds the message text, stores chat payloads through ChatRepository, fills
 * a PushNotificationData, derives its notifId and inserts it into NotificationDataManager before
 * switching to Main for displayNotification. displayNotification then shows a per-conversation
 * notification, which reads the stored rows for that notifId back, and a per-spot group summary.
 * Both notification kinds and the silent cancel use notifId.hashCode() or spotId.hashCode() as
 * Android notification ids, so these keys must stay consistent across the methods.
 */
package com.garrivik.milestone.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.alerts2.AlertsApi
import app.config.BuildFlags
import app.config2.AppContext
import app.network.ResponseUtils.getGson
import dg.NotificationDataManager
import app.prefs.AppSettings
import app.res.ColorRes
import app.res.DrawableRes
import app.res.StringRes
import app.user.api.UserRequestManager

import chat.ChatRepository

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.alert.model.TemplateData
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.NotificationUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil
import com.garrivik.milestone.utils.StringUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.Date

class GarrivikNotificationService
/**
 * Service which will handle the data and payload from the push notification.
 * We will also manage the notifications on basis of data sent by the backend
 */
    : FirebaseMessagingService() {

    // Builds a channel with yellow lights, a badge and public lock-screen visibility;
    // displayNotification calls it on every push, and re-registering an existing channel id does
    // not add a second channel.
    private fun createChannel(notificationManager: NotificationManager?, channelId: String?, channelName: String?, importance: Int) {
        val mChannel = NotificationChannel(channelId, channelName, importance)
        mChannel.enableLights(true)
        mChannel.lightColor = Color.YELLOW
        mChannel.setShowBadge(true)
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(mChannel)
    }

    /**
     * Sending summary notification.
     * This notification totally depends on number of spots.
     */
    private fun showSummaryNotification(pushNotificationData: PushNotificationData?, notificationManager: NotificationManager) {
        // Tapping the summary opens the launch activity with navigation type 1, the same type the
        // message notification uses.
        val metaData = MetaData()
        metaData.navationType = 1
        // Clears the post, group and chat ids on the shared object so the summary's tap intent
        // carries only spot-level data; displayNotification calls this after
        // showMessageNotification has already read those fields for its title and intent.
        pushNotificationData!!.postId = null
        pushNotificationData.groupId = null
        pushNotificationData.chatId = null
        metaData.pushNotificationData = pushNotificationData

        val intentcontext = Intent(this, BaseApplication.getLaunchActivityClass())
        val bundle = Bundle()
        bundle.putParcelable(MetaData::class.java.name, metaData)
        intentcontext.putExtra(MetaData::class.java.name, bundle)
        // Each spot's summary uses its own request code, so with FLAG_UPDATE_CURRENT the intent
        // extras are those of the last summary built for that spot.
        val pendingIntent = PendingIntent.getActivity(this, ("summary" + pushNotificationData.spotId).hashCode(), intentcontext, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        var spotName: String?=null
        // Debug builds post the summary with no title; other builds use the spot name.
        if(BuildFlags.DEBUG){
            spotName= null
        }else{
            spotName = pushNotificationData.spotName
        }
        // Posts on the channel whose id is the spot id, created with high importance in
        // displayNotification, and groups under that same spot id so each spot's message
        // notifications fold under one summary.
        val notificationBuilder = NotificationCompat.Builder(this, pushNotificationData.spotId!!)
                .setGroup(pushNotificationData.spotId)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(spotName)
                .setStyle(NotificationCompat.BigTextStyle()
                        .setBigContentTitle(spotName))
                .setSmallIcon(DrawableRes.notificationIcon)
                .setColor(ContextCompat.getColor(this, ColorRes.notificationColor))
                .setAutoCancel(true)
        // The summary id is spotId.hashCode(), while a message notification that falls back to the
        // default key uses ("spot" + spotId).hashCode(), so the two do not replace each other.
        notificationManager.notify(pushNotificationData.spotId.hashCode(), notificationBuilder.build())
        SCLogsManager.getInstance().infoCaller("PUSH_NOTIFICATION: created summary notification")

    }


    // Shows the message notification with the last stored messages of this notification id.
    private fun showMessageNotification(pushNotificationData: PushNotificationData?, notificationManager: NotificationManager) {
        // Wraps the push data in MetaData inside a Bundle stored under the MetaData class name;
        // the launch activity receives it when the notification is tapped.
        val metaData = MetaData()
        metaData.navationType = 1
        metaData.pushNotificationData = pushNotificationData
        val intentcontext = Intent(this, BaseApplication.getLaunchActivityClass())
        val bundle = Bundle()
        bundle.putParcelable(MetaData::class.java.name, metaData)
        intentcontext.putExtra(MetaData::class.java.name, bundle)
        // Request code is the notifId hash, so pushes sharing a notifId share one PendingIntent,
        // and FLAG_UPDATE_CURRENT gives it the newest extras.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, pushNotificationData!!.notifId.hashCode(), intentcontext, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        var text = ""
        var title: String? = null
        // Title rule: a post in a group shows the group name, a post outside a group shows "Feed",
        // a chat in a group shows the group name, a chat with a target user shows the username;
        // anything else leaves the title null.
        if (!ObjectHelper.isEmpty(pushNotificationData.postId)) {
            if(!ObjectHelper.isEmpty(pushNotificationData.groupId)){
                title = pushNotificationData.groupName
            }else{
                title = "Feed"
            }
        } else if (!ObjectHelper.isEmpty(pushNotificationData.chatId)) {
            if(!ObjectHelper.isEmpty(pushNotificationData.groupId)){
                title = pushNotificationData.groupName
            }else if(!ObjectHelper.isEmpty(pushNotificationData.targetUser)){
                title = pushNotificationData.username
            }
        }
        val builder = StringBuilder()
        // Stored rows are read on IO; handleNormalPush inserted the current push before calling
        // displayNotification, so the list includes it.
        CoroutineScope(Dispatchers.IO).launch {
            val pushNotificationDataList = NotificationDataManager.getInstance().getPushNotification(pushNotificationData?.notifId)
            SCLogsManager.getInstance().debugObject("Push Notification Data size from database for notification id - "+pushNotificationData?.notifId ,pushNotificationDataList.size)

            // Only the last 7 stored messages are shown
            for (i in (if (ObjectHelper.getSize(pushNotificationDataList) > 7) pushNotificationDataList.size - 7 else 0) until pushNotificationDataList.size) {
                text = pushNotificationDataList[i]?.message!!
                builder.append(pushNotificationDataList[i]?.message).append("\n")
            }

            withContext(Dispatchers.Main) {
                // Uses the low-importance "Talk" channel, which displayNotification creates only
                // on API 26 and above, while sharing the spot id as group key with the summary.
                val notificationBuilder = NotificationCompat.Builder(this@GarrivikNotificationService, "channel_id")
                    .setGroup(pushNotificationData.spotId)
                    .setSmallIcon(DrawableRes.notificationIcon)
                    .setLargeIcon(null as Bitmap?)
                    .setContentIntent(pendingIntent)
                    .setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(builder.toString().trim { it <= ' ' })
                        .setBigContentTitle(title)).setGroupSummary(false)
                    .setColor(ContextCompat.getColor(this@GarrivikNotificationService, ColorRes.notificationColor))
                    .setAutoCancel(true)

                // Posting under notifId.hashCode() replaces the earlier notification for the same
                // conversation, so each push redraws one notification with the growing message
                // list.
                notificationManager.notify(pushNotificationData.notifId.hashCode(), notificationBuilder.build())
                SCLogsManager.getInstance().infoCaller("PUSH_NOTIFICATION: displayed notification")
            }
        }
    }


    /**
     * Parses the template data entries into TemplateData objects.
     */
    private fun parseTemplateData(templateData: JSONArray): List<TemplateData> {
        val list: MutableList<TemplateData> = ArrayList()
        try {
            // Each element is turned back into a JSON string and mapped with the shared Gson onto
            // TemplateData.
            for (i in 0 until templateData.length() - 0) {
                // A non-object element throws ClassCastException; the catch below logs it and
                // returns the entries parsed before it.
                val jsonTemplateData = templateData.opt(i) as JSONObject
                val tdata = jsonTemplateData.toString()
                val templateData = getGson().fromJson(tdata, TemplateData::class.java)
                list.add(templateData)
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
        return list
    }

    private fun showChatNotification(data: Map<String, String>) {
        // Rebuilds a direct chat message from the "chat" JSON string in the payload, stores it
        // locally and updates the channel's last-message label; a malformed or missing chat string
        // ends in the JSONException handler with nothing stored.
        val chat = data["chat"]
        try {
            val chatObject = JSONObject(chat)
            val channelId = data["_channel"]

            var chatData = Chats()
            chatData.type = "NORMAL"
            chatData.text = chatObject.optString("text")

            if (!ObjectHelper.isEmpty(chatObject.optBoolean("deleted"))) {
                chatData.isDeleted = chatObject.optBoolean("deleted")
            }

            val dateTimeUtils = DateTimeUtils.instance
            // A missing "modifiedAt" becomes an empty string here, and DateTimeUtils decides the
            // resulting millisecond value.
            val milliSec = dateTimeUtils.parseNotificationDate(chatObject.optString("modifiedAt"))
            chatData.modifiedAt = Date(milliSec)
            chatData.channel = channelId
            // A missing "_chat" key leaves the chat id as an empty string rather than null.
            chatData.id = data["_chat"] ?: ""
            chatData.sendersId = chatObject.optString("_user")
            chatData.isSynched = true
            val usersTemp = SpotUser()
            usersTemp.id = chatObject.optString("_user")
            usersTemp.username = data["un"] ?: ""
            usersTemp.lastActiveChannel = channelId ?: ""

            chatData.newUser = usersTemp


            // A "_parent" object, when present, is mapped to a Chats object and kept as the parent
            // message.
            val parentObject = chatObject.optJSONObject("_parent")
            if (parentObject != null) {
                    chatData.parent = getGson().fromJson(parentObject.toString(), Chats::class.java)
            }


            val attachments = chatObject.optJSONArray("attachments")
            if (attachments != null && attachments.length() > 0) {
                // Only the first attachment is parsed and kept; this Gson instance skips fields
                // carrying any of the listed modifier flags.
                val attachmentTemp = GsonBuilder().excludeFieldsWithModifiers(16, 128, 8).create().fromJson(attachments[0].toString(), Attachment::class.java)
                val attachmentList: MutableList<Attachment > = arrayListOf()
                attachmentList.add(attachmentTemp)
                chatData.attachments = attachmentList
            }
            Logger.debugCaller("chat in notification $chatData")
            // The chat is stored before the label update, so the repository holds the message the
            // label describes.
            ChatRepository.getInstance().storeSingleChat(chatData)
            var lastActiveLabel: String? = null
            if (!ObjectHelper.isEmpty(chatData.attachments)) {
                // The label takes the first attachment's type: "file" and "image", compared
                // ignoring case, map to localized labels, and any other type is shown as written,
                // each after the sender's name and ": ".
                lastActiveLabel = if (chatData.attachments!!.get(0).attachmentType.equals("file", true)) chatData.newUser?.name + ": " + getString(StringRes.fileLabel) else if (chatData.attachments!!.get(0).attachmentType.equals("image", true)) chatData.newUser?.name + ": " + getString(StringRes.imageLabel) else chatData.newUser?.name + ": " + chatData.attachments!!.get(0).attachmentType
            } else if (ObjectHelper.isEmpty(chatData.text) && !ObjectHelper.isEmpty(chatData.content)) {
                lastActiveLabel = chatData.content
            } else {
                lastActiveLabel = chatData.newUser?.name + ": " + chatData.text
            }

            // The label is keyed by the sender's user id and channel, and carries the message
            // time.
            ChatRepository.getInstance().updateChatTextLabel(chatData.newUser?.id, lastActiveLabel, channelId, chatData.modifiedAt)
        } catch (e: JSONException) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    private fun showGroupChatNotification(data: Map<String, String>, message: String?) {
        // Same flow as showChatNotification for a group message, except that the deleted flag is
        // always copied, the sender id is the group id, a group object is attached, and the label
        // is keyed by the group id.
        val chat = data["chat"]
        try {
            val chatObject = JSONObject(chat)
            val channelId = data["_channel"]

            var chatData = Chats()
            chatData.type = "NORMAL"
            chatData.text = chatObject.optString("text")
            chatData.isDeleted = chatObject.optBoolean("deleted")
            val dateTimeUtils = DateTimeUtils.instance
            // Unlike the opt calls, this lookup throws JSONException when "modifiedAt" is absent,
            // so such a message goes to the handler below and nothing is stored.
            val milliSec = dateTimeUtils.parseNotificationDate(chatObject["modifiedAt"].toString())
            chatData.modifiedAt = Date(milliSec)
            chatData.channel = channelId
            chatData.id = data["_chat"] ?: ""
            chatData.sendersId = chatObject.optString("_group")
            chatData.isSynched = true
            var g_id = chatObject.optString("_group")
            var groupsTemp = Groups(g_id)
            // The group name comes from the payload's "group" key and must be present.
            groupsTemp.name = data["group"]!!
            chatData.group = groupsTemp

            val usersTemp = SpotUser()
            usersTemp.id = chatObject.optString("_user")
            usersTemp.username = data["un"] ?: ""
            usersTemp.lastActiveChannel = channelId ?: ""

            chatData.newUser = usersTemp

            val attachments = chatObject.optJSONArray("attachments")
            if (attachments != null && attachments.length() > 0) {
                val attachmentTemp = GsonBuilder().excludeFieldsWithModifiers(16, 128, 8).create().fromJson(attachments[0].toString(), Attachment::class.java)
                val attachmentList: MutableList<Attachment> = arrayListOf()
                attachmentList.add(attachmentTemp)
                chatData.attachments = (attachmentList)
            }
            Logger.debugCaller("chat in notification $chatData")
            ChatRepository.getInstance().storeSingleChat(chatData)

            var lastActiveLabel: String? = null
            if (!ObjectHelper.isEmpty(chatData.attachments)) {
                lastActiveLabel = if (chatData.attachments!!.get(0).attachmentType.equals("file", true)) chatData.newUser?.name + ": " + getString(StringRes.fileLabel) else if (chatData.attachments!!.get(0).attachmentType.equals("image", true)) chatData.newUser?.name + ": " + getString(StringRes.imageLabel) else chatData.newUser?.name + ": " + chatData.attachments!!.get(0).attachmentType
            } else if (ObjectHelper.isEmpty(chatData.text) && !ObjectHelper.isEmpty(chatData.content)) {
                lastActiveLabel = chatData.content
            } else {
                lastActiveLabel = chatData.newUser?.name + ": " + chatData.text
            }
            // Keyed by the group id, so the group's entry, not the sender's, gets the new label.
            ChatRepository.getInstance().updateChatTextLabel(groupsTemp.id, lastActiveLabel, channelId, chatData.modifiedAt)

        } catch (e: JSONException) {
            SCLogsManager.getInstance().warnThrowable(e)
        }
    }

    private fun displayNotification(pushNotificationData: PushNotificationData?) {
        // Must run on the main thread; handleNormalPush calls it from
        // withContext(Dispatchers.Main).
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel.
        if (BuildUtils.getInstance().is26AndAbove()) {
            // Channels exist only from API 26, so both are created here before anything is posted
            // to them.
            createChannel(notificationManager, pushNotificationData!!.spotId, pushNotificationData.spotName, NotificationManager.IMPORTANCE_HIGH)
            createChannel(notificationManager, "channel_id", "Talk", NotificationManager.IMPORTANCE_LOW)

        }
        // Message notification first, then the summary: the summary clears post, group and chat
        // ids on this same object.
        showMessageNotification(pushNotificationData, notificationManager)
        showSummaryNotification(pushNotificationData, notificationManager)
        SCLogsManager.getInstance().infoCaller("PUSH_NOTIFICATION: displayed notification done")
    }

    /**
     * Method to send registration details to server
     * This will trigger an event which will sync all the details of device to the server
     */
    private fun sendRegistrationToServer(token: String?) {
        //Create user with device
        val userCreate = UserCreate()
        // Collects the stored email, the stored user id when one exists, the device user agent and
        // the new token into one update request.
        userCreate.email = AppSettings.getUserEmail()
        val userId = UserRepository.getInstance().getUserId()
        if (userId != null) {
            userCreate.id = userId
        }
        userCreate.userAgent = SCDeviceUtil.getUserData()
        if (token != null) {
            userCreate.androidToken = token
        }
        try {
            // Logs the full request only when a user id is known; the catch keeps logging failures
            // from blocking the request below.
            if(ObjectHelper.isNotEmpty(userCreate.id)) {
                SCLogsManager.getInstance().infoObject("sendRegistrationToServer", userCreate)
            }else{
                SCLogsManager.getInstance().infoCaller("sendRegistrationToServer:userCreate.get_id()is null")
            }
        } catch (ex: Exception) {
            SCLogsManager.getInstance().warnThrowable(ex)
        }

        //send request to update token
        if (UserRequestManager.getInstance() != null) {
            SCLogsManager.getInstance().infoObject("UpdateToken sending request to update token", userCreate)
            // Sends the request only when a UserRequestManager instance exists; otherwise the
            // token is not sent from here.
            UserRequestManager.getInstance().updateUserWithNameReset(userCreate)
        }
    }

    /**
     * Handling normal push notification
     *
     * @param remoteMessage - data of the received remote message
     */
    private fun handleNormalPush(remoteMessage: Map<String, String>) {
        // Each push runs in its own new IO scope, so the database and parsing work stays off the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            SCLogsManager.getInstance().info("PUSH_NOTIFICATION", "Handling normal push notification")
            //Initialize notificationData to be displayed
            var spotName: String?
            var notificationType = 0
            try {
                // A missing or non-numeric "t" leaves the type at 0, which matches none of the
                // chat, bot or special cases below.
                notificationType = Integer.parseInt(remoteMessage["t"]!!)
            } catch (e: Exception) {
                SCLogsManager.getInstance().warnThrowable(e)
            }

            val spotId = remoteMessage["_channel"]
            spotName = remoteMessage["channel"]
            val postId = remoteMessage["_post"]
            val chatId = remoteMessage["_chat"]
            val targetUser = remoteMessage["_user"]
            val groupId = remoteMessage["_group"]
            val app = remoteMessage["_app"]
            val url = remoteMessage["url"]
            val groupName = remoteMessage["group"]
            val username = remoteMessage["un"]
            var pnId = remoteMessage["pnId"]
            var templateData = JSONArray()
            val templateId = remoteMessage["templateId"]
            try {
                // An absent or malformed "templateData" leaves the empty array, so a template is
                // translated with no arguments.
                templateData = JSONArray(remoteMessage["templateData"])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            //Get notification message
            var message = if (templateId != null && !ObjectHelper.isEmpty(templateId)) {
                val list = parseTemplateData(templateData)
                LocaleManager.getInstance().setNewLocale(AppContext.getContext(), LocaleManager.getInstance().getLanguage())
                StringUtils.getInstance().getTranslatedString(templateId, list)
            } else {
                StringUtils.getInstance().decodeHTMLCodes(remoteMessage["message"])
            }

            // If the template yields nothing, the decoded plain message is used instead.
            if (ObjectHelper.isEmpty(message)) {
                SCLogsManager.getInstance().info("PUSH_NOTIFICATION ", "message recieved is empty ")
                message = StringUtils.getInstance().decodeHTMLCodes(remoteMessage["message"])
            }

            // Is Bot notification
            val isBot = notificationType == 8 || notificationType == 2 || notificationType == 3
            SCLogsManager.getInstance().infoCaller("If is bot notification $isBot")


            // Type 6 is stored as a direct chat and type 7 as a group chat before the notification
            // record is built.
            if (notificationType == 6) {
                showChatNotification(remoteMessage)
            } else if (notificationType == 7) {
                showGroupChatNotification(remoteMessage, message)
            }
            var pushNotificationData: PushNotificationData? = PushNotificationData()


            if (notificationType == 6 || notificationType == 7) {
                try {
                    // For chat types, an existing record for the same chat id is reused as the
                    // base, so its fields are overwritten below.
                    pushNotificationData = NotificationDataManager.getInstance().getPushNotificationbyChatId(chatId)
                    val chat = remoteMessage["chat"]
                    val chatObject = JSONObject(chat)
                    // A deleted chat with no existing record is dropped: nothing is inserted or
                    // displayed.
                    if(ObjectHelper.isEmpty(pushNotificationData) && !ObjectHelper.isEmpty(chatObject) && chatObject.optBoolean("deleted")){
                        return@launch
                    }
                    if(ObjectHelper.isEmpty(pushNotificationData)){
                        pushNotificationData = PushNotificationData()
                    }
                } catch (e: JSONException) {
                    // If the chat JSON cannot be parsed, the push still proceeds with a fresh
                    // record.
                    SCLogsManager.getInstance().warnThrowable(e)
                    pushNotificationData = PushNotificationData()
                }
            }
            pushNotificationData!!.isFrom_notification = true
            pushNotificationData.spotId = spotId
            pushNotificationData.spotName = spotName
            pushNotificationData.bot = isBot
            pushNotificationData.notifType = notificationType
            pushNotificationData.app = app
            pushNotificationData.url = url
            pushNotificationData.message = message
            pushNotificationData.postId = postId
            pushNotificationData.chatId = chatId
            pushNotificationData.targetUser = targetUser
            pushNotificationData.groupId = groupId
            // Stamped with the device time at handling, not a time from the payload.
            pushNotificationData.notifTime = System.currentTimeMillis()
            pushNotificationData.groupName = groupName
            pushNotificationData.username = username
            pushNotificationData.pnId = pnId
            // notifId decides which pushes share one notification. A post id wins. For a chat, a
            // group id wins, then targetUser plus spotId, then the chat id. For an app push, the
            // text after the first '=' in url is used. If none of these apply, a value built from
            // the spot id is used, distinct from the summary's id.
            var notifId: String? = "spot" + pushNotificationData.spotId
            if (!ObjectHelper.isEmpty(pushNotificationData.postId)) {
                notifId = pushNotificationData.postId
            } else if (!ObjectHelper.isEmpty(pushNotificationData.chatId)) {
                notifId = pushNotificationData.chatId
                if(!ObjectHelper.isEmpty(pushNotificationData.groupId)) {
                    notifId = pushNotificationData.groupId
                }else if(!ObjectHelper.isEmpty(pushNotificationData.targetUser)){
                    notifId = pushNotificationData.targetUser + pushNotificationData.spotId
                }
            } else if (!ObjectHelper.isEmpty(pushNotificationData.app)) {
                // Without '=' in the url, the payload's pnId is used as is; if that is null,
                // notifId is not set on the record.
                val `is` = pushNotificationData.url!!.indexOf('=')
                if (`is` > -1) {
                    pnId = pushNotificationData.url!!.substring(`is` + 1)
                }
                notifId = pnId
            }
            if (notifId != null) {
                pushNotificationData.notifId = notifId
            }
            // Inserted before display, because showMessageNotification reads the rows for this
            // notifId back from the same store.
            NotificationDataManager.getInstance().insertPushNotificationData(pushNotificationData)

            withContext(Dispatchers.Main) {
                displayNotification(pushNotificationData)
            }
        }
    }

    /**
     * @param channelId - the channel id to delete
     * Handling silent notification
     * We will try to find if there is already push notification there, then we will remove that and cancel it.
     */
    private fun handleSilentNotification(channelId: String?) {
        // Cancelling and deleting run on a new IO coroutine, after onMessageReceived has returned.
        CoroutineScope(Dispatchers.IO).launch {
            SCLogsManager.getInstance().info("PUSH_NOTIFICATION", "Handling silent push notification")

        //Get all the notifications which needs to be cancelled
        val pushNotificationDataList = NotificationDataManager.getInstance().getAllSpotPushNotification(channelId!!)
            // The set leaves one entry per distinct notifId, so several stored rows of one
            // conversation cancel a single notification; a null notifId hashes to 0.
            val set = HashSet<String?>()

            for (pushNotificationData in pushNotificationDataList){
                set.add(pushNotificationData.notifId)
            }
            for(ele in set){
                // Uses the same hashCode key that showMessageNotification posted with, so matching
                // notifications are removed.
                NotificationUtils.getInstance().cancelNotification(ele.hashCode(), channelId)
            }
        // Refreshes the unread alert count for the channel, then deletes the stored rows so later
        // pushes start a new message list.
        AlertsApi.getInstance().fetchUnreadAlertCount(channelId)
        //Remove silent notifications
        NotificationDataManager.getInstance().deletePushNotificationBySpotId(channelId)
    }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.infoCaller("GarrivikNotificationService completed its task")
        SCLogsManager.getInstance().infoCaller("GarrivikNotificationService completed its task")
    }


    /**
     * Method called to notify android device of a message received
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The payload is read from data only; any notification block in the RemoteMessage is not
        // handled here.
        super.onMessageReceived(remoteMessage)
        // Handle data payload of FCM messages.
        val data = remoteMessage.data
        val jsonBJ = JSONObject(data).optJSONObject("channelObj")
        val appInBackground = BaseApplication.inBackground
        // The background flag is read again at the check below, so a change in between can decide
        // the outcome.
        SCLogsManager.getInstance().info("PUSH_NOTIFICATION", "Received Push notification GarriVikApplication.isAppinBackground() ${appInBackground.get()}")
        val isInBackground = appInBackground.get()
        Logger.infoChunked("PUSH_NOTIFICATION", "Received Push notification $data GarriVikApplication.isAppinBackground() $isInBackground")
        // A missing key parses to false, so only the literal "true", in any case, marks a silent
        // message.
        val isSilentNotification = java.lang.Boolean.parseBoolean(data["isSilentNotification"])
        val c_id = data["cId"]
        val channelId = data["_channel"]
        val message = data["message"]
        SCLogsManager.getInstance().debug("PUSH_NOTIFICATION", "isSilentNotification: $isSilentNotification")
        if (isSilentNotification) {
            // Silent messages are handled whether or not the app is in the foreground, and use
            // "cId" rather than "_channel" as the channel id.
            handleSilentNotification(c_id)
        } else if (!ObjectHelper.isEmpty(channelId) && !ObjectHelper.isEmpty(message)) {
            //don't show notification if app is in foreground
            if (!appInBackground.get()) {
                SCLogsManager.getInstance().info("PUSH_NOTIFICATION", "App is in foreground - Not displaying push notification")
                // In the foreground the push is dropped entirely: nothing is stored, and chat
                // payloads are not saved through ChatRepository.
                return
            }else {
                handleNormalPush(data)
            }
        } else {
            SCLogsManager.getInstance().info("PUSH_NOTIFICATION", "Notification not handled")
        }
    }


    /**
     * Called when a new token is received; sends it to the server.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Logger.debugCaller("new token received")
        // Every token refresh is sent straight to the server with the current user details.
        sendRegistrationToServer(newToken)
    }

    companion object

}
