/*
 * Drives the notification settings screen by turning API requests into a stream of list items.
 * Callers start work with getNotificationSettings or saveNotificationSettings, which push a
 * loading marker and ask AlertsApi to begin the request. Results come back as Otto bus events, and
 * the @Subscribe handlers translate them on the io dispatcher into items sent to settingsFlow or
 * updateFlow. Both channels buffer up to 10 items and a send suspends while the buffer is full, so
 * a collector has to drain them. Bus registration starts in init and ends in onCleared, where both
 * channels are also closed.
 */
package app.notifications.settings

import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsApi
import attachment.BaseViewModel
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import com.google.gson.JsonObject

/**
 * ViewModel to notifications settings operations.
 */
class NotificationSettingsViewModel(private val spotApiService : AlertsApi,
                                    private val coroutineDispatcher: ICoroutineContextProvider)
    : BaseViewModel() {

    // Channel to get list of notifications.
    val settingsFlow = Channel<NotificationSettingsItem>(10)

    // Channel to get update response.
    val updateFlow = Channel<NotificationSettingsItem>(10)

    /**
     * Registering at construction means the handlers below are subscribed before any caller can
     * start a request.
     */
    init {
        // Register for events.
        register()
    }

    fun getNotificationSettings() {

        // Add Loading item.
        viewModelScope.launch(coroutineDispatcher.io) {
            // The loading marker is sent from its own coroutine, so the API request below starts
            // without waiting for this send to finish.
            settingsFlow.send(NotificationSettingsItem.LoadingItem(true))
        }
        // Fetch notifications settings.
        spotApiService.fetchNotificationSettings()
    }

    fun saveNotificationSettings(request: JsonObject) {

        // Add Loading item.
        viewModelScope.launch(coroutineDispatcher.io) {
            // The matching LoadingItem(false) for this marker is sent by
            // handleNotificationSettingsUpdateEvent.
            updateFlow.send(NotificationSettingsItem.LoadingItem(true))
        }

        // Update notifications settings.
        spotApiService.updateNotificationSettings(request)
    }

    override fun onCleared() {
        // Close channels
        settingsFlow.close()
        // Closing lets collectors that iterate either channel finish once the buffered items have
        // been read.
        updateFlow.close()

        // Unregister for events.
        unregister()
        super.onCleared()
    }

    /**
     * A successful fetch emits items in this order: for each top-level setting in sorted order, a
     * HeaderItem, then for each subgroup an optional GroupItem followed by its sorted
     * SettingItems, then LoadingItem(false). For example, one setting with a labelled subgroup
     * holding 2 keys and an unlabelled subgroup holding 1 key yields Header, Group, Setting,
     * Setting, Setting, Loading(false).
     */
    @Subscribe
    fun handleNotificationSettingsFetchEvent(notificationSettingsFetchEvent: NotificationSettingsFetchEvent) {

        // Launch for the coroutine
        viewModelScope.launch(coroutineDispatcher.io) {

            // Check if have some error.
            if (ObjectHelper.isEmpty(notificationSettingsFetchEvent.error)) {
                notificationSettingsFetchEvent.response?.let {
                    // Copying into a new ArrayList lets the settings be sorted by their natural
                    // ordering without reordering the response's own list.
                    val settings = ArrayList(it.notificationSettings)
                    // Sort the list.
                    settings.sort()

                    // Check if we received settings.
                    if (ObjectHelper.isNotEmpty(settings)) {
                        // Add settings item to make list.
                        settings.forEach { setting ->
                            settingsFlow.send(
                                NotificationSettingsItem.HeaderItem(
                                    setting.name,
                                    setting.order
                                )
                            )
                            if (ObjectHelper.isNotEmpty(setting.subGroups)) {
                                setting.subGroups.forEach { item ->
                                    if (ObjectHelper.isNotEmpty(item.groupLabel)) {
                                        // A subgroup without a label gets no GroupItem, so its
                                        // settings follow the previous item directly.
                                        settingsFlow.send(
                                            NotificationSettingsItem.GroupItem(
                                                item.group,
                                                item.groupLabel
                                            )
                                        )
                                    }

                                    // Check if we received group keys or not.
                                    if (ObjectHelper.isNotEmpty(item.keys)) {
                                        // Each key is copied into a new NotificationSetting so the
                                        // group can be sorted by NotificationSetting's own
                                        // ordering; only keyName, value, name and order are
                                        // carried over.
                                        val list = ArrayList<NotificationSetting>()
                                        item.keys.forEach {
                                            val notificationSetting = NotificationSetting()
                                            notificationSetting.keyName = it.keyName
                                            notificationSetting.value = it.value
                                            notificationSetting.name = it.name
                                            notificationSetting.order = it.order
                                            list.add(notificationSetting)
                                        }
                                        // Sort the list.
                                        list.sort()

                                        // Add settings to list
                                        list.forEach {
                                            settingsFlow.send(NotificationSettingsItem.SettingItem(it))
                                        }
                                    }
                                }
                            }
                        }
                        settingsFlow.send(NotificationSettingsItem.LoadingItem(false))
                        // Returning here skips the fallback below, so a fetch with settings never
                        // shows the generic error.
                        return@launch
                    }

                }
            } else {
                // With an error present, loading is turned off before the message, so the list
                // ends with the server's message and code.
                notificationSettingsFetchEvent.error?.let {
                    settingsFlow.send(NotificationSettingsItem.LoadingItem(false))
                    settingsFlow.send(NotificationSettingsItem.MessageItem(it.message, it.code))
                    return@launch
                }
            }

            // Something bad happened -- show error
            settingsFlow.send(NotificationSettingsItem.LoadingItem(false))
            // Reached when the response is null or its settings list is empty; the code -1 stands
            // in for a server code.
            settingsFlow.send(NotificationSettingsItem.MessageItem("Some Error Occurred", -1))
        }
    }

    @Subscribe
    fun handleNotificationSettingsUpdateEvent(notificationSettingsUpdateEvent: NotificationSettingsUpdateEvent) {

        // Launch for the coroutine
        viewModelScope.launch(coroutineDispatcher.io) {
            // Each update event, whether or not it succeeded, ends loading first and then reports
            // isSuccess, so a collector receives this pair for every event.
            updateFlow.send(NotificationSettingsItem.LoadingItem(false))
            updateFlow.send(NotificationSettingsItem.SuccessItem(
                    notificationSettingsUpdateEvent.isSuccess))
        }
    }
}
