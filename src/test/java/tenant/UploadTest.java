package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.events.SharedComponentHolder;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.core.user.models.UserProfileUploadRequest;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** F2: a profile picture goes through the upload service: signed URL, upload, scan, then the profile update. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    public static final class Retries {
        final List<ShowRetryUploadPost> offered = new ArrayList<>();
        @Subscribe public void on(ShowRetryUploadPost e) { offered.add(e); }
    }

    private final Retries retries = new Retries();

    /** Routes the upload of the signed-in user's picture "name.png" (at https://cdn.example/name) with a scan result, and starts it as the profile screen does. */
    private UploadAttachmentService upload(String name, String scanStatus) throws Exception {
        TenantServer server = TenantServer.shared();
        SpotHome.signIn(server, name);
        String cdn = "https://cdn.example/" + name;
        JsonObject signed = new JsonObject();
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
        server.store().route("/v1/scan", request -> TenantStore.ok(scans));
        server.store().route("/v2/user/profile/update", request -> TenantStore.ok(TenantStore.copy(request)));

        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), name + ".png");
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
        SharedComponentHolder.getComponent().register(retries);
        Intent start = new Intent(app, UploadAttachmentService.class).setAction("action_start_upload")
                .putExtra("com.ukg.talk.extra_post_create_request", model);
        return Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1).get();
    }

    /** The profile update that sets the picture, waiting for it at most the given time. */
    private JsonObject profileUpdate(String cdn, long millis) throws Exception {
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
        upload("Ada", "SCAN_COMPLETE");
        String cdn = "https://cdn.example/Ada";

        assertTrue("no profile update", profileUpdate(cdn, 20000) != null);
        TenantStore store = TenantServer.shared().store();
        assertEquals("Ada", TenantStore.field(store.received("/tenant/upload/Ada").get(0), "photo"));
        SharedComponentHolder.getComponent().unregister(retries);
    }

    @Test
    public void pictureTheScanRejectsIsNotSetAndARetryIsOffered() throws Exception {
        upload("Bo", "FAILED");
        String cdn = "https://cdn.example/Bo";

        for (long end = System.currentTimeMillis() + 20000; retries.offered.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        SharedComponentHolder.getComponent().unregister(retries);
        assertEquals("upload-Bo", retries.offered.get(0).getFeedId());
        assertTrue("profile updated", profileUpdate(cdn, 500) == null);
    }

    /** The upload notification's Cancel reaches the cancel receiver, which ends the upload and takes the notification away. */
    @Test
    public void cancelOnTheUploadNotificationEndsTheUpload() throws Exception {
        UploadAttachmentService service = upload("Cy", "SCAN_COMPLETE");
        ShadowNotificationManager notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        Notification progress = notifications.getAllNotifications().get(0);

        assertEquals("Cancel", progress.actions[0].title.toString());
        progress.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(notifications.getAllNotifications().isEmpty());
        SharedComponentHolder.getComponent().unregister(retries);
    }
}
