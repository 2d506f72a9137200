/*
 * Signs in with a feed that serves one post by another user and picks Report from that post's card
 * menu. The first test serves one spam type, confirms the dialog and checks that the last
 * /reportspam request carries the post id and the type id. The second test holds the /spamtypes
 * reply on a latch and closes the activity while the loading dialog is up, then checks that the
 * dialog has closed. Tests run on a 400 by 2000 dp screen.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.CyroToFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loader.LoaderDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Reporting another user's post from its card menu with a spam type the server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReportPostTest {

    @Test
    public void reportFromTheCardMenuSendsThePostWithTheChosenSpamType() throws Exception {
        TenantServer server = TenantServer.shared();
        // The feed route returns one card whose author "u7" is not the signed-in user.
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'bad1',type:'NORMAL',text:'Buy cheap pills',_user:{_id:'u7',name:'Max Rue'}}]", true);
        JsonObject type = new JsonObject();
        type.addProperty("_id", "spam-1");
        type.addProperty("name", "Offensive");
        // The one type offered has the id "spam-1", which must come back as "_type".
        server.store().route("/spamtypes", request -> TenantStore.ok(Screens.list(type)));
        server.store().route("/reportspam", request -> TenantStore.ok(new JsonObject()));
        HomeActivity activity = SpotHome.signIn(server, "Ivy");

        FeedCardsTest.pick(FeedCardsTest.row(activity.getWindow().getDecorView(), "Buy cheap pills"), "Report");
        // Waits for the spam type list as an AlertDialog; Screens.confirm then presses its
        // positive button.
        FeedCardsTest.until("spam types", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.confirm();

        // The request log is shared across tests, so the test waits for any entry and lastSent
        // reads the newest one.
        FeedCardsTest.until("/reportspam", () -> !server.store().received("/reportspam").isEmpty());
        JsonObject sent = Screens.lastSent(server, "/reportspam");
        assertEquals("bad1", TenantStore.field(sent, "_post"));
        assertEquals("spam-1", TenantStore.field(sent, "_type"));
    }

    /** The app is closed while the spam types load: the loader closes with its screen. */
    @Test
    public void closingTheAppWhileSpamTypesLoadClosesTheLoader() throws Exception {
        TenantServer server = TenantServer.shared();
        FeedCardsTest.posts(server, "/v7/socialfeed", "[{_id:'bad2',type:'NORMAL',text:'Win a free phone',_user:{_id:'u8',name:'Rex Hale'}}]", true);
        CountDownLatch closed = new CountDownLatch(1);
        // The reply is held until the latch opens or 20 s pass, so the loader is still up when the
        // activity closes.
        server.store().route("/spamtypes", request -> {
            try {
                closed.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
            return TenantStore.ok(new JsonArray());
        });
        // Signs in by hand rather than through SpotHome.signIn, keeping the controller so the
        // activity can be destroyed.
        JsonObject spot = server.store().addSpot("Ada's spot");
        server.store().addUser("Ada", "Lee", "oauth-Ada", spot);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, SpotHome.signInLink(server, "oauth-Ada")).setup();
        SpotHome.waitForScreen(home.get(), CyroToFragment.class);

        FeedCardsTest.pick(FeedCardsTest.row(home.get().getWindow().getDecorView(), "Win a free phone"), "Report");
        FeedCardsTest.until("loader", () -> ShadowDialog.getLatestDialog() instanceof LoaderDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog loader = ShadowDialog.getLatestDialog();
        // Closes the app by finishing and then running the lifecycle through to destroy.
        home.get().finish();
        home.pause().stop().destroy();
        // Lets the held reply go only after the screen is gone.
        closed.countDown();

        // Checked right after release, so the loader must have closed with its screen, not on the
        // reply.
        assertFalse("loader still showing", loader.isShowing());
    }
}
