/*
 * Declares coroutine data access for stored push notifications: one insert, two deletes and three
 * lookups, keyed by notification, spot or chat id. Each method hands its result to the
 * Continuation argument and returns Object, following the Kotlin suspending call convention.
 */
package app.pushnotification.dao;

import com.garrivik.milestone.core.push_notification.PushNotificationData;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PushNotificationDao {

    Object insert(@NotNull PushNotificationData item, @NotNull Continuation<Long> $completion);

    Object deleteByNotifId(@Nullable String notifId, @NotNull Continuation<? super Unit> $completion);

    Object deleteBySpotId(@Nullable String spotId, @NotNull Continuation<? super Unit> $completion);

    Object getByNotifId(@Nullable String notifId, @NotNull Continuation<List<PushNotificationData>> $completion);

    Object getBySpotId(@Nullable String spotId, @NotNull Continuation<? super List<PushNotificationData>> $completion);

    /**
     * Unlike the other two lookups, this one yields a single item rather than a list.
     */
    Object getByChatId(@Nullable String chatId, @NotNull Continuation<? super PushNotificationData> $completion);

}
