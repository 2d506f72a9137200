/*
 * Drives the user's own account screens against the shared tenant server: it signs in, registers a
 * route's reply, opens the screen the way the app does, then checks what is shown and what was
 * sent. Static helpers from Screens wait for views and toasts, confirm dialogs and read the last
 * request a route received. Each test uses a fresh user name, and every route it needs is
 * registered before the screen that calls it opens.
 */
package tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tenant.Screens.confirm;
import static tenant.Screens.lastSent;
import static tenant.Screens.open;
import static tenant.Screens.shownText;
import static tenant.Screens.waitForToast;
import static tenant.Screens.waitForView;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garrivik.milestone.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.fragments.AppSettingsFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.managedevice.ManageDeviceFragment;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.user.profile.UserProfileFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own account screens (logged-in devices, profile, complete profile), opened as the drawer and settings open them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The server is shared by every test class, so the routes registered here replace earlier
     * replies for the same path.
     */
    private final TenantServer server;

    public AccountScreensTest() throws Exception {
        server = TenantServer.shared();
    }

    /**
     * Builds one device entry with its id, whether it is the phone in use, and its name nested
     * under userAgent.os.deviceName.
     */
    private static JsonObject device(String id, String name, boolean current) {
        JsonObject os = new JsonObject();
        os.addProperty("deviceName", name);
        JsonObject agent = new JsonObject();
        agent.add("os", os);
        JsonObject device = new JsonObject();
        device.addProperty("_id", id);
        device.addProperty("currentDevice", current);
        device.add("userAgent", agent);
        return device;
    }

    @Test
    public void signOutAllOtherDevicesRemovesThemFromTheList() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Mo");
        JsonArray devices = new JsonArray();
        devices.add(device("d-1", "This phone", true));
        devices.add(device("d-2", "Old tablet", false));
        JsonObject result = new JsonObject();
        result.add("devices", devices);
        // The list holds the current device and one other, so the sign-out can only target d-2.
        server.store().route("/device/list", request -> TenantStore.ok(result));
        server.store().route("/device/remove", request -> TenantStore.ok(new JsonObject()));
        DrawerJobsTest.tapSetting(DrawerJobsTest.openAppSettings(activity), "Manage devices");
        View screen = SpotHome.waitForScreen(activity, ManageDeviceFragment.class).requireView();
        // Waiting for the other device's name ensures the list has loaded before the button is
        // tapped.
        waitForView(screen, shownText("Old tablet"), "other device");

        waitForView(screen.findViewById(R.id.sign_out_all_button), v -> v instanceof Button, "button").performClick();
        // The sign-out needs an extra confirmation, which this accepts.
        confirm();

        // Hiding the button is the sign that the removal finished.
        waitForView(screen, v -> v.getId() == R.id.sign_out_all_button && v.getVisibility() == View.GONE, "sign-out-all hidden");
        // Only the non-current device's id is sent, as the first entry of _userDevices.
        assertEquals("d-2", lastSent(server, "/device/remove").getAsJsonArray("_userDevices").get(0).getAsString());
    }

    @Test
    public void ownProfileShowsTheEmailTheServerHolds() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Nia");
        String me = UserRepository.getInstance().getUserId();
        // The reply echoes the request's targetUserId as its _id, so the profile matches whichever
        // user the screen asks for.
        server.store().route("/v2/user/profile", request -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("_id", TenantStore.field(request, "targetUserId"));
            profile.addProperty("name", "Nia Lee");
            profile.addProperty("email", "nia@example.com");
            return TenantStore.ok(profile);
        });
        // The user carries only an id, so the e-mail shown must come from the server reply.
        SpotUser user = new SpotUser();
        user.setId(me);
        Bundle args = new Bundle();
        args.putParcelable("extra_user_info", user);

        FragmentUtils.getInstance().loadUserProfile(activity, args);

        View screen = SpotHome.waitForScreen(activity, UserProfileFragment.class).requireView();
        waitForView(screen, shownText("nia@example.com"), "e-mail");
    }

    @Test
    public void deviceListTheServerRefusesIsReportedAndTheScreenCloses() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Una");
        // Status 500 carries error code 5001 and a message, and the message is the text the toast
        // must show.
        server.store().route("/device/list", request -> TenantStore.error(500, 5001, "Devices unavailable"));

        DrawerJobsTest.tapSetting(DrawerJobsTest.openAppSettings(activity), "Manage devices");

        waitForToast("Devices unavailable");
        // After the error the device screen closes, which leaves the settings screen it was opened
        // from.
        SpotHome.waitForScreen(activity, AppSettingsFragment.class);
    }

    @Test
    public void requiredProfileFieldFilledInIsSavedOnTheServer() throws Exception {
        HomeActivity activity = SpotHome.signIn(server, "Ola");
        String me = UserRepository.getInstance().getUserId();
        JsonObject profile = new JsonObject();
        profile.addProperty("_id", me);
        profile.addProperty("name", "Ola Lee");
        server.store().route("/v2/user/profile", request -> TenantStore.ok(profile));
        server.store().route("/v2/user/profile/update", request -> TenantStore.ok(profile));
        // A required text field named Team is added to the cached spot, so the form has one field
        // that must be filled in.
        CustomFieldDetails team = new CustomFieldDetails();
        team.setId("f-team");
        team.setFieldName("Team");
        team.setInputType("TEXT");
        team.setRequired(true);
        Spot spot = CyroToUtilsMemoryCache.getInstance().getSpot();
        spot.setCustomFieldDetails(Collections.singletonList(team));
        Bundle args = new Bundle();
        args.putParcelable("current_channel", spot);
        args.putString("extra_from", "from_edit_profile");
        // The extra_from value marks the form as opened from profile editing.
        View form = open(activity, CompleteProfileFragment.class, args, false).requireView();

        ((EditText) waitForView(form.findViewById(R.id.attribute_view), v -> v instanceof EditText, "Team field")).setText("Blue");
        waitForView(form.findViewById(R.id.submit_button), v -> v instanceof Button, "Save").performClick();

        // Returning to the spot home shows the save succeeded, and the sent update must hold the
        // typed value.
        SpotHome.waitForScreen(activity, CyroToFragment.class);
        assertTrue(lastSent(server, "/v2/user/profile/update").toString().contains("Blue"));
    }
}
