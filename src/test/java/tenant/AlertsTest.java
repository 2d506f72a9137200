/*
 * Drives the alerts inbox reached from the toolbar bell. The @Before method registers the alert
 * routes, signs in, taps the bell and waits until the list has at least two children. The tests
 * tap the second child and then check which read request reached the server. Waits poll with a 15
 * second deadline and drain the main looper between 50 millisecond sleeps, so posted UI updates
 * can run while replies arrive.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import alerts.UserAlertAdapter;
import app.res.ViewIds;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Alerts inbox: the bell lists the spot's unread alerts; one tapped is marked read and opens its post, "mark all read" clears them. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Shared with other test classes, so the routes registered here override any earlier ones for
     * the same paths.
     */
    private TenantServer server;
    private HomeActivity activity;
    private RecyclerView list;

    @Before
    public void openAlertsFromTheBell() throws Exception {
        server = TenantServer.shared();
        // These three endpoints only need to succeed, and each gets an empty object back.
        server.store().route("/alerts/seen", request -> TenantStore.ok(new JsonObject()));
        server.store().route("/user/alerts/read/selected", request -> TenantStore.ok(new JsonObject()));
        server.store().route("/user/alerts/readall", request -> TenantStore.ok(new JsonObject()));
        // Each request gets one alert whose id is "alert-of-" plus the request's _channel, so a
        // test can rebuild the expected id from the read request.
        server.store().route("/user/alerts", request -> {
            JsonObject alert = new JsonObject();
            alert.addProperty("_id", "alert-of-" + TenantStore.field(request, "_channel"));
            alert.addProperty("_channel", TenantStore.field(request, "_channel"));
            alert.addProperty("_post", "post-7");
            alert.addProperty("notificationType", 0);
            alert.addProperty("modifiedAt", Instant.now().toString());
            JsonArray alerts = new JsonArray();
            alerts.add(alert);
            JsonObject result = new JsonObject();
            result.add("alerts", alerts);
            return TenantStore.ok(result);
        });
        activity = SpotHome.signIn(server, "Alma");
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        // The bell is a menu item with its own action view, so the click goes to that view and not
        // to the menu item.
        toolbar.getMenu().findItem(ViewIds.menuAlert).getActionView().performClick();
        AlertFragment screen = (AlertFragment) SpotHome.waitForScreen(activity, AlertFragment.class);
        list = screen.requireView().findViewById(ViewIds.panelRecyclerView);
        // The list fills only after the alerts reply arrives, so this waits until a second child
        // exists.
        for (long end = System.currentTimeMillis() + 15000; list.getChildCount() < 2; Thread.sleep(50)) {
            assertTrue("no alerts shown", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void tappedAlertIsMarkedReadAndOpensItsPost() throws Exception {
        // Taps the second child; the test expects it to open the alert's post and to mark that
        // alert read.
        list.getChildAt(1).performClick();

        SpotHome.waitForScreen(activity, FeedDetailFragment.class);
        // The body sits under "d", and its alerts array must hold just the id built from the same
        // _channel.
        JsonObject read = server.store().received("/user/alerts/read/selected").get(0).getAsJsonObject("d");
        assertEquals("[\"alert-of-" + read.get("_channel").getAsString() + "\"]", read.get("alerts").toString());
    }

    @Test
    public void alertsSelectedInSelectionModeAreMarkedReadWithoutOpening() throws Exception {
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        // Switches the list into selection mode, so the next tap selects the row and does not open
        // the post.
        toolbar.getMenu().performIdentifierAction(ViewIds.selectAlerts, 0);
        ShadowLooper.idleMainLooper();

        list.getChildAt(1).performClick();
        // This panel button marks the selected alerts read.
        activity.findViewById(ViewIds.panelThirdButton).performClick();

        UserAlertAdapter adapter = (UserAlertAdapter) list.getAdapter();
        for (long end = System.currentTimeMillis() + 15000; adapter.getUnreadCount() > 0; Thread.sleep(50)) {
            assertTrue("alert still unread", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        JsonObject read = server.store().received("/user/alerts/read/selected").get(0).getAsJsonObject("d");
        assertEquals("[\"alert-of-" + read.get("_channel").getAsString() + "\"]", read.get("alerts").toString());
        // The alerts screen is still the one shown, so marking the alert read did not open its
        // post.
        assertTrue(SpotHome.waitForScreen(activity, AlertFragment.class) != null);
    }

    @Test
    public void markAllReadTellsTheServerAndShowsNoneUnread() throws Exception {
        UserAlertAdapter adapter = (UserAlertAdapter) list.getAdapter();
        // The server returns one alert per request, and it starts unread.
        assertEquals(1, adapter.getUnreadCount());
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);

        toolbar.getMenu().performIdentifierAction(ViewIds.markAllRead, 0);

        for (long end = System.currentTimeMillis() + 15000; adapter.getUnreadCount() > 0; Thread.sleep(50)) {
            assertTrue("alert still unread", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one readall request, so the action does not send one read request per alert.
        assertEquals(1, server.store().received("/user/alerts/readall").size());
    }
}
