package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import app.events.MarkerEvent;
import app.events.SharedComponentHolder;
import attachment.AttachmentPicker;

import com.garrivik.base.videotrimmer.K4LVideoTrimmer;
import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.VideoTrimmingFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.share.ShareFragment;
import com.google.android.material.slider.RangeSlider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Share-in: what another app shares reaches the share screen and is posted to the activity feed; a shared video is trimmed first, or not attached when the trim is cancelled. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareInTest {

    private final TenantServer server;
    private HomeActivity activity;
    private String spotId;

    public ShareInTest() throws Exception {
        server = TenantServer.shared();
    }

    /** The picker is one per process; a share screen of an earlier test in this JVM may still hold it. */
    @Before
    public void newProcessPicker() {
        AttachmentPicker.reset();
    }

    /** Signs in, then hands the activity what another app shares, as the share sheet does. */
    private void share(String name, Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        activity = SpotHome.signIn(server, name);
        spotId = CyroToUtilsMemoryCache.getInstance().getSpotId();
        JsonObject spot = new JsonObject();
        spot.addProperty("_id", spotId);
        spot.add("preferences", JsonParser.parseString("{ugc_enabled: true, groups_enabled: false, chat_enabled: false}"));
        server.store().route("/current/channel/lite", request -> TenantStore.ok(spot));
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ClassParameter.from(Intent.class, intent));
    }

    @Test
    public void sharedTextIsPostedToTheActivityFeed() throws Exception {
        server.store().route("/post/create", request -> TenantStore.ok(TenantStore.copy(request)));
        share("Sasha", new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Picnic at noon"));

        ShareFragment screen = (ShareFragment) SpotHome.waitForScreen(activity, ShareFragment.class);
        assertEquals("Picnic at noon", screen.getTitleText());
        shadowOf(activity).clickMenuItem(R.id.action_share);

        JsonObject post = null;
        for (long end = System.currentTimeMillis() + 15000; post == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            for (JsonObject sent : server.store().received("/post/create")) {
                if ("Picnic at noon".equals(TenantStore.field(sent, "text"))) post = sent;
            }
        }
        assertNotNull("no post", post);
        assertEquals(spotId, TenantStore.field(post, "_channel"));
    }

    /** The spot home, told that content was shared, opens the share screen with the text the activity was handed. */
    @Test
    public void sharedContentOnTheSpotHomeOpensTheShareScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        activity = SpotHome.signIn(server, "Noor");
        activity.setIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Bake sale"));

        // No screen of the app posts the spot home's content-shared event, so it is posted on the bus the spot home listens on.
        SharedComponentHolder.getComponent().post(new MarkerEvent());

        ShareFragment screen = (ShareFragment) SpotHome.waitForScreen(activity, ShareFragment.class);
        assertEquals("Bake sale", screen.getTitleText());
    }

    /** Shares the 20 s video, has it trimmed to 2-9 s on the trim screen and returns the share screen once it holds the video. */
    private ShareFragment shareTrimmedVideo(String name, String file) throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), file);
        Files.write(clip.toPath(), new byte[64]);
        share(name, new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip)));

        VideoTrimmingFragment trim = (VideoTrimmingFragment) SpotHome.waitForScreen(activity, VideoTrimmingFragment.class);
        K4LVideoTrimmer trimmer = trim.requireView().findViewById(R.id.videoTrimmer);
        // The device's player has the 20 s clip ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new MediaInfo(20000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("clip");
        player.prepare();
        shadowOf((VideoView) trimmer.getChildAt(0)).getOnPreparedListener().onPrepared(player);
        ((RangeSlider) trimmer.getChildAt(1)).setValues(2000f, 9000f);
        ((ViewGroup) trimmer.getChildAt(3)).getChildAt(1).performClick();

        ShareFragment screen = (ShareFragment) SpotHome.waitForScreen(activity, ShareFragment.class);
        for (long end = System.currentTimeMillis() + 15000; screen.getAttachments().isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return screen;
    }

    @Test
    public void sharedVideoIsAttachedWithTheTrimmedRange() throws Exception {
        Attachment video = shareTrimmedVideo("Milo", "clip.mp4").getAttachments().get(0);
        assertEquals("video", video.getAttachmentType());
        assertEquals(2000, video.getVideoTrimStartTime());
        assertEquals(9000, video.getVideoTrimEndTime());
        assertEquals(7, video.getDuration());
    }

    @Test
    public void sharedVideoWhoseTrimIsCancelledAttachesNothing() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "walk.mp4");
        Files.write(clip.toPath(), new byte[64]);
        share("Pia", new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip)));

        VideoTrimmingFragment trim = (VideoTrimmingFragment) SpotHome.waitForScreen(activity, VideoTrimmingFragment.class);
        K4LVideoTrimmer trimmer = trim.requireView().findViewById(R.id.videoTrimmer);
        ((ViewGroup) trimmer.getChildAt(3)).getChildAt(0).performClick();

        ShareFragment screen = (ShareFragment) SpotHome.waitForScreen(activity, ShareFragment.class);
        assertTrue(screen.getAttachments().isEmpty());
    }

    @Test
    public void sharedVideosOfWhichOneHasNoFileOnTheDeviceTrimTheOther() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "park.mp4");
        Files.write(clip.toPath(), new byte[64]);
        // A gallery app shares a video it holds online (no file on the device) together with a local one.
        ArrayList<Uri> videos = new ArrayList<>(Arrays.asList(Uri.parse("content://com.example.gallery/video/7"), Uri.fromFile(clip)));
        share("Ola", new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/mp4").putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos));

        VideoTrimmingFragment trim = (VideoTrimmingFragment) SpotHome.waitForScreen(activity, VideoTrimmingFragment.class);
        assertNotNull(trim.requireView().findViewById(R.id.videoTrimmer));
    }

    /** Taps Share on the share screen and starts the upload service it asks for, as the system does. */
    private UploadAttachmentService shareAndStartUpload() throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent start = null;
        for (long end = System.currentTimeMillis() + 15000; start == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return Robolectric.buildService(UploadAttachmentService.class, start).create().startCommand(0, 1).get();
    }

    /**
     * The trim of the shared video fails and the transcoder reports its error, so the original video is uploaded and posted.
     * The JVM's first sign-in (by name): a later sign-in closes the database the upload's offline copy is written to
     * (ClearInfoUtil.clearData), which leaves it locked.
     */
    @Test
    public void originalOfASharedVideoWhoseTrimFailsIsPosted() throws Exception {
        JsonObject signed = new JsonObject();
        signed.addProperty("key", "run");
        signed.addProperty("putSignedUrl", server.vanityUrl() + "/upload/run");
        signed.addProperty("getSignedUrl", "https://cdn.example/run.mp4");
        server.store().route("/v2/signedurl", request -> TenantStore.ok(signed));
        server.store().route("/tenant/upload/run", request -> TenantStore.ok(new JsonObject()));
        server.store().route("/v1/scan", request -> TenantStore.ok(JsonParser.parseString("[{key: 'run', status: 'SCAN_COMPLETE', url: 'https://cdn.example/run.mp4'}]")));
        server.store().route("/post/create", request -> TenantStore.ok(TenantStore.copy(request)));
        // The device reads the shared video (media store entry 1) as a 720p track, which the uploader transcodes.
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        video.setLong(MediaFormat.KEY_DURATION, 20_000_000L);
        video.setInteger(MediaFormat.KEY_BIT_RATE, 4_000_000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("content://media/external/video/media/1"), video, new byte[16]);
        shareTrimmedVideo("Nia", "run.mp4");

        shareAndStartUpload();

        Screens.waitForToast(activity.getString(R.string.video_trim_failed));
        Predicate<JsonObject> inSpot = post -> spotId.equals(TenantStore.field(post, "_channel"));
        for (long end = System.currentTimeMillis() + 40000; server.store().received("/post/create").stream().noneMatch(inSpot)
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("no post", server.store().received("/post/create").stream().anyMatch(inSpot));
        assertEquals(1, server.store().received("/v2/signedurl").size());
        // The transcode has ended: no upload thread is left waiting on its looper.
        assertTrue(Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getMethodName().equals("transcodeVideo"))));
    }
}
