/*
 * Drives a spot admin's screens: permissions that allow managing users, the user counts and the
 * unblocking of a blocked user. The manageUsers helper registers the admin details route, signs in
 * and goes through the side menu and admin settings to the Manage users screen. Each test
 * registers its own routes before calling it, so the screen's first requests already get the
 * test's replies.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static tenant.Screens.confirm;
import static tenant.Screens.lastSent;
import static tenant.Screens.list;
import static tenant.Screens.shownText;
import static tenant.Screens.tapRow;
import static tenant.Screens.user;
import static tenant.Screens.waitForToast;
import static tenant.Screens.waitForView;

import android.view.View;
import android.widget.Button;

import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.AdminSettingsFragment;
import com.garrivik.milestone.manageuser.BlockedUserFragment;
import com.garrivik.milestone.manageuser.ManageUserFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A spot admin opens admin settings, sees the user counts and unblocks a blocked user. */
@RunWith(RobolectricTestRunner.class)
public class AdminScreensTest {

    /**
     * The same server object every tenant test uses.
     */
    private final TenantServer server;
    /**
     * Set by manageUsers, and read afterwards for string resources and screen lookups.
     */
    private HomeActivity activity;

    public AdminScreensTest() throws Exception {
        server = TenantServer.shared();
    }

    /**
     * Signs in as a user whose admin details allow managing users, opens the side menu (which fetches them and then
     * shows its Admin settings row), taps that row and then the screen's Manage users row.
     */
    private View manageUsers(String name) throws Exception {
        // Blocked-user rights to see and to unblock, nested under USERS along with its _SHOW flag,
        // which is the permission tree the admin details reply carries.
        JsonObject blocked = new JsonObject();
        blocked.addProperty("VIEW", true);
        blocked.addProperty("UNBLOCK", true);
        JsonObject users = new JsonObject();
        users.addProperty("_SHOW", true);
        users.add("BLOCKED_USERS", blocked);
        JsonObject permissions = new JsonObject();
        permissions.add("USERS", users);
        JsonObject details = new JsonObject();
        details.addProperty("_id", TenantStore.newId());
        details.add("consolidatedPermissions", permissions);
        // Registered before sign-in, so the details are in place whenever the app first fetches
        // them.
        server.store().route("/spot/admin/details", request -> TenantStore.ok(details));
        activity = SpotHome.signIn(server, name);
        View menu = DrawerJobsTest.openMenu(activity).requireView();
        DrawerJobsTest.tapSetting(menu, activity.getString(R.string.admin_settings));
        View settings = SpotHome.waitForScreen(activity, AdminSettingsFragment.class).requireView();

        DrawerJobsTest.tapSetting(settings, activity.getString(R.string.manage_users));

        return SpotHome.waitForScreen(activity, ManageUserFragment.class).requireView();
    }

    @Test
    public void adminSettingsLeadToTheUserCountsOfTheSpot() throws Exception {
        // 42 users and 3 blocked; the test then looks for 42 on the screen and for the blocked
        // users row.
        JsonObject counts = new JsonObject();
        counts.addProperty("users", 42);
        counts.addProperty("blockedUsers", 3);
        server.store().route("/admin/users/status", request -> TenantStore.ok(counts));

        View screen = manageUsers("Pat");

        waitForView(screen, shownText("42"), "total count");
        waitForView(screen, shownText(activity.getString(R.string.blocked_users)), "blocked users row");
    }

    @Test
    public void blockedUserIsUnblocked() throws Exception {
        // The server's list entry wraps the user under _user, and the user's _id is later compared
        // with the one sent to unblock.
        JsonObject rae = user("Rae");
        JsonObject entry = new JsonObject();
        entry.add("_user", rae);
        server.store().route("/admin/users/blocked", request -> TenantStore.ok(list(entry)));
        server.store().route("/admin/users/unblock", request -> TenantStore.ok(new JsonObject()));
        JsonObject counts = new JsonObject();
        // One blocked user in the counts, which matches the single entry in the blocked list.
        counts.addProperty("users", 5);
        counts.addProperty("blockedUsers", 1);
        server.store().route("/admin/users/status", request -> TenantStore.ok(counts));
        tapRow(manageUsers("Quin"), activity.getString(R.string.blocked_users));
        View screen = SpotHome.waitForScreen(activity, BlockedUserFragment.class).requireView();

        tapRow(screen, "Rae");
        // The confirm button is looked up by its dashboard id.
        waitForView(screen.findViewById(ViewIds.dashboardConfirmButton), v -> v instanceof Button, "Unblock").performClick();
        // Unblocking asks for confirmation, which this accepts.
        confirm();

        waitForToast(activity.getString(R.string.msg_users_unblocked));
        // The unblock request names the user by id, as the first entry of its users array.
        assertEquals(rae.get("_id").getAsString(),
                lastSent(server, "/admin/users/unblock").getAsJsonArray("users").get(0).getAsString());
    }
}
