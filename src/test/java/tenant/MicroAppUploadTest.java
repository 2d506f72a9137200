/*
 * These Robolectric tests drive the image upload that a micro-app starts, from the upload service
 * to the shared TenantServer and back to the micro-app. Each test signs a user in, points the
 * upload_url setting at the server, has /tenant/upload answer with a canned attachment and writes
 * a small file into the app cache. It then registers a static getFile listener that puts every
 * callback string into a queue, and starts WebAttachmentService with the upload action. It waits
 * on that queue and finally checks the form the server recorded. tearDown clears the listener,
 * since it is static state that outlives each test.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.prefs.AppSettings;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.service.WebAttachmentService;
import com.garrivik.plugins.SCHelperDelegate;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A micro-app's picked image goes through the upload service to the upload address, and the micro-app gets the uploaded attachment. */
@RunWith(RobolectricTestRunner.class)
public class MicroAppUploadTest {

    @After
    public void tearDown() {
        // Without this, a listener still holding this test's queue would go on taking callbacks
        // during a later test.
        SCHelperDelegate.Companion.setGetFileListener(null);
    }

    @Test
    public void pickedImageIsUploadedWithTheUserAndSpot() throws Exception {
        TenantServer server = TenantServer.shared();
        SpotHome.signIn(server, "Uma");
        AppSettings.putString("upload_url", server.vanityUrl() + "/upload");
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("a_url", "https://cdn.example/uma.png");
        server.store().route("/tenant/upload", request -> TenantStore.ok(uploaded));
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "uma.png");
        // The file holds plain text, not image bytes, so the fileUpload field can be compared with
        // this exact string.
        Files.writeString(image.toPath(), "picture of Uma");
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // As the micro-app's getFile action waits for the file (SCHelperDelegate).
        SCHelperDelegate.Companion.setGetFileListener(new SCHelperDelegate.GarrivikServiceListener() {
            @Override public void success(String data) { results.add(data); }
            // A failure is queued with a "failure " prefix, so it also ends the wait below, and
            // its text reaches the checks that follow.
            @Override public void failure(String data) { results.add("failure " + data); }
        });
        // As MicroAppsFragment.startUploadService hands the picked image to the service.
        Intent intent = new Intent(app, WebAttachmentService.class).setAction("action_upload_image")
                .putExtra("extra_image_path", image.getPath()).putExtra("extra_asset_id", "7");

        // startCommand(0, 1) passes flags 0 and start id 1, so the intent reaches onStartCommand
        // the way a system start would deliver it.
        Robolectric.buildService(WebAttachmentService.class, intent).create().startCommand(0, 1);

        String result = null;
        // Each pass idles the main looper for 50 ms and then polls the queue for 50 ms, so work
        // posted to the looper runs while this thread waits. The loop stops at the first result,
        // or after 20 s with result still null.
        for (long end = System.currentTimeMillis() + 20000; result == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            result = results.poll(50, TimeUnit.MILLISECONDS);
        }
        // This reads the first form recorded for the route; the second test reads the last one
        // instead.
        JsonObject form = server.store().received("/tenant/upload").get(0);
        // trim() lets whitespace around the field content pass here, while the second test
        // compares the field exactly.
        assertEquals("picture of Uma", TenantStore.field(form, "fileUpload").trim());
        assertEquals("false", TenantStore.field(form, "compress"));
        // The form must carry the user id and spot id that the singletons hold for the signed-in
        // user.
        assertEquals(UserRepository.getInstance().getUserId(), TenantStore.field(form, "userId"));
        assertEquals(CyroToUtilsMemoryCache.getInstance().getSpotId(), TenantStore.field(form, "channelId"));
        JsonObject attachment = JsonParser.parseString(result).getAsJsonObject();
        assertEquals("https://cdn.example/uma.png", attachment.get("a_url").getAsString());
        // Passing result as the message makes a failed check show the whole callback string.
        assertTrue(result, "image".equals(attachment.get("a_type").getAsString()));
    }

    /** The picked image reaches the upload address byte for byte as it is on the device. */
    @Test
    public void pickedImageIsUploadedAsItIsOnTheDevice() throws Exception {
        TenantServer server = TenantServer.shared();
        SpotHome.signIn(server, "Vic");
        AppSettings.putString("upload_url", server.vanityUrl() + "/upload");
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("a_url", "https://cdn.example/vic.png");
        server.store().route("/tenant/upload", request -> TenantStore.ok(uploaded));
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "vic.png");
        Files.writeString(image.toPath(), "picture of Vic");
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        SCHelperDelegate.Companion.setGetFileListener(new SCHelperDelegate.GarrivikServiceListener() {
            @Override public void success(String data) { results.add(data); }
            @Override public void failure(String data) { results.add("failure " + data); }
        });
        Intent intent = new Intent(app, WebAttachmentService.class).setAction("action_upload_image")
                .putExtra("extra_image_path", image.getPath()).putExtra("extra_asset_id", "8");

        Robolectric.buildService(WebAttachmentService.class, intent).create().startCommand(0, 1);

        String result = null;
        for (long end = System.currentTimeMillis() + 20000; result == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            result = results.poll(50, TimeUnit.MILLISECONDS);
        }
        List<JsonObject> forms = server.store().received("/tenant/upload");
        // The last recorded form is this test's own upload, since the shared store also keeps
        // forms from earlier uploads. No trim() is applied, so any extra byte fails the check.
        assertEquals("picture of Vic", TenantStore.field(forms.get(forms.size() - 1), "fileUpload"));
    }
}
