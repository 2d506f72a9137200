package app.activity.lifecycle

import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.utils.NotificationUtils
import com.garrivik.milestone.utils.ObjectHelper
import dg.NotificationDataManager

/**
 * Cancels notifications for the spot. Clear the notification from notification tray.
 *
 * @param notifications Notifications to be cancelled.
 * @param handler Callback handler for spot settings.
 * @param notificationTag String specifying notification tag.
 * @param initialSpotId Spot id to start with; taken from the notifications when empty.
 */
internal suspend fun cancelNotificationCoroutine(
    notifications: List<PushNotificationData>,
    handler: ActivityLifeCycleHandler,
    notificationTag: String,
    initialSpotId: String?
) {
    // Clear notifications.
    var spotId = initialSpotId
    //Clean up push notifications and respective data
    if (!ObjectHelper.isEmpty(notifications)) {
        val notificationIdList = ArrayList<String>()
        for (pushNotificationData in notifications) {
            pushNotificationData.pnId?.let {
                notificationIdList.add(it)
            }
            // spotId is taken from the first notification that has one, and only when none was
            // passed in.
            if (ObjectHelper.isEmpty(spotId)) {
                spotId = pushNotificationData.spotId
            }
        }
        // Spot-level removal runs only when at least one pnId was found; notifications without a
        // pnId are skipped.
        if (!ObjectHelper.isEmpty(notificationIdList)) {
            //Clear notifications
            handler.spotSettings.removeNotificationsOfSpot(
                spotId, notificationIdList
            )
        }
        // The tray id is the tag's hashCode, so one tag always maps to one id. The stored push
        // data is deleted even for an empty list.
        NotificationUtils.getInstance().cancelNotification(notificationTag.hashCode(), spotId)
    }
    // Delete push notification.
    NotificationDataManager.getInstance().deletePushNotification(notificationTag)
    Logger.debugCaller("current spot id: $spotId")
}
