/*
 * Exercises the group form (GroupCreateFragment) in a HomeActivity reached through FeedTabTest
 * helpers, with the shared TenantServer answering /group/create and /group/update by echoing the
 * sent group. Each test fills the name and description fields, waits for the save button to become
 * enabled, clicks it, then waits for the screen that follows before reading the last request with
 * Screens.lastSent and checking its fields. The activity field is set by whichever code signs in,
 * and the @After method uses it to remove the fragments left behind.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tenant.Screens.lastSent;
import static tenant.Screens.shownText;
import static tenant.Screens.waitForView;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.events.PickedMedia;
import app.events.SharedComponentHolder;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A group created or edited in its form (GroupCreateFragment) reaches the server as /group/create or /group/update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupCreateTest {

    /**
     * JUnit builds a new instance for each test, so the constructor registers both routes again
     * before every test.
     */
    private final TenantServer server;
    /**
     * Set by newGroupForm or by the test itself once signed in; stays null if a test fails before
     * that, which closeScreens checks.
     */
    private HomeActivity activity;

    public GroupCreateTest() throws Exception {
        server = TenantServer.shared();
        // The server answers with the saved group and the request's data, which the group handler reads.
        for (String path : new String[] {"/group/create", "/group/update"}) {
            server.store().route(path, request -> {
                // Deep copy, so the _id added next does not alter the request's own d object.
                JsonObject group = request.getAsJsonObject("d").deepCopy();
                // An update already carries its stored _id and keeps it; a create gets a fresh one
                // from TenantStore.newId.
                if (!group.has("_id")) group.addProperty("_id", TenantStore.newId());
                TenantStore.Reply saved = TenantStore.ok(group);
                saved.body.add("d", request.get("d"));
                return saved;
            });
        }
    }

    /** Removes the test's screens, so they leave the bus before the next test signs in (one JVM per class). */
    @After
    public void closeScreens() {
        if (activity == null) return;
        // Popping the whole back stack alone leaves fragments added outside it, so the loop below
        // removes each one still attached.
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction removal = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment screen : activity.getSupportFragmentManager().getFragments()) removal.remove(screen);
        // Runs synchronously and tolerates saved state, so the removal is finished before the next
        // test signs in.
        removal.commitNowAllowingStateLoss();
    }

    /** A new feed group's form, as the user opens it: the Feed tab's Groups sub-tab, its add button, the sheet's create row. */
    private View newGroupForm(String user) throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", user + "'s walkers");
        // GROUPS_ALLOWED is the spot setting under which the groups list's add button offers the
        // create row.
        Fragment feed = FeedTabTest.groupsSubTab(server, user, group, SpotHome.GROUPS_ALLOWED);
        // Recorded for save() and closeScreens.
        activity = (HomeActivity) feed.requireActivity();
        return FeedTabTest.newGroupForm(feed);
    }

    private void fillIn(View form, String name, String description) {
        ((TextView) form.findViewById(R.id.et_group_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_group_description)).setText(description);
    }

    private void save() throws InterruptedException {
        // The button is looked up in the activity, not in the form, and clicked only once
        // waitForView sees it as an enabled Button.
        waitForView(activity.findViewById(R.id.createGroupButton), v -> v instanceof Button && v.isEnabled(), "enabled save")
                .performClick();
    }

    @Test
    public void closedGroupFilledInIsCreatedAndItsFeedWelcomesIt() throws Exception {
        View form = newGroupForm("Ros");

        fillIn(form, "Runners", "Weekly runs");
        // Climbs from the Closed label to the RecyclerView's direct child, the whole option row,
        // because selection_layout sits in that row and not in the label.
        View closed = waitForView(form, shownText("Closed"), "Closed access");
        while (!(closed.getParent() instanceof RecyclerView)) closed = (View) closed.getParent();
        // Selecting Closed is what the create request reports as security GATED below.
        closed.findViewById(R.id.selection_layout).performClick();
        save();

        // Waiting for the group's feed before lastSent means the create request has been sent and
        // answered.
        View feed = SpotHome.waitForScreen(activity, GroupPostListFragment.class).requireView();
        JsonObject sent = lastSent(server, "/group/create");
        assertEquals("Runners", TenantStore.field(sent, "name"));
        assertEquals("Weekly runs", TenantStore.field(sent, "description"));
        assertEquals("GATED", TenantStore.field(sent, "security"));
        assertEquals("FEED", TenantStore.field(sent, "type"));
        // The success header shows on the new group's feed; its add-users link must lead to
        // AddUsersFragment.
        waitForView(feed, v -> v instanceof GroupCreationSuccessfulLayout && v.isShown(), "success header")
                .findViewById(R.id.add_users_txt).performClick();
        SpotHome.waitForScreen(activity, AddUsersFragment.class);
    }

    @Test
    public void groupEditedFromItsInfoIsSentAsAnUpdate() throws Exception {
        JsonObject stored = new JsonObject();
        stored.addProperty("name", "Hikers");
        stored.addProperty("description", "Sunday hikes");
        stored.addProperty("_owner", "u-9");
        // isAdmin true is what lets the group info offer the Edit item; _owner must come back
        // unchanged in the update.
        stored.add("permissions", JsonParser.parseString("{isAdmin: true}"));
        Fragment feed = FeedTabTest.groupsSubTab(server, "Ned", stored, "{}");
        activity = (HomeActivity) feed.requireActivity();
        FeedTabTest.groupInfo(feed, "Hikers");
        // The group info's Edit item, which it puts on the toolbar once it knows the user is the group's admin, picked as a user picks it.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(ChatScreensTest.until("Edit item", () -> toolbar.getMenu().findItem(R.id.menu_edit)).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.menu_edit, 0);
        View form = SpotHome.waitForScreen(activity, GroupCreateFragment.class).requireView();

        // Waiting for the stored description proves the form was prefilled before the fields are
        // overwritten.
        waitForView(form, shownText("Sunday hikes"), "stored description");
        fillIn(form, "Hikers", "Sunday and Monday hikes");
        save();

        // The saved form closes back to the group's info it was opened from.
        SpotHome.waitForScreen(activity, GroupDetailFragment.class);
        JsonObject sent = lastSent(server, "/group/update");
        // groupsSubTab added an _id to the stored group, so the expected id is read back from that
        // object.
        assertEquals(stored.get("_id").getAsString(), TenantStore.field(sent, "_id"));
        assertEquals("u-9", TenantStore.field(sent, "_owner"));
        assertEquals("Sunday and Monday hikes", TenantStore.field(sent, "description"));
        // The stored group had no security field and the form did not change it, yet the update
        // carries PUBLIC.
        assertEquals("PUBLIC", TenantStore.field(sent, "security"));
    }

    @Test
    public void pictureOfANewGroupIsUploadedAndSentAsItsIcon() throws Exception {
        // The address the scan reports; the create request's icon must equal it.
        String cdn = "https://cdn.example/pia-group";
        // Signing step: hands out an upload URL on the same server, echoes the key the app sent
        // and names the final URL.
        server.store().route("/v4/signedurl", request -> {
            JsonObject signed = new JsonObject();
            signed.addProperty("signedUrl", server.vanityUrl() + "/upload/pia-group");
            signed.addProperty("key", TenantStore.field(request, "key"));
            signed.addProperty("url", cdn);
            signed.addProperty("displayName", "painters.png");
            return TenantStore.ok(signed);
        });
        server.store().route("/tenant/upload/pia-group", request -> TenantStore.ok(new JsonObject()));
        // The scan reply reuses the key from the last signing request, so it matches the upload
        // just made, and reports SCAN_COMPLETE with the cdn URL.
        server.store().route("/v1/scan", request -> {
            JsonObject scanned = new JsonObject();
            scanned.addProperty("key", lastSent(server, "/v4/signedurl").get("key").getAsString());
            scanned.addProperty("status", "SCAN_COMPLETE");
            scanned.addProperty("url", cdn);
            return TenantStore.ok(Screens.list(scanned));
        });
        View form = newGroupForm("Pia");

        // The picture is picked and cropped (GroupPictureTest taps through both); the crop screen hands the cropped picture to the form on the bus.
        SharedComponentHolder.getComponent().post(new PickedMedia(null, Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        // The change-image text appears once the form holds a picture.
        waitForView(form, shownText(activity.getString(R.string.text_change_image)), "picture shown");
        fillIn(form, "Painters", "Sunday painting");
        save();
        // The form starts the upload service; the device runs it.
        Intent upload = null;
        // Polls the shadow activity for the started service's intent, idling the looper 50 ms each
        // round, for up to 15 s.
        for (long end = System.currentTimeMillis() + 15000; upload == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            upload = shadowOf(activity).getNextStartedService();
        }
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given one start command.
        Robolectric.buildService(UploadAttachmentService.class, upload).create().startCommand(0, 1);

        SpotHome.waitForScreen(activity, GroupPostListFragment.class);
        JsonObject sent = lastSent(server, "/group/create");
        assertEquals("Painters", TenantStore.field(sent, "name"));
        // The icon is the cdn URL from the scan, not the upload URL.
        assertEquals(cdn, TenantStore.field(sent, "icon"));
    }
}
