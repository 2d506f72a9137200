package tenant;

import static org.junit.Assert.assertEquals;
import static tenant.Screens.confirm;
import static tenant.Screens.lastSent;
import static tenant.Screens.list;
import static tenant.Screens.open;
import static tenant.Screens.shownText;
import static tenant.Screens.tapRow;
import static tenant.Screens.user;
import static tenant.Screens.waitForToast;
import static tenant.Screens.waitForView;

import android.view.View;
import android.widget.Button;

import app.alerts2.AlertsApi;
import app.res.ViewIds;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.fragments.AdminSettingsFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.manageuser.BlockedUserFragment;
import com.garrivik.milestone.manageuser.ManageUserFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A10: a spot admin opens admin settings, sees the user counts and unblocks a blocked user. */
@RunWith(RobolectricTestRunner.class)
public class AdminScreensTest {

    private final TenantServer server;

    public AdminScreensTest() throws Exception {
        server = TenantServer.shared();
    }

    /** Signs in as a user whose admin details (fetched as the drawer fetches them) allow managing users. */
    private HomeActivity signInAsUserAdmin(String name) throws Exception {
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
        server.store().route("/spot/admin/details", request -> TenantStore.ok(details));
        HomeActivity activity = SpotHome.signIn(server, name);
        CyroToUtilsMemoryCache cache = CyroToUtilsMemoryCache.getInstance();
        AlertsApi.getInstance().fetchSpotAdminDetails(cache.getSpotId(), cache.getCurrentUserId());
        for (long end = System.currentTimeMillis() + 15000; cache.getAdminDetail() == null; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no admin details");
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void adminSettingsLeadToTheUserCountsOfTheSpot() throws Exception {
        HomeActivity activity = signInAsUserAdmin("Pat");
        JsonObject counts = new JsonObject();
        counts.addProperty("users", 42);
        counts.addProperty("blockedUsers", 3);
        server.store().route("/admin/users/status", request -> TenantStore.ok(counts));
        View settings = open(activity, AdminSettingsFragment.class, null, false).requireView();

        waitForView(settings, v -> v.getId() == ViewIds.layout_manage_users && v.isShown(), "Manage users").performClick();

        View screen = SpotHome.waitForScreen(activity, ManageUserFragment.class).requireView();
        waitForView(screen, shownText("42"), "total count");
        waitForView(screen, shownText(activity.getString(R.string.blocked_users)), "blocked users row");
    }

    @Test
    public void blockedUserIsUnblocked() throws Exception {
        HomeActivity activity = signInAsUserAdmin("Quin");
        JsonObject rae = user("Rae");
        JsonObject entry = new JsonObject();
        entry.add("_user", rae);
        server.store().route("/admin/users/blocked", request -> TenantStore.ok(list(entry)));
        server.store().route("/admin/users/unblock", request -> TenantStore.ok(new JsonObject()));
        View screen = open(activity, BlockedUserFragment.class, null, false).requireView();

        tapRow(screen, "Rae");
        waitForView(screen.findViewById(ViewIds.dashboardConfirmButton), v -> v instanceof Button, "Unblock").performClick();
        confirm();

        waitForToast(activity.getString(R.string.msg_users_unblocked));
        assertEquals(rae.get("_id").getAsString(),
                lastSent(server, "/admin/users/unblock").getAsJsonArray("users").get(0).getAsString());
    }
}
