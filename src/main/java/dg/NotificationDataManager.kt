/*
 * Wraps the push-notification DAO of TalkDatabase in a singleton and runs every query on
 * Dispatchers.IO. Reads and the insert suspend until the DAO call finishes. The two deletes are
 * fire-and-forget launches, so a read issued right after one may still see the rows.
 */
package dg

import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.data.TalkDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NotificationDataManager {

    /**
     * A fresh CoroutineScope is built for each call, so cancelling the caller stops only its await
     * and not the running query.
     */
    suspend fun getAllSpotPushNotification(spotId: String?): List<PushNotificationData> =
        CoroutineScope(Dispatchers.IO).async {
            TalkDatabase.getInstance().settingsDao.getBySpotId(spotId)
        }.await()

    suspend fun getPushNotification(notifId: String?): List<PushNotificationData> =
        CoroutineScope(Dispatchers.IO).async {
            TalkDatabase.getInstance().settingsDao.getByNotifId(notifId)
        }.await()

    suspend fun getPushNotificationbyChatId(chatId: String?): PushNotificationData? =
        CoroutineScope(Dispatchers.IO).async {
            TalkDatabase.getInstance().settingsDao.getByChatId(chatId)
        }.await()


    suspend fun insertPushNotificationData(data: PushNotificationData) {
        CoroutineScope(Dispatchers.IO).async {
            // Call insert operation from the DAO
            TalkDatabase.getInstance().settingsDao.insert(data)
        }.await()
    }

    fun deletePushNotification(notifId: String?) {
        // Returns before the delete runs; an exception stays in this detached coroutine instead of
        // reaching the caller.
        CoroutineScope(Dispatchers.IO).launch {
            TalkDatabase.getInstance().settingsDao.deleteByNotifId(notifId)
        }
    }

    fun deletePushNotificationBySpotId(spotId: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            TalkDatabase.getInstance().settingsDao.deleteBySpotId(spotId)
        }
    }


    companion object {
        @Volatile
        private var instance: NotificationDataManager? = null

        fun getInstance(): NotificationDataManager {
            // Double-checked locking: @Volatile lets the inner check see another thread's write,
            // so only one instance is ever stored.
            if (null == instance) {
                synchronized(NotificationDataManager::class.java) { if (null == instance) instance = NotificationDataManager() }
            }
            return instance!!
        }

        fun getInstanceOrCreate(): NotificationDataManager = if (null == instance) getInstance() else instance!!
    }
}
