/*
 * Runs as a started service that dispatches on the intent action to either an image upload or a
 * video compression. Each path posts an ongoing notification with indeterminate progress on its
 * own channel, then passes the file path, the NotificationManager and the same notification id to
 * FileUploader or VideoUploader. An empty path cancels the notification straight away. Null
 * intents and unknown actions are ignored, the service returns START_STICKY, and it does not
 * support binding.
 */
package com.garrivik.milestone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import scan.api.SignedUrlApi;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.ObjectHelper;

import app.upload.FileUploader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import resources.R;

import app.upload2.VideoUploader;

public final class WebAttachmentService extends Service {

  @NotNull
  public static final Companion Companion = new Companion();
  private static final String DEFAULT_NOTIFICATION_GROUP = "progress";
  /**
   * Set in onCreate; it is only passed on to VideoUploader.
   */
  private Context mContext;

  /**
   * The builder has no sound and belongs to the "progress" group, and tapping it fires the given
   * pending intent. setProgress(100, 0, true) shows an indeterminate bar, so no percentage is
   * shown until something updates the notification.
   */
  private NotificationCompat.Builder initBuilder(final String channelId,
      final PendingIntent notifyPendingIntent) {
    final NotificationCompat.Builder builder =
        new NotificationCompat.Builder(getApplicationContext(), channelId).setChannelId(channelId)
            .setSound(null)
            .setGroup(DEFAULT_NOTIFICATION_GROUP).setContentIntent(notifyPendingIntent)
            .setSmallIcon(R.drawable.default_icon)
            .setProgress(100, 0, true);
    return builder;
  }

  /**
   * On API 26 and above a channel is created on every call; the platform keeps an existing channel
   * with the same id instead of adding a duplicate. Below 26 the manager is returned unchanged.
   * The result can be null, and callers check for that.
   */
  private NotificationManager getNotificationManager(@NotNull String channelId,
      @NotNull String channelTitle) {
    final NotificationManager mNotificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (BuildUtils.Companion.getInstance().is26AndAbove()) {
      // Low importance makes this channel silent, which matches setSound(null) on the builder.
      final int importance = NotificationManager.IMPORTANCE_LOW;
      final NotificationChannel notificationChannel =
          new NotificationChannel(channelId, channelTitle, importance);
      //Boolean value to set if lights are enabled for Notifications from this Channel
      notificationChannel.enableLights(true);
      //Sets the color of Notification Light
      notificationChannel.setLightColor(Color.GREEN);
      //Boolean value to set whether notifications from this Channel show a badge on the launcher icon
      notificationChannel.setShowBadge(true);
      //Sets whether notifications from these Channel should be visible on Lockscreen or not
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      if (mNotificationManager != null) {
        mNotificationManager.createNotificationChannel(notificationChannel);
      }
    }

    return mNotificationManager;
  }

  private void handleUploadImage(@NotNull final Intent intent) {
    final String channelId = BaseApplication.Companion.getApplicationId()+".upload";
    // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
    // Calls in different milliseconds get different ids.
    final int notificationId = (int) System.currentTimeMillis();
    final NotificationManager notificationManager =
        getNotificationManager(channelId, "Upload");
    final Intent notifyIntent = new Intent(this, BaseApplication.Companion.getLauncherActivity());
    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    notifyIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update the same pending
    // intent for the launcher activity.
    final PendingIntent notifyPendingIntent =
        PendingIntent.getActivity(this, 0, notifyIntent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    final NotificationCompat.Builder builder =
        initBuilder(channelId, notifyPendingIntent);
    builder.setContentTitle(getString(R.string.uploading_image));
    final String imageFilePath = intent.getStringExtra("extra_image_path");
    // The id string also serves as the sort key within the notification group.
    builder.setSortKey(String.valueOf(notificationId));
    builder.setOngoing(true);
    // The notification is posted before the path is checked, then removed below if the path is
    // empty.
    if (notificationManager != null) {
      notificationManager.notify(notificationId, builder.build());
    }
    if (ObjectHelper.isNotEmpty(imageFilePath)) {
      SCLogsManager.getInstance().debugCaller("image file present");
      // The upload runs only when a NotificationManager was obtained, because
      // showImageNotification skips everything when it is null.
      showImageNotification(notificationManager, imageFilePath, notificationId);
    } else {
      SCLogsManager.getInstance().debugCaller("image file absent");
      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
      }
    }
  }

