package com.garrivik.milestone.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.prefs.AppSettings;

import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.splash.SplashFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.google.gson.JsonObject;

import device.ManifestProviders;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tenant.TenantServer;
import tenant.TokenProvider;

/** The start path from the launcher activity: splash, sign-in through the parent app, spot gate, spot home. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityStartTest {

    private TenantServer server;
    private JsonObject spot;

    @Before
    public void setUp() throws Exception {
        server = TenantServer.shared();
        spot = server.store().addSpot("Riverside");
        ManifestProviders.start(RuntimeEnvironment.getApplication());
    }

    /** The parent app's sign-in deeplink; its token provider holds accessToken for the tenant user. */
    private HomeActivity openSignInLink(String accessToken) throws Exception {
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
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static Fragment waitForScreen(HomeActivity activity, Class<?> screen) throws InterruptedException {
        Fragment current = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            current = FragmentUtils.getInstance().getCurrentFragment(activity);
            if (screen.isInstance(current)) return current;
        }
        throw new AssertionError("no " + screen.getSimpleName() + ", screen is " + current);
    }

    @Test
    public void signInLinkOfTheParentAppOpensTheUsersSpotHome() throws Exception {
        JsonObject user = server.store().addUser("Ann", "Lee", "oauth-ann", spot);

        waitForScreen(openSignInLink("oauth-ann"), CyroToFragment.class);

        assertEquals(user.get("_id").getAsString(), server.store().userIdOfSession(AppSettings.getAppToken()));
    }
}
