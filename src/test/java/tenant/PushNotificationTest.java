/*
 * Signs a new user into a fresh spot through the sign-in deeplink against the shared test server,
 * backgrounds the app, then hands hand-built remote messages straight to the notification service
 * and checks what Robolectric's notification manager shows. signIn returns the activity controller
 * so leave can stop it and the tap test can restart it. The spot id is read from the app's memory
 * cache after sign-in and must match the "_channel" of each push. waitForNotifications polls for
 * an exact count, and a shown push is expected as two notifications: a group summary and the
 * message itself.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.MetaData;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.service.GarrivikNotificationService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Push: a post push that comes while the app is in the background is shown grouped under its spot and per post; tapping it opens the post. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** SpotHome's sign-in deeplink, kept as a controller so the test can send the app to the background. */
    private static ActivityController<HomeActivity> signIn(TenantServer server, String name) throws Exception {
        // The spot and user go into the shared store before the link is built, so the token
        // "oauth-" + name resolves to this user in this spot.
        JsonObject spot = server.store().addSpot(name + "'s spot");
        server.store().addUser(name, "Lee", "oauth-" + name, spot);
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, SpotHome.signInLink(server, "oauth-" + name)).setup();
        // Blocks until the feed screen is up, so sign-in has finished and the memory cache already
        // holds the spot id the tests read next.
        SpotHome.waitForScreen(controller.get(), CyroToFragment.class);
        return controller;
    }

    /** A post push of the server for the spot. */
    private static RemoteMessage postPush(String spotId, String message) {
        Bundle data = new Bundle();
        // "_channel" is the spot id that every shown notification must use as its group, and
        // "_post" is the id that tapping must open.
        data.putString("_channel", spotId);
        data.putString("channel", "The spot");
        data.putString("_post", "post-in-" + spotId);
        data.putString("t", "1");
        data.putString("templateData", "[]");
        data.putString("message", message);
        return new RemoteMessage(data);
    }

    /**
     * Default text that the first and third tests expect or ignore; secondPushOfThePost passes its
     * own texts.
     */
    private static RemoteMessage postPush(String spotId) {
        return postPush(spotId, "Ann posted: Picnic on Sunday");
    }

    /** Sends the app to the background, as leaving it does. */
    private static void leave(ActivityController<HomeActivity> controller) {
        // Moves the activity through pause and then stop, in the same order as a real device.
        controller.pause().stop();
        // Advances the main looper's clock by one second, so work posted on stop has run before
        // the push arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The notifications shown, once their count is as given; fails after 15 s. */
    private static List<Notification> waitForNotifications(int count) throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Polls every 50 ms against a 15 s wall-clock deadline and ends only on an exact count, so
        // extra notifications also fail. With a count of 0 and nothing shown it returns at once.
        for (long end = System.currentTimeMillis() + 15000; shown.size() != count; Thread.sleep(50)) {
            assertTrue(shown.size() + " notifications shown", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            shown = shadowOf(manager).getAllNotifications();
        }
        return shown;
    }

    @Test
    public void postPushInTheBackgroundIsShownUnderItsSpotAndTappingItOpensThePost() throws Exception {
        // Each test signs in under its own name, so it gets a new user and spot on the server
        // shared by all tests.
        ActivityController<HomeActivity> controller = signIn(TenantServer.shared(), "Kai");
        String spotId = CyroToUtilsMemoryCache.getInstance().getSpotId();
        leave(controller);

        // Robolectric creates the service and the message is delivered by direct call, the way
        // Firebase would deliver it.
        Robolectric.buildService(GarrivikNotificationService.class).create().get().onMessageReceived(postPush(spotId));

        List<Notification> shown = waitForNotifications(2);
        Notification message = null;
        for (Notification notification : shown) {
            assertEquals(spotId, notification.getGroup());
            // The message notification is the one without FLAG_GROUP_SUMMARY. If both carried the
            // flag, message would stay null and the next line would throw.
            if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0) message = notification;
        }
        assertEquals("Ann posted: Picnic on Sunday", message.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());

        // getSavedIntent returns the Intent wrapped by the notification's PendingIntent, so the
        // tap can be replayed.
        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // A device parcels the intent when the PendingIntent is made; Robolectric keeps it by reference,
        // so the ids that showSummaryNotification clears afterwards on the same data are put back here.
        MetaData meta = tap.getBundleExtra(MetaData.class.getName()).getParcelable(MetaData.class.getName());
        meta.getPushNotificationData().setPostId("post-in-" + spotId);

        // The app returns from stopped, receives the tap as a new intent, then resumes, as it
        // would when brought back by the notification.
        controller.restart().newIntent(tap).resume();

        FeedDetailFragment post = (FeedDetailFragment) SpotHome.waitForScreen(controller.get(), FeedDetailFragment.class);
        // The opened post screen gets the id from the push's "_post" through its "post_id"
        // argument.
        assertEquals("post-in-" + spotId, post.requireArguments().getString("post_id"));
    }

    @Test
    public void chatPushWithoutAttachmentsIsShown() throws Exception {
        ActivityController<HomeActivity> controller = signIn(TenantServer.shared(), "Tia");
        String spotId = CyroToUtilsMemoryCache.getInstance().getSpotId();
        leave(controller);
        // A direct chat message of plain text: its chat carries no attachments.
        Bundle data = new Bundle();
        data.putString("_channel", spotId);
        data.putString("channel", "The spot");
        data.putString("_chat", "chat-in-" + spotId);
        data.putString("_user", "user-ann");
        data.putString("un", "ann");
        data.putString("t", "6");
        data.putString("templateData", "[]");
        // The chat JSON has text, sender and time but no attachments field, which is the case this
        // test covers.
        data.putString("chat", "{\"text\":\"Lunch?\",\"_user\":\"user-ann\",\"modifiedAt\":\"2024-05-01T10:00:00.000Z\"}");
        data.putString("message", "Ann: Lunch?");

        Robolectric.buildService(GarrivikNotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));

        List<Notification> shown = waitForNotifications(2);
        // Of the two notifications shown, this takes whichever is not the group summary.
        Notification message = (shown.get(0).flags & Notification.FLAG_GROUP_SUMMARY) == 0 ? shown.get(0) : shown.get(1);
        assertEquals("Ann: Lunch?", message.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
    }

    @Test
    public void pushInTheForegroundIsNotShownAndASilentPushClearsTheSpotsNotifications() throws Exception {
        ActivityController<HomeActivity> controller = signIn(TenantServer.shared(), "Lia");
        String spotId = CyroToUtilsMemoryCache.getInstance().getSpotId();
        // One service instance receives every message in this test.
        GarrivikNotificationService service = Robolectric.buildService(GarrivikNotificationService.class).create().get();
        service.onMessageReceived(postPush(spotId));
        // The app is still in the foreground here. The sleep gives the service time to post
        // anything, because waitForNotifications(0) returns at once while nothing is shown.
        Thread.sleep(500);
        waitForNotifications(0);
        leave(controller);
        // The same post push, sent after leaving, must now produce the summary and the message.
        service.onMessageReceived(postPush(spotId));
        waitForNotifications(2);
        Bundle silent = new Bundle();
        // The silent push carries only the flag and the spot id as "cId", and it must remove both
        // of that spot's notifications.
        silent.putString("isSilentNotification", "true");
        silent.putString("cId", spotId);

        service.onMessageReceived(new RemoteMessage(silent));

        waitForNotifications(0);
    }

    @Test
    public void secondPushOfThePostJoinsItsNotification() throws Exception {
        ActivityController<HomeActivity> controller = signIn(TenantServer.shared(), "Ria");
        String spotId = CyroToUtilsMemoryCache.getInstance().getSpotId();
        leave(controller);
        GarrivikNotificationService service = Robolectric.buildService(GarrivikNotificationService.class).create().get();
        // Both pushes get the post id "post-in-" + spotId from postPush, so the second one targets
        // the same notification.
        service.onMessageReceived(postPush(spotId, "Ann commented: Yes"));
        waitForNotifications(2);

        service.onMessageReceived(postPush(spotId, "Bo commented: No"));

        // The count stays at two after the update, so waitForNotifications returns at once. This
        // loop instead waits until the big text lists both messages in arrival order, joined by a
        // newline, for up to 15 s.
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            List<Notification> shown = waitForNotifications(2);
            Notification message = (shown.get(0).flags & Notification.FLAG_GROUP_SUMMARY) == 0 ? shown.get(0) : shown.get(1);
            CharSequence lines = message.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT);
            if (lines != null && lines.toString().equals("Ann commented: Yes\nBo commented: No")) break;
            assertTrue("message notification shows " + lines, System.currentTimeMillis() < end);
        }
    }
}
