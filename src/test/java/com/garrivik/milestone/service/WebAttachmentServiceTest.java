/*
 * Starts WebAttachmentService with an image upload action for a file one byte over 400 MiB. The
 * test listens for the result on the static file listener of SCHelperDelegate. It expects the
 * size-limit failure message within 15 seconds and no notification left afterwards. The listener
 * is static, so it is cleared after each test.
 */
package com.garrivik.milestone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrivik.plugins.SCHelperDelegate;

import device.ManifestProviders;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A micro-app's image upload over the 400 MB limit is refused to the micro-app and its notification removed. */
@RunWith(RobolectricTestRunner.class)
public class WebAttachmentServiceTest {

    @After
    public void tearDown() {
        // Clears the static listener so this test's queue receives no results from later tests.
        SCHelperDelegate.Companion.setGetFileListener(null);
    }

    @Test
    public void imageOverTheSizeLimitIsRefusedToTheMicroApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManifestProviders.start(app);
        File image = new File(app.getCacheDir(), "huge.jpg");
        try (RandomAccessFile file = new RandomAccessFile(image, "rw")) {
            // 400 × 1024 × 1024 + 1 = 419,430,401 bytes, one byte past the limit. setLength only
            // sizes the file, so no content is written.
            file.setLength(400L * 1024 * 1024 + 1);
        }
        BlockingQueue<String> failures = new LinkedBlockingQueue<>();
        // Only failures are recorded; a success adds nothing, so the poll below would time out and
        // get null.
        SCHelperDelegate.Companion.setGetFileListener(new SCHelperDelegate.GarrivikServiceListener() {
            @Override public void success(String data) { }
            @Override public void failure(String data) { failures.add(data); }
        });
        // As MicroAppsFragment.startUploadService hands a picked image to the service.
        Intent intent = new Intent(app, WebAttachmentService.class).setAction("action_upload_image")
                .putExtra("extra_image_path", image.getPath()).putExtra("extra_asset_id", "7");

        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a started service
        // would be driven.
        Robolectric.buildService(WebAttachmentService.class, intent).create().startCommand(0, 1);

        // Waits up to 15 seconds, because the failure may come from another thread. A timeout
        // gives null and fails the comparison.
        assertEquals("Error while uploading, Maximum 400MB allowed", failures.poll(15, TimeUnit.SECONDS));
        // An empty notification list means any upload notification the service posted has been
        // removed again.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // Runs only when both assertions pass; a failed run leaves the file in the cache
        // directory.
        image.delete();
    }
}
