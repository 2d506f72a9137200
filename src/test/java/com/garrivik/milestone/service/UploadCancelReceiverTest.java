/*
 * Sends two explicit broadcasts to UploadCancelReceiver. One carries only the notification id, and
 * the other carries that id plus a post id. A local broadcast receiver listens on the upload
 * service's action and records every intent it is given. After the main looper is idled, exactly
 * one relayed intent must exist, and it must carry both extras unchanged.
 */
package com.garrivik.milestone.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upload notification's cancel reaches the upload service's stop channel, only with both extras. */
@RunWith(RobolectricTestRunner.class)
public class UploadCancelReceiverTest {

    @Test
    public void cancelIsRelayedToTheUploadService() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> stops = new ArrayList<>();
        // Each intent the receiver relays to the upload service's local action is added to stops.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent);
            }
        }, new IntentFilter("com.ukg.talk.upload.service"));

        // This broadcast has no post id, so it must produce no relayed intent.
        app.sendBroadcast(new Intent(app, UploadCancelReceiver.class)
                .putExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, 7));
        app.sendBroadcast(new Intent(app, UploadCancelReceiver.class)
                .putExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, 7)
                .putExtra("com.ukg.talk.extra_post_id", "post-1"));
        // Both broadcasts and the local relay are delivered through the main looper, so nothing
        // reaches stops until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // A count of one shows that the broadcast missing its post id was dropped, and that only
        // the broadcast with both extras was relayed.
        assertEquals(1, stops.size());
        assertEquals(7, stops.get(0).getIntExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, 0));
        assertEquals("post-1", stops.get(0).getStringExtra("com.ukg.talk.extra_post_id"));
    }
}
