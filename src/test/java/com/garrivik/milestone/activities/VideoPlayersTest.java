/*
 * Signs a user into a spot home on the shared TenantServer, posts link and attachment events on
 * the shared event bus, and inspects the activity the home screen starts. Depending on the event,
 * that is the YouTube player with the video id, a browser view intent, or the ExoPlayer screen.
 * The ExoPlayer screen is also built directly, to check what it plays and how it handles a missing
 * address.
 */
package com.garrivik.milestone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.events.AttachmentUrlsEvent;
import app.events.SharedComponentHolder;
import app.events.UrlInfo;

import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tenant.SpotHome;
import tenant.TenantServer;

/** A tapped YouTube link opens the YouTube player (other links a browser tab), a tapped video attachment the ExoPlayer screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    @Test
    public void youtubeLinkOpensTheYoutubePlayerWithItsVideoId() throws Exception {
        HomeActivity home = SpotHome.signIn(TenantServer.shared(), "Yuki");

        SharedComponentHolder.getComponent().post(new UrlInfo("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5", null));
        // Idling the main looper runs the work that the post queued, before the started activity
        // is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayYoutubeVideoActivity.class.getName(), started.getComponent().getClassName());
        // Only the v parameter is kept; the t=5 time offset from the link does not appear in the
        // extra.
        assertEquals("dQw4w9WgXcQ", started.getStringExtra("videoId"));
        Robolectric.buildActivity(PlayYoutubeVideoActivity.class, started).setup();
        // The stand-in has no player service: the failure is shown, not recovered.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("SERVICE_MISSING"));
    }

    @Test
    public void otherLinkWithoutSchemeOpensInABrowserTabOverHttp() throws Exception {
        HomeActivity home = SpotHome.signIn(TenantServer.shared(), "Olek");

        SharedComponentHolder.getComponent().post(new UrlInfo("example.org/news", null));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.org/news", started.getDataString());
    }

    @Test
    public void videoAttachmentPlaysInTheExoPlayerScreen() throws Exception {
        HomeActivity home = SpotHome.signIn(TenantServer.shared(), "Noor");
        File video = new File(home.getFilesDir(), "clip.mp4");
        // Sixty-four zero bytes are enough for the file to exist; the player is only checked for
        // its media item and its play flag, not for decoding.
        Files.write(video.toPath(), new byte[64]);

        SharedComponentHolder.getComponent().post(new AttachmentUrlsEvent(video.getPath(), ""));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        VideoExoPlayerActivity screen = Robolectric.buildActivity(VideoExoPlayerActivity.class, started).setup().get();
        Player player = ReflectionHelpers.getField(screen, "player");
        // A local file plays from its entry in the shared video collection.
        Uri playing = player.getCurrentMediaItem().localConfiguration.uri;
        assertTrue(playing.toString(), playing.toString().startsWith(
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString()));
        // The screen inserted the file into MediaStore under its file name, and that entry's
        // content URI is what the player plays.
        assertEquals("clip.mp4", shadowOf(home.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        assertTrue(player.getPlayWhenReady());
    }

    /** The player screen, started for a video attachment without its address, says so and closes rather than play nothing. */
    @Test
    public void videoWithoutItsAddressSaysSoAndClosesThePlayer() throws Exception {
        HomeActivity home = SpotHome.signIn(TenantServer.shared(), "Vic");
        Intent started = new Intent(home, VideoExoPlayerActivity.class).putExtra("video_url", (String) null);

        // Only create() is run, so the screen must react to the missing address while it is being
        // created.
        VideoExoPlayerActivity screen = Robolectric.buildActivity(VideoExoPlayerActivity.class, started).create().get();

        assertEquals(home.getString(res.R.string.video_url_empty), ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the screen called finish on itself after the toast.
        assertTrue("the player screen stays open", screen.isFinishing());
    }
}
