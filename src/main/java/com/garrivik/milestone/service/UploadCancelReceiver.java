/*
 * Forwards a cancel broadcast as an in-process local broadcast. It copies the notification id and
 * post id into a new intent with a fixed action and sends that intent through
 * LocalBroadcastManager, so receivers registered inside the app get it.
 */
package com.garrivik.milestone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;

public class UploadCancelReceiver extends BroadcastReceiver {

	/**
	 * Prefixed with the application id, so the extra key differs per build of the app.
	 */
	public static final String EXTRA_NOTIFICATION_ID = BaseApplication.Companion.getApplicationId()+".extra_notification_id";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debugCaller("called with " + intent);
		// Intents missing either extra are dropped without any broadcast.
		if (!intent.hasExtra(EXTRA_NOTIFICATION_ID) || !intent.hasExtra("com.ukg.talk.extra_post_id")) {
			return;
		}

		// The presence check above means the default of 0 is used only when the extra has a
		// non-int type.
		final int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
		final String postId = intent.getStringExtra("com.ukg.talk.extra_post_id");
		SCLogsManager.getInstance().debugCaller("onReceive: notification id: " + notificationId);

		final String mAction = "com.ukg.talk.upload.service";
		final Intent controllerServerCallBroadcastIntent = new Intent(mAction);
		final Bundle data = new Bundle();
		data.putInt(EXTRA_NOTIFICATION_ID, notificationId);
		data.putString("com.ukg.talk.extra_post_id", postId);
		controllerServerCallBroadcastIntent.putExtras(data);
		LocalBroadcastManager.getInstance(context).sendBroadcast(controllerServerCallBroadcastIntent);
	}

}
