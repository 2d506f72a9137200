/*
 * Drives UploadAttachmentService the way the app's screens start it: a FileUploaderModel goes in
 * the start intent, and Robolectric builds the service and gives it one start command. The upload
 * helper signs in a user, routes the signed-URL, upload, scan and profile-update requests on the
 * shared store, and writes the file. It then registers a Retries subscriber on the shared bus,
 * which each test unregisters. The tests poll the looper and the store's received requests to see
 * whether the profile update carries the CDN URL, whether a retry is offered, or how the
 * notification's Cancel stops the service. The last test drives the post composer instead and
 * holds the first upload on a latch until Cancel is handled.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.events.SharedComponentHolder;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.user.models.UserProfileUploadRequest;
import com.garrivik.milestone.fragments.GroupPictureTest;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nguyenhoanglam.imagepicker.model.Asset;
import com.squareup.otto.Subscribe;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** A profile picture goes through the upload service: signed URL, upload, scan, then the profile update. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Records each ShowRetryUploadPost the bus delivers; the test thread reads the list after its
     * polling loop.
     */
    public static final class Retries {
        final List<ShowRetryUploadPost> offered = new ArrayList<>();
        @Subscribe public void on(ShowRetryUploadPost e) { offered.add(e); }
    }

    /**
     * upload registers this on the shared bus, and each test unregisters it when done.
     */
    private final Retries retries = new Retries();

    /** Routes the upload of the signed-in user's picture "name.png" (at https://cdn.example/name) with a scan result, and starts it as the profile screen does. */
    private UploadAttachmentService upload(String name, String scanStatus) throws Exception {
        // signIn fills the user id and spot id that the profile request reads below.
        TenantServer server = TenantServer.shared();
        SpotHome.signIn(server, name);
        String cdn = "https://cdn.example/" + name;
        JsonObject signed = new JsonObject();
        // The signed URL points at the server's own /upload/<name> path. The store records that
        // upload under /tenant/upload/<name>, the route answered below and read back in the first
        // test.
        signed.addProperty("signedUrl", server.vanityUrl() + "/upload/" + name);
        signed.addProperty("key", name);
        signed.addProperty("url", cdn);
        signed.addProperty("displayName", name + ".png");
        server.store().route("/v4/signedurl", request -> TenantStore.ok(signed));
        server.store().route("/tenant/upload/" + name, request -> TenantStore.ok(new JsonObject()));
        JsonObject scanned = new JsonObject();
        scanned.addProperty("key", name);
        scanned.addProperty("status", scanStatus);
        scanned.addProperty("url", cdn);
        JsonArray scans = new JsonArray();
        scans.add(scanned);
        // A one-element array whose key matches the signed key. Its status decides between the
        // profile update and the retry.
        server.store().route("/v1/scan", request -> TenantStore.ok(scans));
        // The update route echoes its request, so the received list holds exactly what the service
        // sent.
        server.store().route("/v2/user/profile/update", request -> TenantStore.ok(TenantStore.copy(request)));

        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), name + ".png");
        // The file holds a small JSON body instead of image data, so the uploaded body can be read
        // back and its photo field compared.
        Files.writeString(photo.toPath(), "{\"photo\": \"" + name + "\"}");
        // The model as the profile screen's view model builds it (UserProfileViewModel.uploadProfileImage).
        Attachment attachment = new Attachment();
        attachment.setAttachmentUrl(photo.getPath());
        attachment.setAttachmentType("image");
        ImageFilePaths paths = new ImageFilePaths();
        paths.setUrl(photo.getPath());
        paths.setFileState(303);
        paths.setAttachment(attachment);
        List<ImageFilePaths> files = new ArrayList<>();
        files.add(paths);
        UserProfileUploadRequest profile = new UserProfileUploadRequest();
        profile.set_user(UserRepository.getInstance().getUserId());
        profile.set_channel(CyroToUtilsMemoryCache.getInstance().getSpotId());
        profile.setName(name + " Lee");
        FileUploaderModel model = new FileUploaderModel("upload-" + name, System.currentTimeMillis(), files, 2,
                new Gson().toJson(profile), null);
        // Registered before the service starts, so a retry posted during the first start command
        // is not missed.
        SharedComponentHolder.getComponent().register(retries);
        Intent start = new Intent(app, UploadAttachmentService.class).setAction("action_start_upload")
                .putExtra("com.ukg.talk.extra_post_create_request", model);
        // create runs onCreate, and startCommand runs onStartCommand with the intent. The service
        // is returned so a test can ask its shadow whether it stopped itself.
        return Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1).get();
    }

    /** The profile update that sets the picture, waiting for it at most the given time. */
    private JsonObject profileUpdate(String cdn, long millis) throws Exception {
        // Each round moves the main looper's clock 100 ms and scans every update received for one
        // whose profileImage equals the CDN URL. At the deadline it returns null instead of
        // failing, so a test can also assert that no such update came.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (JsonObject update : TenantServer.shared().store().received("/v2/user/profile/update")) {
                if (cdn.equals(TenantStore.field(update, "profileImage"))) return update;
            }
        }
        return null;
    }

    @Test
    public void profilePictureIsUploadedScannedAndSetOnTheProfile() throws Exception {
        // SCAN_COMPLETE is the scan status that lets the picture through to the profile update.
        upload("Ada", "SCAN_COMPLETE");
        String cdn = "https://cdn.example/Ada";

        assertTrue("no profile update", profileUpdate(cdn, 20000) != null);
        TenantStore store = TenantServer.shared().store();
        // The body sent to the signed URL is the JSON written into the file, so its photo field
        // names the file that was uploaded.
        assertEquals("Ada", TenantStore.field(store.received("/tenant/upload/Ada").get(0), "photo"));
        SharedComponentHolder.getComponent().unregister(retries);
    }

    @Test
    public void pictureTheScanRejectsIsNotSetAndARetryIsOffered() throws Exception {
        upload("Bo", "FAILED");
        String cdn = "https://cdn.example/Bo";

        // Polls until a retry arrives or 20 s pass. If none came, get(0) below fails with an index
        // error.
        for (long end = System.currentTimeMillis() + 20000; retries.offered.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        SharedComponentHolder.getComponent().unregister(retries);
        assertEquals("upload-Bo", retries.offered.get(0).getFeedId());
        // Only 500 ms are spent looking for an update carrying the picture, since the retry has
        // already ended the wait above.
        assertTrue("profile updated", profileUpdate(cdn, 500) == null);
    }

    /** The upload notification's Cancel reaches the cancel receiver, which ends the upload and takes the notification away. */
    @Test
    public void cancelOnTheUploadNotificationEndsTheUpload() throws Exception {
        UploadAttachmentService service = upload("Cy", "SCAN_COMPLETE");
        ShadowNotificationManager notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // The first notification is taken as the upload's progress notification, with Cancel as
        // its first action.
        Notification progress = notifications.getAllNotifications().get(0);

        assertEquals("Cancel", progress.actions[0].title.toString());
        // Sending the PendingIntent delivers the broadcast; idling the looper lets the receiver
        // run before the checks.
        progress.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(notifications.getAllNotifications().isEmpty());
        SharedComponentHolder.getComponent().unregister(retries);
    }

    /**
     * Cancel on the notification while the first of a new post's two pictures uploads: the service stops, the post
     * is deleted and never created. (The server holds the first upload until the Cancel is handled; a Cancel that comes
     * once the last scan has answered still lets the post be created, as the first commit's UploadHelper checks its
     * flag only before it looks the post up.)
     */
    @Test
    public void cancelDuringTheFirstOfTwoPicturesCreatesNoPost() throws Exception {
        TenantServer server = TenantServer.shared();
        HomeActivity activity = SpotHome.signIn(server, "Dot");
        // Each signed answer is built from the request's key, so each of the two pictures gets its
        // own upload path and CDN URL.
        server.store().route("/v4/signedurl", request -> {
            JsonObject signed = new JsonObject();
            signed.addProperty("signedUrl", server.vanityUrl() + "/upload/" + TenantStore.field(request, "key"));
            signed.addProperty("url", "https://cdn.example/" + TenantStore.field(request, "key"));
            signed.addProperty("key", TenantStore.field(request, "key"));
            signed.addProperty("displayName", TenantStore.field(request, "key"));
            return TenantStore.ok(signed);
        });
        CountDownLatch uploading = new CountDownLatch(1), cancelled = new CountDownLatch(1);
        // The hill.png upload counts down uploading, then blocks for up to 20 s on cancelled,
        // which holds the service at the first picture while Cancel is sent.
        server.store().route("/tenant/upload/hill.png", request -> {
            uploading.countDown();
            try {
                cancelled.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return TenantStore.ok(new JsonObject());
        });
        server.store().route("/tenant/upload/lake.png", request -> TenantStore.ok(new JsonObject()));
        // Whichever key is sent for scanning comes back complete, so the scan never stops the post
        // by itself.
        server.store().route("/v1/scan", request -> {
            String key = request.getAsJsonArray("files").get(0).getAsString();
            JsonObject scanned = new JsonObject();
            scanned.addProperty("key", key);
            scanned.addProperty("status", "SCAN_COMPLETE");
            scanned.addProperty("url", "https://cdn.example/" + key);
            return TenantStore.ok(Screens.list(scanned));
        });
        server.store().route("/post/create", request -> TenantStore.ok(TenantStore.copy(request)));
        server.store().route("/post/delete", request -> TenantStore.ok(new JsonObject()));
        FeedCreateFragment composer = PostScreensTest.openComposer(activity);
        // Tapping the avatar image starts the picker for result, and that result is faked below
        // with two 120x100 PNGs.
        composer.requireView().findViewById(R.id.post_avatar_image).performClick();
        ArrayList<Asset> pictures = new ArrayList<>();
        for (String name : new String[] {"hill.png", "lake.png"}) {
            File picture = new File(activity.getFilesDir(), name);
            ImageIO.write(new BufferedImage(120, 100, BufferedImage.TYPE_INT_RGB), "png", picture);
            pictures.add(new GroupPictureTest.Picked(picture));
        }
        // Answers the started picker intent with RESULT_OK and the two assets under
        // ImagePickerAssets.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerAssets", pictures));
        ShadowLooper.idleMainLooper();
        // Done makes the composer start the upload service. Robolectric only records that start,
        // so the loop catches the intent and the test builds the service from it.
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
        Intent start = null;
        for (long end = System.currentTimeMillis() + 15000; start == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            start = shadowOf(activity).getNextStartedService();
        }
        UploadAttachmentService service = Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1).get();
        // Waits until the server holds the first picture's upload, so the Cancel below lands
        // during it.
        assertTrue("first picture not sent", uploading.await(15, TimeUnit.SECONDS));

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Released only after the service has stopped, so the held first upload answers after
        // Cancel.
        cancelled.countDown();

        FeedCardsTest.until("post not deleted", () -> !server.store().received("/post/delete").isEmpty());
        Thread.sleep(2000); // the upload thread's answer to the first picture
        // No create request may reach the server, even after the held upload has answered.
        assertTrue(server.store().received("/post/create").isEmpty());
    }
}