  private void handleCompressVideo(@NotNull final Intent intent) {
    final String channelId = BaseApplication.Companion.getApplicationId()+".compress";
    // The same scheme as handleUploadImage is used, on a separate ".compress" channel.
    final int notificationId = (int) System.currentTimeMillis();
    final NotificationManager notificationManager =
        getNotificationManager(channelId, "Compress");
    final Intent notifyIntent = new Intent(this, BaseApplication.Companion.getLauncherActivity());
    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    notifyIntent.addCategory(Intent.CATEGORY_DEFAULT);
    final PendingIntent notifyPendingIntent =
        PendingIntent.getActivity(this, 0, notifyIntent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    final NotificationCompat.Builder builder =
        initBuilder(channelId, notifyPendingIntent);
    builder.setContentTitle(getString(R.string.compressing_video));

    final String videoFilePath = intent.getStringExtra("extra_video_path");
    final String assetId = intent.getStringExtra("extra_asset_id");
    // A missing duration arrives as 0, and a missing asset id arrives as null; both are passed on
    // unchanged.
    final int videoDuration = intent.getIntExtra("extra_video_duration", 0);

    builder.setSortKey(String.valueOf(notificationId));
    builder.setOngoing(true);
    if (notificationManager != null) {
      notificationManager.notify(notificationId, builder.build());
    }
    if (ObjectHelper.isNotEmpty(videoFilePath)) {
      SCLogsManager.getInstance().debugCaller("video file present");
      startVideoCompression(notificationManager, videoFilePath, assetId, notificationId, videoDuration);
    } else {
      SCLogsManager.getInstance().debugCaller("video file absent");
      if (notificationManager != null) {
        notificationManager.cancel(notificationId);
      }
    }

  }

  private void showImageNotification(@Nullable final NotificationManager notificationManager,
      @NotNull final String imageFilePath, final int notificationId) {
    if (notificationManager != null) {
      final FileUploader fileUploader = new FileUploader(notificationId);
      fileUploader.initialize(notificationManager);
      fileUploader.processImage(imageFilePath);
    }
  }

  private void startVideoCompression(@Nullable final NotificationManager notificationManager,
      @NotNull final String videoFilePath,
      @Nullable final String assetId,
      final int notificationId,
      final int videoDuration) {
    // Compression and upload start only when a manager exists; otherwise the method returns
    // without doing anything.
    if(notificationManager != null) {
      final VideoUploader videoUploader = new VideoUploader(
          notificationId,
          DateTimeUtils.Companion.getInstance(),
          SCLogsManager.getInstance(),
          mContext,
		  BuildUtils.Companion.getInstance(),
		  SignedUrlApi.getInstance()
      );
      videoUploader.setNotificationManager(notificationManager);
      videoUploader.prepareAndUpload(videoFilePath, assetId, videoDuration);
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    mContext = this;
  }

  /**
   * Under START_STICKY, the system can restart the service with a null intent, which falls through
   * here without any work.
   */
  @Override public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
    Logger.debugCaller("Service started with action: " + (intent != null ? intent.getAction() : null));
    if(intent != null) {
      final String action = intent.getAction();
      if (action != null) {
        switch (action) {
          case "action_upload_image":
            handleUploadImage(intent);
            break;
          case "action_compress_video":
            handleCompressVideo(intent);
            break;
          default:
            break;
        }
      }
    }
    return START_STICKY;
  }

  @Nullable @Override public IBinder onBind(@Nullable Intent intent) {
    return null;
  }

  /**
   * Empty holder class whose only instance is the static Companion field.
   */
  public static final class Companion {
    private Companion() {
    }
  }
}
