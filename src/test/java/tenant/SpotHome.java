package tenant;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.splash.SplashFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import device.ManifestProviders;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The program's start for screen tests: the launcher activity with the parent app's sign-in deeplink. */
public final class SpotHome {

    /** The spot's fields where chat and groups are on and its users may create groups. */
    public static final String GROUPS_ALLOWED =
            "{permissions: {manipGroupFromApp: true}, preferences: {chat_enabled: true, groups_enabled: true}}";

    private SpotHome() {
    }

    /** Opens HomeActivity with the sign-in deeplink; the parent app's token provider holds accessToken. */
    public static HomeActivity openSignInLink(TenantServer server, String accessToken) throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, signInLink(server, accessToken)).setup().get();
    }

    /** The parent app's sign-in deeplink to the server; from now on its token provider holds accessToken. */
    public static Intent signInLink(TenantServer server, String accessToken) throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());
        TokenProvider.register(SplashFragment.parentAppId("WFD") + ".provider.TokenProvider")
                .putToken("tenant-1", "person-1", accessToken);
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", "talk_auth");
        payload.addProperty("launchedBy", "WFD");
        payload.addProperty("tenantId", "tenant-1");
        payload.addProperty("userId", "person-1");
        payload.addProperty("vanityUrl", server.vanityUrl());
        String encoded = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("milestone://open?payload=" + URLEncoder.encode(encoded, "UTF-8")));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /** A new user of a new spot, signed in and at the spot home. */
    public static HomeActivity signIn(TenantServer server, String firstName) throws Exception {
        return signIn(server, firstName, "{}");
    }

    /** A new user of a new spot that has the fields given (its permissions, preferences), signed in and at the spot home. */
    public static HomeActivity signIn(TenantServer server, String firstName, String spotFields) throws Exception {
        JsonObject spot = server.store().addSpot(firstName + "'s spot");
        JsonParser.parseString(spotFields).getAsJsonObject().entrySet().forEach(field -> spot.add(field.getKey(), field.getValue()));
        server.store().addUser(firstName, "Lee", "oauth-" + firstName, spot);
        HomeActivity activity = openSignInLink(server, "oauth-" + firstName);
        waitForScreen(activity, CyroToFragment.class);
        return activity;
    }

    /**
     * Runs the main looper, its clock 50 ms on each round, until the activity's current screen is of
     * the class; fails after 60 s.
     */
    public static Fragment waitForScreen(HomeActivity activity, Class<?> screen) throws InterruptedException {
        Fragment current = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            current = FragmentUtils.getInstance().getCurrentFragment(activity);
            if (screen.isInstance(current)) return current;
        }
        throw new AssertionError("no " + screen.getSimpleName() + ", screen is " + current);
    }
}
